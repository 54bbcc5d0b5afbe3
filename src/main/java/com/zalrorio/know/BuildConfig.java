package com.zalrorio.know;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
