package com.galdera;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
