/*
 * Drives the warehouse screen through the app's own taps and checks each change on the screen and
 * in the backend's warehouses table for this test's tenant. manage() opens the screen from the
 * navigation menu. The helpers fill the last bottom sheet, pick from a row's option dialog and
 * read back a stored row. The first test adds, renames and deletes a warehouse. The second covers
 * paging, search, the refusal to delete the last warehouse and a staff login's pick list.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WarehousesTest extends DashboardTestBase {

    /** the warehouse screen in manage mode, as the menu opens it, with its list loaded */
    private Warehouses manage() {
        tinyDB.putString("is_single_device", "0"); // as the dashboard's settings store it
        NavigationActivity nav = launch(NavigationActivity.class);
        nav.findViewById(R.id.warehouse_nav).performClick();
        // follow() opens whichever activity the menu tap started; the cast fails if it is not the
        // warehouse screen.
        Warehouses screen = (Warehouses) follow(nav);
        waitFor(() -> !text(screen, R.id.total_warehouses_txt).isEmpty());
        return screen;
    }

    /**
     * Writes into the last bottom sheet shown, read through the dialog class's static view, so a
     * sheet must already be open when this is called.
     */
    private void submit(String title, String description) {
        ((EditText) AppSyncBottomSheetDialog.view2.findViewById(R.id.title_edt)).setText(title);
        ((EditText) AppSyncBottomSheetDialog.view2.findViewById(R.id.description_edt)).setText(description);
        AppSyncBottomSheetDialog.view2.findViewById(R.id.submit_btn).performClick();
    }

    /** taps a row and picks an entry of its option list */
    private void option(Warehouses screen, int row, int item) {
        // The option list is read from whichever alert dialog opened last, so the row tap has to
        // come first.
        row(screen, R.id.recycler, row).findViewById(R.id.liner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private Map<String, String> stored(String title) throws Exception {
        // Filtering by purchase code keeps rows of other tenants on the same backend out of the
        // match.
        return backend.db().row("SELECT * FROM warehouses WHERE title = ? AND purchase_code = ?", title, purchaseCode);
    }

    @Test
    public void addUpdateAndDeleteWarehouses() throws Exception {
        seed();
        Warehouses screen = manage();
        assertEquals("2", text(screen, R.id.total_warehouses_txt));
        assertTrue(texts(screen.findViewById(R.id.recycler)).containsAll(List.of("Main", "Second", "Back store")));

        screen.findViewById(R.id.addBtn).performClick();
        // The blank title is refused on the spot: its toast is read at once, with no wait for a
        // reply.
        submit("  ", "nothing");
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        submit("Third", "Cold store");
        // The total moves from 2 to 3 only once the backend's reply has run on the main looper,
        // which waitFor drives.
        waitFor(() -> text(screen, R.id.total_warehouses_txt).equals("3"));
        assertEquals("Cold store", stored("Third").get("description"));
        // The new warehouse is expected in the list's first row.
        assertEquals("Third", texts(row(screen, R.id.recycler, 0)).get(0));

        option(screen, 0, 1); // Update Warehouse
        // Item 1 opens the same sheet already filled with the row's title, checked here before it
        // is overwritten.
        assertEquals("Third", ((EditText) AppSyncBottomSheetDialog.view2.findViewById(R.id.title_edt)).getText().toString());
        submit("Third Store", "Cold store 2");
        // The rename is confirmed by its toast, and the stored row is then looked up by its new
        // title.
        waitFor(() -> ShadowToast.showedToast("warehouse updated successfully"));
        assertEquals("Cold store 2", stored("Third Store").get("description"));

        option(screen, 2, 0); // Delete Warehouse: "Second"
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(screen, R.id.total_warehouses_txt).equals("2"));
        // The row stays in the table with deleted set to "1", while the count drops from 3 back to
        // 2 and the title leaves the list.
        assertEquals("1", stored("Second").get("deleted"));
        assertFalse(texts(screen.findViewById(R.id.recycler)).contains("Second"));
    }

    /** the list's paging and search, a staff login's assigned warehouses, and the last warehouse kept */
    @Test
    public void theListPagesSearchesShowsStaffItsOwnAndKeepsTheLastWarehouse() throws Exception {
        // Forty more warehouses join the one the tenant is created with, giving the 41 asserted
        // below.
        for (int i = 1; i <= 40; i++) {
            backend.db().insert("INSERT INTO warehouses (title, purchase_code) VALUES (?, ?)", "Store " + i, purchaseCode);
        }
        Warehouses screen = manage();
        assertEquals("41", text(screen, R.id.total_warehouses_txt));
        // The first page holds 40 rows, and load more fetches only the 41st, so the list grows to
        // exactly 41.
        assertEquals(40, screen.list.size());
        screen.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> screen.list.size() == 41);
        assertEquals("Store 40", screen.list.get(40).getTitle());

        ((EditText) screen.findViewById(R.id.searchEdt)).setText("store 1");
        screen.findViewById(R.id.searchImg).performClick();
        waitFor(() -> text(screen, R.id.total_warehouses_txt).equals("11")); // Store 1, 10-19
        assertEquals("Store 1", screen.list.get(0).getTitle());
        // A freshly opened screen does not keep the earlier search.
        assertEquals("41", text(manage(), R.id.total_warehouses_txt)); // opened again: the whole list

        // Every numbered store is marked deleted straight in the database, leaving only the
        // tenant's first warehouse for the reload.
        backend.db().update("UPDATE warehouses SET deleted = '1' WHERE title LIKE 'Store%' AND purchase_code = ?", purchaseCode);
        screen.findViewById(R.id.cross_img).performClick(); // clears the search: the list again
        waitFor(() -> text(screen, R.id.total_warehouses_txt).equals("1"));
        option(screen, 0, 0); // Delete Warehouse
        // With a single warehouse left, the delete option is refused with this toast.
        assertEquals("Cannot delete all warehouses\nCreate new and then delete this", ShadowToast.getTextOfLatestToast());

        String staff = Long.toString(backend.db().insert("INSERT INTO logins (email, role, purchase_code) VALUES"
                + " ('staff@gmail.com', 'staff', ?)", purchaseCode));
        // Store 7 is brought back and assigned to the new staff login, so it is the only warehouse
        // that login should see.
        String store7 = backend.db().value("SELECT id FROM warehouses WHERE title = 'Store 7' AND purchase_code = ?", purchaseCode);
        backend.db().update("UPDATE warehouses SET deleted = '0' WHERE id = ?", Integer.parseInt(store7));
        backend.db().insert("INSERT INTO assigned_warehouses (login_id, warehouse_id, purchase_code) VALUES (?, ?, ?)",
                staff, store7, purchaseCode);
        Admin.refresh_all_variables(); // the admin's log-out, then the staff's log-in
        signIn("staff@gmail.com", "staff", staff);
        // With manage mode off, the screen opens as a pick list and is launched directly rather
        // than from the menu.
        Admin.warehouse_manage = false;
        Warehouses pick = launch(Warehouses.class);
        // Both the total and the list must be filled before they are read.
        waitFor(() -> !text(pick, R.id.total_warehouses_txt).isEmpty() && !pick.list.isEmpty());
        assertEquals("1", text(pick, R.id.total_warehouses_txt));
        assertEquals("Store 7", pick.list.get(0).getTitle());
        // Staff cannot add warehouses from this screen, so the add button is hidden.
        assertEquals(View.GONE, pick.findViewById(R.id.addBtn).getVisibility());
    }
}
