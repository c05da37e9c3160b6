// Stand-in for com.teamup.app_sync.AppSyncNotification: posts a notification (NotificationManager, channel "app_sync").
package com.teamup.app_sync;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationCompat;

public class AppSyncNotification {
    private static final String CHANNEL = "app_sync";

    /** Posts title/text with the small icon; contentIntent (may be null) runs when it is tapped. */
    public static void shotNotification(Context ctx, String title, String text, int smallIconRes, PendingIntent contentIntent) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL)
                .setSmallIcon(smallIconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        nm.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }
}
