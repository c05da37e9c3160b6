// Stand-in for com.teamup.app_sync.AppSyncMobileInfo: the device's ANDROID_ID.
package com.teamup.app_sync;

import android.content.Context;
import android.provider.Settings;

public class AppSyncMobileInfo {
    public static String getAndroidID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
