// Stand-in for com.teamup.app_sync.AppSyncBottomSheetDialog: a Material BottomSheetDialog showing the caller's layout.
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AppSyncBottomSheetDialog {
    /** The inflated layout of the last showSquared(). */
    public static View view2;
    private static BottomSheetDialog dialog;

    /** Shows the layout as a bottom sheet with square corners, opened to its full height. */
    public static void showSquared(Context ctx, int layoutRes, boolean cancelable) {
        dismiss(ctx);
        view2 = LayoutInflater.from(ctx).inflate(layoutRes, null, false);
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        dialog = new BottomSheetDialog(ctx);
        dialog.setContentView(view2);
        dialog.setCancelable(cancelable);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.show();
    }

    public static void dismiss(Context ctx) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
