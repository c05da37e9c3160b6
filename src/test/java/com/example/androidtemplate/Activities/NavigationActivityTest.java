/*
 * Robolectric tests of the dashboard's navigation menu. options() writes the stored settings and
 * static Admin flags, and launch() then opens NavigationActivity, so options() must run first.
 * Each test taps menu entries and checks which entries show, which screen starts, which toast
 * appears, and what the log-out dialog does to the stored login state.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.example.androidtemplate.Activities.Analytics.Analytics;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCustomDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NavigationActivityTest extends DashboardTestBase {
    /**
     * ADMIN_ENTRIES and SCREENS are parallel arrays of twelve each: entry i is expected to start
     * screen i, so both must keep the same order and length.
     */
    private static final int[] ADMIN_ENTRIES = {R.id.warehouse_nav, R.id.categories_nav, R.id.units_nav, R.id.suppliers_nav,
        R.id.racks_nav_liner, R.id.staff_nav, R.id.product_group_namage_liner, R.id.stock_shifting_nav,
        R.id.manufactring_products_liner, R.id.invoices_nav, R.id.analytics_nav, R.id.settings_nav};
    private static final Class<?>[] SCREENS = {Warehouses.class, Category.class, Units.class, Suppliers.class,
        RacksManage.class, Staffs.class, GroupsManage.class, StockShifting.class, ManufactringProducts.class,
        Invoices.class, Analytics.class, Settings.class};

    /** the options the dashboard stores from the settings reply (every one on) */
    private void options(String singleDevice) {
        // Each of these three feature options is set to "1", so their menu entries have no reason
        // to be hidden.
        for (String o : new String[] {"stock_shifting_option", "manufacturing_feature_option", "product_groups_option"}) {
            tinyDB.putString(o, "1");
        }
        // "0" keeps staff management on; the last test shows that "1" hides staff_nav even for an
        // admin.
        tinyDB.putString("is_single_device", singleDevice);
        // These are static fields that the screen reads directly, so they are set here rather than
        // through stored settings.
        Admin.racks_system = true;
        Admin.suppliers_system = true;
        Admin.product_grouping_system = true;
    }

    @Test
    public void theAdminMenuOpensEachScreenAndLogsOut() {
        options("0");
        NavigationActivity nav = launch(NavigationActivity.class);
        // Each entry must be visible before it is tapped; the failure message names the screen
        // that did not start.
        for (int i = 0; i < ADMIN_ENTRIES.length; i++) {
            View entry = nav.findViewById(ADMIN_ENTRIES[i]);
            assertEquals(View.VISIBLE, entry.getVisibility());
            entry.performClick();
            assertTrue(SCREENS[i].getSimpleName(), started(SCREENS[i]));
        }
        nav.findViewById(R.id.contactus_nav).performClick();
        assertTrue(started(ContactUs.class));

        nav.findViewById(R.id.logout_nav).performClick();
        // view2 holds the view of the dialog shown last, so it must be read after the log-out tap
        // has opened the dialog.
        AppSyncCustomDialog.view2.findViewById(R.id.yes_txt).performClick();
        // Confirming log-out is expected to clear the purchase code, the login flag, the last
        // warehouse and the admin flag, then finish this screen and start the splash screen.
        assertEquals("", tinyDB.getString("purchase_code"));
        assertFalse(tinyDB.getBoolean("login"));
        assertEquals("", Admin.last_warehouse_id);
        assertFalse("the next log-in, a staff member's perhaps, does not start as admin", Admin.is_admin);
        assertTrue(nav.isFinishing());
        assertTrue(started(SplashscreenActivity.class));
    }

    /** a staff login's menu, an entry its role lacks, no warehouse yet, and log-out declined */
    @Test
    public void theMenuFollowsRoleOptionsAndTheSelectedWarehouse() {
        // A staff login with stock shifting granted and manufacturing off, so the loop below
        // expects stock_shifting_nav to be the only visible entry among the twelve.
        options("1");
        tinyDB.putString("role", "staff");
        tinyDB.putBoolean("stock_shifitng_b", true);
        tinyDB.putString("manufacturing_feature", "0");
        Admin.is_admin = false;
        NavigationActivity nav = launch(NavigationActivity.class);
        for (int id : ADMIN_ENTRIES) {
            boolean shown = id == R.id.stock_shifting_nav;
            assertEquals(shown ? View.VISIBLE : View.GONE, nav.findViewById(id).getVisibility());
        }
        // units_nav is GONE, but performClick still fires its handler, which must refuse with a
        // toast and start nothing.
        nav.findViewById(R.id.units_nav).performClick();
        assertEquals("no access", ShadowToast.getTextOfLatestToast());
        assertFalse(started(Units.class));
        nav.findViewById(R.id.stock_shifting_nav).performClick();
        assertTrue(started(StockShifting.class));

        // An empty warehouse id makes even contact-us refuse to open.
        Admin.last_warehouse_id = "";
        nav.findViewById(R.id.contactus_nav).performClick();
        assertEquals("Please select warehouse first", ShadowToast.getTextOfLatestToast());
        assertFalse(started(ContactUs.class));

        nav.findViewById(R.id.logout_nav).performClick();
        // Declining log-out must leave the purchase code stored and the screen running.
        AppSyncCustomDialog.view2.findViewById(R.id.no_txt).performClick();
        assertEquals(purchaseCode, tinyDB.getString("purchase_code"));
        assertFalse(nav.isFinishing());

        options("1"); // single-device mode hides staff management from the admin too
        tinyDB.putString("role", "admin");
        Admin.is_admin = true;
        // A fresh launch reads the role and options as they are now.
        assertEquals(View.GONE, launch(NavigationActivity.class).findViewById(R.id.staff_nav).getVisibility());
    }
}
