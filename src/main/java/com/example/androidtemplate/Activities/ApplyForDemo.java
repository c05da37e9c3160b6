/*
 * Collects a shop name, mobile number and Gmail address, passes them to
 * ModelPurchaseCodeRequest.load, and reacts to the reply. onCreate sets appContext first. It then
 * wires the click listeners and subscribes to the observable response_data, so every later
 * getAppContext call finds it set. Submitting validates the fields, saves the shop name in
 * Admin.tinyDB, shows a wait dialog and calls load. The observer closes that dialog; on a true
 * status it marks the request in tinyDB, opens a WhatsApp message carrying the saved shop name and
 * finishes the screen. Tapping the email field starts an account pick whose result returns through
 * onActivityResult with request code 456.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.androidtemplate.Models.ModelPurchaseCodeRequest;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncGoogleSignIn;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncWhatsappToNo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplyForDemo extends AppCompatActivity {

    public Context appContext;
    @NotNull
    private String shop_name = "";

    private final void Handle_ModelPurchaseCodeRequest() {
        // The observer is bound to this activity as lifecycle owner; a null value is ignored, so
        // the wait dialog stays open until a non-null reply arrives.
        ModelPurchaseCodeRequest.INSTANCE.getResponse_data().observe(this, (JsonObject object) -> {
            Intrinsics.checkNotNullParameter(this,"this$0");
            if (object != null){
                AppSyncPleaseWait.stopDialog(getAppContext());
                // Only a true status records the request, opens WhatsApp and closes the screen; a
                // false status leaves the form open with just the server message shown.
                if (object.get("status").getAsBoolean()){
                    Admin.tinyDB.putBoolean("purchase_code_requested",true);
                    //whatsapp intent
                    AppSyncWhatsappToNo.sendToNo(getAppContext(),"910000000000","Hello..!! Please share My Purchase Code to use this Fullstack Inventory app.\n\n" + Admin.tinyDB.getString("requested_shop_name"));
                    finish();
                    Admin.OverrideNow(getAppContext());
                }
                // The server message is toasted for both outcomes, on success after finish(),
                // which works because it uses the stored appContext.
                AppSyncToast.showToast(getAppContext(),String.valueOf(object.get("message").getAsString()));
            }
        });

    }

    private final void Handle_clickers(){
        ((Button) findViewById(R.id.submit_btn)).setOnClickListener((View view) -> {
            Intrinsics.checkNotNullParameter(this,"this$0");
            Handle_submission();
        });
        ((TextView) findViewById(R.id.email_id_edt)).setOnClickListener((View view) -> {
            Intrinsics.checkNotNullParameter(this,"this$0");
            // Request code 456 must match the check in onActivityResult, otherwise the picked
            // email is never written back into the field.
            AppSyncGoogleSignIn.getAccounts(getAppContext(),456);
        });
    }

    private final void Handle_submission(){
        shop_name = ((EditText) findViewById(R.id.shop_name_edt)).getText().toString();
        String mobile = ((EditText) findViewById(R.id.mobile_edt)).getText().toString();
        String email = ((TextView) findViewById(R.id.email_id_edt)).getText().toString();
        // The && chain short-circuits, so fields are checked in the order shop name, mobile,
        // email, and checking stops at the first one that fails.
        if (AppSyncTextUtils.check_empty_and_null(shop_name, getAppContext(), "Shop Name required")
                && (AppSyncTextUtils.check_empty_and_null(mobile, getAppContext(), "Mobile required") && AppSyncTextUtils.check_empty_and_null(email, getAppContext(), "Email required"))) {
            if (!StringsKt.contains(email, "gmail.com", false)) {
                ((TextView) findViewById(R.id.email_id_edt)).setError("gmail.com id only");
            }
            else {
                // Saved before loading because the success observer reads requested_shop_name back
                // to build the WhatsApp text.
                Admin.tinyDB.putString("requested_shop_name",shop_name);
                AppSyncPleaseWait.showDialog(getAppContext(), "creating purchase code..", true);
                ModelPurchaseCodeRequest.INSTANCE.load(getAppContext(), mobile, shop_name, email);
            }
        }
    }

    @NotNull
    public final Context getAppContext() {
        // When setAppContext has not run yet, this throws an uninitialized-property exception
        // rather than returning null; the return null after it is never reached.
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    @NotNull
    public final String getShop_name() {
        return this.shop_name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 456 are handled, and any exception while reading the email
        // becomes a "Try again" toast instead of a crash.
        if (requestCode == 456) {
            try {
                String email = AppSyncGoogleSignIn.getEmail(intent);
                if (AppSyncTextUtils.check_empty_and_null(email)) {
                    ((TextView) findViewById(R.id.email_id_edt)).setText(String.valueOf(email));
                }
            } catch (Exception e) {
                AppSyncToast.showToast(getAppContext(),"Try again");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_apply_for_demo);
        // The light status bar flag exists only from API 23 (M), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Admin.HandleToolBar(this,"Apply for demo", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        // Must come before Handle_clickers and Handle_ModelPurchaseCodeRequest, whose callbacks
        // all go through getAppContext.
        setAppContext(this);
        Handle_clickers();
        Handle_ModelPurchaseCodeRequest();
    }

    public final void setAppContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }

    public final void setShop_name(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.shop_name = str;
    }
}
