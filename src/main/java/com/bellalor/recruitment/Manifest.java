/*
 * Holds the app's custom permission string as a compile-time constant, nested under a permission
 * class.
 */
package com.bellalor.recruitment;

public final class Manifest {
  public static final class permission {
    /** <code>com.bellalor.recruitment.permission.JPUSH_MESSAGE</code> */
    public static final String JPUSH_MESSAGE="com.bellalor.recruitment.permission.JPUSH_MESSAGE";
  }
}
