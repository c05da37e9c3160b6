package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Stock;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsItem;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Stock-in, stock-out with its check, through AddTransaction. */
public class StockEntryTest extends AppTestBase {
    private String wh;

    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @org.junit.After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Before
    public void dashboardState() throws Exception {
        if (!com.example.androidtemplate.Models.ModelQuery.response_data.hasObservers()) Admin.query_runner();
        wh = tenant.get("warehouse_id");
        backend.db().update("UPDATE settings SET shop_numbers = '9800000001', shop_address = 'Market Road'"
                + " WHERE purchase_code = ?", purchaseCode);
        storeOptions(tinyDB, backend.db().row("SELECT * FROM settings WHERE purchase_code = ?", purchaseCode));
    }

    /** What the log-in and the dashboard store for an admin from the tenant's settings. */
    static void storeOptions(com.example.androidtemplate.Modules.TinyDB db, Map<String, String> s) {
        for (String f : new String[]{"inward_b", "outward_b", "stock_shifitng_b", "buy_price_b"}) db.putBoolean(f, true);
        for (String f : new String[]{"email_notification_option", "whatsapp_notifications", "is_single_device",
                "product_groups_option", "product_barcoding", "transaction_image_option", "stock_shifting_option",
                "shop_name", "shop_address", "shop_numbers", "shop_description", "shop_gstin"}) {
            db.putString(f, s.get(f));
        }
        Admin.suppliers_system = "1".equals(s.get("suppliers"));
        Admin.product_grouping_system = "1".equals(s.get("product_grouping"));
        Admin.buying_price_system = "1".equals(s.get("buying_price"));
    }

    String product(String title, String code, String unit, String second, String inMultiple, String price) throws Exception {
        return String.valueOf(backend.db().insert("INSERT INTO products (title, unique_id, unit, second_unit_type,"
                + " in_multiple, price, buy_price, purchase_code) VALUES (?, ?, ?, ?, ?, ?, '5', ?)",
                title, code, unit, second, inMultiple, price, purchaseCode));
    }

    void stock(String productId, String warehouseId, String qnt) throws Exception {
        backend.db().insert("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, inv_number, purchase_code)"
                + " VALUES (?, 'in', ?, '01/01/2026', ?, 'opening', ?)", productId, qnt, warehouseId, purchaseCode);
    }

    String balance(String productId, String warehouseId) throws Exception {
        return backend.db().value("SELECT " + Stock.balance("?", "?", "?"), productId, warehouseId, purchaseCode);
    }

    ActivityController<AddTransaction> open(String type) {
        AddTransaction.type = type;
        ActivityController<AddTransaction> c = Robolectric.buildActivity(AddTransaction.class,
                new Intent(app, AddTransaction.class)).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static View row(AddTransaction a, int i) {
        RecyclerView r = a.findViewById(R.id.recycler);
        r.measure(0, 0);
        r.layout(0, 0, 1080, 5000);
        return r.getLayoutManager().findViewByPosition(i);
    }

    static void qty(AddTransaction a, int i, String q) {
        ((EditText) row(a, i).findViewById(R.id.qty_edt)).setText(q);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back from the Products picker with a product tapped (what ProductAdapter stores). */
    void pickProduct(ActivityController<AddTransaction> c, String id) throws Exception {
        click(c.get().findViewById(R.id.add_product_to_cart));
        Map<String, String> p = backend.db().row("SELECT * FROM products WHERE id = ?", Integer.parseInt(id));
        ProductsItem item = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(p), ProductsItem.class);
        Products.selected_product_item = item;
        Products.product_id = id;
        Products.unit = p.get("unit");
        Products.price = p.get("price");
        Products.in_multiples = p.get("in_multiple");
        Products.product_second_unit_type = p.get("second_unit_type");
        Products.avail_stock = balance(id, wh);
        Admin.selected_txt = p.get("title");
        Admin.selected = true;
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stockOutIsCheckedThenSaved() throws Exception {
        String soap = product("Soap", "S1", "Box", "Pcs", "12", "10");
        String rice = product("Rice", "R1", "Kg", "", "1", "50");
        stock(soap, wh, "30");
        stock(rice, wh, "4");
        ActivityController<AddTransaction> c = open("out");
        AddTransaction a = c.get();
        pickProduct(c, soap);
        pickProduct(c, rice);
        click(row(a, 0).findViewById(R.id.suffix_unit_txt)); // soap in pieces
        qty(a, 0, "20");
        qty(a, 1, "6");
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Rice"));
        assertTrue(((TextView) row(a, 1).findViewById(R.id.avail_stock_txt)).getText().toString().startsWith("4 "));
        assertEquals("4", balance(rice, wh));

        qty(a, 1, "3");
        click(a.findViewById(R.id.submit_btn));
        waitFor(() -> "Transactions added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", balance(soap, wh));
        assertEquals("1", balance(rice, wh));
    }
}
