/*
 * Helpers for the report screens' tests: they seed one Grocery category with products and entries,
 * start screens and the screens those start, choose from picker screens, answer the month picker,
 * and read back the last exported .xls sheet. product creates the category on first use and stores
 * it as the last one chosen, so the Products picker opens on it. Export checks call clearExport,
 * then the export action, then exported, which waits until Admin.last_xls_file_path is set and
 * parses that workbook with Apache POI.
 */
package com.example.androidtemplate.Activities.ReportsActivities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.example.androidtemplate.AppTestBase;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Seeding of products and entries, the month picker, and reading back an exported sheet. */
public abstract class ReportTestBase extends AppTestBase {

    private String category;

    /** a product of the category "Grocery", which the products screen shows as the one chosen last */
    protected String product(String title, String price, String buyPrice) throws Exception {
        // The category is created once per test instance, with the first product; later products
        // reuse its id.
        if (category == null) {
            category = Long.toString(backend.db().insert(
                    "INSERT INTO categories (cat_title, purchase_code) VALUES ('Grocery', ?)", purchaseCode));
            tinyDB.putString("last_category", "Grocery");
            tinyDB.putString("last_category_id", category);
        }
        // Every product is in Kg with a multiple of 1; returns the new id.
        return Long.toString(backend.db().insert("INSERT INTO products (title, unit, in_multiple, price, buy_price,"
                + " category_id, purchase_code) VALUES (?, 'Kg', '1', ?, ?, ?, ?)", title, price, buyPrice, category,
                purchaseCode));
    }

    /** an entry by the admin in the tenant's warehouse */
    protected void entry(String productId, String type, String qnt, String date) throws Exception {
        // Uses the admin's login and the tenant's warehouse, with no supplier.
        entry(productId, type, qnt, date, tenant.get("login_id"), tenant.get("warehouse_id"), "");
    }

    protected void entry(String productId, String type, String qnt, String date, String loginId, String warehouseId,
            String supplierId) throws Exception {
        // Each entry gets the time 10:00 AM and the remark "note " plus the quantity, e.g. "note
        // 25".
        backend.db().insert("INSERT INTO transactions (product_id, type, qnt, date, time, remark, login_id,"
                + " warehouse_id, supplier_id, purchase_code) VALUES (?, ?, ?, ?, '10:00 AM', ?, ?, ?, ?, ?)",
                productId, type, qnt, date, "note " + qnt, loginId, warehouseId, supplierId, purchaseCode);
    }

    /** a new process: the picker screens hold no list yet */
    @Before
    public void freshPickers() {
        Admin.selected = false;
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = open(type, intent);
        waitFor(() -> true);
        return c;
    }

    /** The activity the given one started last, created and resumed. */
    @Override
    protected Activity follow(Activity from) {
        // Takes the next recorded start and passes its intent on, so any extras reach the new
        // screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** On the picker screen the given one opened (Products, Staffs, Suppliers), taps the row showing label; back. */
    protected void choose(ActivityController<?> from, String label) {
        Activity picker = follow(from.get());
        RecyclerView rv = picker.findViewById(R.id.recycler);
        // Waits until the picker's adapter has rows, then lays out all rows so each has a holder.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // Taps the first row whose texts include the label.
            if (texts(row).contains(label)) {
                row.findViewById(R.id.liner).performClick();
                break;
            }
        }
        // The texts of all rows are gathered only for the failure message, shown if the picker did
        // not finish.
        List<String> all = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) all.addAll(texts(rv.findViewHolderForAdapterPosition(i).itemView));
        assertTrue(label + " not in " + all, picker.isFinishing());
        // Resuming the opener lets it take up the choice.
        from.pause().resume();
        waitFor(() -> true);
    }

    /** Answers the shown MonthPickerDialog: month 1-12 (0 to leave it), year (0 to leave it). */
    protected static void pick(int month, int year) {
        // Reads the latest dialog; its NumberPickers are collected depth-first, the first being
        // the month and the second the year.
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        find(d.getWindow().getDecorView(), pickers);
        // The month picker counts from 0, so March (3) sets 2; the year is set as given.
        if (month > 0) pickers.get(0).setValue(month - 1);
        if (year > 0) pickers.get(1).setValue(year);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void find(View v, List<NumberPicker> out) {
        // A pre-order walk of the view tree, adding pickers in layout order.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static void clearExport() {
        // Clearing the path makes exported wait for the next export instead of reading an older
        // file.
        Admin.last_xls_file_path.setValue(null);
    }

    /** The sheet the last export wrote, as rows of cell texts (after waiting for it). */
    protected static List<List<String>> exported() throws Exception {
        waitFor(() -> Admin.last_xls_file_path.getValue() != null);
        String path = Admin.last_xls_file_path.getValue();
        assertNotNull(path);
        List<List<String>> rows = new ArrayList<>();
        // HSSFWorkbook reads the binary .xls format; only the first sheet is read.
        try (FileInputStream in = new FileInputStream(path); HSSFWorkbook wb = new HSSFWorkbook(in)) {
            Sheet sheet = wb.getSheetAt(0);
            // POI's iterators skip rows and cells that were never created, so a row's list can be
            // shorter than the widest row.
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                // getStringCellValue throws on a numeric cell, so these checks expect the export
                // to write text cells.
                for (Cell cell : row) cells.add(cell.getStringCellValue());
                rows.add(cells);
            }
        }
        return rows;
    }

    /** the cells of one column, header first */
    protected static List<String> column(List<List<String>> rows, int index) {
        List<String> out = new ArrayList<>();
        // A short row gives "" for a missing index, e.g. index 3 of a 2-cell row.
        for (List<String> row : rows) out.add(row.size() > index ? row.get(index) : "");
        return out;
    }
}
