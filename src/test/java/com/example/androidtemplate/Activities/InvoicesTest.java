/*
 * Covers the invoice list and one invoice's details. Seeded invoices for today and yesterday, a
 * deleted one and one by a second staff login are filtered by search text, staff and date, and
 * paged forty at a time. An invoice with two lines is then opened to check its total, call link,
 * PDF reprint, per-line delete and whole-invoice delete. The helpers insert invoice rows straight
 * into the backend and open the list through one controller field, which each test pauses, stops
 * or destroys so that the screens it opens follow one another in order.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.Controllers.Controller_thermal_pdf_generate;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.time.LocalDate;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs 41-42: a day's invoices by staff and search; an invoice's lines, call, reprint and deletes. */
public class InvoicesTest extends LedgerTestBase {
    /**
     * The list screen's controller, kept so a test can resume it after a picker or tear it down
     * before reopening.
     */
    private ActivityController<Invoices> invoices;

    /**
     * Inserts one invoice into the tenant's warehouse and returns its new row id as text; the
     * deleted flag is not set here.
     */
    private String invoice(String number, String name, String mobile, String date, String addedBy) throws Exception {
        return seed("INSERT INTO invoices (inv_number, name, mobile, date, warehouse_id, added_by, purchase_code)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", number, name, mobile, date, tenant.get("warehouse_id"), addedBy,
                purchaseCode);
    }

