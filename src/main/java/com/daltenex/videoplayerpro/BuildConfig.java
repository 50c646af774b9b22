package com.daltenex.videoplayerpro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
