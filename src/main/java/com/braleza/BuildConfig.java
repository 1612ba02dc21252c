package com.braleza;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
