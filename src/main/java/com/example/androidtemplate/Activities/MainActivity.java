/*
 * Runs the main dashboard of a stock and warehouse app. onCreate sets up local storage and views,
 * then observes three LiveData models: user details, settings and purchase code. Their callbacks
 * write server values into Admin.tinyDB and Admin's static flags, then show or hide dashboard
 * tiles. Settings also drive version gating, yearly expiry, renewal reminders, status blocking and
 * single-device enforcement, while user details drive role permissions. Warehouse choice happens
 * in the Warehouses screen and returns through the static code and Admin.selected, which onResume
 * reads. Play Core flexible updates run alongside, and the static Handle_logout wipes storage and
 * restarts at the splash screen.
 */
package com.example.androidtemplate.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.appolica.flubber.Flubber;
import com.bumptech.glide.Glide;
import com.example.androidtemplate.Activities.ReportsActivities.Reports;
import com.example.androidtemplate.Models.ModelPurchaseCode;
import com.example.androidtemplate.Models.ModelSettings;
import com.example.androidtemplate.Models.apis.ModelUserDetails2;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.PurchaseCodeResponse;
import com.example.androidtemplate.Reqs.SettingsResponseItem;
import com.example.androidtemplate.Reqs.UserDetailsReq;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teamup.app_sync.AppSyncBackPressed;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncDialog;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncMobileInfo;
import com.teamup.app_sync.AppSyncOpenUrl;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncWhatsappToNo;
import com.teamup.app_sync.Configs;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    static {
        // Gives the three shared statics known starting values when the class loads, so onResume
        // and the settings observer see no stale request code or pending flags on a fresh process.
        refresh_counters = false;
        code = "";
        open_products = false;
    }

    /**
     * Created in Handle_app_updates during onCreate; onStart, onStop and the install listener
     * null-check it before use.
     */
    AppUpdateManager appUpdateManager;
    Context context;
    ImageView prifile_img;
    ImageView nav_img, todays_data_img;
    TextView staff_admin_txt, email_txt, renewal_txt;
    TextView total_products_txt, warehouse_txt, transaction_count_txt, low_stock_txt;
    LinearLayoutCompat add_nav, out_nav;
    TextView refresh_dash_txt, new_update_txt, new_version_txt, current_version_txt, app_name_txt;
    TextView update_txt;
    CardView products_card, transaction_card, reports_card, low_stock_card;
    ImageView magic_button;
    /**
     * Set by other code to ask for a full dashboard reload; onResume consumes it by resetting it
     * to false and calling Handle_refresh_all_true.
     */
    public static boolean refresh_counters;
    LinearLayoutCompat add_order;
    RelativeLayout update_reler;
    /**
     * Request tag for screens opened from here. It is set to "select_warehouse" before Warehouses
     * opens, and onResume matches it, acts once and resets it to "".
     */
    public static String code;
    /**
     * When true at the moment settings arrive with an active status, the observer resets it and
     * opens Products, so the jump happens only once per request.
     */
    public static boolean open_products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigation colour helper runs before setContentView, and the light status bar flag
        // is applied only from API 23, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(MainActivity.this);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Stored in a field so anonymous listeners and static helpers below can use it as both a
        // Context and, in Handle_logout, an Activity.
        context = this;

        // for local storage
        Admin.intializeLocalRoom(this);

        // initializing views
        Handle_init_views();

        // clickers
        Handle_clickers();

        // model implementation
        Handle_login_model();
        // Order matters here. Views must be found before Handle_clickers attaches listeners and
        // before any model callback touches them, or those calls would hit null references.
        // Handle_set_data runs now with values stored from the previous session, and runs again
        // from the settings observer once fresh settings are stored.
        Handle_settings_model();
        Handle_set_data();

        Handle_purchase_key_check();
        // Handle_app_updates creates appUpdateManager, which onStart, onStop, onResume and the
        // install listener all depend on.
        Handle_app_updates();

        // POST_NOTIFICATIONS became a runtime permission in API 33, so the request is made only
        // from TIRAMISU onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Handle_notification_permission();
        }

        Handle_rooted_device_checking();

        // magic button
        Handle_magic_button();
    }

    /**
     * Opens MagicOptions from the floating button; Handle_set_data decides whether the button is
     * visible at all.
     */
    private void Handle_magic_button() {
        magic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Admin.HandleActivityOpener(context, MagicOptions.class);
            }
        });
    }

    // To detect wether the device is rooted or an emulator
    private void Handle_rooted_device_checking() {
        // If either the rooted check or the emulator check reports true, control passes to
        // Purchasecode.Handle_disable_app_use with this screen's context.
        if (Purchasecode.isDeviceRooted() || Admin.isEmulator(context)) {
            Purchasecode.Handle_disable_app_use(context);
        }
    }

    // Here detecting the available new updates for the app
    private void Handle_app_updates() {
        // Asks Play Core for update info once per onCreate. A flexible flow starts only when an
        // update is available, flexible updates are allowed, and the user has not postponed today.
        // Request code 100 ties the outcome to onActivityResult, which records a postponement
        // under today's date key.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // skip if the user postponed the update today
                    if (!Admin.tinyDB.getBoolean(AppSyncCurrentDate.getDate() + "_update")) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "err:" + e);
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "App is updated : " + appUpdateInfo.availableVersionCode());
                }
            }
        });
        // Registered here so download progress during the first session is reported; onStart
        // re-registers and onStop unregisters it around visibility.
        appUpdateManager.registerListener(installStateUpdatedListener);
    }


    /**
     * Reacts to flexible-update install states. DOWNLOADED shows the install snackbar. INSTALLED
     * detaches this listener, since no further states are needed. Every other state is only
     * logged.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Handle_show_downloaded_status();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                }
            } else {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "\"InstallStateUpdatedListener: state: \" + state.installStatus() : InstallStateUpdatedListener: state: " + state.installStatus());

            }
        }
    };


    /**
     * The snackbar stays until acted on (LENGTH_INDEFINITE). Its Install action calls
     * completeUpdate, which hands over to Play Core to apply the downloaded update.
     */
    private void Handle_show_downloaded_status() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App is ready to update", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }


    private void Handle_notification_permission() {
        AppSyncPermissions.askPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS});
    }

    // When app have to update This function used
    private void Handle_app_update(ArrayList<SettingsResponseItem> settingsResponseItems) {
        AppSyncBottomSheetDialog.showSquared(context, R.layout.dialog_update, false);
        View view = AppSyncBottomSheetDialog.view2;
        ImageView close_img = (ImageView) view.findViewById(com.teamup.demo.R.id.go_back_img);
        Button submit_btn = (Button) view.findViewById(com.teamup.demo.R.id.submit_btn);
        TextView title_txt = (TextView) view.findViewById(com.teamup.demo.R.id.title_head_txt);
        TextView current_version_txt = (TextView) view.findViewById(R.id.current_version_txt);
        TextView logout_txt = (TextView) view.findViewById(R.id.logout_txt);
        TextView new_version_txt = (TextView) view.findViewById(R.id.new_version_txt);

        title_txt.setText("App Update");
        // Reads only the first settings item, which the caller has already checked exists.
        new_version_txt.setText("V." + settingsResponseItems.get(0).getVersion());
        current_version_txt.setText("V.4.0");


        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
                // finishAffinity closes this activity and every activity below it in the task, so
                // both close and submit leave the app entirely.
                finishAffinity();
                Admin.OverrideNow(context);
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncOpenUrl.openUrlViaIntent(context, "market://details?id=com.teamup.demo");
                finishAffinity();
                Admin.OverrideNow(context);
            }
        });

        logout_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_logout(context);
            }
        });
    }


    /**
     * Triggered by tapping the warehouse label; same as Handle_open_warehouse_selection but
     * without the toast. Setting code first lets onResume recognise the result, and
     * Admin.warehouse_manage is cleared before Warehouses opens.
     */
    private void Handle_warehouse_selection() {
        code = "select_warehouse";
        Admin.warehouse_manage = false;
        Handle_activity_opener(Warehouses.class);
    }

    /**
     * Called from onResume. If Play Core reports a developer-triggered update already in progress,
     * the immediate flow is resumed with request code 555. onActivityResult reacts only to 100, so
     * this code gets no result handling. The outer catch keeps any failure here from breaking
     * onResume.
     */
    private void Handle_checking_update() {
        try {
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 555);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills name and email from storage. When the stored image URL passes the text check, Glide
     * loads it with a placeholder; otherwise it loads a fixed icon chosen by role, where "admin"
     * in any case gives admin_ico and anything else gives staff_ico.
     */
    private void Handle_profile_data_setting() {
        staff_admin_txt.setText("" + Admin.tinyDB.getString("name"));
        email_txt.setText("" + Admin.tinyDB.getString("email"));
        (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("img_url")) ? Glide.with(context).load(Admin.tinyDB.getString("img_url")).placeholder(R.drawable.image_place_holder) : Glide.with(context).load((Admin.tinyDB.getString("role").equalsIgnoreCase("admin")) ? R.drawable.admin_ico : R.drawable.staff_ico)).into(prifile_img);
    }

    /**
     * Compares the server version code against the built-in 198. For example "199" shows
     * update_reler and "198" or lower hides it. A code that is not an integer makes
     * Integer.parseInt throw NumberFormatException, which is not caught here. The displayed
     * current version is fixed at "V.198", matching that threshold.
     */
    private void Handle_version_code(String code, String update_description) {
        if (198 < Integer.parseInt(code)) {
            update_reler.setVisibility(View.VISIBLE);
        } else {
            update_reler.setVisibility(View.GONE);
        }
        CardView updating_action_card = findViewById(R.id.updating_action_card);
        TextView new_updates_avail_txt = findViewById(R.id.new_updates_avail_txt);
        TextView new_version_txt = (TextView) findViewById(R.id.new_version_txt);
        TextView current_version_txt = (TextView) findViewById(R.id.current_version_txt);

        // The details card starts hidden on each call; tapping the availability text toggles it
        // between VISIBLE and GONE.
        new_updates_avail_txt.setVisibility(View.VISIBLE);
        updating_action_card.setVisibility(View.GONE);

        current_version_txt.setText("V.198");
        new_version_txt.setText("V." + code);

        new_updates_avail_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updating_action_card.setVisibility((updating_action_card.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        });

        update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the store link by appending the package id to the "google_play_url" value
                // read through Configs.
                AppSyncOpenUrl.openUrlViaIntent(context, Configs.getValue(MainActivity.this, "google_play_url") + "com.teamup.demo");
            }
        });
        new_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description dialog opens only when the check on update_description passes;
                // that check is also given a message for when details are missing.
                if (AppSyncTextUtils.check_empty_and_null(update_description, context, "Update details not available")) {
                    AppSyncDialog.showDialog(context, "New updates", update_description + "", "ok");
                }
            }
        });
    }


    /**
     * Copies the user's permissions and profile from a successful user-details response into
     * tinyDB, then updates admin state and the visible tiles. Each *_b field becomes a boolean by
     * exact case-insensitive match with "1"; for example getTransactionsB "1" stores true and "0"
     * or "yes" stores false. A false status shows only the blocked dialog.
     */
    private void Handle_login_avaialable(UserDetailsReq userDetailsReq) {
        if (userDetailsReq.getStatus()) {
            Admin.tinyDB.putString("manufacturing_feature", userDetailsReq.getUserDetailsResponse().getManufacturingFeature() + "");
            Admin.tinyDB.putBoolean("transactions_b", userDetailsReq.getUserDetailsResponse().getTransactionsB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putBoolean("products_b", userDetailsReq.getUserDetailsResponse().getProductsB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putBoolean("logins_b", userDetailsReq.getUserDetailsResponse().getLoginsB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putBoolean("order_b", userDetailsReq.getUserDetailsResponse().getOrderB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putBoolean("inward_b", userDetailsReq.getUserDetailsResponse().getInwardB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putBoolean("outward_b", userDetailsReq.getUserDetailsResponse().getOutwardB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putBoolean("stock_shifitng_b", userDetailsReq.getUserDetailsResponse().getStockShifitngB().equalsIgnoreCase("1") ? true : false);
            Admin.tinyDB.putString("role", userDetailsReq.getUserDetailsResponse().getRole() + "");
            Admin.tinyDB.putString("userid", userDetailsReq.getUserDetailsResponse().getId() + "");
            Admin.tinyDB.putString("name", userDetailsReq.getUserDetailsResponse().getName() + "");
            Admin.tinyDB.putString("img_url", userDetailsReq.getUserDetailsResponse().getImgUrl() + "");
            Admin.tinyDB.putString("category_lock_id", userDetailsReq.getUserDetailsResponse().getCategory_lock_id() + "");
            Admin.tinyDB.putString("monday_access", userDetailsReq.getUserDetailsResponse().getImgUrl() + "");


            // category lock handling
            if (!(AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_category_id")) && Admin.tinyDB.getString("category_lock_id").equals("0"))) {
                Admin.tinyDB.putString("last_category", userDetailsReq.getUserDetailsResponse().getCatTitle());
                Admin.tinyDB.putString("last_category_id", userDetailsReq.getUserDetailsResponse().getCategoryId());
            }
            // Admin.is_admin is set before the three view handlers below, because each of them
            // reads it.
            Admin.is_admin = userDetailsReq.getUserDetailsResponse().getRole().equalsIgnoreCase("admin");
            if (!Admin.is_admin) {
                // Staff get buy-price access from the server flag; admins get it unconditionally.
                Admin.tinyDB.putBoolean("buy_price_b", userDetailsReq.getUserDetailsResponse().getBuyPriceB().equalsIgnoreCase("1"));
            } else {
                Admin.tinyDB.putBoolean("buy_price_b", true);
            }

            Handle_staff_hide_view();
            Handle_profile_data_setting();
            Handle_if_is_admin();


            // The access check applies only when the stored role is exactly "staff"; an access_now
            // of "0" then shows a dialog that can only close the app.
            if (Admin.tinyDB.getString("role").equals("staff")) {
                if (userDetailsReq.getUserDetailsResponse().getAccessNow().equals("0")) {
                    // access disabled, kindly contact admin
                    Handle_show_dialog_access_time();
                }
            }
        } else {
            AppSyncDialog.showDialog(context, "Blocked", "Your account is been blocked by admin.", "ok");
        }
    }

    /**
     * The dialog is created with its cancel flag false, and its only exit shown here is the close
     * icon, which ends the task through finishAffinity.
     */
    private void Handle_show_dialog_access_time() {
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_access_disabeld, R.color.BlackTransparent, false);
        View view4 = AppSyncCustomDialog.view2;

        ImageView close_img = view4.findViewById(com.teamup.demo.R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
    }

    /**
     * Only admins see the today's-data icon; onClick repeats the admin check before opening
     * InsiderView.
     */
    private void Handle_if_is_admin() {
        todays_data_img.setVisibility(Admin.is_admin ? View.VISIBLE : View.GONE);
    }

    /**
     * Admins return early, so their tiles keep whatever visibility they already have. For staff,
     * the inward, outward, reports and order entries each show only when the matching stored flag
     * is true. add_order is also set by Handle_set_data, and whichever of the two runs last
     * decides its visibility.
     */
    private void Handle_staff_hide_view() {
        if (Admin.is_admin) {
            return;
        }
        add_nav.setVisibility((Admin.tinyDB.getBoolean("inward_b")) ? View.VISIBLE : View.GONE);
        out_nav.setVisibility((Admin.tinyDB.getBoolean("outward_b")) ? View.VISIBLE : View.GONE);
        reports_card.setVisibility((Admin.tinyDB.getBoolean("logins_b")) ? View.VISIBLE : View.GONE);
        add_order.setVisibility((Admin.tinyDB.getBoolean("order_b")) ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens warehouse selection straight away when no warehouse id is stored. Otherwise settings
     * load with the stored id, and selection is rechecked in Handle_warehouse_set_data. Loading is
     * skipped when the model already holds a value; observing then delivers that existing value to
     * the observer.
     */
    private void Handle_settings_model() {

        if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_warehouse_id"))) {
            Handle_open_warehouse_selection();
        }

        if (ModelSettings.response_data.getValue() == null) {
            // Any wait dialog already open is stopped before a new one is shown; the observer
            // stops it again once non-null settings arrive.
            AppSyncPleaseWait.stopDialog(context);
            AppSyncPleaseWait.showDialog(context, "setting..", true);
            ModelSettings.load(context, Admin.tinyDB.getString("last_warehouse_id"));
        }
        update_reler.setVisibility(View.GONE);
        // The observer is tied to this activity's lifecycle and fires on every new settings value,
        // including those from Handle_refresh_all_true. Only the first list item is used. Each
        // value is stored in tinyDB as a string, with "" + turning it into text, so other screens
        // can read the options later.
        ModelSettings.response_data.observe(MainActivity.this, new Observer<ArrayList<SettingsResponseItem>>() {
            @Override
            public void onChanged(ArrayList<SettingsResponseItem> settingsResponseItems) {
                if (settingsResponseItems != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    // yearly expirery , version code (to update) - status (blocked to showwing message)
                    if (settingsResponseItems.size() > 0) {
                        total_products_txt.setText("" + settingsResponseItems.get(0).getProductCount());
                        low_stock_txt.setText("" + settingsResponseItems.get(0).getLow_stock_count());
                        String yearly_expirery = settingsResponseItems.get(0).getServerExpieryDate();
                        String version = settingsResponseItems.get(0).getVersion();
                        String version_code = settingsResponseItems.get(0).getVersionCode();
                        String status = settingsResponseItems.get(0).getStatus();
                        Handle_version_code(version_code, settingsResponseItems.get(0).getUpdate_description());
                        Admin.tinyDB.putString("stock_shifting_option", "" + settingsResponseItems.get(0).getStock_shifting_option());
                        Admin.tinyDB.putString("business_notes_option", "" + settingsResponseItems.get(0).getBusiness_notes_option());
                        Admin.tinyDB.putString("manufacturing_feature_option", "" + settingsResponseItems.get(0).getManufacturing_feature_option());
                        Admin.tinyDB.putString("activity_log_option", "" + settingsResponseItems.get(0).getActivity_log_option());
                        Admin.tinyDB.putString("product_groups_option", "" + settingsResponseItems.get(0).getProduct_groups_option());
                        Admin.tinyDB.putString("product_barcoding", "" + settingsResponseItems.get(0).getProduct_barcoding());
                        Admin.tinyDB.putString("email_notification_option", "" + settingsResponseItems.get(0).getEmail_notification_option());
                        Admin.tinyDB.putString("product_image_option", "" + settingsResponseItems.get(0).getProduct_image_option());
                        Admin.tinyDB.putString("order_taking_option", "" + settingsResponseItems.get(0).getOrder_taking_option());
                        Admin.tinyDB.putString("transaction_image_option", "" + settingsResponseItems.get(0).getTransaction_image_option());
                        Admin.tinyDB.putString("whatsapp_notifications", "" + settingsResponseItems.get(0).getWhatsapp_notifications());
                        Admin.tinyDB.putString("search_assist", "" + settingsResponseItems.get(0).getSearch_assist());
                        Admin.tinyDB.putString("shop_description", "" + settingsResponseItems.get(0).getShop_description());
                        Admin.tinyDB.putString("shop_name", "" + settingsResponseItems.get(0).getShop_name());
                        Admin.tinyDB.putString("shop_address", "" + settingsResponseItems.get(0).getShop_address());
                        Admin.tinyDB.putString("shop_gstin", "" + settingsResponseItems.get(0).getShop_gstin());
                        Admin.tinyDB.putString("currency_prefix", "" + settingsResponseItems.get(0).getCurrency_prefix());
                        Admin.tinyDB.putString("shop_numbers", "" + settingsResponseItems.get(0).getShop_numbers());
                        Admin.tinyDB.putString("multiple_unit_system", "" + settingsResponseItems.get(0).getMultiple_unit_system());
                        Admin.tinyDB.putString("android_id", "" + settingsResponseItems.get(0).getAndroid_id());
                        Admin.tinyDB.putString("is_single_device", "" + settingsResponseItems.get(0).getIs_single_device());

                        // feature switches
                        Admin.multiple_unit_system = settingsResponseItems.get(0).getMultiple_unit_system().equals("1");
                        Admin.racks_system = settingsResponseItems.get(0).getRack().equals("1");
                        Admin.suppliers_system = settingsResponseItems.get(0).getSuppliers().equals("1");
                        Admin.buying_price_system = settingsResponseItems.get(0).getBuying_price().equals("1");
                        Admin.product_grouping_system = settingsResponseItems.get(0).getProduct_grouping().equals("1");

                        transaction_count_txt.setText("" + settingsResponseItems.get(0).getTotal_tansactions_today());
                        // A non-empty notification address turns email notices on and stores the
                        // address; otherwise they are turned off and the old address is left as it
                        // was.
                        if (AppSyncTextUtils.check_empty_and_null(settingsResponseItems.get(0).getEmail_notifications())) {
                            Admin.tinyDB.putBoolean("emails", true);
                            Admin.tinyDB.putString("email_notification_to", settingsResponseItems.get(0).getEmail_notifications());
                        } else {
                            Admin.tinyDB.putBoolean("emails", false);
                        }

                        // The warehouse check runs before the version and expiry gates, so
                        // selection may open even when a later gate leaves the screen.
                        Handle_warehouse_set_data(settingsResponseItems.get(0));

                        // Versions compare as doubles against 4.0. For example "4.1" opens the
                        // update sheet, while "4.0" or "3.9" carries on to the expiry checks. A
                        // value such as "4.0.1" cannot be parsed and throws NumberFormatException.
                        if (Double.parseDouble("4.0") < Double.parseDouble(version)) {
                            // this version is no longer supported, ask to update from the playstore
                            Handle_app_update(settingsResponseItems);
                        } else {
                            // When compareDate returns 1 for today against the expiry date in
                            // dd/MM/yyyy, this screen finishes and ServerFinished opens instead;
                            // no further checks run.
                            if (AppSyncDaysTheory.compareDate(AppSyncCurrentDate.getDate(), yearly_expirery, "dd/MM/yyyy") == 1) {
                                finish();
                                Handle_activity_opener(ServerFinished.class);
                            } else {

                                // checking for the number of days to expire
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // The day count needs API 24 here and is wrapped in try,
                                        // so a parse failure only skips the reminder. For example
                                        // days = 2 shows "Yearly renewal is needed before 2 days",
                                        // and days = 5 hides the text. The automatic dialog
                                        // appears once per day, because it writes today's date
                                        // into "renewal_dialog" when shown.
                                        int days = AppSyncDaysTheory.differenceBetweenDays(AppSyncCurrentDate.getDateTimeInFormat("dd/MM/yyyy"), yearly_expirery, "dd/MM/yyyy");
                                        if (days <= 3) {
                                            renewal_txt.setVisibility(View.VISIBLE);
                                            renewal_txt.setText("Yearly renewal is needed before " + days + " days");
                                            if (!Admin.tinyDB.getString("renewal_dialog").equals(AppSyncCurrentDate.getDate())) {
                                                Handle_show_renewal_dialog();
                                            }
                                        } else {
                                            renewal_txt.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A status of "0" in any case closes the whole task and opens
                                // StatusActivity. Otherwise Handle_set_data runs again with the
                                // freshly stored settings, and the single-device rule is applied.
                                if (status.equalsIgnoreCase("0")) {
                                    // show status announcement
                                    finishAffinity();
                                    Handle_activity_opener(StatusActivity.class);
                                } else {
                                    if (open_products) {
                                        open_products = false;
                                        Handle_activity_opener(Products.class);
                                    }
                                    Handle_set_data();
                                    Handle_single_device_management(settingsResponseItems);
                                }
                            }
                        }
                    } else {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "the else part was executed in settings : ");
                    }
                }
            }
        });
    }

    /**
     * If a warehouse id is stored, its saved name is compared, ignoring case, with the server's
     * first warehouse. On a mismatch the stored selection is cleared and selection reopens; on a
     * match Admin.last_warehouse_id is restored and the name is shown underlined. With no stored
     * id, selection opens.
     */
    private void Handle_warehouse_set_data(SettingsResponseItem settingsResponseItem) {

        if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_warehouse_id"))) {
            if (!settingsResponseItem.getFirst_warehouse().equalsIgnoreCase(Admin.tinyDB.getString("last_warehouse"))) {
                Admin.last_warehouse_id = "";
                Admin.tinyDB.remove("last_warehouse_id");
                Admin.tinyDB.remove("last_warehouse");
                Handle_open_warehouse_selection();
            } else {
                Admin.last_warehouse_id = Admin.tinyDB.getString("last_warehouse_id");
                warehouse_txt.setText(Admin.tinyDB.getString("last_warehouse"));
                // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds the
                // underline.
                warehouse_txt.setPaintFlags(warehouse_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        } else {
            Handle_open_warehouse_selection();
        }
    }


    /**
     * Sets the "select_warehouse" request tag that onResume matches once Warehouses reports a
     * choice through Admin.selected.
     */
    private void Handle_open_warehouse_selection() {
        AppSyncToast.showToast(context, "Select warehouse");
        code = "select_warehouse";
        Admin.warehouse_manage = false;
        Handle_activity_opener(Warehouses.class);
    }

    /**
     * Applies only when the server marks the account single-device with "1". A stored primary id
     * that differs from this device's Android ID logs out with "Another device login", and an
     * empty id logs out as an expired session. Exceptions, for example from an empty list or a
     * null field, are printed and ignored.
     */
    private void Handle_single_device_management(ArrayList<SettingsResponseItem> settingsResponseItem) {
        try {
            if (settingsResponseItem.get(0).getIs_single_device().equals("1")) {
                // only the registered primary device may stay logged in
                String android_id = settingsResponseItem.get(0).getAndroid_id();
                if (AppSyncTextUtils.check_empty_and_null(android_id)) {
                    if (!android_id.equals(AppSyncMobileInfo.getAndroidID(context))) {
                        // not equal so logout here
                        AppSyncToast.showToast(context, "Another device login");
                        Handle_logout(context);
                    }
                } else {
                    // primary device not here
                    AppSyncToast.showToast(context, "Session expired. Login again");
                    Handle_logout(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs in onCreate and again after settings arrive. The magic button shows only when business
     * notes are "1" and single-device is "0". Single-device accounts lose the order entry and the
     * low-stock tile. An empty stored purchase code triggers logout before the visibility settings
     * below are applied.
     */
    private void Handle_set_data() {
        Admin.purchase_code = Admin.tinyDB.getString("purchase_code");
        app_name_txt.setText("" + Admin.tinyDB.getString("app_name"));

        magic_button.setVisibility(Admin.tinyDB.getString("business_notes_option").equals("1") && Admin.tinyDB.getString("is_single_device").equals("0") ? View.VISIBLE : View.GONE);


        if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("purchase_code"))) {

            Handle_logout(context);
        }
        if (Admin.tinyDB.getString("is_single_device").equals("1")) {
            add_order.setVisibility(View.GONE);
            low_stock_card.setVisibility(View.GONE);
        } else {
            add_order.setVisibility(View.VISIBLE);
            low_stock_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes today's date before showing, which stops the settings observer from showing it again
     * today. Tapping renewal_txt calls this directly and skips that check. The dialog fades in
     * over 500 ms with no delay.
     */
    private void Handle_show_renewal_dialog() {
        Admin.tinyDB.putString("renewal_dialog", AppSyncCurrentDate.getDate());
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_server_renewal_needed, R.color.BlackTransparent, true);
        View view2 = AppSyncCustomDialog.view2;

        LinearLayoutCompat liner = view2.findViewById(com.teamup.demo.R.id.liner);
        Flubber.with()
                .animation(Flubber.AnimationPreset.ALPHA)  // Fade animation
                .repeatCount(0)
                .delay(0)                                 // No delay
                .duration(500)                              // Last for 500 milliseconds
                .createFor(liner)
                .start();

        Button whatsapp_btn = view2.findViewById(R.id.whatsapp_btn);
        whatsapp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String whatsapp_no = "910000000000";
                String message = "Kindly renew the server for the FullStack Inventory application as soon as possible.\n\n- " + Admin.tinyDB.getString("app_name");
                // Sends a prefilled renewal request, ending with the stored app name, to a fixed
                // WhatsApp number.
                AppSyncWhatsappToNo.sendToNo(context, whatsapp_no, message);

            }
        });
        ImageView close_img = view2.findViewById(com.teamup.demo.R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses the dialog through AppSyncCustomDialog's stop method.
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
    }


    /**
     * The dashboard tiles, transaction buttons and today's-data icon share this activity's
     * onClick, where the warehouse guard and permission checks live. The other views get their own
     * listeners without that guard.
     */
    private void Handle_clickers() {
        nav_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_activity_opener(NavigationActivity.class);
            }
        });
        products_card.setOnClickListener(this);
        out_nav.setOnClickListener(this);
        add_nav.setOnClickListener(this);
        transaction_card.setOnClickListener(this);
        reports_card.setOnClickListener(this);
        low_stock_card.setOnClickListener(this);
        todays_data_img.setOnClickListener(this);

        warehouse_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_warehouse_selection();
            }
        });

        refresh_dash_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_refresh_all_true();
            }
        });

        renewal_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_show_renewal_dialog();
            }
        });
        prifile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-size image dialog opens only when a stored image URL passes the text
                // check; role icons are not enlarged.
                if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("img_url"))) {
                    AppSyncImageDialog.show(context, Admin.tinyDB.getString("img_url"));
                }
            }
        });

        add_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order screen opens only when the stored "order_taking_option" is exactly
                // "1", a value written by the settings observer.
                if (Admin.tinyDB.getString("order_taking_option").equals("1")) {
                    Admin.HandleActivityOpener(context, Orders.class);
                } else {
                    AppSyncToast.showToast(context, "Plugin not enabled, try again");
                }
            }
        });
    }

    /**
     * Starts the given activity class from this screen, then calls Admin.OverrideNow with the same
     * context. The parameter name shadows the imported Activity type inside this method.
     */
    private void Handle_activity_opener(Class Activity) {
        Intent intent = new Intent(context, Activity);
        startActivity(intent);
        Admin.OverrideNow(context);
    }

    /**
     * Marks five list caches as needing reload, shows a wait dialog and reloads both settings and
     * user details for the stored warehouse and email. The LiveData observers then redraw the
     * dashboard, and the settings observer stops the dialog once a non-null list arrives.
     */
    private void Handle_refresh_all_true() {
        Admin.products_refresh_needed = true;
        Admin.categories_refresh_needed = true;
        Admin.low_stock_products_refresh_needed = true;
        Admin.invoices_refresh_needed = true;
        Admin.transactions_refresh_needed = true;

        AppSyncPleaseWait.stopDialog(context);
        AppSyncPleaseWait.showDialog(context, "refreshing..", true);
        ModelSettings.load(context, Admin.tinyDB.getString("last_warehouse_id"));
        ModelUserDetails2.INSTANCE.load(context, Admin.tinyDB.getString("email"));
    }

    /**
     * Every view used elsewhere must be looked up here first; the view handlers and model
     * callbacks dereference these fields without null checks.
     */
    private void Handle_init_views() {
        add_order = findViewById(R.id.add_order);
        renewal_txt = findViewById(R.id.renewal_txt);
        magic_button = findViewById(R.id.magic_button);
        refresh_dash_txt = findViewById(R.id.refresh_dash_txt);
        transaction_count_txt = findViewById(R.id.transaction_count_txt);
        new_update_txt = findViewById(R.id.new_update_txt);
        new_version_txt = findViewById(R.id.new_version_txt);
        current_version_txt = findViewById(R.id.current_version_txt);
        app_name_txt = findViewById(R.id.app_name_txt);
        update_txt = findViewById(R.id.update_txt);

        // layouts
        update_reler = findViewById(R.id.update_reler);
        products_card = findViewById(R.id.products_card);

        prifile_img = findViewById(R.id.prifile_img);
        nav_img = findViewById(R.id.nav_img);
        staff_admin_txt = findViewById(R.id.staff_admin_txt);
        email_txt = findViewById(R.id.email_txt);

        total_products_txt = findViewById(R.id.total_products_txt);
        warehouse_txt = findViewById(R.id.warehouse_txt);
        add_nav = findViewById(R.id.add_nav);
        out_nav = findViewById(R.id.out_nav);

        transaction_card = findViewById(R.id.transaction_card);
        low_stock_card = findViewById(R.id.low_stock_card);
        reports_card = findViewById(R.id.reports_card);

        low_stock_txt = findViewById(R.id.low_stock_txt);
        todays_data_img = findViewById(R.id.todays_data_img);
    }

    /**
     * Loads user details only when the model holds no value yet, so a value kept in the shared
     * INSTANCE is reused across recreations. A true status applies the details, a false status
     * logs out, and null values are ignored.
     */
    private void Handle_login_model() {
        ModelUserDetails2 modelUserDetails = ModelUserDetails2.INSTANCE;
        if (modelUserDetails.getResponse_data().getValue() == null) {
            modelUserDetails.load(context, Admin.tinyDB.getString("email"));
        }


        modelUserDetails.getResponse_data().observe(MainActivity.this, new Observer<UserDetailsReq>() {
            @Override
            public void onChanged(UserDetailsReq userDetailsReq) {
                if (userDetailsReq != null) {
                    if (userDetailsReq.getStatus()) {
                        Handle_login_avaialable(userDetailsReq);
                    } else {
                        Handle_logout(context);
                    }
                }
            }
        });
    }

    /**
     * Static so other classes can log out with any Context, but the context is cast to Activity,
     * so anything else throws ClassCastException. Topic names are read before storage is cleared
     * because they are built from the stored purchase code and role. Failures there are printed so
     * the rest of the logout still runs.
     */
    public static void Handle_logout(Context context) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code"));
            FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code") + Admin.tinyDB.getString("role"));
            FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code") + "admin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppSyncCustomDialog.stopPleaseWaitDialog(context);
        Admin.refresh_all_variables();
        Admin.tinyDB.remove("purchase_code");
        Admin.tinyDB.remove("last_category_id");
        Admin.tinyDB.remove("login");
        // clear() empties all of tinyDB after the targeted removes; the task is then finished and
        // the splash screen started as a fresh entry point.
        Admin.tinyDB.clear();
        ((Activity) context).finishAffinity();
        // put it in the starting page
        context.startActivity(new Intent(context, SplashscreenActivity.class));

    }


    /**
     * Resets the shared supplier id on every resume so a selection made in another screen does not
     * carry back here.
     */
    private void Handle_clear_variables() {
        Suppliers.supplier_id = "";
    }

    /**
     * Rechecks the stored purchase code on each onCreate; a response with a false status shows a
     * toast and logs out, and null responses are ignored.
     */
    private void Handle_purchase_key_check() {
        // re-checks the stored purchase code and logs out if it is no longer valid
        ModelPurchaseCode.load(context, Admin.tinyDB.getString("purchase_code"));
        ModelPurchaseCode.response_data.observe(MainActivity.this, new Observer<PurchaseCodeResponse>() {
            @Override
            public void onChanged(PurchaseCodeResponse purchaseCodeResponse) {
                if (purchaseCodeResponse != null) {
                    if (!purchaseCodeResponse.isStatus()) {
                        AppSyncToast.showToast(context, "Purchase code expired, Please re-enter");
                        Handle_logout(context);
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A true Admin.selected means a picker has just returned. With the "select_warehouse" tag
        // the choice is applied, and the tag is cleared in either case. The return then skips the
        // update check for this resume. refresh_counters is checked only when no selection is
        // pending.
        Handle_clear_variables();
        // manageing acrivity results back
        if (Admin.selected == true) {
            Admin.selected = false;

            // request code for the warehouse selection
            if (AppSyncTextUtils.check_empty_and_null(code)) {
                if (code.equalsIgnoreCase("select_warehouse")) {
                    Handle_warehouse_selected();
                }
                // reset the request code
                code = "";
                return;
            }
        } else if (refresh_counters) {
            refresh_counters = false;
            Handle_refresh_all_true();
        }
        Handle_checking_update();
    }

    /**
     * Copies the picked name from Admin.selected_txt and the id from Warehouses.warehouse_id into
     * tinyDB and Admin, shows the name underlined, then reloads all data for the new warehouse.
     */
    private void Handle_warehouse_selected() {
        Admin.tinyDB.putString("last_warehouse", Admin.selected_txt);
        Admin.tinyDB.putString("last_warehouse_id", Warehouses.warehouse_id);
        Admin.last_warehouse_id = Warehouses.warehouse_id;
        warehouse_txt.setText("" + Admin.selected_txt);
        warehouse_txt.setPaintFlags(warehouse_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Handle_refresh_all_true();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the flexible flow (code 100) is handled. Any result other than RESULT_OK, such as a
        // cancel, stores the per-day postponement key read by Handle_app_updates.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                AppSyncToast.showToast(context, "Update later");
                Admin.tinyDB.putBoolean(AppSyncCurrentDate.getDate() + "_update", true);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back presses are left entirely to the AppSyncBackPressed helper.
        AppSyncBackPressed.enable(MainActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (appUpdateManager != null) {
            // Re-attaches the install listener while visible. If the download finished while the
            // screen was stopped, the install snackbar is shown again, since that state change may
            // have been missed.
            appUpdateManager.registerListener(installStateUpdatedListener);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    Handle_show_downloaded_status();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Detaches the listener while not visible, matching the registration in onStart.
        super.onStop();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * A warehouse must be set in Admin.last_warehouse_id before any tile works. Transactions,
     * outward, inward and reports each also need their stored permission flag, and today's data
     * needs admin. Products and low stock need only the warehouse.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // a warehouse must be selected before any operation
        if (!AppSyncTextUtils.check_empty_and_null(Admin.last_warehouse_id)) {
            AppSyncToast.showToast(context, "Please select warehouse first");
            return;
        }
        switch (id) {
            case R.id.products_card:
                // Admin.product_manage is set to true before Products opens.
                Admin.product_manage = true;
                Handle_activity_opener(Products.class);
                break;
            case R.id.transaction_card:
                if (Admin.tinyDB.getBoolean("transactions_b")) {
                    Handle_activity_opener(Transactions.class);
                } else {
                    AppSyncToast.showToast(context, "No Access");
                }
                break;
            case R.id.out_nav:
                if (Admin.tinyDB.getBoolean("outward_b")) {
                    // The direction is passed through the static AddTransaction.type, set to "out"
                    // here and "in" for inward, before the shared screen is opened.
                    AddTransaction.type = "out";
                    Handle_activity_opener(AddTransaction.class);
                } else {
                    AppSyncToast.showToast(context, "No Access");
                }
                break;
            case R.id.add_nav:
                if (Admin.tinyDB.getBoolean("inward_b")) {
                    AddTransaction.type = "in";
                    Handle_activity_opener(AddTransaction.class);
                } else {
                    AppSyncToast.showToast(context, "No Access");
                }
                break;
            case R.id.low_stock_card:
                Handle_activity_opener(LowStockProducts.class);
                break;
            case R.id.reports_card:
                if (Admin.tinyDB.getBoolean("logins_b")) {
                    Handle_activity_opener(Reports.class);
                } else {
                    AppSyncToast.showToast(context, "No Access");
                }
                break;
            case R.id.todays_data_img:
                if (Admin.is_admin) {
                    Handle_activity_opener(InsiderView.class);
                } else {
                    AppSyncToast.showToast(context, "No Access");
                }
                break;
        }
    }


}
