// Stand-in for com.teamup.app_sync.AppSyncBackkgroundTint: tints a view's background or an image with a colour resource.
package com.teamup.app_sync;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

public class AppSyncBackkgroundTint {
    public static void setBackgroundTint(int colorRes, View view, Context ctx) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(ctx, colorRes)));
    }

    public static void setTintToImage(int colorRes, ImageView image, Context ctx) {
        ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(ContextCompat.getColor(ctx, colorRes)));
    }
}
