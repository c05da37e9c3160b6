/*
 * Shared steps for the product screens' tests, built on AppTestBase's backend, tinyDB, open and
 * waitFor. Before each test it sets the dashboard switches, the admin rights and the screens'
 * statics. The seeding methods insert rows under the tenant's purchaseCode and return each new id
 * as a string. The picker, dialog and row helpers drive Robolectric's shadows: they lay out a
 * RecyclerView to read or tap a row, pick from a screen the caller started and then resume the
 * caller, choose from the latest list dialog, and read toasts and bottom sheets.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the product screens' tests: seeding, the dashboard's switches, pickers, rows. */
abstract class ProductsTestBase extends AppTestBase {
    @Before
    public void asTheDashboardLeavesIt() {
        // the dashboard's settings_v1 switches and the log-in's rights, as for this tenant's admin
        for (String option : new String[] {"product_image_option", "product_barcoding"}) tinyDB.putString(option, "1");
        tinyDB.putString("is_single_device", "0");
        // The log-in's rights are booleans, while the switches above are the strings "1" and "0".
        for (String right : new String[] {"products_b", "inward_b", "outward_b", "buy_price_b"}) tinyDB.putBoolean(right, true);
        // The chained assignment sets all three Admin switches to true.
        Admin.multiple_unit_system = Admin.racks_system = Admin.buying_price_system = true;
        Admin.product_manage = true;
        // a new process: the screens' statics as they start
        Products.page = 0;
        Admin.selected = false;
        Scanner.code_scanned = "";
        ImageSelection.selected = false;
    }

    /**
     * Returns the new category id as a string, ready for category_id columns and tinyDB.
     */
    protected String category(String title) throws Exception {
        return "" + backend.db().insert("INSERT INTO categories (cat_title, purchase_code) VALUES (?, ?)", title, purchaseCode);
    }

    /**
     * Empty strings for secondUnit or code are stored as given, for a product with no second unit
     * or no unique id.
     */
    protected String product(String title, String categoryId, String unit, String secondUnit, String inMultiple,
            String price, String code) throws Exception {
        return "" + backend.db().insert("INSERT INTO products (title, category_id, unit, second_unit_type, in_multiple,"
                + " price, unique_id, purchase_code) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                title, categoryId, unit, secondUnit, inMultiple, price, code, purchaseCode);
    }

    /**
     * Every entry gets the same date; an empty supplierId is stored as given, and the
     * supplier-wise page lists such entries under No supplier.
     */
    protected void entry(String productId, String type, String qnt, String warehouseId, String supplierId) throws Exception {
        backend.db().insert("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, supplier_id, purchase_code)"
                + " VALUES (?, ?, ?, '01/01/2026', ?, ?, ?)", productId, type, qnt, warehouseId, supplierId, purchaseCode);
    }

    /**
     * The caller's where text is appended after the tenant filter, and params bind to its
     * placeholders; e.g. "id = 5" gives this tenant's product 5.
     */
    protected Map<String, String> productRow(String where, Object... params) throws Exception {
        return backend.db().row("SELECT * FROM products WHERE purchase_code = '" + purchaseCode + "' AND " + where, params);
    }

    /** a value the backend holds now */
    protected static String value(String sql, Object... params) {
        // The SQLException is rethrown as an AssertionError, so callers, lambdas included, need
        // not handle a checked exception.
        try {
            return backend.db().value(sql, params);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type) {
        // Builds an explicit intent for the class and opens it through AppTestBase's open.
        return open(type, new Intent(app, type));
    }

    protected static void idle() {
        // Runs every task queued on the main looper, so posted work such as showing a sheet is
        // done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The picker (Category, Units, RacksManage) the caller just opened: waits for its list, taps
     * the row showing the item, which closes it, and returns to the caller.
     */
    protected <T extends Activity> void pick(ActivityController<?> caller, Class<T> picker, String item) {
        // Fails unless the caller's latest started screen is the picker; Robolectric records the
        // start but does not open the screen, so start creates it.
        assertEquals(picker.getName(), startedClass(caller.get()));
        T screen = start(picker).get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        try {
            // On a miss, the error lists every row's texts and the latest toast.
            waitFor(() -> indexOf(rows, item) >= 0);
        } catch (AssertionError e) {
            List<List<String>> shown = new ArrayList<>();
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) shown.add(row(rows, i));
            throw new AssertionError(item + " not in " + shown + " " + toast(), e);
        }
        rowView(rows, indexOf(rows, item)).findViewById(R.id.liner).performClick();
        idle();
        // Tapping a row must finish the picker; the caller's pause and resume then let its resume
        // code take up the choice.
        assertTrue(screen.isFinishing());
        caller.pause().resume();
        idle();
    }

    private static int indexOf(RecyclerView rows, String item) {
        // Index of the first row whose texts include the item exactly, or -1.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) if (row(rows, i).contains(item)) return i;
        return -1;
    }

    /** the class of the next screen the activity started (permission requests passed over) */
    protected static String startedClass(Activity a) {
        // Intents without a component, such as permission requests, are skipped, and each one read
        // is used up, so a later call sees only newer starts; returns "" when none is left.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return next.getComponent().getClassName();
        }
        return "";
    }

    /** the texts of adapter row i of a RecyclerView, all rows laid out */
    protected static List<String> row(RecyclerView rv, int i) {
        return texts(rowView(rv, i));
    }

    protected static View rowView(RecyclerView rv, int i) {
        // Measuring at 1080 px wide with unbounded height lays every row out; otherwise
        // findViewHolderForAdapterPosition can return null for rows not yet bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        // idle after the click so the work the click posts is finished before the next step.
        root.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View sheet() {
        // The bottom sheet shown last, read from the dialog library's static view2.
        return AppSyncBottomSheetDialog.view2;
    }

    protected static String toast() {
        // null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** taps an item of the list dialog shown last */
    protected static void choose(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Matches the exact item text; with no match, the error lists what the dialog offers.
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(d).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered: " + java.util.Arrays.toString(items));
    }

    protected static boolean offered(String item) {
        for (CharSequence c : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) if (c.toString().equals(item)) return true;
        return false;
    }

    /** a page the app opens in its web view, fetched from the server */
    protected static String fetch(String url) throws Exception {
        // Fetches only URLs on the local test server; any other URL fails with the URL as the
        // message.
        assertTrue(url, url.startsWith("https://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static int count(ViewGroup g) {
        return g.getChildCount();
    }

    protected static void assertToast(String expected) {
        assertEquals(expected, toast());
    }
}
