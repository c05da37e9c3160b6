// Stand-in for com.teamup.app_sync.AppSyncPaths: the path of a file in the public Download folder.
package com.teamup.app_sync;

import android.content.Context;
import android.os.Environment;
import java.io.File;

public class AppSyncPaths {
    public static String get_download_folder_path(Context ctx, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}
