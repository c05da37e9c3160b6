/*
 * Opens a ZXing camera scanner once camera permission is granted and puts the first non-empty
 * result into the static code_scanned before finishing. A result is stored even when it is empty.
 * The permission request uses code 32, and onActivityResult checks again under that code. The
 * camera is stopped in onStop and on back, and it is started again in onRestart.
 */
package com.example.androidtemplate.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.zxing.Result;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncTextUtils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class Scanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Null until ScanQr runs, for example while permission is still missing, so every lifecycle
     * method checks it first.
     */
    private ZXingScannerView zXingScannerView;
    public static String code_scanned = "";

    public void ScanQr(){
        // The scanner view replaces the activity_scanner layout set in onCreate.
        zXingScannerView = new ZXingScannerView(this);
        setContentView(zXingScannerView);
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        final String scanResult = result.getText();
        Toast toast = Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT);
        toast.show();

        code_scanned = scanResult;
        if(AppSyncTextUtils.check_empty_and_null(scanResult))
        {
            // Only a non-empty result stops the preview and closes the screen. An empty one leaves
            // the preview as it is.
            zXingScannerView.stopCameraPreview();// Stops ScannerAcitivity from continue scanning even if we got some result
            finish();
            Admin.OverrideNow(this);
        }
        if (System.currentTimeMillis() > 3000) {
            toast.cancel();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 32:

                // If permission is still missing after the request for code 32, it is asked for
                // again.
                if (AppSyncPermissions.check_camera_permission(this)) {
                    ScanQr();
                }
                else {

                    AppSyncPermissions.CAMERA_PERMISSION(this, 32);
                }
        }

    }


    @Override
    public void onBackPressed() {
        if (zXingScannerView != null) {
            zXingScannerView.stopCamera();
        }
        finish();

        Admin.OverrideNow(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);


        if(AppSyncPermissions.check_camera_permission(this)){
            ScanQr();
        }
        else {
            // 32 is the camera permission request code
            AppSyncPermissions.CAMERA_PERMISSION(this, 32);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The camera is released while the screen is hidden or after it finishes; onRestart opens
        // it again.
        if (zXingScannerView != null) {
            zXingScannerView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if (zXingScannerView != null) {
            // Starts the camera that onStop released, then resumes the preview with this activity
            // as the result handler.
            this.zXingScannerView.startCamera();
            this.zXingScannerView.resumeCameraPreview(this);
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (zXingScannerView != null) {
            this.zXingScannerView.resumeCameraPreview(this);
        }
        super.onResume();

    }
}
