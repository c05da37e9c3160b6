// Stand-in for com.teamup.app_sync.AppSyncCustomDialog: a full-screen Dialog showing the caller's layout over a colour.
package com.teamup.app_sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import androidx.core.content.ContextCompat;

public class AppSyncCustomDialog {
    /** The inflated layout of the last showDialog(). */
    public static View view2;
    private static Dialog dialog;

    public static void showDialog(Context ctx, int layoutRes, int backgroundColorRes, boolean cancelable) {
        stopPleaseWaitDialog(ctx);
        view2 = LayoutInflater.from(ctx).inflate(layoutRes, null, false);
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view2);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, backgroundColorRes)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public static void stopPleaseWaitDialog(Context ctx) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
