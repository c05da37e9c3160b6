/*
 * Tests of stock entry: AddTransaction takes stock in and out through product, group, supplier and
 * date pickers, a barcode field and per-row quantity fields, and StockShifting moves stock between
 * warehouses. Results are read straight from the backend, as stock balances, transaction and
 * invoice rows and the outbox of mail, push and WhatsApp messages, and also from the invoice PDF
 * on external storage and the bytes sent to a simulated Bluetooth printer. The screens keep the
 * cart and selections in static fields, so @Before and @After reset them, and every controller
 * opened through start is destroyed after each test.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Stock;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.TinyDB;
import com.example.androidtemplate.R;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.UUID;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stock-in, stock-out with its check and the invoice PDF, through AddTransaction and its pickers. */
public class StockEntryTest extends AppTestBase {
    /**
     * The tenant's warehouse id, read before each test; balances are checked in it.
     */
    protected String wh;
    protected String category;
    /**
     * Controllers opened by start, kept so closeScreens can run each one to destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Shop numbers and address are written before the settings are copied into TinyDB, so the
     * invoice, receipt and WhatsApp steps find them.
     */
    @Before
    public void asTheDashboardLeavesIt() throws Exception {
        wh = tenant.get("warehouse_id");
        backend.db().update("UPDATE settings SET shop_numbers = '9800000001', shop_address = 'Market Road'"
                + " WHERE purchase_code = ?", purchaseCode);
        storeOptions(tinyDB, backend.db().row("SELECT * FROM settings WHERE purchase_code = ?", purchaseCode));
        category = "" + backend.db().insert("INSERT INTO categories (cat_title, purchase_code) VALUES ('Grocery', ?)",
                purchaseCode);
        tinyDB.putString("last_category_id", category); // the category the Products screen shows
        tinyDB.putString("last_category", "Grocery");
        freshPickers();
        // A printer, supplier, selection flag or scanned code left in these statics by another
        // test would change where an entry goes or how it prints.
        AddTransaction.selected_bluetooth_printer = null;
        AddTransaction.selected_supplier_id = "";
        Suppliers.selected_SuppliersItem = null;
        Admin.selected = false;
        Scanner.code_scanned = "";
    }

    /** a new process: the pickers' cached lists as they start */
    private static void freshPickers() {
        Products.page = 0;
    }

