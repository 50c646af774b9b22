/*
 * Source tags for BaseData; undefined is the only value.
 */
package com.fenmevik.common.data;

public enum DataSource 
{
    undefined;
}
