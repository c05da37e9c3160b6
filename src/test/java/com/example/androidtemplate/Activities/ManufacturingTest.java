/*
 * Drives the manufacturing-process screens under Robolectric against the backend database. The
 * first test creates, renames and deletes processes, sets up one process's inward and outward
 * items, and then makes a production entry whose stock effects are read back from the database.
 * The second test checks the validation toasts and the refusal when stock is short. The dialog
 * helpers act through the static view2 fields of the app-sync sheet and dialog, so each one fills
 * whichever sheet or dialog was shown most recently. Stock is read with the Stock.balance SQL
 * expression, scoped to the tenant's warehouse and purchase code.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import backend.Stock;
import com.example.androidtemplate.Models.ModelBlankManufacturingItems;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ManufacturingTest extends WorkScreenTestBase {
    /**
     * Opens the process list and waits until the progress view is GONE, so row lookups do not run
     * against a list that is still loading.
     */
    private ActivityController<ManufactringProducts> processes() {
        ActivityController<ManufactringProducts> c = open(ManufactringProducts.class);
        waitFor(() -> c.get().findViewById(R.id.prog).getVisibility() == View.GONE);
        return c;
    }

    /**
     * getChildAt counts laid-out child views, so i is a position among the rows currently on
     * screen, not an adapter position.
     */
    private static View row(Object activity, int recycler, int i) {
        return ((RecyclerView) ((android.app.Activity) activity).findViewById(recycler)).getChildAt(i);
    }

    /**
     * Both fields go through the static view2, so this needs a bottom sheet to have been shown; a
     * rejected submit leaves the same sheet to be filled again.
     */
    private static void sheet(String title) {
        ((EditText) AppSyncBottomSheetDialog.view2.findViewById(R.id.title_edt)).setText(title);
        AppSyncBottomSheetDialog.view2.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Fills the default-quantity dialog that opens when a picked product comes back, or when
     * Update Quantity is chosen, and submits it.
     */
    private static void qtyDialog(String qty) {
        ((EditText) AppSyncCustomDialog.view2.findViewById(R.id.default_qty_edt)).setText(qty);
        AppSyncCustomDialog.view2.findViewById(R.id.add_product_btn).performClick();
    }

    /** Adds a product picked in Products with its default quantity to the inward or outward list. */
    private void addItem(ActivityController<ManufacturingItems> c, int button, String productId, String qty) {
        c.get().findViewById(button).performClick();
        // The add button must open the Products picker; the pick itself is then simulated by
        // setting the static selection rather than by tapping a row.
        assertEquals(Products.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        Products.selected_product_item = item(ProductsItem.class, "{\"id\":\"" + productId + "\",\"title\":\"p\"}");
        Admin.selected = true; // as a tap in the picker leaves it
        backTo(c);
        assertFalse(Admin.selected); // taken here, so the dashboard does not take the product for a warehouse
        qtyDialog(qty);
    }

    /**
     * Binds the three placeholders of the balance expression to product, tenant warehouse and
     * purchase code, and returns the scalar as text, for example "8".
     */
    private String stock(String productId) throws Exception {
        return backend.db().value("SELECT " + Stock.balance("?", "?", "?"), productId, tenant.get("warehouse_id"), purchaseCode);
    }

    /**
     * Seeds one 'in' transaction, which serves as the product's opening balance in the tenant's
     * warehouse.
     */
    private String opening(String productId, String qnt) throws Exception {
        return seed("INSERT INTO transactions (product_id, type, qnt, warehouse_id, purchase_code) VALUES (?, 'in', ?, ?, ?)",
                productId, qnt, tenant.get("warehouse_id"), purchaseCode);
    }

    @Test
    public void processesTheirItemsAndEntriesMoveStock() throws Exception {
        String bread = product("Bread", "Pcs");
        String flour = product("Flour", "Kg");
        String salt = product("Salt", "Kg");
        // Only flour starts with stock (10); bread and salt start at zero.
        opening(flour, "10");
        ActivityController<ManufactringProducts> c = processes();
        View list = c.get().findViewById(R.id.recycler);
        c.get().findViewById(R.id.addBtn).performClick();
        sheet("Bread loaf");
        waitFor(() -> texts(list).contains("Bread loaf"));
        c.get().findViewById(R.id.addBtn).performClick();
        sheet("Cake");
        waitFor(() -> texts(list).contains("Cake"));
        // Row 0 is renamed and then deleted, which leaves a single process that is row 0 for the
        // rest of the test.
        row(c.get(), R.id.recycler, 0).findViewById(R.id.more_img).performClick();
        pickFromList("Update Group Details");
        sheet("Sponge cake");
        waitFor(() -> texts(list).contains("Sponge cake"));
        row(c.get(), R.id.recycler, 0).findViewById(R.id.more_img).performClick();
        pickFromList("Delete Group");
        answerYes();
        waitFor(() -> !texts(list).contains("Sponge cake"));

        row(c.get(), R.id.recycler, 0).findViewById(R.id.more_img).performClick();
        pickFromList("Manage Items of this Process");
        ActivityController<ManufacturingItems> items = openNext(c.get(), ManufacturingItems.class);
        View in = items.get().findViewById(R.id.inward_recycler);
        View out = items.get().findViewById(R.id.outward_recycler);
        // the items' first load is in before an add: the model drops a load while one is under way
        waitFor(() -> !ModelBlankManufacturingItems.INSTANCE.getBeing_called());
        addItem(items, R.id.add_inward_item, bread, "1");
        waitFor(() -> texts(in).contains("Bread"));
        addItem(items, R.id.add_outward_item, flour, "1");
        waitFor(() -> texts(out).contains("Flour"));
        addItem(items, R.id.add_outward_item, salt, "1");
        waitFor(() -> texts(out).contains("Salt"));
        // Flour was added first, so it is outward row 0 and its default drops to 0.5; Salt is row
        // 1 and is deleted next.
        row(items.get(), R.id.outward_recycler, 0).findViewById(R.id.liner).performClick();
        pickFromList("Update Quantity");
        qtyDialog("0.5");
        waitFor(() -> texts(out).contains("0.5"));
        row(items.get(), R.id.outward_recycler, 1).findViewById(R.id.liner).performClick();
        pickFromList("Delete Item");
        waitFor(() -> !texts(out).contains("Salt"));
        items.get().finish();

        backTo(c);
        row(c.get(), R.id.recycler, 0).findViewById(R.id.make_entry_btn).performClick();
        ActivityController<ManufacturingItems> entry = openNext(c.get(), ManufacturingItems.class);
        waitFor(() -> texts(entry.get().findViewById(R.id.outward_recycler)).contains("Flour"));
        ((EditText) entry.get().findViewById(R.id.quantity_edt)).setText("4");
        settle();
        assertTrue(texts(entry.get().findViewById(R.id.inward_recycler)).contains("4.0"));
        assertTrue(texts(entry.get().findViewById(R.id.outward_recycler)).contains("2.0"));
        entry.get().findViewById(R.id.make_entries_btn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Inward and Outward entries are done successfully.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Bread gains 4, flour goes from 10 to 10 − 2 = 8, and salt, which was removed from the
        // process, stays at 0.
        assertEquals(List.of("4", "8", "0"), List.of(stock(bread), stock(flour), stock(salt)));

        // the production count of the entry screen does not carry over into Manage Items
        entry.get().finish();
        backTo(c);
        row(c.get(), R.id.recycler, 0).findViewById(R.id.more_img).performClick();
        pickFromList("Manage Items of this Process");
        ActivityController<ManufacturingItems> again = openNext(c.get(), ManufacturingItems.class);
        waitFor(() -> texts(again.get().findViewById(R.id.outward_recycler)).contains("Flour"));
        // Manage Items still shows the stored default of 0.5, not the entry screen's scaled 2.0.
        assertTrue(texts(again.get().findViewById(R.id.outward_recycler)).contains("0.5"));
    }

    @Test
    public void manufacturingMistakesAreAnswered() throws Exception {
        String flour = product("Flour", "Bag");
        // Flour is counted in bags, with Kg as its second unit and 50 per bag.
        backend.db().update("UPDATE products SET second_unit_type = 'Kg', in_multiple = '50' WHERE id = ?", flour);
        opening(flour, "1");
        ActivityController<ManufactringProducts> c = processes();
        c.get().findViewById(R.id.addBtn).performClick();
        // An empty title is refused with a toast; the sheet stays open, so the next call submits
        // "Dough" in the same sheet.
        sheet("");
        assertEquals("title required", toast());
        sheet("Dough");
        waitFor(() -> texts(c.get().findViewById(R.id.recycler)).contains("Dough"));
        row(c.get(), R.id.recycler, 0).findViewById(R.id.more_img).performClick();
        pickFromList("Manage Items of this Process");
        ActivityController<ManufacturingItems> items = openNext(c.get(), ManufacturingItems.class);
        waitFor(() -> !ModelBlankManufacturingItems.INSTANCE.getBeing_called());
        // An empty default quantity is refused, and the dialog stays open for the retry with "2".
        addItem(items, R.id.add_outward_item, flour, "");
        assertEquals("Default qty required", toast());
        qtyDialog("2");
        waitFor(() -> texts(items.get().findViewById(R.id.outward_recycler)).contains("Flour"));
        items.get().finish();

        backTo(c);
        row(c.get(), R.id.recycler, 0).findViewById(R.id.make_entry_btn).performClick();
        ActivityController<ManufacturingItems> entry = openNext(c.get(), ManufacturingItems.class);
        // With no production quantity entered, making entries is refused before anything is
        // written.
        entry.get().findViewById(R.id.make_entries_btn).performClick();
        assertEquals("quantity required", toast());
        View out = entry.get().findViewById(R.id.outward_recycler);
        ((EditText) entry.get().findViewById(R.id.quantity_edt)).setText("3");
        // 3 × the default of 2 gives 6.0 outward.
        waitFor(() -> texts(out).contains("6.0"));
        ((EditText) entry.get().findViewById(R.id.quantity_edt)).setText("."); // no number yet: counted as 1
        waitFor(() -> texts(out).contains("2.0"));
        ((EditText) entry.get().findViewById(R.id.quantity_edt)).setText("1");
        entry.get().findViewById(R.id.make_entries_btn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).equals("Not enough stock of Flour: 1 Kg in stock, 2 needed")); // in its second unit
        // The refused entry wrote nothing, so the opening balance of 1 is unchanged.
        assertEquals("1", stock(flour));
    }
}
