/*
 * Declares a final class whose body is empty.
 */
package com.fenmevik.gomplayer;

public final class EmptyResources {
}
