/*
 * Seeds products with stock levels and in/out entries, then checks which ones appear on the
 * low-stock screen. It also reads back the screen's .xls export with Apache POI, tries the sheet's
 * add-transaction button with and without entry rights, and looks for a row's remark. Here a
 * product counts as low when its stock in the tenant's warehouse is at or under a level above
 * zero. Deleted products and other warehouses' entries are left out.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 40: the products low in stock in the warehouse, and their Excel export. */
public class LowStockProductsTest extends LedgerTestBase {

    @Test
    public void listsLowProductsAndExportsThemToExcel() throws Exception {
        // Rice: level 5, in 5, out 2, stock 3, so low. Dal: level 4, stock 4, low because equal
        // counts. Salt: level 2, stock 10, not low. Tea's level of 0 keeps it off the list even
        // with no stock.
        String rice = product("Rice", "50", "5");
        entry(rice, "in", "5", today, "0", "0", "");
        entry(rice, "out", "2", today, "0", "0", "");
        entry(product("Dal", "80", "4"), "in", "4", today, "0", "0", "");
        entry(product("Salt", "10", "2"), "in", "10", today, "0", "0", "");
        product("Tea", "10", "0");
        // Old would be low, with stock 0 under level 3, but its deleted flag removes it.
        String gone = product("Old", "10", "3");
        backend.db().update("UPDATE products SET deleted = '1' WHERE id = ?", Integer.parseInt(gone));
        // A large intake for Rice in another warehouse; if it were counted, Rice would stand at
        // 102 and drop off the list.
        seed("INSERT INTO transactions (product_id, type, qnt, date, warehouse_id, purchase_code) VALUES (?, 'in', '99', ?,"
                + " 'other', ?)", rice, today, purchaseCode);

        Admin.buying_price_system = true; // the shop's buying-price option
        LowStockProducts screen = launch(LowStockProducts.class);
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.total_products_txt));
        assertTrue(rowTexts(screen.getWindow().getDecorView()).containsAll(List.of("Dal", "Rice")));

        screen.findViewById(R.id.export_low_stock_img).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The toast's count matches the two listed rows.
        assertTrue(ShadowToast.showedToast("2 low stock products"));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        assertEquals("com.example.demo.provider", open.getData().getAuthority());

        // The export leaves its file path in Admin.last_xls_file_path, which is read back here as
        // a workbook.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(Admin.last_xls_file_path.getValue()))) {
            HSSFSheet sheet = book.getSheetAt(0);
            assertEquals(List.of("Category", "Title", "Stock", "Total In", "Total Out", "Stock Level", "Sell Price", "Buy Price"),
                    cells(sheet.getRow(0)));
            // Column 0, Category, is skipped. Dal's row reads title, stock 4, in 4, out 0, level
            // 4, sell 80, and the buy price 1 that product() stores.
            assertEquals(List.of("Dal", "4", "4", "0", "4", "80", "1"), cells(sheet.getRow(1)).subList(1, 8));
            assertEquals(List.of("Rice", "3", "5", "2", "5", "50", "1"), cells(sheet.getRow(2)).subList(1, 8));
            // A last row index of 2 means the header and exactly two product rows.
            assertEquals(2, sheet.getLastRowNum());
        }

        // With every level at 0 no product is low, so the export is refused with a toast.
        backend.db().update("UPDATE products SET stock_level = '0' WHERE purchase_code = ?", purchaseCode);
        screen.findViewById(R.id.export_low_stock_img).performClick();
        waitFor(() -> "Nothing to export".equals(toast()));
    }

    @Test
    public void addTransactionFromTheSheetPutsTheProductInTheCart() throws Exception {
        product("Rice", "50", "5");
        Products.selected_product_item = null; // a new process: no product picked before
        tinyDB.putBoolean("inward_b", true); // as the log-in stores them for the admin
        tinyDB.putBoolean("buy_price_b", true);
        Admin.buying_price_system = true; // as the dashboard's settings leave it
        LowStockProducts screen = launch(LowStockProducts.class);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        // Tapping the only row opens its bottom sheet, whose button adds the product to the cart
        // screen.
        tapRow(screen.getWindow().getDecorView(), 0);
        AppSyncBottomSheetDialog.view2.findViewById(R.id.add_transaction_btn).performClick();
        Activity cart = follow(screen);
        // The cart row shows both prices because buy-price display is on both in the preferences
        // and in Admin.
        assertTrue(rowTexts(cart.getWindow().getDecorView()).containsAll(List.of("Rice", "Buy: 1/-\nSell: 50/-")));
    }

    @Test
    public void addTransactionWithoutEntryRightsIsRefused() throws Exception {
        product("Rice", "50", "5"); // signed in with neither inward nor outward rights
        LowStockProducts screen = launch(LowStockProducts.class);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        tapRow(screen.getWindow().getDecorView(), 0);
        AppSyncBottomSheetDialog.view2.findViewById(R.id.add_transaction_btn).performClick();
        Activity cart = follow(screen);
        // Without rights, the cart screen opens only to toast and finish.
        assertEquals("no access to make transaction", toast());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void aLowProductShowsItsRemark() throws Exception {
        String rice = product("Rice", "50", "5");
        backend.db().update("UPDATE products SET remark = ? WHERE id = ?", "fragile", Integer.parseInt(rice));
        LowStockProducts screen = launch(LowStockProducts.class);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        List<String> shown = rowTexts(screen.getWindow().getDecorView());
        // The assert message prints the shown texts if the remark is missing.
        assertTrue(shown.toString(), shown.contains("fragile"));
    }

    /**
     * Reads every cell as a string. POI throws on a numeric cell here, so these checks pass only
     * while the export writes its numbers as text.
     */
    private static List<String> cells(Row row) {
        List<String> out = new ArrayList<>();
        for (Cell c : row) out.add(c.getStringCellValue());
        return out;
    }
}
