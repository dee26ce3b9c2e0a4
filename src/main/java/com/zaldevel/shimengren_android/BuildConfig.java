package com.zaldevel.shimengren_android;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
