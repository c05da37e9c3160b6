/*
 * Tests the order screens. ordersScreen() seeds one supplier and opens Orders. pickParty() goes
 * through the Suppliers picker, and addItem() goes through the product picker and the quantity
 * dialog. The picks pass between screens in static fields (Suppliers.selected_SuppliersItem,
 * Products.selected_product_item, Admin.selected), so each must be set before backTo() resumes the
 * calling screen.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OrdersTest extends WorkScreenTestBase {
    private ActivityController<Orders> ordersScreen() throws Exception {
        // The mobile number is later expected as the WhatsApp recipient.
        seed("INSERT INTO suppliers (title, mobile, purchase_code) VALUES ('Ravi Traders', '9800000001', ?)", purchaseCode);
        ActivityController<Orders> c = open(Orders.class);
        waitFor(() -> c.get().findViewById(R.id.prog).getVisibility() == View.GONE);
        return c;
    }

    /** Picks the party in the Suppliers screen that Orders opens, and comes back. */
    private void pickParty(ActivityController<Orders> c) {
        c.get().findViewById(R.id.addBtn).performClick();
        ActivityController<Suppliers> suppliers = openNext(c.get(), Suppliers.class);
        RecyclerView list = suppliers.get().findViewById(R.id.recycler);
        waitFor(() -> texts(list).contains("Ravi Traders"));
        // Taps the first supplier row; the picker must then finish itself.
        list.getChildAt(0).findViewById(R.id.liner).performClick();
        assertTrue(suppliers.get().isFinishing());
        backTo(c);
    }

    private void addItem(ActivityController<OrderItems> c, String productId, String title, String qty) {
        c.get().findViewById(R.id.addBtn).performClick();
        // getNextStartedActivity consumes the started intent, so the next peek sees only later
        // starts.
        assertEquals(Products.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // A ProductsItem built from JSON with only an id and a title, as if the picker's row had
        // been tapped.
        Products.selected_product_item = item(ProductsItem.class, "{\"id\":\"" + productId + "\",\"title\":\"" + title + "\"}");
        Admin.selected = true; // the picker's row tap
        backTo(c);
        ((EditText) AppSyncCustomDialog.view2.findViewById(R.id.default_qty_edt)).setText(qty);
        AppSyncCustomDialog.view2.findViewById(R.id.add_product_btn).performClick();
    }

    /**
     * The tappable liner of the i-th laid-out child; popupPick opens its menu.
     */
    private static View row(ActivityController<OrderItems> c, int i) {
        return ((RecyclerView) c.get().findViewById(R.id.recycler)).getChildAt(i).findViewById(R.id.liner);
    }

    @Test
    public void createsAnOrderAndWorksItsItems() throws Exception {
        String rice = product("Rice", "Kg");
        String oil = product("Oil", "Ltr");
        ActivityController<Orders> orders = ordersScreen();
        pickParty(orders);
        // After a party is picked, Orders itself starts OrderItems for a new order; wait until
        // that start is recorded.
        waitFor(() -> shadowOf(orders.get()).peekNextStartedActivity() != null);
        ActivityController<OrderItems> items = openNext(orders.get(), OrderItems.class);
        View list = items.get().findViewById(R.id.recycler);
        // the items' first load is in before an add: the model drops a load while one is under way
        waitFor(() -> !((SwipeRefreshLayout) items.get().findViewById(R.id.swiper)).isRefreshing());

        addItem(items, rice, "Rice", "5");
        waitFor(() -> texts(list).contains("5 Kg"));
        addItem(items, oil, "Oil", "2");
        waitFor(() -> texts(list).contains("2 Ltr"));
        // Each row gives its serial, title, and quantity with unit.
        assertEquals(List.of("1", "Rice", "5 Kg", "2", "Oil", "2 Ltr"), texts(list));

        // Update asks for confirmation, then reopens the quantity dialog: 5 Kg becomes 7 Kg.
        popupPick(row(items, 0), R.id.op_update);
        answerYes();
        ((EditText) AppSyncCustomDialog.view2.findViewById(R.id.default_qty_edt)).setText("7");
        AppSyncCustomDialog.view2.findViewById(R.id.add_product_btn).performClick();
        waitFor(() -> texts(list).contains("7 Kg"));
        popupPick(row(items, 0), R.id.op_mark_as_ready);
        answerYes();
        waitFor(() -> "Marked as ready".equals(toast()));
        // Row 1 is Oil.
        popupPick(row(items, 1), R.id.op_delete);
        answerYes();
        waitFor(() -> !texts(list).contains("Oil"));
        items.get().findViewById(R.id.whatsapp_btn).performClick();
        waitFor(() -> toast().contains("WhatsApp"));

        // The WhatsApp send is expected to write an outbox row to the supplier's mobile, whose
        // body lists the remaining item numbered and marked ready.
        Map<String, String> sent = backend.db().row("SELECT * FROM outbox WHERE purchase_code = ?", purchaseCode);
        assertEquals("9800000001", sent.get("recipient"));
        assertTrue(sent.get("body"), sent.get("body").contains("1. Rice - 7 Kg (ready)"));
        // Only rows with deleted = '0' count, so the removed Oil row is kept but not counted.
        assertEquals("1", backend.db().value("SELECT COUNT(*) FROM order_items WHERE purchase_code = ? AND deleted = '0'", purchaseCode));

        items.get().finish();
        // The inner seed returns the new supplier's id, which is used as the party of a second
        // order, no. 2.
        seed("INSERT INTO orders (order_no, party_id, warehouse_id, purchase_code) VALUES ('2', ?, ?, ?)",
                seed("INSERT INTO suppliers (title, purchase_code) VALUES ('Mehta Stores', ?)", purchaseCode),
                tenant.get("warehouse_id"), purchaseCode);
        backTo(orders);
        View orderList = orders.get().findViewById(R.id.recycler);
        waitFor(() -> texts(orderList).contains("Mehta Stores"));
        // "1/1" reads as ready count over item count: one item, ready. Deleting Rice later gives
        // "0/0", and adding an unready Oil gives "0/1".
        assertTrue(texts(orderList).containsAll(List.of("ORD #1", "Ravi Traders", "Ready", "1/1")));
        ((EditText) orders.get().findViewById(R.id.searchEdt)).setText("ravi");
        orders.get().findViewById(R.id.searchImg).performClick();
        waitFor(() -> !texts(orderList).contains("Mehta Stores"));
        assertTrue(texts(orderList).contains("Ravi Traders"));

        // an order opened from the list and changed shows its new counts on the way back
        ((RecyclerView) orderList).getChildAt(0).findViewById(R.id.liner).performClick();
        ActivityController<OrderItems> opened = openNext(orders.get(), OrderItems.class);
        View openedList = opened.get().findViewById(R.id.recycler);
        waitFor(() -> texts(openedList).contains("Rice"));
        popupPick(row(opened, 0), R.id.op_delete);
        answerYes();
        waitFor(() -> !texts(openedList).contains("Rice"));
        opened.get().finish();
        backTo(orders);
        waitFor(() -> texts(orderList).contains("0/0"));

        // the party picker left without a party, an item added to an opened order: no new order
        orders.get().findViewById(R.id.addBtn).performClick();
        // The picker is left without a pick; consuming its intent keeps the next openNext from
        // finding it.
        shadowOf(orders.get()).getNextStartedActivity();
        backTo(orders);
        ((RecyclerView) orderList).getChildAt(0).findViewById(R.id.liner).performClick();
        ActivityController<OrderItems> more = openNext(orders.get(), OrderItems.class);
        waitFor(() -> !((SwipeRefreshLayout) more.get().findViewById(R.id.swiper)).isRefreshing());
        addItem(more, oil, "Oil", "3");
        waitFor(() -> texts(more.get().findViewById(R.id.recycler)).contains("3 Ltr"));
        more.get().finish();
        backTo(orders);
        waitFor(() -> texts(orderList).contains("0/1"));
        // Two orders: the one made through the screen and the seeded one; neither a picker left
        // empty nor an item added to an opened order creates a third.
        assertEquals("2", backend.db().value("SELECT COUNT(*) FROM orders WHERE purchase_code = ?", purchaseCode));
    }

    @Test
    public void orderMistakesAreAnswered() throws Exception {
        ActivityController<Orders> orders = ordersScreen();
        orders.get().findViewById(R.id.addBtn).performClick();
        shadowOf(orders.get()).getNextStartedActivity();
        // Admin.selected marks a returned pick, but the party is null, so a toast asks to pick
        // again.
        Suppliers.selected_SuppliersItem = null; // back with a pick but no party
        Admin.selected = true;
        backTo(orders);
        assertEquals("Try to select party again", toast());
        pickParty(orders);
        waitFor(() -> shadowOf(orders.get()).peekNextStartedActivity() != null);
        ActivityController<OrderItems> items = openNext(orders.get(), OrderItems.class);
        // An empty quantity is refused and no order item is saved.
        addItem(items, product("Rice", "Kg"), "Rice", "");
        assertEquals("Quantity required", toast());
        assertEquals("0", backend.db().value("SELECT COUNT(*) FROM order_items WHERE purchase_code = ?", purchaseCode));
    }
}
