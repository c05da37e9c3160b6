// Stand-in for com.teamup.app_sync.AppSyncKeyboardSettings: hides the soft keyboard of the Activity.
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppSyncKeyboardSettings {
    public static void hideKeyBoard(Context ctx) {
        if (!(ctx instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) ctx;
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
