// Stand-in for com.teamup.app_sync.AppSyncChangeNavigationColor: gives the navigation bar the status bar's (theme) colour.
package com.teamup.app_sync;

import android.app.Activity;
import android.view.Window;

public class AppSyncChangeNavigationColor {
    public static void change(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(window.getStatusBarColor());
    }
}
