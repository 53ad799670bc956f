package com.aldanex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
