/*
 * Seeds 41 products with 100 in and i out each, plus one product sold only in another warehouse.
 * It then opens the top-selling screen from navigation and checks the ranking by outward quantity,
 * the paging, the unit text and the search.
 */
package com.example.androidtemplate.Activities.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.Activities.NavigationActivity;
import com.example.androidtemplate.Activities.ReportsActivities.ReportTestBase;
import com.example.androidtemplate.Adapters.Top10SellingItemsAdapter;
import com.example.androidtemplate.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Job 52: navigation's analytics entry, then the products ranked by outward quantity. */
public class TopTenSellingIemsTest extends ReportTestBase {

    /**
     * Reads the adapter's list rather than the views, so rows laid out off-screen are counted too.
     */
    private static List<String> titles(TopTenSellingIems screen) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        List<String> out = new ArrayList<>();
        ((Top10SellingItemsAdapter) recycler.getAdapter()).getList().forEach(i -> out.add(i.getTitle()));
        return out;
    }

    @Test
    public void analyticsOpensTheItemsRankedByOutwardQuantitySearchedAndPaged() throws Exception {
        String other = Long.toString(backend.db().insert(
                "INSERT INTO warehouses (title, purchase_code) VALUES ('Other', ?)", purchaseCode));
        // Item i gets i out, so Item 41 ranks first and Item 01 last. The zero padding keeps Item
        // 01 to 09 out of the "item 1" search.
        for (int i = 1; i <= 41; i++) {
            String p = product(String.format("Item %02d", i), "10", "8");
            entry(p, "in", "100", "01/03/2025");
            entry(p, "out", Integer.toString(i), "02/03/2025");
        }
        // Only Item 41 gets a second unit, seen below as "59.00 Packet": 100 in minus 41 out.
        backend.db().update("UPDATE products SET second_unit_type = 'Packet', in_multiple = '10'"
                + " WHERE title = 'Item 41' AND purchase_code = ?", purchaseCode);
        String unsold = product("Unsold", "10", "8");
        entry(unsold, "in", "5", "01/03/2025");
        // Unsold's 500 out is booked in the other warehouse. Counted, it would top the list, so
        // Item 41 coming first shows it is left out.
        entry(unsold, "out", "500", "01/03/2025", tenant.get("login_id"), other, "");

        NavigationActivity nav = start(NavigationActivity.class).get();
        nav.findViewById(R.id.analytics_nav).performClick();
        Analytics analytics = (Analytics) follow(nav);
        analytics.findViewById(R.id.top_selling_txt).performClick();
        TopTenSellingIems screen = (TopTenSellingIems) follow(analytics);
        // Forty rows fill the first page, outward 41 down to 2. Item 40 shows 60.00 Kg from 100
        // minus 40.
        waitFor(() -> titles(screen).size() == 40);
        assertEquals("Item 41", titles(screen).get(0));
        assertEquals("Item 02", titles(screen).get(39));
        assertTrue(texts(screen.findViewById(R.id.recycler)).contains("Total In: 100 / Total Out: 41"));
        assertTrue(texts(screen.findViewById(R.id.recycler)).contains("59.00 Packet")); // its second unit
        assertTrue(texts(screen.findViewById(R.id.recycler)).contains("60.00 Kg"));

        // Load more fetches the 41st row, Item 01 with 1 out.
        screen.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> titles(screen).size() == 41);
        assertEquals("Item 01", titles(screen).get(40));

        screen.findViewById(R.id.search_option_img).performClick();
        EditText search = screen.findViewById(R.id.searchEdt);
        screen.findViewById(R.id.searchImg).performClick();
        assertEquals("type something to search", search.getError().toString());
        // Lower-case "item 1" matches Item 10 to Item 19, ten rows, with Item 19 (19 out) ranked
        // first.
        search.setText("item 1");
        screen.findViewById(R.id.searchImg).performClick();
        waitFor(() -> titles(screen).size() == 10);
        assertEquals("Item 19", titles(screen).get(0));
    }
}
