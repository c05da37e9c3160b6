// Stand-in for com.teamup.app_sync.AppSyncDialog: a message AlertDialog with one closing button.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;

public class AppSyncDialog {
    public static void showDialog(Context ctx, String title, String message, String buttonText) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (d, which) -> d.dismiss())
                .show();
    }
}
