package com.mellarix;

// Don't modify this file, it gets regenerated!
/** Automatically generated class. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
