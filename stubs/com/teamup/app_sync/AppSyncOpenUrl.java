// Stand-in for com.teamup.app_sync.AppSyncOpenUrl: opens a URL (http(s), market://...) in the app that handles it.
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncOpenUrl {
    /** Opens a web page in the browser. */
    public static void openUrl(Context ctx, String url) {
        openUrlViaIntent(ctx, url);
    }

    /** Sends ACTION_VIEW for the URL to whichever app handles it. */
    public static void openUrlViaIntent(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
