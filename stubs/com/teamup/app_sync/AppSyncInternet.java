// Stand-in for com.teamup.app_sync.AppSyncInternet: whether a network connection is up (ConnectivityManager).
package com.teamup.app_sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppSyncInternet {
    public static boolean isConnectionAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
