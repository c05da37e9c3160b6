// Stand-in for com.teamup.app_sync.AppSyncImageDialog: shows an image from a URL in a Dialog (Glide).
package com.teamup.app_sync;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class AppSyncImageDialog {
    public static void show(Context ctx, String imageUrl) {
        ImageView image = new ImageView(ctx);
        image.setAdjustViewBounds(true);
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(image);
        image.setOnClickListener(v -> dialog.dismiss());
        Glide.with(ctx).load(imageUrl).into(image);
        dialog.show();
    }
}
