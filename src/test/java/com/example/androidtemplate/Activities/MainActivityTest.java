/*
 * Checks the dashboard's counters for the current warehouse, the gates it applies to the backend's
 * settings row, the path taken when no warehouse is stored, and that a failed in-app update check
 * does not stop it. The gate helper resets the settings to a passing baseline, changes one column
 * and opens a fresh dashboard, so each gate is seen alone. Signing in again is needed wherever a
 * previous step cleared the purchase code.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncDaysTheory;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends DashboardTestBase {
    @Test
    public void dashboardShowsTheCountersOfTheSelectedWarehouseAndTheLicenceRecheckLogsOut() throws Exception {
        seed();
        MainActivity dash = dashboard();
        // With the seeded data, the current warehouse has three products, one of them low, and
        // three transactions; the update bar stays hidden.
        assertEquals("3", text(dash, R.id.total_products_txt));
        assertEquals("1", text(dash, R.id.low_stock_txt));
        assertEquals("3", text(dash, R.id.transaction_count_txt));
        assertEquals(View.GONE, dash.findViewById(R.id.update_reler).getVisibility());
        dash.findViewById(R.id.nav_img).performClick();
        assertTrue(started(NavigationActivity.class));
        // the licence stand-in refuses: the re-check logs out to the start
        assertTrue(ShadowToast.showedToast("Purchase code expired, Please re-enter"));
        assertEquals("", tinyDB.getString("purchase_code"));
        assertTrue(dash.isFinishing());
        assertTrue(started(SplashscreenActivity.class));
    }

    /** each gate of the settings reply, on a dashboard opened afresh with the settings changed */
    @Test
    public void theGatesActOnTheSettingsReply() throws Exception {
        // A date one day back in dd/MM/yyyy form, for an expiry that has already passed.
        String yesterday = AppSyncDaysTheory.addDaysToDate(AppSyncCurrentDate.getDate(), -1, "dd/MM/yyyy");
        gate("status", "0");
        assertTrue(started(StatusActivity.class));
        gate("server_expiery_date", yesterday);
        assertTrue(started(ServerFinished.class));
        // An expiry two days ahead passes, but the dashboard shows the renewal warning counting
        // those days.
        MainActivity due = gate("server_expiery_date", AppSyncDaysTheory.addDaysToDate(AppSyncCurrentDate.getDate(), 2, "dd/MM/yyyy"));
        assertEquals(List.of("Yearly renewal is needed before 2 days"), AppTestBase.texts(due.findViewById(R.id.renewal_txt)));
        // Version 4.5 against the baseline 4.0 raises the update bottom sheet showing the new
        // version.
        gate("version", "4.5");
        assertEquals("V.4.5", ((TextView) AppSyncBottomSheetDialog.view2.findViewById(R.id.new_version_txt)).getText());
        // Code 199 against the baseline 198 shows the update bar on the dashboard itself.
        MainActivity dash = gate("version_code", "199");
        assertEquals(View.VISIBLE, dash.findViewById(R.id.update_reler).getVisibility());
        assertEquals("V.199", text(dash, R.id.new_version_txt));
        // single-device mode: this device stays, another device's id logs out
        backend.db().update("UPDATE settings SET android_id = 'test-device' WHERE purchase_code = ?", purchaseCode);
        gate("is_single_device", "1");
        // When the stored id matches this device, the single-device gate lets the session stand.
        assertFalse(ShadowToast.showedToast("Another device login"));
        backend.db().update("UPDATE settings SET android_id = 'other-device' WHERE purchase_code = ?", purchaseCode);
        gate("is_single_device", "1");
        assertTrue(ShadowToast.showedToast("Another device login"));
        // a staff login outside its access hours
        String staff = Long.toString(backend.db().insert("INSERT INTO logins (email, name, role, purchase_code, monday_access,"
                + " tuesday_access, wednesday_access, thursday_access, friday_access, saturday_access, sunday_access)"
                + " VALUES ('staff@gmail.com', 'Staff', 'staff', ?, '0', '0', '0', '0', '0', '0', '0')", purchaseCode));
        // Every weekday access flag is 0, so the staff login is barred whatever day the test runs.
        signIn("staff@gmail.com", "staff", staff);
        gate("is_single_device", "0");
        assertTrue(AppTestBase.texts(AppSyncCustomDialog.view2).contains("Access disabled"));
    }

    private MainActivity gate(String column, String value) throws Exception {
        // A gate that logged out, such as the other-device one, cleared the purchase code, so the
        // admin is signed in again first.
        if (tinyDB.getString("purchase_code").isEmpty()) signIn("owner@gmail.com", "admin", tenant.get("login_id"));
        // Baseline: active status, version 4.0, code 198 and an expiry 30 days ahead, which passes
        // every gate.
        backend.db().update("UPDATE settings SET status = '1', version = '4.0', version_code = '198', server_expiery_date = ?"
                + " WHERE purchase_code = ?", AppSyncDaysTheory.addDaysToDate(AppSyncCurrentDate.getDate(), 30, "dd/MM/yyyy"), purchaseCode);
        // The column name is joined into the SQL text, so only the settings column names the tests
        // pass can go here.
        backend.db().update("UPDATE settings SET " + column + " = ? WHERE purchase_code = ?", value, purchaseCode);
        return dashboard();
    }

    @Test
    public void withoutAWarehouseTheDashboardAsksForOneAndThePickReloadsItsCounters() throws Exception {
        seed();
        // Both stored warehouse keys and the static copy are cleared, so nothing still names a
        // warehouse.
        tinyDB.remove("last_warehouse_id");
        tinyDB.remove("last_warehouse");
        Admin.last_warehouse_id = "";
        MainActivity dash = dashboard();
        assertTrue(ShadowToast.showedToast("Select warehouse"));
        assertTrue(started(Warehouses.class));
        dash.findViewById(R.id.products_card).performClick();
        // Until a warehouse is chosen, the products card refuses and starts nothing.
        assertEquals("Please select warehouse first", ShadowToast.getTextOfLatestToast());
        assertFalse(started(Products.class));

        signIn("owner@gmail.com", "admin", tenant.get("login_id")); // behind the licence check again
        Admin.last_warehouse_id = "";
        Warehouses pick = launch(Warehouses.class);
        waitFor(() -> ((TextView) pick.findViewById(R.id.total_warehouses_txt)).getText().toString().equals("2"));
        // Back is refused while no warehouse is picked, which keeps the picker open.
        pick.onBackPressed();
        assertEquals("Please select warehouse", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        row(pick, R.id.recycler, 1).findViewById(R.id.liner).performClick();
        assertTrue(pick.isFinishing());

        // The dashboard reads the pick on resume; Second's counters are one transaction and no low
        // product.
        controller.pause().resume();
        assertEquals(second, tinyDB.getString("last_warehouse_id"));
        assertEquals("Second", text(dash, R.id.warehouse_txt));
        waitFor(() -> text(dash, R.id.transaction_count_txt).equals("1") && text(dash, R.id.low_stock_txt).equals("0"));
    }

    @Test
    public void theInAppUpdateCheckFailsWithoutThePlayStoreAndTheDashboardRunsOn() throws Exception {
        seed();
        MainActivity dash = dashboard();
        // The check runs through the dashboard's update manager. Here the task completes but
        // fails, and the dashboard keeps its counters.
        Task<AppUpdateInfo> check = dash.appUpdateManager.getAppUpdateInfo();
        waitFor(check::isComplete);
        assertFalse(check.isSuccessful());
        controller.pause().resume(); // the resumed dashboard asks again for an update in progress
        assertEquals("3", text(dash, R.id.total_products_txt));
    }
}
