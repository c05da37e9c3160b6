// Stand-in for com.teamup.app_sync.AppSyncToast: a short Android Toast.
package com.teamup.app_sync;

import android.content.Context;
import android.widget.Toast;

public class AppSyncToast {
    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}
