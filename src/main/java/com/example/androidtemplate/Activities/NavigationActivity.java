/*
 * Serves as the main menu screen. onCreate binds the menu rows, shows a version label and
 * registers this activity as the click listener for them. It then shows or hides rows based on the
 * stored role, stored option strings and flags on Admin. Clicks go through onClick, which handles
 * logout first, then requires a selected warehouse, then maps the row id to a target screen and
 * opens it with Handle_activity_opener. Handle_logout is static and shows a confirmation dialog
 * that clears the session and restarts at the splash screen.
 */
package com.example.androidtemplate.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.appolica.flubber.Flubber;
import com.example.androidtemplate.Activities.Analytics.Analytics;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncOpenUrl;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

public class NavigationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are bound in Handle_init_views and stay null until then, so they must be bound before
     * Handle_clickers or Handle_staff_and_admin_views touches them.
     */
    LinearLayoutCompat staff_nav, categories_nav, analytics_nav, contactus_nav, warehouse_nav, settings_nav,
            logout_nav, units_nav, suppliers_nav, invoices_nav, stock_shifting_nav, racks_nav_liner;
    LinearLayoutCompat manufactring_products_liner, product_group_namage_liner;
    LinearLayoutCompat youtube_liner;
    /**
     * Holds this activity, assigned in onCreate before any click can arrive; onClick and the
     * logout dialog both use it.
     */
    Context context;
    TextView version_txt;
    NestedScrollView nested_scroller;

    /**
     * Called from onClick once a target class is chosen; starts it, then applies Admin.OverrideNow
     * with the same context.
     */
    private void Handle_activity_opener(Class nextScreen) {
        Intent intent = new Intent(context, nextScreen);
        startActivity(intent);
        Admin.OverrideNow(context);
    }

    /**
     * A row added to the layout must be registered here and bound in Handle_init_views, or its
     * clicks never reach onClick.
     */
    private void Handle_clickers() {
        logout_nav.setOnClickListener(this);
        staff_nav.setOnClickListener(this);
        categories_nav.setOnClickListener(this);
        warehouse_nav.setOnClickListener(this);
        suppliers_nav.setOnClickListener(this);
        contactus_nav.setOnClickListener(this);
        units_nav.setOnClickListener(this);
        analytics_nav.setOnClickListener(this);
        invoices_nav.setOnClickListener(this);
        stock_shifting_nav.setOnClickListener(this);
        settings_nav.setOnClickListener(this);
        racks_nav_liner.setOnClickListener(this);
        product_group_namage_liner.setOnClickListener(this);
        youtube_liner.setOnClickListener(this);
        manufactring_products_liner.setOnClickListener(this);

    }

    /**
     * Needs setContentView to have run first, because findViewById searches the current content
     * view.
     */
    private void Handle_init_views() {
        manufactring_products_liner = findViewById(R.id.manufactring_products_liner);
        youtube_liner = findViewById(R.id.youtube_liner);
        product_group_namage_liner = findViewById(R.id.product_group_namage_liner);
        racks_nav_liner = findViewById(R.id.racks_nav_liner);
        version_txt = findViewById(R.id.version_txt);
        nested_scroller = findViewById(R.id.nested_scroller);
        settings_nav = findViewById(R.id.settings_nav);
        stock_shifting_nav = findViewById(R.id.stock_shifting_nav);
        logout_nav = findViewById(R.id.logout_nav);
        staff_nav = findViewById(R.id.staff_nav);
        categories_nav = findViewById(R.id.categories_nav);
        suppliers_nav = findViewById(R.id.suppliers_nav);
        warehouse_nav = findViewById(R.id.warehouse_nav);
        contactus_nav = findViewById(R.id.contactus_nav);
        units_nav = findViewById(R.id.units_nav);
        analytics_nav = findViewById(R.id.analytics_nav);
        invoices_nav = findViewById(R.id.invoices_nav);
    }

    private void Handle_set_data() {

        // The label is a fixed string and is not read from the installed package.
        version_txt.setText("V.198");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        // Must precede the findViewById calls below, which search this layout.
        setContentView(R.layout.activity_navigation);
        // The toolbar title comes from the stored app_name value.
        Admin.HandleToolBar(this, "" + Admin.tinyDB.getString("app_name"), findViewById(R.id.go_back_img), findViewById(R.id.title_head_txt));
        context = this;
        Handle_init_views();
        Handle_set_data();
        Handle_clickers();
        // Visibility rules run last, after every row is bound and has its listener.
        Handle_staff_and_admin_views(Admin.tinyDB.getString("role"));
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, Admin.OverrideNow is applied, as it is when opening a
        // screen.
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    /**
     * Static so other screens can offer logout; context must be an Activity, because the yes
     * handler casts it to call finishAffinity.
     */
    public static void Handle_logout(final Context context) {
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_logout, R.color.BlackTransparent, true);
        LinearLayoutCompat linerLayout;
        // The dialog library exposes the inflated layout through its static view2, so this read
        // must follow showDialog.
        View view = AppSyncCustomDialog.view2;
        linerLayout = view.findViewById(R.id.liner);
        // Fades the dialog body in once over 500 ms with no delay.
        Flubber.with()
                .animation(Flubber.AnimationPreset.ALPHA)
                .repeatCount(0)
                .delay(0L)
                .duration(500L)
                .createFor(linerLayout)
                .start();
        TextView yes_txt = view.findViewById(R.id.yes_txt);
        TextView no_txt = view.findViewById(R.id.no_txt);
        ImageView close_img = view.findViewById(R.id.close_img);

        // Close and no only dismiss the dialog and change no state.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
        no_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
        yes_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsubscribes from three topics built from the stored purchase code, for example
                // code X1 and role staff give X1, X1staff and X1admin. Any exception is printed
                // and swallowed so logout still proceeds.
                try {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code"));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code") + Admin.tinyDB.getString("role"));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Admin.tinyDB.getString("purchase_code") + "admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets the values held by Admin, then removes the session keys and clears the
                // whole store.
                Admin.refresh_all_variables();
                Admin.tinyDB.remove("purchase_code");
                Admin.tinyDB.remove("last_category_id");
                Admin.tinyDB.remove("login");
                Admin.tinyDB.clear();
                ((Activity) context).finishAffinity();
                // finishAffinity closes this task's activities first, so the splash screen starts
                // with no menu screens behind it.
                context.startActivity(new Intent(context, SplashscreenActivity.class));
            }
        });

    }

    /**
     * Rows marked admin-only are shown only when role equals admin, ignoring case.
     */
    private void Handle_staff_and_admin_views(String role) {
        warehouse_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        categories_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        warehouse_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        units_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        invoices_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        analytics_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        settings_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        // This check is case-sensitive. The block further down sets stock_shifting_nav again on
        // every path, so that block decides its final state.
        if (role.equals("staff")) {
            stock_shifting_nav.setVisibility(Admin.tinyDB.getBoolean("stock_shifitng_b") ? View.VISIBLE : View.GONE);
        }
        // Single-device mode hides staff management even for an admin.
        if (Admin.tinyDB.getString("is_single_device").equals("1")) {
            staff_nav.setVisibility(View.GONE);
        } else {
            staff_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);

        }
        // Stock shifting is shown only when stock_shifting_option is 1 and either the
        // stock_shifitng_b flag is set or role is exactly admin. For example, role Admin with the
        // flag false hides it, because this equals check is case-sensitive.
        if (Admin.tinyDB.getBoolean("stock_shifitng_b") || role.equals("admin")) {
            if (Admin.tinyDB.getString("stock_shifting_option").equals("1")) {
                stock_shifting_nav.setVisibility(View.VISIBLE);
            } else {
                stock_shifting_nav.setVisibility(View.GONE);

            }
        } else {
            stock_shifting_nav.setVisibility(View.GONE);

        }

        // Same pattern for manufacturing: the feature string must be 1 or role exactly admin, and
        // manufacturing_feature_option must also be 1.
        if (Admin.tinyDB.getString("manufacturing_feature").equals("1") || role.equals("admin")) {
            if (Admin.tinyDB.getString("manufacturing_feature_option").equals("1")) {
                manufactring_products_liner.setVisibility(View.VISIBLE);
            } else {
                manufactring_products_liner.setVisibility(View.GONE);
            }
        } else {
            manufactring_products_liner.setVisibility(View.GONE);

        }

        // Racks show only when Admin.racks_system is on and the role is admin.
        if (Admin.racks_system) {
            racks_nav_liner.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        } else {
            racks_nav_liner.setVisibility(View.GONE);
        }
        if (Admin.product_grouping_system) {
            if (Admin.tinyDB.getString("product_groups_option").equals("1")) {

                // When the option is 1 but Admin.is_admin is false, no visibility is set here, so
                // the row keeps whatever state the layout gives it.
                if (Admin.is_admin) {
                    product_group_namage_liner.setVisibility(View.VISIBLE);

                }
            } else {
                product_group_namage_liner.setVisibility(View.GONE);

            }
        } else {
            product_group_namage_liner.setVisibility(View.GONE);

        }
        // Suppliers show only when Admin.suppliers_system is on and the role is admin.
        if (Admin.suppliers_system) {
            suppliers_nav.setVisibility(role.equalsIgnoreCase("admin") ? View.VISIBLE : View.GONE);
        } else {
            suppliers_nav.setVisibility(View.GONE);

        }
    }


    /**
     * Resolves the clicked row to a target class. A branch that leaves nextScreen null falls
     * through to the no access toast, while logout, the video link and unmatched ids return early.
     */
    @Override
    public void onClick(View view) {
        Class nextScreen = null;
        int id = view.getId();
        // Logout is handled before the warehouse check, so it works without a selected warehouse.
        if (id == R.id.logout_nav) {
            Handle_logout(context);
            return;
        }
        // When check_empty_and_null returns false for Admin.last_warehouse_id, every other row,
        // including contact us and the video link, stops here with a toast.
        if (!AppSyncTextUtils.check_empty_and_null(Admin.last_warehouse_id)) {
            AppSyncToast.showToast(context, "Please select warehouse first");
            return;
        }
        if (id == R.id.manufactring_products_liner) {
            nextScreen = ManufactringProducts.class;
        } else if (id == R.id.staff_nav) {
            // Admin-gated branches set a manage flag on Admin before the screen opens, so the
            // target can read it; a non-admin leaves nextScreen null.
            if (Admin.is_admin) {
                Admin.staff_manage = true;
                nextScreen = Staffs.class;
            }
        } else if (id == R.id.categories_nav) {
            if (Admin.is_admin) {
                Admin.category_manage = true;
                nextScreen = Category.class;
            }
        } else if (id == R.id.warehouse_nav) {
            if (Admin.is_admin) {
                Admin.warehouse_manage = true;
                nextScreen = Warehouses.class;
            }
        } else if (id == R.id.contactus_nav) {
            nextScreen = ContactUs.class;
        } else if (id == R.id.units_nav) {
            if (Admin.is_admin) {
                Admin.unit_manage = true;
                nextScreen = Units.class;
            }
        } else if (id == R.id.stock_shifting_nav) {
            nextScreen = StockShifting.class;
        } else if (id == R.id.invoices_nav) {
            if (Admin.is_admin) {
                nextScreen = Invoices.class;
            }
        } else if (id == R.id.youtube_liner) {
            // Opens the link and returns directly, so neither a screen nor the no access toast
            // follows.
            AppSyncOpenUrl.openUrl(context, "https://app-vendor.example/Home/youtube");
            return;
        } else if (id == R.id.product_group_namage_liner) {
            // Groups and racks set their manage flag through the companion, with no admin check at
            // click time.
            GroupsManage.Companion.setManage(true);
            nextScreen = GroupsManage.class;
        } else if (id == R.id.settings_nav) {
            if (Admin.is_admin) {
                nextScreen = Settings.class;
            }
        } else if (id == R.id.suppliers_nav) {
            if (Admin.is_admin) {
                Admin.supplier_manage = true;
                nextScreen = Suppliers.class;
            }
        } else if (id == R.id.add_nav) {
            // The transaction screen reads the static AddTransaction.type, so it is set to in or
            // out before opening, gated by the stored inward_b or outward_b flag.
            if (Admin.tinyDB.getBoolean("inward_b")) {
                AddTransaction.type = "in";
                nextScreen = AddTransaction.class;
            }
        } else if (id == R.id.out_nav) {
            if (Admin.tinyDB.getBoolean("outward_b")) {
                AddTransaction.type = "out";
                nextScreen = AddTransaction.class;
            }
        } else if (id == R.id.racks_nav_liner) {
            RacksManage.Companion.setManage(true);
            nextScreen = RacksManage.class;
        } else if (id == R.id.analytics_nav) {
            if (Admin.is_admin) {
                nextScreen = Analytics.class;
            }
        } else {
            // other views (e.g. logout) open no screen
            return;
        }
        // A null target means an access gate above refused the click.
        if (nextScreen != null) {
            Handle_activity_opener(nextScreen);
            return;
        }
        AppSyncToast.showToast(context, "no access");

    }


}
