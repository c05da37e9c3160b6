// Stand-in for com.teamup.app_sync.AppSyncAlertWithList: a list AlertDialog reporting the pick to the Activity.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import java.util.ArrayList;

public class AppSyncAlertWithList {
    /** Implemented by the calling Activity (the context passed to showListDialog). */
    public interface AlertDialogList {
        void selectedFromAlertDialogList(String item);

        void AlertDialogWithListDismissed();
    }

    public static void showListDialog(Context ctx, ArrayList<String> items, int iconDrawableRes, String title) {
        AlertDialogList target = find(ctx);
        new AlertDialog.Builder(ctx)
                .setIcon(iconDrawableRes)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (target != null) target.selectedFromAlertDialogList(items.get(which));
                })
                .setOnDismissListener(d -> {
                    if (target != null) target.AlertDialogWithListDismissed();
                })
                .show();
    }

    private static AlertDialogList find(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof AlertDialogList)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof AlertDialogList ? (AlertDialogList) c : null;
    }
}
