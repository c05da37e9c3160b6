package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Seeding and screen steps shared by the transactions, low-stock and invoice tests. */
public abstract class LedgerTestBase extends AppTestBase {
    protected String today;
    protected String yesterday;

    @Before
    public void setUpLedger() throws Exception {
        // as in a new app process: no dialog of another test's screen, whose window is gone, in the stand-ins
        for (Class<?> c : new Class<?>[] {AppSyncPleaseWait.class, AppSyncCustomDialog.class, AppSyncBottomSheetDialog.class}) {
            java.lang.reflect.Field dialog = c.getDeclaredField("dialog");
            dialog.setAccessible(true);
            dialog.set(null, null);
        }
        today = AppSyncCurrentDate.getDate();
        yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // as on a device, the public folders (Download) lie inside the external storage the provider shares
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory("Download").getParentFile().toPath());
        // FileProvider keeps each authority's roots for the process; each test has its own storage
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** the texts of all rows of the screen's list */
    protected static List<String> rowTexts(View screen) {
        RecyclerView recycler = layOut(screen);
        return texts(recycler);
    }

    private static RecyclerView layOut(View screen) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 8000);
        return recycler;
    }

    protected String seed(String sql, Object... params) throws Exception {
        return Long.toString(backend.db().insert(sql, params));
    }

    protected String product(String title, String price, String stockLevel) throws Exception {
        return seed("INSERT INTO products (title, unit, price, buy_price, stock_level, purchase_code)"
                + " VALUES (?, 'kg', ?, '1', ?, ?)", title, price, stockLevel, purchaseCode);
    }

    /** an entry of the tenant's warehouse by its admin */
    protected String entry(String productId, String type, String qnt, String date, String changedPrice,
            String discount, String invNumber) throws Exception {
        return seed("INSERT INTO transactions (product_id, type, qnt, date, time, login_id, warehouse_id, inv_number,"
                + " changed_price, discount, purchase_code) VALUES (?, ?, ?, ?, '10:00 AM', ?, ?, ?, ?, ?, ?)",
                productId, type, qnt, date, tenant.get("login_id"), tenant.get("warehouse_id"), invNumber,
                changedPrice, discount, purchaseCode);
    }

    protected List<Map<String, String>> rows(String sql, Object... params) throws Exception {
        return backend.db().rows(sql, params);
    }

    /** the first column of the first row, or null */
    protected String value(String sql, Object... params) {
        try {
            return backend.db().value(sql, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** taps the row's card (R.id.liner) at that position of the screen's list */
    protected static void tapRow(View screen, int position) {
        RecyclerView.ViewHolder holder = layOut(screen).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.findViewById(R.id.liner).performClick();
        settle();
    }

    /** picks an item of the list dialog shown last (AppSyncAlertWithList) */
    protected static void pickFromList(String item) {
        org.robolectric.shadows.ShadowAlertDialog d = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        d.clickOnItem(java.util.Arrays.asList(d.getItems()).indexOf(item));
        settle();
    }

    /** sets the date picker shown last and presses its OK */
    protected static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** picks the item at that position of the popup menu shown last (androidx PopupMenu) */
    protected static void pickFromPopup(int position) {
        PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        ListView list = findList(window.getContentView());
        assertNotNull("no list in the popup", list);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        settle();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
