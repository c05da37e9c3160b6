// Stand-in for com.teamup.app_sync.AppSyncWhatsappToNo: opens a WhatsApp chat with the number and message (wa.me link).
package com.teamup.app_sync;

import android.content.Context;
import android.net.Uri;

public class AppSyncWhatsappToNo {
    public static void sendToNo(Context ctx, String phoneNumber, String message) {
        String number = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
        AppSyncOpenUrl.openUrlViaIntent(ctx, "https://wa.me/" + number + "?text=" + Uri.encode(message));
    }
}
