/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package com.daltenex.videoplayerpro;

public final class IdRes {
}
