package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

/**
 * Reply of android_file_upload.php; no field of it is read.
 */
@Keep
public class ServerResponse {
}
