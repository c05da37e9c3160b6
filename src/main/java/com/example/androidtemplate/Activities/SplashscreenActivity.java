/*
 * Splash screen that sets up local storage, shows the stored app name, subscribes to push topics,
 * and after 1.5 seconds routes the user onward. Routing goes to MainActivity when a purchase code
 * is stored and the login flag is set. It goes to LoginActivity when only the code exists, and to
 * Purchasecode otherwise. Handle_set_data and Admin.query_runner run right away, before the
 * delayed routing fires.
 */
package com.example.androidtemplate.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.example.androidtemplate.Models.apis.ModelUserDetails;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncFullScreenView;
import com.teamup.app_sync.AppSyncTextUtils;

public class SplashscreenActivity extends androidx.appcompat.app.AppCompatActivity {

    TextView app_name_txt;

    private void Handle_init_views() {

        app_name_txt = findViewById(R.id.app_name_txt);

    }

    private void Handle_set_data() {

        // "premium" is subscribed every time. The purchase-code topic is subscribed only when an
        // app name is stored.
        FirebaseMessaging.getInstance().subscribeToTopic("premium");
        String app_namee;

        if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("app_name"))) {
            app_namee = Admin.tinyDB.getString("app_name");
            FirebaseMessaging.getInstance().subscribeToTopic(Admin.tinyDB.getString("purchase_code"));
        } else {
            app_namee = "FullStack Inventory";
        }

        app_name_txt.setText(app_namee);

        // "₹" is written only when no prefix is stored, so a value the user set is kept.
        if(!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("currency_prefix"))){
            Admin.tinyDB.putString("currency_prefix", "₹");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncFullScreenView.FullScreencall(this);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_splashscreen);

        // Runs before every Admin.tinyDB read in this class.
        Admin.intializeLocalRoom(this);

        Handle_init_views();

        // Storage is read when the timer fires, not now, so the defaults written by
        // Handle_set_data below are already in place. finish() comes first so the splash is not
        // left on the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

                if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("purchase_code"))) {

                    if (Admin.tinyDB.getBoolean("login")) {
                        startActivity(new Intent(SplashscreenActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(SplashscreenActivity.this, LoginActivity.class));
                    }

                } else {
                    startActivity(new Intent(SplashscreenActivity.this, Purchasecode.class));
                }

                Admin.OverrideNow(SplashscreenActivity.this);

            }
        }, 1500);

        Handle_set_data();
        Admin.query_runner();

        // User details are loaded only for a logged-in user, keyed by the stored email.
        if (Admin.tinyDB.getBoolean("login")) {
            ModelUserDetails.INSTANCE.load(this, Admin.tinyDB.getString("email"));
        }

    }

}
