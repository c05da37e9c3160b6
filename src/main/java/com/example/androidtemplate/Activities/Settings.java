/*
 * Shows the shop settings held in Admin.tinyDB and lets the user edit and save them, copy the
 * purchase code, log out of it, or open the store listing. onCreate binds the views first, then
 * attaches the click listeners and the Admin.query_done observer, and only then fills the fields
 * from storage. Saving stores search assist and the invoice header locally. It then sends an
 * UPDATE statement through Admin.makeItQuery tagged "shop_update", and copies the other edited
 * fields into storage. The observer waits for that tag on Admin.query_done to close the wait
 * dialog that saving opened.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCopyPaste;
import com.teamup.app_sync.AppSyncOpenUrl;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.Configs;

/**
 * Context and view fields are set in onCreate and used by every handler below.
 */
public class Settings extends androidx.appcompat.app.AppCompatActivity {

    EditText name_edt;
    EditText address_edt;
    EditText gst_edt;
    EditText contact_edt;
    EditText description_edt;
    EditText invoice_header_edt;
    EditText currency_prefix_edt;
    LinearLayoutCompat update_liner;
    LinearLayoutCompat logout_purchase_code_liner;
    LinearLayoutCompat purchase_code_copy_liner;

    Context context;
    TextView update_txt;
    CheckBox search_assist_cb;

    /**
     * The listing URL is the configured "google_play_url" prefix with the package id appended
     * directly, with no separator added.
     */
    private void Handle_app_update() {

        AppSyncOpenUrl.openUrlViaIntent(context, Configs.getValue(context, "google_play_url") + "com.teamup.demo");

    }

