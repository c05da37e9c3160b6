/*
 * Shows a back-camera preview and feeds each analysis frame to an ML Kit barcode scanner. On the
 * first frame that yields a barcode, it stores the raw value in Scanner.code_scanned, shows it in
 * a toast, unbinds the camera and finishes the activity. onCreate sets the shared static context
 * and a single-thread executor. It then either starts the camera or asks for camera permission,
 * and onRequestPermissionsResult starts the camera once that is granted. onDestroy shuts down the
 * executor, closes the scanner and clears the static context only if it still points at this
 * instance.
 */
package com.example.androidtemplate.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Image;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.teamup.app_sync.AppSyncPlaySounds;
import com.teamup.app_sync.AppSyncToast;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Scanner2 extends AppCompatActivity {
    private static final String TAG = "ScanBarcodeActivity";
    private static final int REQUEST_CODE_PERMISSIONS = 10;
    /**
     * Checked all-or-nothing by allPermissionsGranted and passed as-is to the permission request.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    /**
     * Static and shared with BarcodeAnalyzer. It is set in onCreate and cleared in onDestroy only
     * when it still equals the destroyed instance, so destroying an older activity does not wipe a
     * newer one's value.
     */
    public static Context appContext;
    @NotNull
    public static final Companion Companion = new Companion();

    private PreviewView previewView;
    private ExecutorService cameraExecutor;
    private BarcodeAnalyzer barcodeAnalyzer;

    /**
     * Returns false at the first permission not granted; with the single camera entry, it is true
     * only when camera access is held.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so the surface provider and the lifecycle
        // binding are set on the main thread once the provider future completes.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
                // onCreate sets the static context to this activity before startCamera can run, so
                // a successful scan finishes this activity.
                barcodeAnalyzer = new BarcodeAnalyzer(Companion.getAppContext());
                // The single-thread cameraExecutor hands frames to the analyzer one at a time, off
                // the main thread.
                imageAnalysis.setAnalyzer(cameraExecutor, barcodeAnalyzer);
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                try {
                    // Clears any earlier use cases on the provider before binding, so the preview
                    // and analysis are bound only once.
                    cameraProvider.unbindAll();
                    cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
                } catch (Exception e) {
                    Log.e("ScanBarcodeActivity", "Use case binding failed", e);
                }
            } catch (ExecutionException | InterruptedException e) {
                // rethrow throws the checked exception unchanged; writing it as a throw keeps the
                // lambda free of a checked-exception declaration.
                throw rethrow(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_google_scanner);
        Scanner2.Companion.setAppContext(this);
        View view = this.findViewById(R.id.previewView);
        this.previewView = (PreviewView) view;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.cameraExecutor = executor;
        if (this.allPermissionsGranted()) {
            this.startCamera();
        } else {
            // The literal 10 equals REQUEST_CODE_PERMISSIONS, which onRequestPermissionsResult
            // matches on.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 10);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than grantResults; if access is denied, the
        // camera simply never starts.
        if (requestCode == REQUEST_CODE_PERMISSIONS && this.allPermissionsGranted()) {
            this.startCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraExecutor.shutdown();
        // barcodeAnalyzer exists only after startCamera's listener has run, so the scanner is
        // closed only when it was created.
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.scanner.close();
        }
        if (Scanner2.appContext == this) {
            Scanner2.appContext = null;
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets any Throwable escape without a throws clause; the
        // RuntimeException return type is only there so callers can write throw.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final Context getAppContext() {
            // Holds the last activity passed to setAppContext until it is destroyed, and is null
            // before the first onCreate sets it.
            return Scanner2.appContext;
        }

        public final void setAppContext(@NotNull Context appContext) {
            Scanner2.appContext = appContext;
        }
    }

    public static final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
        @NotNull
        private final Context appContext;
        private ProcessCameraProvider cameraProvider;
        @NotNull
        private final BarcodeScannerOptions options;
        @NotNull
        private final BarcodeScanner scanner;

        public BarcodeAnalyzer(@NotNull Context appContext) {
            this.appContext = appContext;
            BarcodeScannerOptions options = (new com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder()).setBarcodeFormats(256, new int[]{4096, 512, 1024, 32, 64, 8, 2, 4, 1, 128, 2048, 16}).build();
            this.options = options;
            scanner = BarcodeScanning.getClient(this.options);
        }

        @Override
        @SuppressLint("UnsafeOptInUsageError")
        public void analyze(@NotNull ImageProxy imageProxy) {
            Image mediaImage = imageProxy.getImage();
            // A frame without a backing image is closed at once so that CameraX keeps delivering
            // new frames.
            if (mediaImage != null) {
                InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
                // The provider is fetched lazily on the first frame with an image and kept for
                // unbinding after a hit; get() blocks the analysis thread until the future
                // completes.
                if (cameraProvider == null) {
                    try {
                        cameraProvider = ProcessCameraProvider.getInstance(appContext).get();
                    } catch (ExecutionException | InterruptedException e) {
                        throw rethrow(e);
                    }
                }

                // Only the first barcode in the result list is used; for an empty list nothing
                // happens except that the complete listener still closes the frame.
                scanner.process(image).addOnSuccessListener((barcodes) -> {
                    Iterator<Barcode> iterator = barcodes.iterator();
                    if (iterator.hasNext()) {
                        Barcode barcode = iterator.next();
                        // String.valueOf turns a null raw value into the text "null" rather than
                        // storing null.
                        Scanner.code_scanned = String.valueOf(barcode.getRawValue());
                        AppSyncToast.showToast(appContext, String.valueOf(barcode.getRawValue()));
                        imageProxy.close();
                        // Unbinding all use cases stops both preview and analysis, so no further
                        // frames reach the analyzer.
                        cameraProvider.unbindAll();
                        if (appContext instanceof Activity) {
                            Activity activity = (Activity) appContext;
                            activity.finish();
                        }
                        try {
                            AppSyncPlaySounds.playFromAsset(appContext, "beep-02.mp3");
                        } catch (Exception e) {
                            throw new NotImplementedError("An operation is not implemented: Not yet implemented");
                        }
                        Admin.OverrideNow(appContext);
                        Log.wtf("Debug-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "Barcode : " + barcode.getRawValue());
                    }

                }).addOnFailureListener((exception) -> {
                    Log.wtf("Debug-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "Barcode scanning failed: " + exception.getMessage());
                }).addOnCompleteListener((task) -> {
                    // Runs after either success or failure, releasing the frame back to CameraX.
                    imageProxy.close();
                });
            } else {
                imageProxy.close();
            }

        }
    }
}
