// Stand-in for com.teamup.app_sync.AppSyncPlaySounds: plays a sound file from assets (MediaPlayer).
package com.teamup.app_sync;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import java.io.IOException;

public class AppSyncPlaySounds {
    public static void playFromAsset(Context ctx, String assetFileName) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = ctx.getAssets().openFd(assetFileName)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.prepare();
        player.start();
    }
}
