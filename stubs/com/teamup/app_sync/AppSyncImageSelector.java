// Stand-in for com.teamup.app_sync.AppSyncImageSelector: gallery pick (request code 0) and a file path for the pick.
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class AppSyncImageSelector {
    /** Opens the gallery; the picked image returns in onActivityResult with request code 0. */
    public static void openGalleryAndSelect(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) ctx).startActivityForResult(intent, 0);
    }

    /** A readable file for the picked image: the file itself, or a copy in the cache folder. */
    public static String getPath(Context ctx, Intent data) {
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(ctx.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = ctx.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return copy.getPath();
    }
}
