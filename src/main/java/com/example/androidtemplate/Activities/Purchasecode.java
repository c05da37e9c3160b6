/*
 * A submit sends the trimmed code through ModelPurchaseCode.load, and the observer on its
 * response_data picks the next screen from the stored login flag. Admin.intializeLocalRoom is
 * called once in onCreate and again after a valid reply's purchase_code and app_name are written.
 * isDeviceRooted and Handle_disable_app_use are static helpers that use none of this screen's
 * fields.
 */
package com.example.androidtemplate.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.androidtemplate.Models.ModelPurchaseCode;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.io.File;

/**
 * Licence screen: the purchase code is checked with the licence server and, once it is valid,
 * stored with the app name before the app goes on as the splash screen would.
 */
public class Purchasecode extends androidx.appcompat.app.AppCompatActivity {

    Context context;
    EditText purchase_code_edt;
    ProgressBar prog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchasecode);
        context = this;
        Admin.intializeLocalRoom(this);
        Admin.HandleToolBar(this, "Purchase code", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        purchase_code_edt = findViewById(R.id.purchase_code_edt);
        prog = findViewById(R.id.prog);
        // Hidden until a request is in flight; the observer hides it again on any non-null reply.
        prog.setVisibility(View.GONE);
        Handle_clickers();
        Handle_model_purchase_code();
    }

    private void Handle_clickers() {
        ((Button) findViewById(R.id.submit_btn)).setOnClickListener(v -> {
            String purchase_code = purchase_code_edt.getText().toString().trim();
            // Only a code that is non-empty after trimming starts a request.
            if (AppSyncTextUtils.check_empty_and_null(purchase_code, context, "Purchase code required")) {
                prog.setVisibility(View.VISIBLE);
                ModelPurchaseCode.load(context, purchase_code);
            }
        });
        findViewById(R.id.apply_for_demo_txt).setOnClickListener(v -> Admin.HandleActivityOpener(context, ApplyForDemo.class));
    }

    // A valid code is stored with its app name; any other reply only shows its message.
    private void Handle_model_purchase_code() {
        ModelPurchaseCode.response_data.observe(this, response -> {
            if (response != null) {
                prog.setVisibility(View.GONE);
                if (response.isStatus()) {
                    Admin.tinyDB.putString("purchase_code", response.getResponse().getPurchaseCode());
                    Admin.tinyDB.putString("app_name", response.getResponse().getAppName());
                    // Repeated after the two values are stored, before the next screen starts.
                    Admin.intializeLocalRoom(context);
                    // A stored login flag of true leads to MainActivity, otherwise to
                    // LoginActivity.
                    startActivity(new Intent(context, Admin.tinyDB.getBoolean("login") ? MainActivity.class : LoginActivity.class));
                    // finish removes this screen from the back stack, so back does not return to
                    // it.
                    finish();
                    Admin.OverrideNow(context);
                } else {
                    // Prefixing "" makes a null message show as "null" instead of throwing.
                    AppSyncToast.showToast(context, "" + response.getMessage());
                }
            }
        });
    }

    /**
     * Returns true as soon as any one of the listed paths exists and false when none do; it only
     * tests for the files' existence and reads none of them.
     */
    public static boolean isDeviceRooted() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the message, then finishAffinity closes this activity and those below it in the same
     * task; context must be an Activity or the cast throws.
     */
    public static void Handle_disable_app_use(Context context) {
        AppSyncToast.showToast(context, "This app can't be used on this device");
        ((Activity) context).finishAffinity();
    }
}
