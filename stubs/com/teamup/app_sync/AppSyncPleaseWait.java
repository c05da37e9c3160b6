// Stand-in for com.teamup.app_sync.AppSyncPleaseWait: one "please wait" dialog (spinner and message) built in code.
package com.teamup.app_sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AppSyncPleaseWait {
    private static Dialog dialog;

    public static void showDialog(Context ctx, String message) {
        showDialog(ctx, message, false);
    }

    public static void showDialog(Context ctx, String message, boolean cancelable) {
        stopDialog(ctx);
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        int pad = Math.round(20 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.addView(new ProgressBar(ctx));
        TextView text = new TextView(ctx);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        row.addView(text);
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(row);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void stopDialog(Context ctx) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
