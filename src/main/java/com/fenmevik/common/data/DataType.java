/*
 * Type tags for BaseData; Base is the only value.
 */
package com.fenmevik.common.data;

public enum DataType 
{
    Base;
}
