// Stand-in for com.teamup.app_sync.AppSyncTextUtils: "has a value" checks on text (true = has one).
package com.teamup.app_sync;

import android.content.Context;

public class AppSyncTextUtils {
    /** True when the text is not null and not blank. */
    public static boolean check_empty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** True when the text is not null, not blank and not the word "null". */
    public static boolean check_empty_and_null(String s) {
        return check_empty(s) && !s.trim().equalsIgnoreCase("null");
    }

    /** As above; when the check fails, toasts the given message. */
    public static boolean check_empty_and_null(String s, Context ctx, String toastMessageIfEmpty) {
        if (check_empty_and_null(s)) {
            return true;
        }
        AppSyncToast.showToast(ctx, toastMessageIfEmpty);
        return false;
    }
}
