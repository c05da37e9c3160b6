/*
 * Shows a single full-screen "please wait" dialog with a message and keeps it in static fields, so
 * any caller can later stop it or ask whether it is showing. show inflates the layout and stores
 * the dialog and its view, then fills in the text. The dismiss listener clears both fields only
 * when the dismissed dialog is still the stored one, so an older dialog closing cannot wipe out a
 * newer one.
 */
package com.example.androidtemplate.Modules;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.androidtemplate.R;

public class ProgressPleasewait {

    static View view2;
    public static AlertDialog dialog;

    public static void show(Context context, String msg, boolean cancelable) {
        // This must run before the setText line, because showDialog is what assigns view2. The ""
        // + prefix makes a null msg show as the text "null".
        showDialog(context, R.layout.dialog_please_wait, R.color.Transparent, cancelable);
        ((TextView) view2.findViewById(R.id.txt)).setText("" + msg);
    }

    static void showDialog(Context context, int layout, int WindowBackgroundColor, boolean cancelable) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.myFullscreenAlertDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, because the dialog supplies its own container when setView
        // attaches the view.
        view2 = layoutInflater.inflate(layout, null);
        dialogBuilder.setView(view2);
        dialogBuilder.setCancelable(cancelable);
        dialog = dialogBuilder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == d) {
                    dialog = null;
                    view2 = null;
                }
            }
        });
        // A missing window or an invalid color resource id throws here. The error is reported by a
        // toast, and the dialog still shows with its default background.
        try {
            dialog.getWindow().setBackgroundDrawableResource(WindowBackgroundColor);
        } catch (Exception e) {
            Toast.makeText(context, "Wrong background color", Toast.LENGTH_SHORT).show();
        }
        dialog.show();
    }

    static void stopPleaseWaitDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void stop(Context context) {
        if (dialog != null && dialog.isShowing()) {
            stopPleaseWaitDialog(context);
        }
    }

    /**
     * Returns false when no dialog is stored, which is also the state after the dismiss listener
     * clears the field.
     */
    public static boolean is_displaying() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

}
