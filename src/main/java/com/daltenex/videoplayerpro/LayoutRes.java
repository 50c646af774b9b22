package com.daltenex.videoplayerpro;

/**
 * Declares no constants, so any reference to a member fails to compile.
 */
public final class LayoutRes {
}
