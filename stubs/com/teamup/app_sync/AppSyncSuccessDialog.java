// Stand-in for com.teamup.app_sync.AppSyncSuccessDialog: a success AlertDialog whose Done button calls back the Activity.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;

public class AppSyncSuccessDialog {
    /** Implemented by the calling Activity (the context passed to showDialog). */
    public interface SuccessSayings {
        void doneBtnClicked();
    }

    public static void showDialog(Context ctx, String title, String message) {
        SuccessSayings target = find(ctx);
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Done", (d, which) -> {
                    if (target != null) target.doneBtnClicked();
                })
                .show();
    }

    private static SuccessSayings find(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof SuccessSayings)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof SuccessSayings ? (SuccessSayings) c : null;
    }
}
