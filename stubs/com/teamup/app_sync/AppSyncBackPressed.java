// Stand-in for com.teamup.app_sync.AppSyncBackPressed: lets the back press leave the screen (finishes the Activity).
package com.teamup.app_sync;

import android.app.Activity;

public class AppSyncBackPressed {
    public static void enable(Activity activity) {
        activity.finish();
    }
}
