/*
 * Lets the user take a photo or pick one from the gallery, compresses it to a quality-30 WEBP copy
 * in the public Pictures directory, then closes. The result is shared with other screens through
 * static fields (file, photo_path, file_name, selected), read and written through the Companion
 * accessors. The camera path runs from onCameraClicked, which stores the target path in
 * currentPhotoPath, to onCameraResult, which reads it back. The gallery path is handled in
 * onActivityResult for request code 0. Both paths store the raw file first and replace it with the
 * compressed copy only if compression succeeds.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncImageSelector;
import com.teamup.app_sync.AppSyncPaths;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncToast;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageSelection extends AppCompatActivity {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Links the two halves of a camera capture: onCameraClicked writes the target path before
     * launching, and onCameraResult reads it to find the photo the camera app wrote.
     */
    @NotNull
    private static String currentPhotoPath = "";
    /**
     * Stays null until a capture or pick succeeds; afterwards it holds either the compressed WEBP
     * or, if compression threw, the original image.
     */
    public static File file = null;
    @NotNull
    private static String file_name = "";
    @NotNull
    public static String photo_path = "";
    /**
     * Only ever set to true in this class; resetting it is left to callers through
     * Companion.setSelected.
     */
    public static boolean selected = false;
    public Context appContext;
    @NotNull
    private final ActivityResultLauncher<Intent> StartActivityForResult_for_camera_image;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so the
     * launcher is registered while the instance is constructed rather than in a click handler.
     */
    public ImageSelection() {
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onCameraResult(this, result));
        this.StartActivityForResult_for_camera_image = registerForActivityResult;
    }

    // Called when the camera app returns; compresses the captured photo to WEBP
    private static void onCameraResult(ImageSelection imageSelection, ActivityResult activityResult) {
        // On cancel, photo_path and file_name are set back from file when one is already
        // selected, while file and selected stay as they were.
        if (activityResult.getResultCode() == RESULT_OK) {
            AppSyncCustomDialog.stopPleaseWaitDialog(imageSelection.getAppContext());
            AppSyncToast.showToast(imageSelection.getAppContext(), "Image Captured");
            try {
                // Set before compressing so that an IOException from the compressor still leaves
                // file pointing at the original capture.
                Companion.setFile(new File(currentPhotoPath));
                selected = true;
                try {
                    File compressedImage = new Compressor(imageSelection.getAppContext()).setQuality(30).setCompressFormat(Bitmap.CompressFormat.WEBP).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()).compressToFile(new File(currentPhotoPath));
                    Companion.setFile(compressedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Replaces the uncompressed path written in onCameraClicked with the path of
                // whichever file survived.
                photo_path = Companion.getFile().getPath();
                file_name = Companion.getFile().getName();
                imageSelection.finish();
                Admin.OverrideNow(imageSelection.getAppContext());
            } catch (Exception e) {
                // Any other failure is only logged, so the activity stays open and the user can
                // try again.
                Log.wtf("Hulk-" + ImageSelection.class.getName() + "-" + Admin.getLineNumber(), "err : " + e);
            }
        } else if (file != null) {
            photo_path = file.getPath();
            file_name = file.getName();
        }
    }

    private static void onCloseClicked(ImageSelection imageSelection, View view) {
        imageSelection.finish();
        Admin.OverrideNow(imageSelection.getAppContext());
    }

    private static void onCameraClicked(ImageSelection imageSelection, View view) {
        // This is the MediaStore capture action; with the output extra below, the camera app
        // writes the full-size image to that URI instead of returning a thumbnail.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File photoFile = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("img");
            // The file name is "img", then a random number from AppSyncRandomNumber, then ".jpg",
            // placed in the folder that AppSyncPaths returns.
            sb.append(AppSyncRandomNumber.generateRandomNumber(4));
            sb.append(".jpg");
            File newFile = new File(AppSyncPaths.get_download_folder_path(imageSelection.getAppContext(), sb.toString()));
            String absolutePath = newFile.getAbsolutePath();
            // photo_path and file_name are set before the camera runs; they are overwritten if the
            // capture succeeds.
            currentPhotoPath = absolutePath;
            photo_path = absolutePath;
            String name = newFile.getName();
            file_name = name;
            photoFile = newFile;
        } catch (Exception e) {
            // If the path cannot be built, the camera is not launched and only the exception
            // message is shown.
            AppSyncToast.showToast(imageSelection.getAppContext(), e.getMessage());
            return;
        }
        Context appContext = imageSelection.getAppContext();
        // FileProvider.getUriForFile throws unless a provider with this authority (package name
        // plus ".provider") is declared and its paths cover the chosen file.
        String authority = imageSelection.getAppContext().getPackageName() + ".provider";
        intent.putExtra("output", FileProvider.getUriForFile(appContext, authority, photoFile));
        imageSelection.StartActivityForResult_for_camera_image.launch(intent);
    }

    private static void onGalleryClicked(ImageSelection imageSelection, View view) {
        AppSyncImageSelector.openGalleryAndSelect(imageSelection.getAppContext());
    }

    @Override
    protected void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 0) {
            Context appContext = getAppContext();
            if (intent != null) {
                AppSyncToast.showToast(appContext, "Image Selected");
                photo_path = AppSyncImageSelector.getPath(getAppContext(), intent);
                selected = true;
                // Same order as the camera path: raw file first, replaced by the compressed copy
                // on success. file_name follows whichever file survived.
                Companion.setFile(new File(photo_path));
                try {
                    File compressedImage = new Compressor(getAppContext()).setQuality(30).setCompressFormat(Bitmap.CompressFormat.WEBP).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()).compressToFile(new File(photo_path));
                    Companion.setFile(compressedImage);
                    // photo_path moves to the compressed file only on success; otherwise it keeps
                    // the path resolved from the gallery intent.
                    photo_path = Companion.getFile().getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file_name = Companion.getFile().getName();
                finish();
                Admin.OverrideNow(getAppContext());
                return;
            }
            AppSyncToast.showToast(appContext, "please select image again");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_selection);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Must run before Handle_clickers and Handle_permission, because every handler reaches the
        // context through getAppContext, which returns this field.
        setAppContext(this);
        Handle_clickers();
        Handle_permission();
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    @NotNull
    public final ActivityResultLauncher<Intent> getStartActivityForResult_for_camera_image() {
        return this.StartActivityForResult_for_camera_image;
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

    private final void Handle_clickers() {
        ((ImageView) findViewById(R.id.close_img)).setOnClickListener(view -> onCloseClicked(this, view));
        ((CardView) findViewById(R.id.camera_card)).setOnClickListener(view -> onCameraClicked(this, view));
        ((CardView) findViewById(R.id.gallery_card)).setOnClickListener(view -> onGalleryClicked(this, view));
    }

    private final void Handle_permission() {
        AppSyncPermissions.askPermissions(getAppContext(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        // From API 33 (TIRAMISU), READ_MEDIA_IMAGES and READ_MEDIA_VIDEO replace
        // READ_EXTERNAL_STORAGE for media access, so they are requested in addition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppSyncPermissions.askPermissions(getAppContext(), new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
        }
    }

    /**
     * The single instance, held in the static Companion field, gives static read and write access
     * to the shared selection state; its private constructor prevents other instances.
     */
    public static final class Companion {
        @NotNull
        public final String getCurrentPhotoPath() {
            return ImageSelection.currentPhotoPath;
        }

        @NotNull
        public final File getFile() {
            return ImageSelection.file;
        }

        @NotNull
        public final String getFile_name() {
            return ImageSelection.file_name;
        }

        @NotNull
        public final String getPhoto_path() {
            return ImageSelection.photo_path;
        }

        public final boolean getSelected() {
            return ImageSelection.selected;
        }

        public final void setCurrentPhotoPath(@NotNull String str) {
            ImageSelection.currentPhotoPath = str;
        }

        public final void setFile(@NotNull File file) {
            ImageSelection.file = file;
        }

        public final void setFile_name(@NotNull String str) {
            ImageSelection.file_name = str;
        }

        public final void setPhoto_path(@NotNull String str) {
            ImageSelection.photo_path = str;
        }

        public final void setSelected(boolean z) {
            ImageSelection.selected = z;
        }

        private Companion() {
        }
    }
}
