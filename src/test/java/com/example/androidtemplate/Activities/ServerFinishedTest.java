/*
 * Seeds the tenant's usage, opens the renewal screen and checks its per-table counts, the cost
 * worked from them, the tax, the total, the next expiry and the WhatsApp renewal link, then checks
 * the failure toast when the server does not know the purchase code.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServerFinishedTest extends DashboardTestBase {

    @Test
    public void theRenewalScreenShowsTheServerCountsTheCostAndTheNextExpiry() throws Exception {
        seed();
        // SYSTEM_RANGE is H2's table function giving rows 1 to 100 in column X, so this adds 100
        // units named u1 to u100.
        backend.db().update("INSERT INTO units (title, purchase_code) SELECT 'u' || \"X\", ? FROM SYSTEM_RANGE(1, 100)", purchaseCode);
        backend.db().update("INSERT INTO categories (cat_title, purchase_code) SELECT 'c' || \"X\", ? FROM SYSTEM_RANGE(1, 200)", purchaseCode);
        backend.db().update("INSERT INTO suppliers (title, purchase_code) SELECT 's' || \"X\", ? FROM SYSTEM_RANGE(1, 12)", purchaseCode);
        backend.db().update("UPDATE settings SET server_expiery_date = '10/02/2026' WHERE purchase_code = ?", purchaseCode);

        ServerFinished screen = launch(ServerFinished.class);
        // The expiry text fills only once the usage has arrived, so waiting on it waits for the
        // whole load.
        waitFor(() -> !text(screen, R.id.next_expiry_date_txt).isEmpty());
        row(screen, R.id.recycler, 0); // lays the list out whole
        assertEquals(List.of("Products", "3", "Inward Transactions", "4", "Outward Transactions", "1", "Transactions", "5",
                "Suppliers", "12", "Accounts", "1", "Units", "100", "Categories", "200", "Warehouses", "2"),
                texts(screen.findViewById(R.id.recycler)));
        // (3 + 5 + 12 + 1 + 100 + 200 + 2) / 10 = 32, tax 18 % = 5
        assertEquals("32/-", text(screen, R.id.total_cost_txt));
        // 32 × 18 % = 5.76 shows as 5, so the fraction is dropped rather than rounded up.
        assertEquals("5/-", text(screen, R.id.tax_cost_txt));
        // The amount to pay is cost plus tax: 32 + 5 = 37.
        assertEquals("37/-", text(screen, R.id.amount_to_pay_txt));
        // The next expiry is the stored expiry moved on by one year.
        assertEquals("10/02/2027", text(screen, R.id.next_expiry_date_txt));
        screen.findViewById(R.id.whatsapp_btn).performClick();
        assertTrue(started("android.intent.action.VIEW https://wa.me/910000000000?text=Kindly%20renew"));

        Admin.headers.put("purchase_code", "NO-SUCH-CODE"); // a code the server does not know
        launch(ServerFinished.class);
        waitFor(() -> ShadowToast.showedToast("Failed to load server usage"));
    }
}