    @After
    public void closeScreens() throws Exception {
        // Pausing, stopping and destroying runs each screen's teardown as Android would, before
        // the next test starts.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        freshPickers();
        // a new process: FileProvider keeps the roots of each authority (this test's storage) statically
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // Clearing the cache makes FileProvider read its paths again for the next test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** What the log-in and the dashboard store for the tenant's admin from its settings. */
    static void storeOptions(TinyDB db, Map<String, String> s) {
        // All four entry permissions are granted, as for an admin.
        for (String f : new String[]{"inward_b", "outward_b", "stock_shifitng_b", "buy_price_b"}) db.putBoolean(f, true);
        for (String f : new String[]{"email_notification_option", "whatsapp_notifications", "is_single_device",
                "product_groups_option", "product_barcoding", "transaction_image_option", "stock_shifting_option",
                "shop_name", "shop_address", "shop_numbers", "shop_description", "shop_gstin"}) {
            db.putString(f, s.get(f));
        }
        // Each flag is true only when the setting is exactly "1"; a missing or any other value
        // turns it off.
        Admin.suppliers_system = "1".equals(s.get("suppliers"));
        Admin.product_grouping_system = "1".equals(s.get("product_grouping"));
        Admin.buying_price_system = "1".equals(s.get("buying_price"));
        Admin.product_manage = Admin.supplier_manage = Admin.warehouse_manage = false;
    }

    /**
     * The buy price is always 8; inMultiple is how many second units make one unit, so Soap's Box
     * holds 12 Pcs; the new id comes back as a string.
     */
    protected String product(String title, String code, String unit, String second, String inMultiple, String price)
            throws Exception {
        return "" + backend.db().insert("INSERT INTO products (title, unique_id, unit, second_unit_type, in_multiple,"
                + " price, buy_price, category_id, purchase_code) VALUES (?, ?, ?, ?, ?, ?, '8', ?, ?)",
                title, code, unit, second, inMultiple, price, category, purchaseCode);
    }

    protected void stock(String productId, String warehouseId, String qnt) throws Exception {
        // Opening stock is an in entry marked 'opening', which the stock-in test leaves out when
        // it counts the new entry's rows.
        backend.db().insert("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, inv_number, purchase_code)"
                + " VALUES (?, 'in', ?, '01/01/2026', ?, 'opening', ?)", productId, qnt, warehouseId, purchaseCode);
    }

    protected String balance(String productId, String warehouseId) throws Exception {
        // Stock.balance builds a SQL expression with three placeholders, bound here to product,
        // warehouse and purchase code in that order.
        return backend.db().value("SELECT " + Stock.balance("?", "?", "?"), productId, warehouseId, purchaseCode);
    }

    protected List<Map<String, String>> outbox() {
        // Ordered by channel, so the tests find mail first, push second and WhatsApp third.
        return rows("SELECT * FROM outbox WHERE purchase_code = ? ORDER BY channel");
    }

    /** the tenant's rows of a query whose one parameter is the purchase code */
    protected List<Map<String, String>> rows(String sql) {
        // The SQLException is rethrown unchecked so the helper can be called inside waitFor's
        // lambdas.
        try {
            return backend.db().rows(sql, purchaseCode);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type) {
        // setup runs the activity through create, start and resume; idle then runs the work those
        // steps posted.
        ActivityController<T> c = Robolectric.buildActivity(type, new Intent(app, type)).setup();
        opened.add(c);
        idle();
        return c;
    }

    protected ActivityController<AddTransaction> open(String type) {
        AddTransaction.type = type; // as the dashboard's menu sets it
        return start(AddTransaction.class);
    }

    protected static void idle() {
        // Runs every task now due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View v) {
        // A click can post work to the main looper, so the looper is run right after it.
        v.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View layout(RecyclerView r) {
        // Width 1080 exactly and an unspecified height so all rows get view holders; without this
        // layout findViewHolderForAdapterPosition finds nothing bound.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        return r;
    }

    protected static View row(Activity a, int i) {
        RecyclerView r = a.findViewById(R.id.recycler);
        layout(r);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The row is laid out through row before its qty field is typed into.
     */
    protected static void qty(Activity a, int i, String q) {
        ((EditText) row(a, i).findViewById(R.id.qty_edt)).setText(q);
    }

    /** Taps the view that opens a picker, taps the picker's row showing that text, and comes back. */
    protected void pick(ActivityController<?> c, View opener, String rowText) throws Exception {
        // Robolectric records a started intent but never starts it, so the picker is built here
        // from the recorded intent.
        click(opener);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> p = Robolectric.buildActivity(type, next).setup();
        idle();
        View[] found = new View[1];
        // The one-element array carries the found row out of the lambda; the wait covers lists
        // that load from the server.
        waitFor(() -> (found[0] = rowWith(p.get().getWindow().getDecorView(), rowText)) != null);
        click(found[0].findViewById(R.id.liner));
        // A picker finishes itself once a row is tapped; destroying it and pausing and resuming
        // the caller replays the return, so the caller's onResume reads the choice.
        assertTrue(p.get().isFinishing());
        p.pause().stop().destroy(); // as Android ends a finished screen
        c.pause().resume();
        idle();
    }

    /**
     * Walks the view tree depth first and returns the first RecyclerView child whose texts include
     * the text; views inside a row are not searched on their own, and null means no row matched.
     */
    protected static View rowWith(View v, String text) {
        if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            layout(r);
            for (int i = 0; i < r.getChildCount(); i++) if (texts(r.getChildAt(i)).contains(text)) return r.getChildAt(i);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void scan(AddTransaction a, String code) {
        // The scanner field stays hidden until machine_scan_txt is tapped, so it is opened only
        // when not yet visible.
        if (a.findViewById(R.id.scanner_code_edt).getVisibility() != View.VISIBLE) click(a.findViewById(R.id.machine_scan_txt));
        ((EditText) a.findViewById(R.id.scanner_code_edt)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the scanner's pause
    }

    protected String supplier(String title, String mobile) throws Exception {
        // Every supplier gets the description "12 Dock Street", which the invoice test expects as
        // the party's address.
        return "" + backend.db().insert("INSERT INTO suppliers (title, description, mobile, purchase_code) VALUES (?, ?, ?, ?)",
                title, "12 Dock Street", mobile, purchaseCode);
    }

    /**
     * Three products reach the cart three ways, Soap from the picker, Rice from a scan and Oil
     * through a group whose default quantity is 2, and all are saved as one in entry.
     */
    @Test
    public void stockInFromPickerScanAndGroupRaisesTheStock() throws Exception {
        String soap = product("Soap", "S1", "Box", "Pcs", "12", "10");
        String rice = product("Rice", "R1", "Kg", "", "1", "50");
        String oil = product("Oil", "O1", "Can", "", "1", "90");
        String kit = "" + backend.db().insert("INSERT INTO product_groups (group_name, purchase_code) VALUES ('Kit', ?)", purchaseCode);
        backend.db().insert("INSERT INTO products_of_groups (group_id, product_id, default_qty, purchase_code)"
                + " VALUES (?, ?, '2', ?)", kit, oil, purchaseCode);
        String party = supplier("Fresh Foods", "9811111111");
        ActivityController<AddTransaction> c = open("in");
        AddTransaction a = c.get();

        pick(c, a.findViewById(R.id.add_product_to_cart), "Soap");
        scan(a, "R1");
        waitFor(() -> AddTransaction.list.size() == 2);
        assertEquals("0 Kg", ((TextView) row(a, 1).findViewById(R.id.avail_stock_txt)).getText().toString()); // not Soap's Pcs
        // "Kit (1)" is the group name with its product count.
        pick(c, a.findViewById(R.id.select_product_group_txt), "Kit (1)");
        waitFor(() -> AddTransaction.list.size() == 3);
        qty(a, 0, "2");                               // 2 boxes of 12
        qty(a, 1, "3");
        click(row(a, 1).findViewById(R.id.desc_txt)); // Rice: changed price, buy price, discount
        View d = AppSyncCustomDialog.view2;
        ((EditText) d.findViewById(R.id.new_price_edt)).setText("55");
        ((EditText) d.findViewById(R.id.new_buy_price_edt)).setText("45");
        ((EditText) d.findViewById(R.id.discount_edt)).setText("5");
        click(d.findViewById(R.id.update_price_btn));
        pick(c, a.findViewById(R.id.supplier_txt), "Fresh Foods");
        click(a.findViewById(R.id.date_txt));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months count from 0, so 2 gives March and the rows carry 05/03/2026.
        date.updateDate(2026, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) a.findViewById(R.id.remark_edt)).setText("first load");
        click(a.findViewById(R.id.submit_btn));

        waitFor(() -> "Transactions added successfully".equals(toast()));
        // Two boxes of 12 are stored as 24 pieces.
        assertEquals("24", balance(soap, wh));
        assertEquals("3", balance(rice, wh));
        assertEquals("2", balance(oil, wh));
        List<Map<String, String>> rows = backend.db().rows("SELECT * FROM transactions WHERE purchase_code = ?"
                + " AND inv_number <> 'opening' ORDER BY id", purchaseCode);
        assertEquals(3, rows.size());
        // Every saved row must share the invoice number of the first.
        String inv = rows.get(0).get("inv_number");
        for (Map<String, String> t : rows) {
            assertEquals(inv, t.get("inv_number"));
            assertEquals("in 05/03/2026 first load " + party, t.get("type") + " " + t.get("date") + " " + t.get("remark")
                    + " " + t.get("supplier_id"));
        }
        // Row 1 is Rice, the only line whose price dialog was changed.
        assertEquals("55 45 5", rows.get(1).get("changed_price") + " " + rows.get(1).get("changed_buy_price") + " "
                + rows.get(1).get("discount"));
        waitFor(() -> outbox().size() == 3); // as the tenant's options say: mail, push, WhatsApp
        List<Map<String, String>> sent = outbox();
        assertEquals("owner@gmail.com", sent.get(0).get("recipient"));
        assertTrue(sent.get(0).get("subject").contains(inv));
        // The mail uses the changed price, 3 × 55 = 165, while Soap's line is 24 × 10 = 240.
        assertTrue(sent.get(0).get("body").contains("Rice: 3 Kg x 55 = 165"));
        assertTrue(sent.get(0).get("body").contains("Soap: 24 Pcs x 10 = 240")); // stored in its second unit
        assertEquals("push", sent.get(1).get("channel"));
        assertEquals("Inward made for 3 products", sent.get(1).get("subject"));
        assertEquals("whatsapp 9800000001 Inward " + inv, sent.get(2).get("channel") + " " + sent.get(2).get("recipient")
                + " " + sent.get(2).get("subject"));
    }

    /**
     * Walks through the refusals one by one (empty cart, unknown barcode, blank quantity, zero
     * quantity and a date change by a non-admin), each answered by a toast, and then checks that
     * no transaction was written.
     */
    @Test
    public void entryChecksRefuseWhatIsMissing() throws Exception {
        product("Rice", "R1", "Kg", "", "1", "50");
        ActivityController<AddTransaction> c = open("in");
        AddTransaction a = c.get();
        click(a.findViewById(R.id.submit_btn));
        assertEquals("cart empty", toast());
        scan(a, "NOPE");
        waitFor(() -> "No Such product".equals(toast()));
        scan(a, "R1");
        waitFor(() -> AddTransaction.list.size() == 1);
        qty(a, 0, "");
        click(a.findViewById(R.id.submit_btn));
        assertEquals("Please enter quantity for Rice", toast());
        qty(a, 0, "0");
        click(a.findViewById(R.id.submit_btn));
        assertEquals("Please enter quantity more than 0 for Rice", toast());
        // With is_admin cleared, tapping the date only answers with a toast.
        Admin.is_admin = false;
        click(a.findViewById(R.id.date_txt));
        assertEquals("Only admin can change the date", toast());
        assertEquals("0", backend.db().value("SELECT COUNT(*) FROM transactions WHERE purchase_code = ?", purchaseCode));
    }

    /**
     * Three boxes of 20 must end as 60 packets; had the refused first send already converted the
     * row, the second would store 3 × 20 × 20 = 1200.
     */
    @Test
    public void boxesAreConvertedOnceAcrossARefusedSend() throws Exception {
        String tea = product("Darjeeling Tea", "T1", "Box", "Packet", "20", "5");
        product("Instant Coffee", "C1", "Jar", "", "1", "9");
        ActivityController<AddTransaction> c = open("in");
        AddTransaction a = c.get();
        pick(c, a.findViewById(R.id.add_product_to_cart), "Darjeeling Tea");
        pick(c, a.findViewById(R.id.add_product_to_cart), "Instant Coffee");
        qty(a, 0, "3");
        qty(a, 1, "");
        click(a.findViewById(R.id.submit_btn));
        assertEquals("Please enter quantity for Instant Coffee", toast());
        qty(a, 1, "2");
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> "Transactions added successfully".equals(toast()));
        assertEquals("60", balance(tea, wh));
    }

    /**
     * The first screen is left by back after picking a party, so the check at the end shows its
     * choice does not carry over to the next out entry.
     */
    @Test
    public void stockOutIsCheckedThenSaved() throws Exception {
        String soap = product("Soap", "S1", "Box", "Pcs", "12", "10");
        String rice = product("Rice", "R1", "Kg", "", "1", "50");
        stock(soap, wh, "30");
        stock(rice, wh, "4");
        supplier("Old Party", "9833333333");
        ActivityController<AddTransaction> left = open("out"); // a party picked, then the screen left unsent
        pick(left, left.get().findViewById(R.id.supplier_txt), "Old Party");
        left.get().onBackPressed();
        left.pause().stop();
        ActivityController<AddTransaction> c = open("out");
        AddTransaction a = c.get();
        pick(c, a.findViewById(R.id.add_product_to_cart), "Soap");
        pick(c, a.findViewById(R.id.add_product_to_cart), "Rice");
        // Tapping the unit suffix switches Soap's row to pieces, so 20 means 20 of its 30 stored
        // pieces.
        click(row(a, 0).findViewById(R.id.suffix_unit_txt)); // Soap in pieces
        qty(a, 0, "20");
        qty(a, 1, "6");
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> toast() != null && toast().contains("Rice"));
        // Rice asks 6 of 4 and the whole send is refused; Soap's balance later shows 30 − 20 = 10,
        // so its line was not saved the first time either.
        assertEquals("Not enough stock of Rice (line 2): 4 available", toast());
        assertEquals("4 Kg", ((TextView) row(a, 1).findViewById(R.id.avail_stock_txt)).getText().toString());
        assertEquals("4", balance(rice, wh));

        qty(a, 1, "3");
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> "Transactions added successfully".equals(toast()));
        assertEquals("10", balance(soap, wh));
        // Rice ends at 4 − 3 = 1.
        assertEquals("1", balance(rice, wh));
        assertEquals("", backend.db().value("SELECT MAX(COALESCE(supplier_id, '')) FROM transactions WHERE type = 'out'"
                + " AND purchase_code = ?", purchaseCode)); // not the left screen's party
    }

    /**
     * Soap 6 Pcs at 10 = 60 and Rice 2 Kg at 50 = 100 give the invoice total 160.00.
     */
    @Test
    public void invoicePdfHoldsTheShopTheLinesAndTheTotal() throws Exception {
        String soap = product("Soap", "S1", "Box", "Pcs", "12", "10");
        String rice = product("Rice", "R1", "Kg", "", "1", "50");
        stock(soap, wh, "50");
        stock(rice, wh, "50");
        String party = supplier("Asha Traders", "9822222222");
        ActivityController<AddTransaction> c = open("out");
        AddTransaction a = c.get();
        pick(c, a.findViewById(R.id.add_product_to_cart), "Soap");
        pick(c, a.findViewById(R.id.add_product_to_cart), "Rice");
        click(row(a, 0).findViewById(R.id.suffix_unit_txt));
        qty(a, 0, "6");
        qty(a, 1, "2");
        pick(c, a.findViewById(R.id.supplier_txt), "Asha Traders");
        // With the invoice checkbox on, the send also stores an invoice row with the party's
        // details and opens the PDF.
        click(a.findViewById(R.id.invoice_checkbox));
        assertTrue(((CheckBox) a.findViewById(R.id.invoice_checkbox)).isChecked());
        click(a.findViewById(R.id.submit_btn));

        waitFor(() -> rows("SELECT * FROM invoices WHERE purchase_code = ?").size() == 1);
        Map<String, String> inv = backend.db().row("SELECT * FROM invoices WHERE purchase_code = ?", purchaseCode);
        assertEquals("Asha Traders 9822222222 12 Dock Street " + party, inv.get("name") + " " + inv.get("mobile") + " "
                + inv.get("address") + " " + inv.get("party_id"));
        // The PDF goes to a viewer through the app's FileProvider authority rather than as a plain
        // file path.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals("com.teamup.demo.provider", view.getData().getAuthority());
        // The file is named after the invoice number.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Documents/Invoice_" + inv.get("inv_number") + ".pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getAbsolutePath()), 1);
        for (String s : new String[]{"Test Shop", "Market Road", "No. : " + inv.get("inv_number"), "Asha Traders",
                "Soap", "6.0 Pcs", "60.0", "Rice", "2.0 Kg", "100.0", "160.00"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
    }

    @Test
    public void thermalReceiptGoesToThePairedPrinter() throws Exception {
        stock(product("Rice", "R1", "Kg", "", "1", "50"), wh, "10");
        stock(product("Dal", "D1", "Kg", "", "1", "80"), wh, "10");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02N");
        shadowOf(bt).setBondedDevices(new HashSet<>(List.of(printer)));
        // 1 << 16 gives a 65536-byte pipe buffer; nothing reads until printing ends, so the whole
        // receipt must fit in it.
        PipedInputStream sink = new PipedInputStream(1 << 16);
        // The UUID is the standard Serial Port Profile UUID used for Bluetooth serial printers.
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream(sink));
        // Bluetooth starts off so the first send is stopped by the dialog asking for it.
        shadowOf(bt).setEnabled(false);
        ActivityController<AddTransaction> c = open("out");
        AddTransaction a = c.get();
        pick(c, a.findViewById(R.id.add_product_to_cart), "Rice");
        pick(c, a.findViewById(R.id.add_product_to_cart), "Dal");
        qty(a, 0, "2");
        click(a.findViewById(R.id.thermal_printer));
        click(a.findViewById(R.id.submit_btn));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your Thermal printer checkbox is enabled which needs bluetooth to be enabled."));

        shadowOf(bt).setEnabled(true);
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> "Transactions added successfully".equals(toast()));
        View options = AppSyncCustomDialog.view2;
        // The size and auto-cut toggles are stored at once: connection bluetooth, size 58, auto
        // cut true.
        click(options.findViewById(R.id.size_switch_liner));
        click(options.findViewById(R.id.auto_cut_liner));
        assertEquals("bluetooth 58 true", tinyDB.getString("connection") + " " + tinyDB.getString("printer_size") + " "
                + tinyDB.getBoolean("auto_cut"));
        click(options.findViewById(R.id.thermal_card));     // no printer chosen yet: the printers sheet
        click(rowWith(AppSyncBottomSheetDialog.view2, "RPP02N").findViewById(R.id.liner));
        // Lets 200 ms of delayed work run after choosing the printer, before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With a printer now chosen, this tap prints.
        click(options.findViewById(R.id.thermal_card));
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // ISO-8859-1 maps each byte to one char, so printer control bytes do not spoil the search
        // for text.
        String receipt = new String(bytes, StandardCharsets.ISO_8859_1);
        // Dal was given no quantity yet prints 80.0 with total 180, i.e. Rice 2 × 50 = 100 plus
        // Dal 1 × 80.
        for (String s : new String[]{"Test Shop", "Market Road", "1. Rice", "2.0 Kg", "100.0", "2. Dal", "80.0", "Total:", "180/-"}) {
            assertTrue(s + " in\n" + receipt, receipt.contains(s));
        }
    }

    @Test
    public void thermalReceiptPrintsTheSecondUnit() throws Exception {
        stock(product("Darjeeling Tea", "T1", "Box", "Packet", "20", "5"), wh, "100");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        PipedInputStream sink = new PipedInputStream(1 << 16);
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream(sink));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The printer is preset as the selected connection, so the thermal card prints at once
        // with no printers sheet.
        AddTransaction.selected_bluetooth_printer = new BluetoothConnection(printer);
        ActivityController<AddTransaction> c = open("out");
        AddTransaction a = c.get();
        pick(c, a.findViewById(R.id.add_product_to_cart), "Darjeeling Tea");
        click(row(a, 0).findViewById(R.id.suffix_unit_txt)); // in packets
        qty(a, 0, "10");
        supplier("Asha Traders", "9822222222");
        pick(c, a.findViewById(R.id.supplier_txt), "Asha Traders");
        click(a.findViewById(R.id.thermal_printer));
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> "Transactions added successfully".equals(toast()));
        click(AppSyncCustomDialog.view2.findViewById(R.id.thermal_card));
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        String receipt = new String(bytes, StandardCharsets.ISO_8859_1);
        // Ten packets print in the second unit, not converted back to boxes.
        assertTrue(receipt, receipt.contains("10.0 Packet"));

        click(AppSyncCustomDialog.view2.findViewById(R.id.pdf_card)); // the same entry's invoice, after the cart is cleared
        waitFor(() -> rows("SELECT * FROM invoices WHERE purchase_code = ?").size() == 1);
        Map<String, String> inv = backend.db().row("SELECT * FROM invoices WHERE purchase_code = ?", purchaseCode);
        assertEquals(backend.db().value("SELECT inv_number FROM transactions WHERE type = 'out' AND purchase_code = ?",
                purchaseCode) + " Asha Traders", inv.get("inv_number") + " " + inv.get("name"));
        File pdf = new File(Environment.getExternalStorageDirectory(), "Documents/Invoice_" + inv.get("inv_number") + ".pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getAbsolutePath()), 1);
        // The invoice line holds name, quantity, price and amount: 10 × 5.0 = 50.0.
        assertTrue(text, text.contains("Darjeeling Tea 10.0 5.0 50.0"));
        assertEquals(0, AddTransaction.list.size());
    }

    /**
     * Adds two lines, checks the total, deletes the second, then retypes the remaining quantity
     * under a German locale.
     */
    @Test
    public void deletingACartRowTakesItsLineOffTheTotal() throws Exception {
        product("Rice", "R1", "Kg", "", "1", "50");
        product("Oil", "O1", "Can", "", "1", "90");
        tinyDB.putBoolean("buy_price_b", false); // a login that is not shown buy prices
        ActivityController<AddTransaction> c = open("in");
        AddTransaction a = c.get();
        pick(c, a.findViewById(R.id.add_product_to_cart), "Rice");
        pick(c, a.findViewById(R.id.add_product_to_cart), "Oil");
        assertFalse(texts(row(a, 0)).toString(), String.join(" ", texts(row(a, 0))).contains("Buy"));
        qty(a, 0, "2");
        qty(a, 1, "3");
        TextView total = a.findViewById(R.id.totalTxt);
        // 2 × 50 + 3 × 90 = 370.
        assertEquals("370.00/-", total.getText().toString());
        click(row(a, 1).findViewById(R.id.deleteImg));
        assertEquals(1, AddTransaction.list.size());
        assertEquals("100.00/-", total.getText().toString()); // Rice's 2 x 50 alone

        Locale given = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
            qty(a, 0, "3");
            // The total is formatted with the default locale when it is recomputed: 3 × 50 = 150
            // with a comma.
            assertEquals("150,00/-", total.getText().toString());
        } finally {
            Locale.setDefault(given);
        }
    }

