/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.bellavan.gsdriver;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bellavan.gsdriver.permission.JPUSH_MESSAGE";
  }
}
