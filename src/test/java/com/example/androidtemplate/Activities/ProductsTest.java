/*
 * Drives the Products screen under Robolectric against the test backend. Each test seeds
 * categories, products, warehouses and stock entries through the base class's SQL helpers, opens
 * the screen, and works it through its views, bottom sheets, list dialogs and picker screens. The
 * helpers below find the product list by its recycler and read each row's texts, so assertions
 * compare visible strings and, after writes, the backend's rows. Lists load asynchronously, so
 * each check that follows a load or a change waits with waitFor on Products.list or the shown
 * titles before asserting. The expected default order puts the product inserted last first.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProductsTest extends ProductsTestBase {
    /**
     * Id of the seeded Grocery category, set by each test before use; JUnit makes a new instance
     * for each test, so it never carries over.
     */
    private String grocery;

    /** Products opened from the dashboard with the category picked last time */
    private ActivityController<Products> productsOf(String categoryId, String title, int rows) throws Exception {
        // Storing the id and title as the last category picked makes the screen open straight on
        // that category instead of asking for one.
        tinyDB.putString("last_category_id", categoryId);
        tinyDB.putString("last_category", title);
        ActivityController<Products> c = start(Products.class);
        // Returns only once Products.list holds exactly rows items, e.g. 30 for the first page of
        // a 32-product category, so a wrong count fails here rather than later.
        waitFor(() -> c.get().list.size() == rows);
        return c;
    }

    private static RecyclerView list(Products p) {
        return p.findViewById(R.id.recycler);
    }

    /**
     * Collects each adapter row's title in order; rowView lays the whole list out, so rows below
     * the first screenful are read too.
     */
    private static List<String> titles(Products p) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(p).getAdapter().getItemCount(); i++) out.add(text(rowView(list(p), i), R.id.title_txt));
        return out;
    }

    /** taps a row, then the info sheet's Edit, and returns the options offered */
    private static void edit(Products p, int row) {
        // The row's liner view takes the tap that opens the info sheet; idle lets the sheet show
        // before its Edit button is tapped, and the list dialog that follows is what choose and
        // offered read.
        rowView(list(p), row).findViewById(R.id.liner).performClick();
        idle();
        click(sheet(), R.id.edit_btn);
    }

    private static void search(Products p, String text) {
        ((EditText) p.findViewById(R.id.searchEdt)).setText(text);
        // Tapping the search icon, not typing, runs the search; callers wait for the result
        // themselves.
        p.findViewById(R.id.searchImg).performClick();
    }

    @Test
    public void browsesACategoryPageByPageWithStockInItsUnits() throws Exception {
        // Grocery gets 31 Kg items plus Box of pens, 32 in all; Pen stand goes to Stationery and
        // must not be counted.
        grocery = category("Grocery");
        for (int i = 1; i <= 31; i++) product(String.format("Item %02d", i), grocery, "Kg", "", "1", "10", "");
        // Box of pens has Pcs as its second unit with 12 in one Box, which its row shows as "12
        // Pcs in 1 Box".
        String pens = product("Box of pens", grocery, "Box", "Pcs", "12", "60", "");
        product("Pen stand", category("Stationery"), "Pcs", "", "1", "90", "");
        String main = tenant.get("warehouse_id");
        // A second warehouse of the same tenant, to show that its stock stays out of the row.
        String second = "" + backend.db().insert("INSERT INTO warehouses (title, purchase_code) VALUES ('Second', ?)", purchaseCode);
        // Main warehouse: 30 in and 6 out, so the row expects 24 Pcs; the 100 received in Second
        // is not in the expected totals.
        entry(pens, "in", "30", main, "");
        entry(pens, "out", "6", main, "");
        entry(pens, "in", "100", second, "");

        ActivityController<Products> c = start(Products.class);
        Products p = c.get();
        // With no last category stored, the screen asks for one with this toast before listing
        // anything.
        assertEquals("please select category", toast());
        click(p.getWindow().getDecorView(), R.id.category_txt);
        pick(c, Category.class, "Grocery");

        // The first page holds 30 of the 32 products, while the total field shows all 32.
        waitFor(() -> p.list.size() == 30);
        assertEquals("32", text(p.getWindow().getDecorView(), R.id.total_products_txt));
        // Row 0 is Box of pens, the product inserted last.
        List<String> pensRow = row(list(p), 0);
        assertTrue(pensRow.toString(), pensRow.containsAll(List.of("Box of pens", "24 Pcs", "12 Pcs in 1 Box",
                "Total In : 30 / Total Out : 6", "(Grocery)")));
        View more = p.findViewById(R.id.load_more_btn);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Loading more appends the last 2 products: Item 01, inserted first, ends at index 31, and
        // the button hides because nothing is left.
        more.performClick();
        waitFor(() -> p.list.size() == 32);
        assertEquals("Item 01", titles(p).get(31));
        assertEquals(View.GONE, more.getVisibility());
        click(p.getWindow().getDecorView(), R.id.more_img); // a new sort starts at the first page
        choose("Alphabetical Sort");
        // Alphabetical order puts Box of pens before every "Item" title, and the list drops back
        // to 30 rows.
        waitFor(() -> p.list.size() == 30 && titles(p).get(0).equals("Box of pens"));
    }

    @Test
    public void opensOnTheFirstPageAgainAfterLoadingMore() throws Exception {
        // 32 products give a first page of 30 and a second page of 2.
        grocery = category("Grocery");
        for (int i = 1; i <= 32; i++) product(String.format("Item %02d", i), grocery, "Kg", "", "1", "10", "");
        Products p = productsOf(grocery, "Grocery", 30).get();
        click(p.getWindow().getDecorView(), R.id.load_more_btn);
        waitFor(() -> p.list.size() == 32);
        // Leaving after the second page must not make the next Products open on it: the new screen
        // again shows 30 rows and the load-more button.
        p.onBackPressed();
        Products again = productsOf(grocery, "Grocery", 30).get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.load_more_btn).getVisibility());
        // A search narrows the list to Item 05; the next opening must ignore it.
        search(again, "Item 05");
        waitFor(() -> titles(again).equals(List.of("Item 05")));
        again.onBackPressed();
        productsOf(grocery, "Grocery", 30); // the whole category again, not the last search
    }

    @Test
    public void searchesWithAssistSortsAndLocksTheCategory() throws Exception {
        grocery = category("Grocery");
        String tea = product("Green Tea", grocery, "Pack", "", "1", "120", "");
        product("Tea cups", grocery, "Pcs", "", "1", "80", "");
        String rice = product("Rice", grocery, "Kg", "", "1", "50", "");
        // Tea strainer is in Kitchen, so only a search without the category lock finds it.
        product("Tea strainer", category("Kitchen"), "Pcs", "", "1", "40", "");
        // Stocks of 9 Rice and 4 Green Tea, with Tea cups at 0, decide the stock-count order
        // checked below.
        entry(rice, "in", "9", tenant.get("warehouse_id"), "");
        entry(tea, "in", "4", tenant.get("warehouse_id"), "");
        // Turns search assist on; with it, the query "tea green" below is expected to find Green
        // Tea.
        tinyDB.putString("search_assist", "1");
        Products p = productsOf(grocery, "Grocery", 3).get();
        // Default order, newest first: Rice, Tea cups, Green Tea.
        assertEquals(List.of("Rice", "Tea cups", "Green Tea"), titles(p));

        // An empty query sets an error on the field instead of searching.
        search(p, "");
        assertEquals("Please type something", ((EditText) p.findViewById(R.id.searchEdt)).getError().toString());
        search(p, "tea green");
        waitFor(() -> titles(p).equals(List.of("Green Tea")));
        search(p, "tea");
        // Without the lock the search spans categories, so Kitchen's Tea strainer, the newest,
        // comes first.
        waitFor(() -> titles(p).equals(List.of("Tea strainer", "Tea cups", "Green Tea")));
        click(p.getWindow().getDecorView(), R.id.more_img);
        choose("Lock category in product search");
        // With the category locked, the same query drops the Kitchen product.
        waitFor(() -> titles(p).equals(List.of("Tea cups", "Green Tea")));

        click(p.getWindow().getDecorView(), R.id.cross_img);
        // The cross clears the search and brings back the three Grocery products.
        waitFor(() -> titles(p).size() == 3);
        click(p.getWindow().getDecorView(), R.id.more_img);
        choose("Alphabetical Sort");
        waitFor(() -> titles(p).equals(List.of("Green Tea", "Rice", "Tea cups")));
        click(p.getWindow().getDecorView(), R.id.more_img);
        choose("Sort by Stock Count");
        // Stock count sorts from most to least: Rice 9, Green Tea 4, Tea cups 0.
        waitFor(() -> titles(p).equals(List.of("Rice", "Green Tea", "Tea cups")));

        tinyDB.putString("category_lock_id", grocery); // a staff login held to one category
        // With a lock id stored, a freshly started screen has its category field disabled.
        assertFalse(start(Products.class).get().findViewById(R.id.category_txt).isEnabled());
    }

    @Test
    public void infoSheetShowsStockValueAndOpensItsStockPagesAndReport() throws Exception {
        grocery = category("Grocery");
        String rice = product("Rice", grocery, "Kg", "", "1", "50", "");
        String main = tenant.get("warehouse_id");
        String second = "" + backend.db().insert("INSERT INTO warehouses (title, purchase_code) VALUES ('Second', ?)", purchaseCode);
        String farm = "" + backend.db().insert("INSERT INTO suppliers (title, purchase_code) VALUES ('Farm Co', ?)", purchaseCode);
        // Main gets 10 in from Farm Co, 5 in with no supplier and 3 out; Second gets 7 in from
        // Farm Co.
        entry(rice, "in", "10", main, farm);
        entry(rice, "in", "5", main, "");
        entry(rice, "out", "3", main, "");
        entry(rice, "in", "7", second, farm);
        Products p = productsOf(grocery, "Grocery", 1).get();

        rowView(list(p), 0).findViewById(R.id.liner).performClick();
        idle();
        // The sheet counts only the main warehouse: in 10 + 5 = 15, out 3, stock 12, so its value
        // line reads 50 × 12 = 600.00.
        assertEquals("15", text(sheet(), R.id.in_txt));
        assertEquals("3", text(sheet(), R.id.out_txt));
        assertEquals("12.00", text(sheet(), R.id.stock_txt));
        assertEquals("50/- X 12 Kg = 600.00", text(sheet(), R.id.total_price_txt));

        click(sheet(), R.id.warehouse_wise_stock_btn);
        // Each stock button starts WebviewActivity; follow opens it, and fetch loads from the test
        // server the URL its web view was given.
        WebviewActivity web = (WebviewActivity) follow(p);
        String page = fetch(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Per-warehouse rows: Main 15 in, 3 out, 12 left; Second 7, 0, 7.
        assertTrue(page, page.contains("<td>Main</td><td>15</td><td>3</td><td>12</td>"));
        assertTrue(page, page.contains("<td>Second</td><td>7</td><td>0</td><td>7</td>"));

        click(sheet(), R.id.supplier_wise_stock_btn);
        web = (WebviewActivity) follow(p);
        page = fetch(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Farm Co shows 10, not 17, so the 7 received in Second is left out of this page; the 5 in
        // and 3 out with no supplier make the No supplier row 5, 3, 2.
        assertTrue(page, page.contains("<td>Farm Co</td><td>10</td><td>0</td><td>10</td>"));
        assertTrue(page, page.contains("<td>No supplier</td><td>5</td><td>3</td><td>2</td>"));

        click(sheet(), R.id.transactions_btn);
        // The transactions button starts SingleProductReport.
        assertEquals(com.example.androidtemplate.Activities.ReportsActivities.SingleProductReport.class.getName(), startedClass(p));
    }

    @Test
    public void addsAProductWithUnitsRackCodeAndOpeningStock() throws Exception {
        grocery = category("Grocery");
        // Seeds a rack and the two units so the pickers have rows to tap.
        String shelf = "" + backend.db().insert("INSERT INTO racks (rack_name, purchase_code) VALUES ('Shelf 2', ?)", purchaseCode);
        for (String unit : new String[] {"Box", "Pcs"}) backend.db().insert("INSERT INTO units (title, purchase_code) VALUES (?, ?)", unit, purchaseCode);
        // An empty category, so the list starts at 0 rows.
        ActivityController<Products> c = productsOf(grocery, "Grocery", 0);
        Products p = c.get();
        click(p.getWindow().getDecorView(), R.id.addBtn);
        View s = sheet();
        // Submitting empty, then with only a title, toasts the first check that fails: the title
        // first, then the unit.
        click(s, R.id.submit_btn);
        assertEquals("Please enter product title", toast());
        type(s, R.id.title_edt, "Notebook");
        click(s, R.id.submit_btn);
        assertEquals("Please select unit", toast());

        click(s, R.id.unit_txt);
        pick(c, Units.class, "Box");
        click(s, R.id.second_unit_txt);
        // Box picked for both units with a multiple of 10 must be refused.
        pick(c, Units.class, "Box");
        type(s, R.id.in_multiple_edt, "10");
        click(s, R.id.submit_btn);
        assertEquals("Both units cannot be same", toast());
        click(s, R.id.second_unit_txt);
        pick(c, Units.class, "Pcs");
        // Once the second unit is Pcs, the opening stock is asked for in Pcs.
        assertEquals("Opening Stock (optional) in Pcs", text(s, R.id.opening_stock_label_txt));
        click(s, R.id.rack_txt);
        pick(c, RacksManage.class, "Shelf 2");
        click(s, R.id.generate_random_txt);
        String code = text(s, R.id.unique_code_edt);
        // The generated code is exactly 16 digits.
        assertTrue(code, code.matches("\\d{16}"));
        type(s, R.id.price_edt, "40");
        type(s, R.id.buy_price_edt, "30");
        type(s, R.id.stock_level_edt, "5");
        type(s, R.id.opening_stock_edt, "25");
        click(s, R.id.submit_btn);

        // Submitting writes the product and one opening-stock transaction; the tenant's
        // transaction count reaching 1 marks the save as done.
        waitFor(() -> value("SELECT COUNT(*) FROM transactions WHERE purchase_code = ?", purchaseCode).equals("1"));
        var added = productRow("title = 'Notebook'");
        // Each value set on the sheet lands in the products row: both units, multiple 10, the rack
        // and category ids, the code and the three numbers.
        assertEquals(List.of("Box", "Pcs", "10", shelf, grocery, code, "40", "30", "5"), List.of(added.get("unit"),
                added.get("second_unit_type"), added.get("in_multiple"), added.get("rack_id"), added.get("category_id"),
                added.get("unique_id"), added.get("price"), added.get("buy_price"), added.get("stock_level")));
        var opening = backend.db().row("SELECT * FROM transactions WHERE purchase_code = ?", purchaseCode);
        // The opening stock is an in-entry of 25 for the new product in the tenant's warehouse.
        assertEquals(List.of(added.get("id"), "in", "25", tenant.get("warehouse_id")),
                List.of(opening.get("product_id"), opening.get("type"), opening.get("qnt"), opening.get("warehouse_id")));

        Products again = start(Products.class).get();
        waitFor(() -> again.list.size() == 1);
        // A fresh screen shows the 25 Pcs stock, the unit relation and the rack name.
        assertTrue(row(list(again), 0).containsAll(List.of("Notebook", "25 Pcs", "10 Pcs in 1 Box", "(Shelf 2)")));
    }

    @Test
    public void aProductAddedWithoutPriceOpensItsInfoSheet() throws Exception {
        grocery = category("Grocery");
        // With a stored last unit the sheet accepts a title alone, with no unit picked.
        tinyDB.putString("last_unit", "Pcs");
        Products p = productsOf(grocery, "Grocery", 0).get();
        click(p.getWindow().getDecorView(), R.id.addBtn);
        type(sheet(), R.id.title_edt, "Scrub Pad Steel");
        click(sheet(), R.id.submit_btn);
        waitFor(() -> p.list.size() == 1);
        Products again = productsOf(grocery, "Grocery", 1).get();
        assertEquals(View.GONE, rowView(list(again), 0).findViewById(R.id.stock_level_liner).getVisibility()); // no level set
        rowView(list(again), 0).findViewById(R.id.liner).performClick();
        idle();
        // With no price the info sheet hides its total-value line.
        assertEquals(View.GONE, sheet().findViewById(R.id.total_price_liner).getVisibility());
    }

    @Test
    public void updatesMovesAndDeletesAProduct() throws Exception {
        grocery = category("Grocery");
        String dairy = category("Dairy");
        String milk = product("Milk", grocery, "Ltr", "", "1", "30", "");
        String curd = product("Curd", grocery, "Kg", "", "1", "60", "");
        // Puts Milk on the Cold shelf rack so the test can check that the update keeps it.
        backend.db().update("UPDATE products SET rack_id = ? WHERE id = ?", "" + backend.db().insert(
                "INSERT INTO racks (rack_name, purchase_code) VALUES ('Cold shelf', ?)", purchaseCode), Integer.parseInt(milk));
        // Curd is newest, so Curd is row 0 and Milk is row 1.
        ActivityController<Products> c = productsOf(grocery, "Grocery", 2);
        Products p = c.get();

        edit(p, 1);
        choose("Update Product");
        // The update sheet opens filled with the product's current values.
        assertEquals("Milk", text(sheet(), R.id.title_edt));
        type(sheet(), R.id.title_edt, "Ann's Milk");
        type(sheet(), R.id.price_edt, "32");
        type(sheet(), com.teamup.demo.R.id.remark_edt, "don't freeze");
        click(sheet(), R.id.submit_btn);
        waitFor(() -> titles(p).contains("Ann's Milk")); // as typed; only the SQL doubles the quote
        assertTrue(row(list(p), 1).containsAll(List.of("(Cold shelf)", "don't freeze"))); // the rack stays on the updated row
        // The backend holds the new price, and the title with its quote unchanged.
        assertEquals("32", productRow("id = " + milk).get("price"));
        assertEquals("Ann's Milk", productRow("id = " + milk).get("title"));

        edit(p, 1);
        choose("Move to another Category");
        pick(c, Category.class, "Grocery");
        // Choosing the product's own category is refused with a toast.
        assertEquals("Cant move to same category", toast());
        edit(p, 1);
        choose("Move to another Category");
        pick(c, Category.class, "Dairy");
        // Moved to Dairy, Milk leaves the Grocery list.
        waitFor(() -> titles(p).equals(List.of("Curd")));
        assertEquals(dairy, productRow("id = " + milk).get("category_id"));

        edit(p, 0);
        choose("Delete Product");
        // Deleting asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> titles(p).isEmpty());
        // The row stays in the table with deleted set to 1 and drops out of the list.
        assertEquals("1", productRow("id = " + curd).get("deleted"));
    }

    @Test
    public void showsSharesAndPrintsTheQrLabelOfAProductWithACode() throws Exception {
        grocery = category("Grocery");
        // Rice has a 13-digit code and Salt has none; newest first puts Salt at row 0.
        product("Rice", grocery, "Kg", "", "1", "50", "8901234567890");
        product("Salt", grocery, "Kg", "", "1", "20", "");
        Products p = productsOf(grocery, "Grocery", 2).get();
        edit(p, 0);
        // Salt's options leave out the QR entry, and calling the handler with that entry directly
        // gives a toast instead.
        assertFalse(offered("Show QR / Barcode"));
        p.selectedFromAlertDialogList("Show QR / Barcode");
        assertEquals("No unique id assigned", toast());
        // Closes Salt's option list so the next edit opens a fresh one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        edit(p, 1);
        choose("Show QR / Barcode");
        // The QR dialog's view is read from the dialog library's static view2.
        View qr = AppSyncCustomDialog.view2;
        assertEquals("8901234567890", text(qr, R.id.code_txt));
        assertEquals("Rice", text(qr, R.id.item_txt));
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code_img)).getDrawable());
        startedClass(p); // the permission requests the sheet made
        ByteArrayOutputStream picture = new ByteArrayOutputStream(); // the device's picture store
        // Registers a stream for the image URI ending in 1, so the picture the share saves is
        // captured.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture);
        click(qr, R.id.share_btn);
        Intent shared = shadowOf(p).getNextStartedActivity();
        // The latest toast is the failure message, so a missing chooser shows what the app
        // reported.
        assertEquals(toast(), Intent.ACTION_CHOOSER, shared == null ? null : shared.getAction());
        assertTrue(picture.size() > 0);

        // Grants the Bluetooth connect permission and bonds one printer for the print step to
        // find.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // The 64 KiB pipe must hold every printed byte, since they are read only after the print
        // calls return on this same thread.
        PipedInputStream sink = new PipedInputStream(1 << 16);
        // Whatever is written to this printer's socket for this service UUID goes into sink.
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream(sink));
        click(qr, R.id.print_btn);
        click(qr, R.id.print_btn);
        // The second tap, with the count field still empty, asks for a count.
        assertEquals("Please enter how many times you want to print", toast());
        type(qr, R.id.times_print_edt, "0");
        click(qr, R.id.print_btn);
        // A count of 0 is refused.
        assertEquals("Times value should be more than 0", toast());
        type(qr, R.id.times_print_edt, "2");
        click(qr, R.id.print_btn);
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        String label = new String(sent, StandardCharsets.ISO_8859_1);
        // Two prints: the title and the code each appear twice in the bytes; split with limit -1
        // keeps trailing empty parts, so parts minus one counts occurrences.
        assertEquals(2, label.split("Rice", -1).length - 1);
        assertEquals(2, label.split("8901234567890", -1).length - 1);
    }

    @Test
    public void aScannedCodeFillsTheSearchAndFindsItsProduct() throws Exception {
        grocery = category("Grocery");
        product("Highlighter", grocery, "Pcs", "", "1", "35", "4006381333931");
        product("Stapler", grocery, "Pcs", "", "1", "120", "4006381333948");
        ActivityController<Products> c = productsOf(grocery, "Grocery", 2);
        Products p = c.get();
        // The scan icon starts Scanner2.
        click(p.getWindow().getDecorView(), R.id.scan_img);
        assertEquals(Scanner2.class.getName(), startedClass(p));
        Scanner.code_scanned = "4006381333931"; // what Scanner2 leaves on a read
        // Pausing and resuming Products takes the place of coming back from the scanner; on resume
        // the screen copies Scanner.code_scanned into its search field and searches.
        c.pause().resume();
        assertEquals("4006381333931", text(p.getWindow().getDecorView(), R.id.searchEdt));
        waitFor(() -> titles(p).equals(List.of("Highlighter")));
    }
}
