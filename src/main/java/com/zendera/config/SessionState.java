/*
 * Process-wide login state in mutable static fields that any code may read or overwrite; they
 * start as false, -1, empty strings and nulls.
 */
package com.zendera.config;

import android.graphics.Bitmap;

public final class SessionState {
    public static boolean loggedIn = false;
    public static String token = "";
    public static String account = "";
    public static int userId = -1;
    public static Bitmap avatar = null;
    public static String avatarUrl = null;
    public static String mobile = null;
}