    /**
     * Wires the four clickable views, so the view fields must already be bound.
     */
    private void Handle_clcikers() {

        update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_updation();
            }
        });

        update_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_app_update();
            }
        });

        purchase_code_copy_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prefixing "" makes the argument a String whatever getString returns.
                AppSyncCopyPaste.copyText(context, "" + Admin.tinyDB.getString("purchase_code"));
                AppSyncToast.showToast(context, "copied successfully");

            }
        });

        logout_purchase_code_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three topics come from the stored code. With code "AB 12" and role "staff" they
                // are "AB 12", "AB12staff" and "AB 12admin". Only the role topic has its spaces
                // removed. A failure here is caught so logout still continues.
                try {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code"));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code").replace(" ", "") + Admin.tinyDB.getString("role"));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code") + "admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs before the stored keys are removed.
                Admin.refresh_all_variables();

                Admin.tinyDB.remove("purchase_code");
                Admin.tinyDB.remove("last_category_id");
                Admin.tinyDB.remove("login");
                // clear() wipes every remaining key, so storage is empty from here on.
                Admin.tinyDB.clear();

                // finishAffinity closes this screen and those below it in the task, so Back cannot
                // return to screens that expect a purchase code. Purchasecode then starts on a
                // fresh stack.
                finishAffinity();
                startActivity(new Intent(context, Purchasecode.class));
                Admin.OverrideNow(context);

            }
        });

    }

    /**
     * Must run before Handle_clcikers and Handle_set_data, which dereference these fields.
     */
    private void Handle_init_views() {

        search_assist_cb = findViewById(R.id.search_assist_cb);
        currency_prefix_edt = findViewById(R.id.currency_prefix_edt);
        invoice_header_edt = findViewById(R.id.invoice_header_edt);
        logout_purchase_code_liner = findViewById(R.id.logout_purchase_code_liner);
        purchase_code_copy_liner = findViewById(R.id.purchase_code_copy_liner);
        description_edt = findViewById(com.teamup.demo.R.id.description_edt);
        update_txt = findViewById(R.id.update_txt);
        name_edt = findViewById(R.id.name_edt);
        address_edt = findViewById(R.id.address_edt);
        gst_edt = findViewById(R.id.gst_edt);
        contact_edt = findViewById(R.id.contact_edt);
        update_liner = findViewById(R.id.update_liner);

    }

    /**
     * The observer is bound to this activity's lifecycle. Any non-empty value is reset to "" after
     * handling, so the same signal is not acted on twice. The reset calls onChanged again, but the
     * empty check stops the loop. Values without "shop_update" are cleared without closing the
     * dialog.
     */
    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (AppSyncTextUtils.check_empty_and_null(s)) {

                    if (s.contains("shop_update")) {

                        AppSyncPleaseWait.stopDialog(context);
                        AppSyncToast.showToast(context, "Shop details updated");

                    }

                    Admin.query_done.setValue("");

                }

            }
        });
    }

    /**
     * Search assist is ticked only when the stored value is exactly "1".
     */
    private void Handle_set_data() {
        name_edt.setText("" + Admin.tinyDB.getString("shop_name"));
        address_edt.setText("" + Admin.tinyDB.getString("shop_address"));
        gst_edt.setText("" + Admin.tinyDB.getString("shop_gstin"));
        contact_edt.setText("" + Admin.tinyDB.getString("shop_numbers"));
        description_edt.setText("" + Admin.tinyDB.getString("shop_description"));
        currency_prefix_edt.setText("" + Admin.tinyDB.getString("currency_prefix"));
        invoice_header_edt.setText("" + Admin.tinyDB.getString("invoice_header"));
        search_assist_cb.setChecked(Admin.tinyDB.getString("search_assist").equals("1"));
    }

    /**
     * The invoice header and search assist are not stored here; Handle_updation writes those two
     * itself.
     */
    private void Handle_update_local_data(String name, String address, String gst,
                                          String contact, String description, String currency_prefix) {

        Admin.tinyDB.putString("shop_name", name);
        Admin.tinyDB.putString("shop_address", address);
        Admin.tinyDB.putString("shop_gstin", gst);
        Admin.tinyDB.putString("shop_numbers", contact);
        Admin.tinyDB.putString("shop_description", description);
        Admin.tinyDB.putString("currency_prefix", currency_prefix);

    }

    // Escapes backslashes and single quotes so user text stays inside its SQL string literal
    private static String sqlEscape(String value) {
        // Example: O'Brien\ becomes O''Brien\\, with the quote doubled and the backslash doubled.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The checkbox maps to "1" or "0". That value is stored locally and also sent in the query.
     * The wait dialog stays open until the observer sees "shop_update" come back.
     */
    private void Handle_updation() {

        String name = name_edt.getText().toString();
        String address = address_edt.getText().toString();
        String gst = gst_edt.getText().toString();
        String contact = contact_edt.getText().toString();
        String description = description_edt.getText().toString();
        String invoiceHeader = invoice_header_edt.getText().toString();
        String currencyPrefix = currency_prefix_edt.getText().toString();
        String search_assist;
        if (search_assist_cb.isChecked()) {
            search_assist = "1";
        } else {
            search_assist = "0";
        }

        Admin.tinyDB.putString("search_assist", search_assist);
        AppSyncPleaseWait.showDialog(context, "updating", true);

        // An empty or null header falls back to "Receipt", so "" is stored as "Receipt".
        if (AppSyncTextUtils.check_empty_and_null(invoiceHeader)) {
            Admin.tinyDB.putString("invoice_header", invoiceHeader);
        } else {
            Admin.tinyDB.putString("invoice_header", "Receipt");
        }

        // The "shop_update" tag is the string the query_done observer looks for.
        Admin.makeItQuery("UPDATE `settings` SET `shop_name` = '" + sqlEscape(name) + "', `shop_address` = '" +
                sqlEscape(address) + "', `shop_gstin` = '" + sqlEscape(gst) + "', `search_assist` = '" + search_assist + "', `shop_description` = '" + sqlEscape(description) + "', `currency_prefix` = '" + sqlEscape(currencyPrefix) + "', `shop_numbers` = '" +
                sqlEscape(contact) + "' WHERE `settings`.`purchase_code` = '" + Admin.purchase_code + "';", "shop_update");

        // Local copies are written right after the query is sent, without waiting for its result.
        Handle_update_local_data(name, address, gst, contact, description, currencyPrefix);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_settings);

        Admin.HandleToolBar(this, "Settings", (ImageView) findViewById(com.teamup.demo.R.id.go_back_img),
                (TextView) findViewById(com.teamup.demo.R.id.title_head_txt));

        // Set before the Handle_ methods, which all pass context to the helpers.
        context = this;

        Handle_init_views();
        Handle_clcikers();
        Handle_query_done();
        Handle_set_data();

    }
}
