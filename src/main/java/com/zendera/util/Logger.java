/*
 * Forwards each tag and message unchanged to android.util.Log at the level the method names. log
 * is a second name for info-level output, and the three-argument error also passes the throwable
 * so its stack trace is written.
 */
package com.zendera.util;

import android.util.Log;

/**
 * Static logging front end used across the app; every call goes to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
