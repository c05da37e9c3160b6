/*
 * Signs a user in by picking a Google account, looking up that email with ModelUserDetails and
 * routing on the result. onActivityResult starts the lookup, and the observer registered in
 * onCreate receives the response. An unknown account shows a help dialog, a blocked account
 * (status "0") shows a notice, and anything else stores role, id and login flag, subscribes to
 * messaging topics and opens MainActivity. A separate action unsubscribes from topics, wipes
 * stored data and restarts at the splash screen.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.example.androidtemplate.Models.ModelUpdateAndroidId;
import com.example.androidtemplate.Models.apis.ModelUserDetails;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.UserDetailsReq;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCopyPaste;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncDialog;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncGoogleSignIn;
import com.teamup.app_sync.AppSyncOpenUrl;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncWhatsappToNo;

public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {

    Context context ;
    CardView login_card;
    TextView version_detail_txt,pc_txt,appname_txt,privacy_policy_txt;
    /**
     * Kept from the last account pick so the no-account dialog can include it in its error
     * message.
     */
    String last_email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_login);
        context = this;

        Handle_init_views();
        Handle_clcikers();
        Handle_model_login();
        Handle_set_data();

    }

    private void Handle_set_data() {

        appname_txt.setText(""+Admin.tinyDB.getString("app_name"));
        String version_name = "V.198";
        version_detail_txt.setText(""+version_name);

    }

    private void Handle_model_login() {

        // Null values are ignored; only a non-null response ends the please-wait dialog, in each
        // of its branches.
        ModelUserDetails.INSTANCE.getResponse_data().observe(this, new Observer<UserDetailsReq>() {
            @Override
            public void onChanged(UserDetailsReq userDetailsReq) {

                if (userDetailsReq != null){

                    if (userDetailsReq.getStatus()){
                        ModelUpdateAndroidId.INSTANCE.load(context);
                        Handle_login_avaialable(userDetailsReq);
                    }else{
                        AppSyncPleaseWait.stopDialog(context);
                        Handle_show_no_such_account_dialog();
                        // Marks the stored session as logged out whenever the lookup reports no
                        // such account.
                        Admin.tinyDB.putBoolean("login",false);
                    }

                }

            }
        });

    }

    private void Handle_login_avaialable(UserDetailsReq userDetailsReq) {

        // A user status of "0" stops sign-in here; nothing is stored and the screen stays open.
        if (userDetailsReq.getUserDetailsResponse().getStatus().equalsIgnoreCase("0")){
            AppSyncPleaseWait.stopDialog(context);
            AppSyncDialog.showDialog(context,"Blocked","Your account is been blocked by admin.","ok");
        }else{
            AssignedWarehousesManage.login_id = userDetailsReq.getUserDetailsResponse().getId();
            AssignedWarehousesManage.role = userDetailsReq.getUserDetailsResponse().getRole();
            AppSyncToast.showToast(context,"Welcome..!! " + userDetailsReq.getUserDetailsResponse().getName());
            Admin.tinyDB.putString("role",userDetailsReq.getUserDetailsResponse().getRole());
            Admin.tinyDB.putString("userid",userDetailsReq.getUserDetailsResponse().getId());
            Admin.tinyDB.putBoolean("login",true);
            // Topics are built by prefixing the stored purchase_code to the user's role and to
            // their email, so pc_txt's handler can later unsubscribe from the role topic using the
            // same prefix.
            FirebaseMessaging.getInstance().subscribeToTopic(Admin.tinyDB.getString("purchase_code")+ userDetailsReq.getUserDetailsResponse().getRole());
            FirebaseMessaging.getInstance().subscribeToTopic(Admin.tinyDB.getString("purchase_code")+ userDetailsReq.getUserDetailsResponse().getEmail());
            AppSyncPleaseWait.stopDialog(context);
            finish();
            startActivity(new Intent(this,MainActivity.class));
            Admin.OverrideNow(context);
        }
    }

    private void Handle_clcikers() {


        pc_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Wrapped in try so a failure to unsubscribe does not stop the reset that
                    // follows.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code"));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code")+ Admin.tinyDB.getString("role"));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code")+"admin");
                }catch (Exception e){e.printStackTrace();}
                Admin.refresh_all_variables();
                Admin.tinyDB.remove("purchase_code");
                Admin.tinyDB.remove("last_category_id");
                Admin.tinyDB.remove("login");
                Admin.tinyDB.clear();
                // Finishing every activity in the task before starting the splash screen means
                // none of the old screens stay on the back stack.
                LoginActivity.this.finishAffinity();
                startActivity(new Intent(context,SplashscreenActivity.class));
            }
        });

        privacy_policy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_provacy_open();
            }
        });

        login_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 658 must match the check in onActivityResult.
                AppSyncGoogleSignIn.getAccounts(LoginActivity.this,658);
            }
        });


    }

    private void Handle_init_views() {

        version_detail_txt = this.findViewById(R.id.version_detail_txt);
        pc_txt = this.findViewById(R.id.pc_txt);
        appname_txt = this.findViewById(R.id.appname_txt);
        privacy_policy_txt = this.findViewById(R.id.privacy_policy_txt);
        login_card = this.findViewById(R.id.login_card);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 658 that carry data start the lookup; a cancelled pick with
        // null data leaves the screen idle.
        if (requestCode == 658 && data != null){
            String email = AppSyncGoogleSignIn.getEmail(data);
            last_email = email;
            Admin.tinyDB.putString("email",email);
            AppSyncPleaseWait.showDialog(this,"Signing",true);
            ModelUserDetails.INSTANCE.load(this,email);
        }
    }


    private void Handle_provacy_open() {

        AppSyncOpenUrl.openUrl(context,"https://vendor-site.example/app_privacy.php?name=FullStack Inventory");

    }

    private void Handle_show_no_such_account_dialog() {

        AppSyncCustomDialog.showDialog(context,R.layout.dialog_no_such_account,R.color.BlackTransparent,true);
        // The inflated dialog layout is read back from the static AppSyncCustomDialog.view2 right
        // after showDialog, so the lookups below rely on that call having set it.
        View dialogView = AppSyncCustomDialog.view2;

        TextView okay_btn = dialogView.findViewById(R.id.okay_txt);
        ImageView info_img = dialogView.findViewById(R.id.info_img);
        ImageView close_img = dialogView.findViewById(com.teamup.demo.R.id.close_img);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });


        okay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the close icon so both buttons dismiss the dialog the same way.
                close_img.callOnClick();
            }
        });


        info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = "FullStack Inventory: Login Error for email - " + "#" + last_email + "#"  + " with purchase code - " + "#" + Admin.tinyDB.getString("purchase_code")+"#";

                // The message holds the last email and stored purchase code; it is encrypted
                // before being copied to the clipboard and handed to sendToNo with a fixed number,
                // and the dialog then closes.
                AppSyncCopyPaste.copyText(context,AppSyncEncryptDecrypt.Encrypt(message));

                AppSyncWhatsappToNo.sendToNo(context,"910000000000","Please checkout this error: " + "\n\n"  +AppSyncEncryptDecrypt.Encrypt(message));

                close_img.callOnClick();

            }
        });





    }

}
