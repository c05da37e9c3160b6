// Stand-in for com.teamup.app_sync.AppSyncGoogleSignIn: Google account picker (AccountManager chooser) and its result.
package com.teamup.app_sync;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppSyncGoogleSignIn {
    /** Opens the account chooser for Google accounts; the pick returns in the Activity's onActivityResult. */
    public static void getAccounts(Context ctxOrActivity, int requestCode) {
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
        ((Activity) ctxOrActivity).startActivityForResult(intent, requestCode);
    }

    /** The chosen account's name (its e-mail address) from the chooser's result. */
    public static String getEmail(Intent data) {
        return data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    }
}
