package com.quavolia.racing2015.pro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