    /**
     * Walks StockShifting through its refusals: same warehouse, empty quantity, more than the
     * stock, a non-number. Only then does it shift 4 of Rice's 10, and it checks both balances and
     * the two outbox messages.
     */
    @Test
    public void stockShiftingMovesStockToTheOtherWarehouse() throws Exception {
        String store = "" + backend.db().insert("INSERT INTO warehouses (title, purchase_code) VALUES ('Store 2', ?)", purchaseCode);
        String rice = product("Rice", "R1", "Kg", "", "1", "50");
        stock(rice, wh, "10");
        ActivityController<StockShifting> c = start(StockShifting.class);
        StockShifting s = c.get();
        pick(c, s.findViewById(R.id.product_txt), "Rice");
        // stock_txt shows Rice's 10 in the tenant's warehouse, named Main.
        assertEquals("10", ((TextView) s.findViewById(R.id.stock_txt)).getText().toString());
        pick(c, s.findViewById(R.id.warehouse_txt), "Main");
        click(s.findViewById(R.id.submit_btn));
        // Shifting into the warehouse the stock is already in is refused.
        assertEquals("Select different warehouse", toast());
        pick(c, s.findViewById(R.id.warehouse_txt), "Store 2");
        click(s.findViewById(R.id.product_txt)); // the product picker, left with back: Rice stays
        // The product picker is built from its recorded intent and left by back, so no new product
        // is chosen.
        ActivityController<Products> left = Robolectric.buildActivity(Products.class, shadowOf(s).getNextStartedActivity()).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // After resuming, the earlier product and its stock must still show.
        c.pause().resume();
        assertEquals("Rice 10", ((TextView) s.findViewById(R.id.product_txt)).getText() + " "
                + ((TextView) s.findViewById(R.id.stock_txt)).getText());
        click(s.findViewById(R.id.submit_btn));
        assertEquals("Enter Quantity", toast());
        ((EditText) s.findViewById(R.id.qnt_edt)).setText("12");
        click(s.findViewById(R.id.submit_btn));
        waitFor(() -> toast().startsWith("Not enough"));
        // 12 were asked of the 10 in stock.
        assertEquals("Not enough stock of Rice (line 1): 10 available", toast());
        ((EditText) s.findViewById(R.id.qnt_edt)).setText("."); // passes the empty check, is no number
        // "." is not empty yet not a number, so the quantity check answers again.
        click(s.findViewById(R.id.submit_btn));
        waitFor(() -> "Enter Quantity".equals(toast()));
        // None of the refused tries moved any stock.
        assertEquals("10", balance(rice, wh));

        ((EditText) s.findViewById(R.id.qnt_edt)).setText("4");
        click(s.findViewById(R.id.submit_btn));
        waitFor(() -> outbox().size() == 2);
        // 10 − 4 = 6 stay in Main and 4 arrive in Store 2.
        assertEquals("6", balance(rice, wh));
        assertEquals("4", balance(rice, store));
        List<Map<String, String>> sent = outbox();
        assertEquals("Stock shifting done for Rice", sent.get(0).get("subject"));
        assertTrue(sent.get(1).get("subject").startsWith("Stock shifting StockShifting"));
        assertTrue(sent.get(1).get("body").startsWith("From Main to Store 2\nRice: 4 Kg"));
    }
}
