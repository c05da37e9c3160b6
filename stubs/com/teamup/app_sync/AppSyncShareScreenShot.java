// Stand-in for com.teamup.app_sync.AppSyncShareScreenShot: shares a picture of a view (MediaStore image, ACTION_SEND).
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

public class AppSyncShareScreenShot {
    public static void shotIt(Context ctx, View view, String title) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, title, null);
        if (uri == null) {
            AppSyncToast.showToast(ctx, "Could not save the picture");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send.putExtra(Intent.EXTRA_TEXT, title);
        Intent chooser = Intent.createChooser(send, title);
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(chooser);
    }
}
