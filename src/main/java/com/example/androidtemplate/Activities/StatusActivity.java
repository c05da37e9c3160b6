/*
 * Shows a status screen with a retry button. Retry calls finishAffinity, which finishes this
 * activity and the ones below it in the same task, not only this screen, then calls
 * Admin.OverrideNow. Back finishes only this activity before making the same Admin.OverrideNow
 * call.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncChangeNavigationColor;

public class StatusActivity extends androidx.appcompat.app.AppCompatActivity {

    Button retry_btn;

    Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_status);
        context = this;

        retry_btn = findViewById(R.id.retry_btn);

        retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                Admin.OverrideNow(context);
            }
        });
    }
}
