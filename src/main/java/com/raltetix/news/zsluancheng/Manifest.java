/*
 * Holds the custom permission name string declared by the app.
 */
package com.raltetix.news.zsluancheng;

/**
 * Wrapper class for AndroidManifest.xml
 */
public final class Manifest {
  public static final class permission {
	public static final String zsluancheng = "getui.permission.GetuiService.com.aheading.news.zsluancheng";
  }
}
