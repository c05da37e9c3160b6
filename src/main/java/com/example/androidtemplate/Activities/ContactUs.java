/*
 * Shows a contact screen with three actions: tapping the email text opens a feedback email,
 * tapping the call text places a call, and the button opens a WhatsApp chat, each through an
 * AppSync helper with fixed values.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCall;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncFeedbackGmail;
import com.teamup.app_sync.AppSyncWhatsappToNo;

public class ContactUs extends AppCompatActivity
{
    Button connect_on_whatsapp_btn;
    TextView call_txt,email_txt;
    Context context;

    /**
     * Each listener passes the context field, so this must run after onCreate assigns it.
     */
    private void Handle_clcikers()
    {
        email_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               AppSyncFeedbackGmail.takeFeedback(context, "", "support@contact.example");
            }
        });

        call_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AppSyncCall.call(context, "+15550100000");
            }
        });

        connect_on_whatsapp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is passed as digits only, without the "+" used for the call above.
                AppSyncWhatsappToNo.sendToNo(context, "15550100000", "");
            }
        });
    }

    private void Handle_init_views()
    {
        connect_on_whatsapp_btn = findViewById(R.id.connect_on_whatsapp_btn);
        call_txt = findViewById(R.id.call_txt);
        email_txt = findViewById(R.id.email_txt);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Admin.OverrideNow(this);
    }

    /**
     * Views are looked up before listeners are attached, and context is set before both steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(ContactUs.this);
        setContentView(R.layout.activity_contact_us);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Admin.HandleToolBar(ContactUs.this, "Contact us", findViewById(com.teamup.demo.R.id.go_back_img), findViewById(com.teamup.demo.R.id.title_head_txt));

        context = ContactUs.this;



        Handle_init_views();
        Handle_clcikers();
    }
}
