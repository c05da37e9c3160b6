// Stand-in for com.teamup.app_sync.AppSyncCopyPaste: puts text on the clipboard.
package com.teamup.app_sync;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class AppSyncCopyPaste {
    public static void copyText(Context ctx, String text) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
