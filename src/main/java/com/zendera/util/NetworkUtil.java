/*
 * Reports whether the active network is available. Returns false when there is no
 * ConnectivityManager or no active network; otherwise returns NetworkInfo.isAvailable().
 */
package com.zendera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();

            if (ni == null) {
                return false;
            } else {
                return ni.isAvailable();
            }
        }
    }
}
