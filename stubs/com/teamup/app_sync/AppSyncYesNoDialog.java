// Stand-in for com.teamup.app_sync.AppSyncYesNoDialog: a Yes/No AlertDialog answering the Activity with the caller's tag.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;

public class AppSyncYesNoDialog {
    /** Implemented by the calling Activity; showDialog answers through the tagged pair. */
    public interface dialogSayings {
        void greenSignal();

        void greenSignal(String tag);

        void redSignal();

        void redSignal(String tag);
    }

    /** "Yes" calls greenSignal(tag), "No" calls redSignal(tag) on the context's Activity. */
    public static void showDialog(Context ctx, String question, String tag) {
        dialogSayings target = find(ctx);
        new AlertDialog.Builder(ctx)
                .setMessage(question)
                .setPositiveButton("Yes", (d, which) -> {
                    if (target != null) target.greenSignal(tag);
                })
                .setNegativeButton("No", (d, which) -> {
                    if (target != null) target.redSignal(tag);
                })
                .show();
    }

    private static dialogSayings find(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof dialogSayings)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof dialogSayings ? (dialogSayings) c : null;
    }
}