    /**
     * Counts the adapter's items rather than laid-out rows, so it works before the list has been
     * measured.
     */
    private static int shown(View screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    /**
     * Opens a fresh list and blocks until the asynchronous load has put exactly that many items in
     * the adapter.
     */
    private View openInvoices(int rows) {
        invoices = open(Invoices.class, new Intent(app, Invoices.class));
        View screen = invoices.get().getWindow().getDecorView();
        waitFor(() -> shown(screen) == rows);
        return screen;
    }

    @Test
    public void listsTheDaysInvoicesByStaffAndSearch() throws Exception {
        String admin = tenant.get("login_id");
        String staff = seed("INSERT INTO logins (name, email, role, purchase_code) VALUES ('Sam', 'sam@gmail.com', 'staff', ?)",
                purchaseCode);
        invoice("INV-1", "Ravi", "900", today, admin);
        invoice("INV-2", "Meena", "901", today, staff);
        invoice("INV-3", "Gone", "902", today, admin);
        // INV-3 is marked deleted and INV-4 is dated yesterday, so only INV-1 and INV-2 show on
        // today's list.
        backend.db().update("UPDATE invoices SET deleted = '1' WHERE inv_number = 'INV-3'");
        invoice("INV-4", "Old", "903", yesterday, admin);

        View screen = openInvoices(2);
        assertEquals("2", text(screen, R.id.total_invoices_txt));
        // An empty search box is refused with an error on the field instead of running a search.
        screen.findViewById(R.id.searchImg).performClick();
        assertEquals("Please type something", String.valueOf(((EditText) screen.findViewById(R.id.searchEdt)).getError()));
        assertTrue(rowTexts(screen).containsAll(List.of("INV-1", "by - Sam", "for - Meena")));

        ((EditText) screen.findViewById(R.id.searchEdt)).setText("ravi");
        // The lower-case query still finds Ravi, and the count label follows the filtered list.
        screen.findViewById(R.id.searchImg).performClick();
        waitFor(() -> shown(screen) == 1 && text(screen, R.id.total_invoices_txt).equals("1"));
        screen.findViewById(R.id.cross_img).performClick();
        waitFor(() -> shown(screen) == 2);

        screen.findViewById(R.id.staff_txt).performClick();
        assertEquals(Staffs.class.getName(), shadowOf(invoices.get()).getNextStartedActivity().getComponent().getClassName());
        Staffs.staff_id = staff; // what the staff picker leaves when Sam is chosen
        Admin.selected_txt = "Sam";
        Admin.selected = true;
        // The screen reads the staff pick on resume, which leaves only INV-2, Sam's invoice.
        invoices.pause().resume();
        waitFor(() -> shown(screen) == 1);
        assertEquals("Sam", text(screen, R.id.staff_txt));
        assertTrue(rowTexts(screen).contains("INV-2"));
        // Clearing the staff filter brings back both of today's invoices.
        screen.findViewById(R.id.removeCategoryImg).performClick();
        waitFor(() -> shown(screen) == 2);

        screen.findViewById(R.id.date_txt).performClick();
        pickDate(LocalDate.now().minusDays(1));
        waitFor(() -> shown(screen) == 1 && rowTexts(screen).contains("INV-4"));
    }

    @Test
    public void aReopenedListAndANewDateStartAtTheFirstPage() throws Exception {
        // Forty-one of today's invoices overflow a first page of forty, so the list starts at 40
        // and Load More adds the last one.
        for (int i = 1; i <= 41; i++) invoice("INV-" + i, "Ravi", "900", today, tenant.get("login_id"));
        invoice("INV-OLD", "Old", "903", yesterday, tenant.get("login_id"));
        View first = openInvoices(40);
        first.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown(first) == 41);
        // Destroying and reopening shows whether the paging was reset: the list must start again
        // at 40, not at the 41 the last visit reached.
        invoices.pause().stop().destroy();

        View screen = openInvoices(40);
        screen.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown(screen) == 41);
        // Changing the date after paging must also drop back to the first page, which here holds
        // yesterday's single invoice.
        screen.findViewById(R.id.date_txt).performClick();
        pickDate(LocalDate.now().minusDays(1));
        waitFor(() -> shown(screen) == 1 && rowTexts(screen).contains("INV-OLD"));
        invoices.pause().stop().destroy();
        openInvoices(40); // today's again, not the last visit's date
    }

    @Test
    public void showsLinesCallsReprintsAndDeletes() throws Exception {
        String invoiceId = invoice("INV-9", "Ravi", "9876543210", today, tenant.get("login_id"));
        String rice = product("Rice", "50", "0");
        String dal = product("Dal", "25", "0");
        seed("UPDATE products SET second_unit_type = 'Packet', in_multiple = '20' WHERE id = ?", dal);
        // Rice's line uses its price: 2 × 50 = 100. Dal's line carries a changed price of 20: 3 ×
        // 20 = 60. The bill total is therefore 160.
        entry(rice, "out", "2", today, "0", "0", "INV-9");
        entry(dal, "out", "3", today, "20", "0", "INV-9");

        View list = openInvoices(1);
        tapRow(list, 0);
        // The list is stopped before following, as it would be once the details screen covers it.
        invoices.pause().stop();
        InvoiceDetails details = (InvoiceDetails) follow(invoices.get());
        View screen = details.getWindow().getDecorView();
        waitFor(() -> shown(screen) == 2);
        assertEquals("160.0/-", text(screen, R.id.total_bill_price_txt));
        assertEquals("Ravi", text(screen, R.id.cust_name_txt));
        assertTrue(rowTexts(screen).containsAll(List.of("2 kg", "3 Packet"))); // Dal in its second unit

        // The mobile number opens an intent whose data is the tel: URI of that number.
        screen.findViewById(R.id.mobile_txt).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals("tel:9876543210", call.getData().toString());

        // Reprinting writes the invoice PDF and opens it; the file is then checked by extracting
        // the text of its first page.
        screen.findViewById(R.id.print_img).performClick();
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertEquals("Invoice_INV-9.pdf", Controller_thermal_pdf_generate.pdfFile.getName());
        String printed = PdfTextExtractor.getTextFromPage(new PdfReader(Controller_thermal_pdf_generate.pdfFile.getPath()), 1);
        assertTrue(printed, printed.contains("No. : INV-9") && printed.contains("Final Amt. 160.00")
                && printed.contains("Packet"));

        tapRow(screen, 1); // the line's sheet opens its product's report
        AppSyncBottomSheetDialog.view2.findViewById(R.id.transactions_txt).performClick();
        follow(details).findViewById(R.id.export_img).performClick();
        assertEquals("Dal", text(AppSyncCustomDialog.view2, R.id.product_name_txt));
        // Deleting the Dal line leaves one transaction and a total of 100, which is Rice's 2 × 50.
        AppSyncBottomSheetDialog.view2.findViewById(R.id.menu_img).performClick();
        pickFromList("Delete Transaction");
        waitFor(() -> shown(screen) == 1);
        assertEquals(1, rows("SELECT id FROM transactions WHERE inv_number = 'INV-9'").size());
        assertEquals("100.0/-", text(screen, R.id.total_bill_price_txt));

        // Answering no keeps the invoice. Settle idles the main looper first, so any delete the
        // answer had started would have run by then.
        screen.findViewById(R.id.deleteImg).performClick();
        AppSyncCustomDialog.view2.findViewById(R.id.no_btn).performClick();
        settle();
        assertEquals("0", value("SELECT deleted FROM invoices WHERE id = ?", invoiceId));
        screen.findViewById(R.id.deleteImg).performClick();
        // Yes finishes the screen, marks the invoice deleted and removes its transaction rows
        // outright.
        AppSyncCustomDialog.view2.findViewById(R.id.yes_btn).performClick();
        waitFor(details::isFinishing);
        assertEquals("Invoice deleted", toast());
        waitFor(() -> "1".equals(value("SELECT deleted FROM invoices WHERE id = ?", invoiceId)));
        assertTrue(rows("SELECT id FROM transactions WHERE inv_number = 'INV-9'").isEmpty());
    }
}
