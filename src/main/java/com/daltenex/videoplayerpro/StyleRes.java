/*
 * An empty final class with no constants, fields or methods.
 */
package com.daltenex.videoplayerpro;

public final class StyleRes {
}
