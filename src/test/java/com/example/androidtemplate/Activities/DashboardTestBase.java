package com.example.androidtemplate.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Models.ModelPurchaseCode;
import com.example.androidtemplate.Models.ModelSettings;
import com.example.androidtemplate.Models.apis.ModelUserDetails2;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.PurchaseCodeResponse;
import com.example.androidtemplate.Reqs.SettingsResponseItem;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the dashboard, warehouse and insider-view tests: a tenant with products, two
 * warehouses and today's entries; the app's process-wide state reset as a fresh start has it; the
 * dashboard once its replies came; the screens started so far; a list row to tap.
 */
public abstract class DashboardTestBase extends AppTestBase {
    protected String main;
    protected String second;
    protected ActivityController<MainActivity> controller;
    private final List<String> started = new ArrayList<>();
    private final AtomicInteger settingsReplies = new AtomicInteger();
    private final AtomicInteger licenceReplies = new AtomicInteger();
    private final Observer<ArrayList<SettingsResponseItem>> countSettings = v -> {
        if (v != null) settingsReplies.incrementAndGet();
    };
    private final Observer<PurchaseCodeResponse> countLicence = v -> {
        if (v != null) licenceReplies.incrementAndGet();
    };

    @Before
    public void freshProcess() {
        // statics a new process starts without (Robolectric keeps them from test to test)
        AppSyncBottomSheetDialog.view2 = null;
        AppSyncCustomDialog.view2 = null;
        MainActivity.code = "";
        MainActivity.open_products = false;
        MainActivity.refresh_counters = false;
        Admin.selected = false;
        main = tenant.get("warehouse_id");
        ModelSettings.response_data.observeForever(countSettings);
        ModelPurchaseCode.response_data.observeForever(countLicence);
    }

    /** Ends the dashboard, as the test base ends the screens it launched. */
    @After
    public void endDashboard() {
        ModelSettings.response_data.removeObserver(countSettings);
        ModelPurchaseCode.response_data.removeObserver(countLicence);
        if (controller != null) end(controller);
    }

    private static void end(ActivityController<?> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException alreadyEnded) {
            // a screen already paused or stopped: destroy it alone
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
    }

    /** the dashboard, once its settings, log-in and licence replies have come */
    protected MainActivity dashboard() {
        int settings = settingsReplies.get(), licence = licenceReplies.get();
        if (controller != null) end(controller);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> settingsReplies.get() > settings && licenceReplies.get() > licence
                && !ModelUserDetails2.INSTANCE.getBeing_called());
        return controller.get();
    }

    /**
     * Warehouse "Main": Rice 3 in (level 5: low), Oil 10 in and 2 out today, Salt 7 in yesterday;
     * warehouse "Second": Rice 8 in today; a deleted product.
     */
    protected void seed() throws Exception {
        second = Long.toString(backend.db().insert(
                "INSERT INTO warehouses (title, description, purchase_code) VALUES ('Second', 'Back store', ?)", purchaseCode));
        String rice = product("Rice", "5", "10", "0");
        String oil = product("Oil", "0", "20", "0");
        String salt = product("Salt", "0", "5", "0");
        product("Old", "0", "1", "1");
        String today = AppSyncCurrentDate.getDate();
        entry(rice, "in", "3", today, main);
        entry(oil, "in", "10", today, main);
        entry(oil, "out", "2", today, main);
        entry(salt, "in", "7", "01/01/2020", main);
        entry(rice, "in", "8", today, second);
    }

    protected String product(String title, String level, String price, String deleted) throws Exception {
        return Long.toString(backend.db().insert("INSERT INTO products (title, stock_level, price, deleted, purchase_code)"
                + " VALUES (?, ?, ?, ?, ?)", title, level, price, deleted, purchaseCode));
    }

    private void entry(String product, String type, String qnt, String date, String warehouse) throws Exception {
        backend.db().insert("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, login_id, purchase_code)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", product, type, qnt, date, warehouse, tenant.get("login_id"), purchaseCode);
    }

    /** the signed-in state again, as the test base stores it (the licence stand-in's refusal logs out) */
    protected void signIn(String email, String role, String userId) {
        tinyDB.putString("purchase_code", purchaseCode);
        tinyDB.putString("app_name", "FullStack Inventory");
        tinyDB.putBoolean("login", true);
        tinyDB.putString("email", email);
        tinyDB.putString("role", role);
        tinyDB.putString("userid", userId);
        tinyDB.putString("last_warehouse_id", main);
        tinyDB.putString("last_warehouse", "Main");
        Admin.is_admin = role.equals("admin");
        Admin.last_warehouse_id = main;
        Admin.intializeLocalRoom(app);
    }

    /** whether the app has started this screen (or this action) since the test began */
    protected boolean started(String classOrAction) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString());
        }
        for (String s : started) {
            if (s.startsWith(classOrAction)) return true;
        }
        return false;
    }

    protected boolean started(Class<?> type) {
        return started(type.getName());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the item view of a list row, laid out */
    protected static View row(Activity a, int recyclerId, int position) {
        RecyclerView list = a.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
