/*
 * Robolectric tests for the Transactions screen. They seed products and entries through the
 * inherited helpers, launch the activity and poll with waitFor until the asynchronous list and
 * totals settle. They then drive the search box, the date picker, the per-row bottom sheet and the
 * overflow popup, and check both the labels and the stored rows. Every test reaches the screen
 * through open, which sets the shared field that the view helpers read.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 37-39: a day's transactions with their totals; change or delete one; the day's clean-ups. */
public class TransactionsTest extends LedgerTestBase {
    /**
     * Set by open and read by shown, total and rowMenu, so these helpers work only after open has
     * run in the same test.
     */
    private Transactions screen;

    /**
     * Clears the static date field before each test. It outlives each activity, so without this a
     * date picked in one test would carry into the next.
     */
    @Before
    public void freshScreen() {
        Transactions.last_date_selected = "";
    }

    /**
     * Counts the adapter's items rather than visible child views, so rows scrolled off screen
     * still count.
     */
    private int shown() {
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    private Transactions open(int rows) {
        screen = launch(Transactions.class);
        // Loading is asynchronous, so the helper waits for both the row count and a non-empty
        // total label before any assertion reads them.
        waitFor(() -> shown() == rows && !text(screen.getWindow().getDecorView(), R.id.total_transactions_txt).isEmpty());
        return screen;
    }

    private String total(int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void listsTheDaysEntriesWithTotalsSearchAndAnotherDate() throws Exception {
        String rice = product("Rice", "5", "0");
        String sugar = product("Sugar", "7", "0");
        entry(rice, "in", "10", today, "0", "0", "");
        entry(rice, "out", "4", today, "6", "2", "INV-1");
        entry(sugar, "in", "3", today, "0", "0", "");
        entry(sugar, "in", "8", yesterday, "0", "0", "");
        // This row belongs to warehouse 'other', so it stays out of the list and the totals: open
        // expects 3 rows, and 13.00 is only today's 10 and 3.
        seed("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, purchase_code) VALUES (?, 'in', '50', ?,"
                + " 'other', ?)", rice, today, purchaseCode);

        open(3);
        assertEquals("3", total(R.id.total_transactions_txt));
        assertEquals("13.00", total(R.id.total_in_txt));
        assertEquals("4.00", total(R.id.total_out_txt));
        assertEquals("71.00/-", total(R.id.total_in_price_txt));
        assertEquals("22.00/-", total(R.id.total_out_price_txt));

        EditText search = screen.findViewById(R.id.searchEdt);
        screen.findViewById(R.id.searchImg).performClick();
        // An empty search is refused with a field error before any query runs.
        assertEquals("Please type something", String.valueOf(search.getError()));
        search.setText("sug");
        screen.findViewById(R.id.searchImg).performClick();
        waitFor(() -> shown() == 1);
        assertTrue(rowTexts(screen.getWindow().getDecorView()).contains("Sugar"));
        tapRow(screen.getWindow().getDecorView(), 0); // the entry's sheet opens its product's report
        // From the sheet, the product's transactions screen is followed and exported; the export
        // dialog must name the searched product.
        AppSyncBottomSheetDialog.view2.findViewById(R.id.transactions_txt).performClick();
        follow(screen).findViewById(R.id.export_img).performClick();
        assertEquals("Sugar", text(AppSyncCustomDialog.view2, R.id.product_name_txt));

        screen.findViewById(R.id.date_txt).performClick();
        pickDate(LocalDate.now().minusDays(1));
        // Picking yesterday reloads the list to yesterday's single 8-unit entry and shows the
        // button that clears the date.
        waitFor(() -> shown() == 1 && total(R.id.total_in_txt).equals("8.00"));
        assertEquals(yesterday, total(R.id.date_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.removeDateImg).getVisibility());
    }

    @Test
    public void staffSeesOnlyTheirOwnEntries() throws Exception {
        String rice = product("Rice", "5", "0");
        String staff = seed("INSERT INTO logins (name, email, role, purchase_code) VALUES ('Sam', 'sam@gmail.com', 'staff', ?)",
                purchaseCode);
        entry(rice, "in", "10", today, "0", "0", "");
        seed("INSERT INTO transactions (product_id, type, qnt, date, login_id, warehouse_id, purchase_code)"
                + " VALUES (?, 'out', '2', ?, ?, ?, ?)", rice, today, staff, tenant.get("warehouse_id"), purchaseCode);
        // The role and user id must be stored before open, because the screen reads them when it
        // loads. Only the staff member's own out entry then counts, so total in is 0.00 even
        // though a 10-unit in entry exists today.
        tinyDB.putString("role", "staff");
        tinyDB.putString("userid", staff);
        open(1);
        assertEquals("2.00", total(R.id.total_out_txt));
        assertEquals("0.00", total(R.id.total_in_txt));
    }

    /**
     * Always acts on row 0: it opens the row's bottom sheet, then its menu, then picks the named
     * option from the list.
     */
    private void rowMenu(String option) {
        tapRow(screen.getWindow().getDecorView(), 0);
        AppSyncBottomSheetDialog.view2.findViewById(R.id.menu_img).performClick();
        pickFromList(option);
    }

    @Test
    public void changesQuantityAndDateAndDeletesAnEntry() throws Exception {
        String rice = product("Rice", "5", "0");
        String first = entry(rice, "in", "10", today, "0", "0", "");
        String second = entry(rice, "in", "4", today, "0", "0", "");
        open(2);

        rowMenu("Change Quantity");
        EditText quantity = AppSyncCustomDialog.view2.findViewById(R.id.quantity_edt);
        // The prefilled 4 shows that row 0 is the later entry, second, which is also the id
        // checked below.
        assertEquals("4", quantity.getText().toString());
        quantity.setText("");
        AppSyncCustomDialog.view2.findViewById(R.id.update_qty_btn).performClick();
        assertEquals("Quantity required", toast());
        quantity.setText("9");
        AppSyncCustomDialog.view2.findViewById(R.id.update_qty_btn).performClick();
        // 10 from first plus the new 9 gives 19.00, with both rows still listed.
        waitFor(() -> total(R.id.total_in_txt).equals("19.00") && shown() == 2);
        assertEquals("9", value("SELECT qnt FROM transactions WHERE id = ?", second));

        rowMenu("Change date of transaction");
        // Confirming before a date is chosen is refused with a toast and nothing moves.
        AppSyncCustomDialog.view2.findViewById(R.id.update_new_date_btn).performClick();
        assertEquals("Please select date first", toast());
        AppSyncCustomDialog.view2.findViewById(R.id.new_date_txt).performClick();
        pickDate(LocalDate.now().minusDays(1));
        AppSyncCustomDialog.view2.findViewById(R.id.update_new_date_btn).performClick();
        // Moving the entry to yesterday drops it from today's list, leaving one row.
        waitFor(() -> shown() == 1);
        assertEquals("transaction moved successfully", toast());
        assertEquals(yesterday, value("SELECT date FROM transactions WHERE id = ?", second));

        rowMenu("Delete Transaction");
        waitFor(() -> shown() == 0);
        assertEquals("0", total(R.id.total_transactions_txt));
        assertTrue(rows("SELECT id FROM transactions WHERE id = ?", first).isEmpty());
        // Deleting the last row empties the list, zeroes the count and shows the empty-state view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noter_reler).getVisibility());
    }

    @Test
    public void aQuantityChangedAfterLoadingMoreListsTheDayOnce() throws Exception {
        String rice = product("Rice", "5", "0");
        for (int i = 1; i <= 21; i++) entry(rice, "in", "1", today, "0", "0", "");
        // 21 entries fill one page of 20, and load_more appends the 21st.
        open(20).findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown() == 21);
        rowMenu("Change Quantity");
        ((EditText) AppSyncCustomDialog.view2.findViewById(R.id.quantity_edt)).setText("9");
        AppSyncCustomDialog.view2.findViewById(R.id.update_qty_btn).performClick();
        // The total covers the whole day, not only the loaded rows: 20 entries of 1 plus the
        // changed 9 gives 29.00.
        waitFor(() -> total(R.id.total_in_txt).equals("29.00"));
        assertEquals("the first page again, not the last one appended", 20, shown());
    }

    @Test
    public void deletesTransactionsOfDeletedProductsThenTheWholeDay() throws Exception {
        String rice = product("Rice", "5", "0");
        String gone = product("Old", "5", "0");
        // Marked deleted directly in the backend, yet its entry for today still appears among the
        // 3 rows.
        backend.db().update("UPDATE products SET deleted = '1' WHERE id = ?", Integer.parseInt(gone));
        entry(rice, "in", "10", today, "0", "0", "");
        entry(rice, "out", "2", today, "0", "0", "");
        entry(gone, "in", "1", today, "0", "0", "");
        entry(gone, "in", "1", yesterday, "0", "0", "");
        open(3);

        screen.findViewById(R.id.more_img).performClick();
        // Popup item 1 removes only today's entries of deleted products, so the Old entry dated
        // yesterday survives.
        pickFromPopup(1);
        waitFor(() -> shown() == 2);
        assertEquals("1 transactions of deleted products of " + today + " deleted", toast());
        assertEquals(1, rows("SELECT id FROM transactions WHERE product_id = ?", gone).size());

        screen.findViewById(R.id.more_img).performClick();
        pickFromPopup(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown() == 0);
        assertEquals("2 transactions of " + today + " deleted", toast());
        assertEquals(1, rows("SELECT id FROM transactions WHERE purchase_code = ?", purchaseCode).size());

        screen.findViewById(R.id.more_img).performClick();
        // A second day-wide delete on the now empty day ends with the 'No transactions' toast,
        // which is all the test waits for.
        pickFromPopup(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ("No transactions on " + today).equals(toast()));
    }
}
