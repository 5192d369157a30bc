/*
 * Turns a throwable into text through the shared StackTraceFormatter; the static block installs
 * this module's hook when the class initializes, before any toText call runs.
 */
package app.errors;

import java.util.Collections;
import java.util.IdentityHashMap;

import bitmaps.HeadBitmapSource;

import stacktrace.StackTraceFormatter;
import stacktrace.ThrowableWrapper;

import config.FormatConfig;

public class ExceptionText{

  public static HeadBitmapSource defaultSink = new HeadBitmapSource();

  public static FormatConfig defaultConfig = new FormatConfig();

  static{
    // Install this module's hook into the shared formatter
    StackTraceFormatter.hook = new ExceptionTextHook();
  }

  public static String toText(Throwable x){
    // The identity-based set compares throwables by reference rather than equals, and each call
    // gets a fresh empty one.
    return StackTraceFormatter.format(new ThrowableWrapper(x, Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>())), "", false, false, StackTraceFormatter.defaultOptions, StackTraceFormatter.defaultLayout, StackTraceFormatter.defaultStyle, 0, false, false, StackTraceFormatter.defaultFilter, StackTraceFormatter.defaultLimits);
  }
}
