/*
 * Shows the no-internet dialog layout over a translucent black backdrop, fades its container in
 * over 500 ms, and makes the close icon finish the calling screen.
 */
package com.example.androidtemplate.Controllers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.appolica.flubber.Flubber;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCustomDialog;

public class Dialog_No_Internet {

    public static void show(Context context){
        AppSyncCustomDialog.showDialog(context,R.layout.dialog_no_internet,R.color.BlackTransparent,false);
        // view2 is read right after showDialog, and the dialog's views are looked up from it.
        View view2 = AppSyncCustomDialog.view2;

        LinearLayoutCompat whole_container=(LinearLayoutCompat)view2.findViewById(com.teamup.demo.R.id.liner);

        Flubber.with()
                .animation(Flubber.AnimationPreset.ALPHA) // Fade animation
                .repeatCount(0)                              // No repeat
                .delay(0)                                  // No delay
                .duration(500)                            // Last for 500 milliseconds
                .createFor(whole_container)         // Apply it to the view
                .start();

        ImageView close_img=(ImageView)view2.findViewById(com.teamup.demo.R.id.close_img);

        // Closing leaves the whole screen rather than only the dialog, so context must be an
        // Activity for this cast to succeed.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
                Admin.OverrideNow(context);
            }
        });


    }
}
