/*
 * Shows a yes/no delete confirmation. No and the close icon both call stopPleaseWaitDialog; yes
 * shows a "deleting" wait dialog and sends one or two queries through Admin.makeItQuery.
 */
package com.example.androidtemplate.Controllers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;

public class Dialog_delete_yes_no {

    public static void show(Context context,String make_all_urls,String make_my_all_urls,String remove_img_url){
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_delete_yes_no,R.color.BlackTransparent,false);
        View view2 = AppSyncCustomDialog.view2;
        Button yes_btn=(Button)view2.findViewById(R.id.yes_btn);
        Button no_btn =(Button)view2.findViewById(R.id.no_btn);
        ImageView close_img=(ImageView)view2.findViewById(com.teamup.demo.R.id.close_img);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same call as the no button, so both ways of declining behave identically.
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppSyncPleaseWait.showDialog(context, "deleting", false);

                // When make_my_all_urls is present, this first query gets "query1" as its second
                // argument and a second query follows for make_my_all_urls with remove_img_url.
                // When it is empty or null, only this one query runs, with remove_img_url as its
                // second argument.
                Admin.makeItQuery(make_all_urls,AppSyncTextUtils.check_empty_and_null(make_my_all_urls)?"query1":remove_img_url);

                // Uses the same presence check as the line above, so the second query runs exactly
                // when the first one was given "query1".
                if (AppSyncTextUtils.check_empty_and_null(make_my_all_urls)){
                    Admin.makeItQuery(make_my_all_urls,remove_img_url);
                }

            }
        });
    }
}
