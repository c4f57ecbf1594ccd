package com.raltetix.news.zsluancheng;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
