/*
 * Drives the dashboard's today screen over the seeded data plus 0.6 of Tea brought into the second
 * warehouse. It checks the day's in, out and stock totals and each warehouse's row, then that
 * tapping a row finishes the screen and, once the dashboard resumes, makes that warehouse the
 * current one. A second test opens the screen on its own and backs out of its warehouse picker
 * without choosing.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.example.androidtemplate.R;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;

public class InsiderViewTest extends DashboardTestBase {

    @Test
    public void todaysTotalsAndTheStockOfEachWarehouseAndATapSelectsOne() throws Exception {
        seed();
        backend.db().insert("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, purchase_code)"
                + " VALUES (?, 'in', '0.6', '01/01/2020', ?, ?)", product("Tea", "0", "5", "0"), second, purchaseCode);
        MainActivity dash = dashboard();
        signIn("owner@gmail.com", "admin", tenant.get("login_id")); // behind the licence check again
        dash.findViewById(R.id.todays_data_img).performClick();
        InsiderView insider = (InsiderView) follow(dash);
        // The screen loads asynchronously, so the test waits until both totals are filled and both
        // warehouse rows are in the list before reading any of them.
        waitFor(() -> !text(insider, R.id.total_stock_txt).isEmpty() && !text(insider, R.id.total_in_txt).isEmpty()
                && insider.list.size() == 2);
        assertEquals("13", text(insider, R.id.total_in_txt));
        assertEquals("2", text(insider, R.id.total_out_txt));
        assertEquals("27", text(insider, R.id.total_stock_txt)); // Main 3 + 8 + 7, Second 8 + 0.6
        // The rows hold 18.00 and 8.60, so the stock total of 26.60 is shown rounded to the whole
        // 27.
        assertEquals(List.of("Main", "18.00", "225/-"), texts(row(insider, R.id.recycler, 0)));
        assertEquals(View.VISIBLE, row(insider, R.id.recycler, 0).findViewById(R.id.selected_warehouse_txt).getVisibility());
        assertEquals(List.of("Second", "Back store", "8.60", "83/-"), texts(row(insider, R.id.recycler, 1)));

        // Tapping the second row's card ends the screen. The choice reaches the dashboard only on
        // its next resume, hence the pause and resume before the stored id is read.
        row(insider, R.id.recycler, 1).findViewById(R.id.liner).performClick();
        assertTrue(insider.isFinishing());
        controller.pause().resume();
        assertEquals(second, tinyDB.getString("last_warehouse_id"));
        waitFor(() -> started(Products.class)); // the dashboard opens the chosen warehouse's products
        assertEquals("1", text(dash, R.id.transaction_count_txt));
    }

    @Test
    public void backingOutOfItsWarehousePickerKeepsTheWarehouse() {
        // Built on its own, with no dashboard beneath it.
        ActivityController<InsiderView> insider = Robolectric.buildActivity(InsiderView.class).setup();
        insider.get().findViewById(R.id.warehouse_txt).performClick();
        assertEquals(Warehouses.class.getName(), shadowOf(insider.get()).getNextStartedActivity().getComponent().getClassName());
        insider.pause().resume(); // back without a pick
        // With no pick, both the stored id and the label keep Main.
        assertEquals(main, tinyDB.getString("last_warehouse_id"));
        assertEquals("Main", text(insider.get(), R.id.warehouse_txt));
        insider.pause().stop().destroy();
    }
}
