/*
 * Robolectric tests drive the reports hub and the report screens it opens against a seeded
 * backend. They check which activity each card starts, the static month and type handed to it,
 * list row counts and totals, and the rows of the Excel sheets the screens write. Most tests start
 * from seedMarch, so their expected numbers trace back to its entries. Sheets are read with
 * exported() after clearExport(), header row first, one column at a time through column(sheet, n).
 * File names are checked against today's date, not the chosen month.
 */
package com.example.androidtemplate.Activities.ReportsActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.Staffs;
import com.example.androidtemplate.Activities.Suppliers;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCustomDialog;
import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 43-50: the reports hub and the screens and Excel exports it opens. */
public class ReportsTest extends ReportTestBase {
    /**
     * Product ids set by seedMarch; the staff and supplier tests add more entries for them, so
     * those tests call seedMarch first.
     */
    private String rice, salt;

    private void seedMarch() throws Exception {
        rice = product("Rice", "50", "40");
        salt = product("Salt", "20", "15");
        entry(rice, "in", "10", "05/03/2025");
        entry(rice, "out", "4", "14/03/2025");
        entry(salt, "out", "2", "14/03/2025");
        entry(rice, "out", "1", "14/04/2025");
        // The 9 of Salt goes out of a second warehouse; the full-month sheet and the date report
        // expect only the tenant warehouse's rows, so this entry must stay out of them.
        String other = Long.toString(backend.db().insert(
                "INSERT INTO warehouses (title, purchase_code) VALUES ('Other', ?)", purchaseCode));
        // In this longer form of entry the extra arguments are the login, the warehouse and the
        // supplier, as the supplier test's rows show under its Supplier column.
        entry(salt, "out", "9", "14/03/2025", tenant.get("login_id"), other, "");
    }

    /** the hub with a month and year chosen on its pickers */
    private ActivityController<Reports> reportsFor(int month, int year) {
        // The month picker is given only a month and the year picker only a year, the other
        // argument of pick left 0; the returned controller keeps the hub alive for choose and
        // follow.
        ActivityController<Reports> c = start(Reports.class);
        c.get().findViewById(R.id.month_txt).performClick();
        pick(month, 0);
        c.get().findViewById(R.id.yearTxt).performClick();
        pick(0, year);
        return c;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The recycler and several other ids of the report screens come from the com.teamup.demo R
     * class, not the app's own.
     */
    private static int rows(android.app.Activity a) {
        return ((RecyclerView) a.findViewById(com.teamup.demo.R.id.recycler)).getAdapter().getItemCount();
    }

    /**
     * With no picks the month text is today's two-digit month; the year text reads 2025 only after
     * its own pick.
     */
    @Test
    public void hubPicksMonthAndYearAndOpensItsEntries() {
        Reports reports = start(Reports.class).get();
        LocalDate now = LocalDate.now();
        assertEquals(now.format(DateTimeFormatter.ofPattern("MM")), text(reports, R.id.month_txt));
        reports.findViewById(R.id.month_txt).performClick();
        pick(3, 0);
        reports.findViewById(R.id.yearTxt).performClick();
        pick(0, 2025);
        assertEquals("03", text(reports, R.id.month_txt));
        assertEquals("2025", text(reports, R.id.yearTxt));

        reports.findViewById(R.id.outward_card).performClick();
        assertEquals(InwardsOutwards.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        // The outward card writes "out" and the picked month as "03/2025" into InwardsOutwards'
        // static fields before starting it.
        assertEquals("out", InwardsOutwards.type);
        assertEquals("03/2025", InwardsOutwards.date);
        // cards and screens are parallel arrays; getNextStartedActivity removes the intent it
        // returns, so each pass reads the one its own click started.
        int[] cards = {R.id.single_product_report_card, R.id.staff_card, R.id.export_supplier_report_liner};
        Class<?>[] screens = {Products.class, Staffs.class, Suppliers.class};
        for (int i = 0; i < cards.length; i++) {
            reports.findViewById(cards[i]).performClick();
            Intent next = shadowOf(reports).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        reports.findViewById(R.id.date_wise_report).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // With no products seeded the page dialog offers only page 0.
        reports.findViewById(R.id.products_card).performClick();
        assertEquals("Products Page : 0", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
    }

    /** Opens the screen's export dialog, picks that month of 2025 and generates its sheet. */
    private static void exportMonth(android.app.Activity screen, int month) {
        // The year is always 2025; clearExport runs just before generate so the sheet read next
        // can only come from this export.
        screen.findViewById(R.id.export_img).performClick();
        AppSyncCustomDialog.view2.findViewById(R.id.month_txt).performClick();
        pick(month, 0);
        AppSyncCustomDialog.view2.findViewById(R.id.yearTxt).performClick();
        pick(0, 2025);
        clearExport();
        AppSyncCustomDialog.view2.findViewById(R.id.generate_btn).performClick();
    }

    /** The last export's file is named with its prefix and today's date in the pattern. */
    private static void assertExportNamed(String prefix, String pattern) {
        // For pattern MM_yyyy the name must begin with the prefix, today's two-digit month, an
        // underscore and today's four-digit year, then one more underscore.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
        assertTrue(new File(Admin.last_xls_file_path.getValue()).getName().startsWith(prefix + today + "_"));
    }

    @Test
    public void fullMonthExcelHoldsTheChosenMonthOfTheWarehouse() throws Exception {
        seedMarch();
        Reports reports = reportsFor(3, 2025).get();
        clearExport();
        reports.findViewById(R.id.export_full_month_report_liner).performClick();
        // Four rows are the header plus March's three entries in the tenant's warehouse; April's
        // Rice out 1 and the other warehouse's Salt out 9 are left out.
        List<List<String>> sheet = exported();
        assertEquals(4, sheet.size());
        assertEquals(Arrays.asList("Item", "Rice", "Rice", "Salt"), column(sheet, 2));
        assertEquals(Arrays.asList("Qnt", "10", "4", "2"), column(sheet, 4));
        // Total Sell Price is quantity times sell price: 10 × 50 = 500, 4 × 50 = 200, 2 × 20 = 40.
        assertEquals(Arrays.asList("Total Sell Price", "500.0", "200.0", "40.0"), column(sheet, 14));
        assertExportNamed("date_report_of_", "MM_yyyy");
        // The toast text carries two spaces before the count, as the app writes it.
        assertTrue(ShadowToast.showedToast("Exported  3 transactions"));
    }

    @Test
    public void productsExcelExportsTheChosenPageWithStock() throws Exception {
        // Forty filler products come first, so with Rice, Salt and Sugar there are 43 and the
        // dialog offers two pages; page 1 holds just the last three, so a page holds 40 here.
        for (int i = 1; i <= 40; i++) product("Item " + i, "1", "1");
        seedMarch();
        product("Sugar", "30", "25");
        Reports reports = start(Reports.class).get();
        waitFor(() -> reports.products_count > 0); // the page list follows the server's product count
        clearExport();
        reports.findViewById(R.id.products_card).performClick();
        ShadowAlertDialog pages = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Products Page : 0", "Products Page : 1"), Arrays.asList(pages.getItems()));
        pages.clickOnItem(1);
        List<List<String>> sheet = exported();
        assertEquals(Arrays.asList("Title", "Rice", "Salt", "Sugar"), column(sheet, 1));
        // Stock is in minus out in the tenant's warehouse: Rice 10 − 4 − 1 = 5, Salt 0 − 2 = −2
        // because its out 9 is in the other warehouse, and Sugar has no entries.
        assertEquals(Arrays.asList("Stock", "5", "-2", "0"), column(sheet, 2));
        assertEquals(Arrays.asList("Total Out", "5", "2", "0"), column(sheet, 4));
    }

    @Test
    public void singleProductReportListsTheMonthAndExportsIt() throws Exception {
        seedMarch();
        ActivityController<Reports> c = reportsFor(3, 2025);
        c.get().findViewById(R.id.single_product_report_card).performClick();
        // choose picks Rice on the product screen the card opened, and follow returns the report
        // screen that choice started.
        choose(c, "Rice");
        SingleProductReport report = (SingleProductReport) follow(c.get());
        // Rice has two March entries in the warehouse, in 10 and out 4; its April out 1 lies
        // outside the month.
        waitFor(() -> rows(report) == 2);
        assertEquals("2", text(report, com.teamup.demo.R.id.total_transactions_txt));
        assertEquals("10", text(report, R.id.total_in_txt));
        assertEquals("4", text(report, R.id.total_out_txt));

        exportMonth(report, 3);
        List<List<String>> sheet = exported();
        // The sheet lists newest first, so the 14th comes before the 5th.
        assertEquals(Arrays.asList("Date", "14/03/2025", "05/03/2025"), column(sheet, 1));
        assertEquals(Arrays.asList("Type", "out", "in"), column(sheet, 3));
    }

    @Test
    public void staffReportListsTheChosenStaffMembersEntriesOfTheMonth() throws Exception {
        seedMarch();
        String staff = Long.toString(backend.db().insert(
                "INSERT INTO logins (email, name, role, purchase_code) VALUES ('ann@gmail.com', 'Ann', 'staff', ?)",
                purchaseCode));
        // Dates are day/month/year, so these two fall in February and the next one on the 2nd of
        // May.
        entry(rice, "out", "3", "01/02/2025", staff, tenant.get("warehouse_id"), "");
        entry(salt, "in", "7", "02/02/2025", staff, tenant.get("warehouse_id"), "");
        entry(salt, "in", "5", "02/05/2025", staff, tenant.get("warehouse_id"), ""); // not the chosen month
        ActivityController<Reports> c = reportsFor(2, 2025);
        c.get().findViewById(R.id.staff_card).performClick();
        choose(c, "Ann");
        StaffsReport report = (StaffsReport) follow(c.get());
        waitFor(() -> rows(report) == 2);
        assertEquals("7", text(report, R.id.total_in_txt));
        assertEquals("3", text(report, R.id.total_out_txt));
        // The out price is 3 × 50 for Ann's one Rice out; Salt's in 7 counts toward total in but
        // not toward the out price.
        assertEquals("150/-", text(report, R.id.total_out_price_txt));
    }

    /**
     * Twenty entries fill one page exactly, and the static staff id and month are set directly
     * instead of going through the hub; tapping load more then fetches an empty page, and the list
     * must keep its 20 rows with noter_reler still gone.
     */
    @Test
    public void staffReportKeepsAFullPageWhenTheNextOneIsEmpty() throws Exception {
        String rice = product("Rice", "50", "40");
        for (int i = 0; i < 20; i++) entry(rice, "out", "1", "01/02/2025");
        Staffs.staff_id = tenant.get("login_id");
        StaffsReport.date = "02/2025";
        StaffsReport report = start(StaffsReport.class).get();
        waitFor(() -> rows(report) == 20);
        report.findViewById(com.teamup.demo.R.id.load_more_btn).performClick();
        waitFor(() -> report.findViewById(com.teamup.demo.R.id.prog).getVisibility() == View.GONE);
        assertEquals(View.GONE, report.findViewById(R.id.noter_reler).getVisibility());
        assertEquals(20, rows(report));
    }

    @Test
    public void dateReportListsTheDayAndExportsIt() throws Exception {
        seedMarch();
        Reports reports = start(Reports.class).get();
        reports.findViewById(R.id.date_wise_report).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 2 is March and the chosen day becomes
        // "14/03/2025" in DateReport's static date.
        picker.updateDate(2025, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("14/03/2025", DateReport.date);
        DateReport report = (DateReport) follow(reports);
        waitFor(() -> rows(report) == 2);
        // Only the tenant warehouse's outs of that day count: Rice 4 + Salt 2 = 6, priced 4 × 50 +
        // 2 × 20 = 240.
        assertEquals("6", text(report, R.id.total_out_txt));
        assertEquals("240/-", text(report, R.id.total_out_price_txt));

        clearExport();
        // The date report exports at once, without the month dialog the other screens open.
        report.findViewById(R.id.export_img).performClick();
        List<List<String>> sheet = exported();
        assertEquals(Arrays.asList("Item", "Rice", "Salt"), column(sheet, 2));
        assertEquals(Arrays.asList("Date", "14/03/2025", "14/03/2025"), column(sheet, 1));
        assertExportNamed("date_report_of_", "dd_MM_yyyy");

        // an entry deleted here leaves the products' stock, as one deleted in Transactions does
        RecyclerView products = start(Products.class).get().findViewById(R.id.recycler);
        // The Products list is opened and waited on first so its two products are loaded before
        // the deletion.
        waitFor(() -> products.getAdapter().getItemCount() == 2);
        // Row 0 of the date report is Salt, as the product name in the following export dialog
        // shows.
        laidOutRow(report.findViewById(com.teamup.demo.R.id.recycler), 0).findViewById(R.id.liner).performClick(); // its product's report
        AppSyncBottomSheetDialog.view2.findViewById(R.id.transactions_txt).performClick();
        // follow returns the single product report that the sheet's transactions entry started.
        follow(report).findViewById(R.id.export_img).performClick();
        assertEquals("Salt", ((TextView) AppSyncCustomDialog.view2.findViewById(R.id.product_name_txt)).getText().toString());
        laidOutRow(report.findViewById(com.teamup.demo.R.id.recycler), 0).findViewById(R.id.liner).performClick(); // Salt, out 2
        AppSyncBottomSheetDialog.view2.findViewById(R.id.menu_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete Transaction
        // Deleting Salt's out 2 leaves one row, and Salt's stock goes from −2 back to 0, which the
        // reopened Products list must show as "0 Kg".
        waitFor(() -> rows(report) == 1);
        RecyclerView again = start(Products.class).get().findViewById(R.id.recycler);
        waitFor(() -> again.getAdapter().getItemCount() == 2 && laidOutRow(again, 0) != null && texts(again).contains("0 Kg"));
    }

    private static android.view.View laidOutRow(RecyclerView rv, int i) {
        // Height is unspecified so every row is laid out; without measure and layout the
        // RecyclerView binds no view holders and findViewHolderForAdapterPosition returns null.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void inwardOutwardReportListsOneTypeAndExportsItsMonth() throws Exception {
        seedMarch();
        Reports reports = start(Reports.class).get();
        reports.findViewById(R.id.outward_card).performClick();
        InwardsOutwards screen = (InwardsOutwards) follow(reports);
        // Three rows with total out 7 are the tenant warehouse's outs 4, 2 and 1, the April one
        // included; the other warehouse's 9 is not among them.
        waitFor(() -> rows(screen) == 3);
        assertEquals("7", text(screen, R.id.total_out_txt));
        assertEquals("0", text(screen, R.id.total_in_txt));
        ((EditText) screen.findViewById(com.teamup.demo.R.id.searchEdt)).setText("salt");
        // The typed text is searched only on tapping searchImg, which keeps Salt's out 2 alone.
        screen.findViewById(com.teamup.demo.R.id.searchImg).performClick();
        waitFor(() -> rows(screen) == 1);

        exportMonth(screen, 3);
        List<List<String>> sheet = exported();
        // Limiting the export to March drops the April Rice out 1, leaving Rice out 4 and Salt out
        // 2.
        assertEquals(Arrays.asList("Type", "out", "out"), column(sheet, 3));
        assertEquals(Arrays.asList("Item", "Rice", "Salt"), column(sheet, 2));
        assertExportNamed("outward_report_of_", "MM_yyyy");
    }

    @Test
    public void supplierExcelHoldsTheChosenSuppliersMonth() throws Exception {
        seedMarch();
        String acme = Long.toString(backend.db().insert(
                "INSERT INTO suppliers (title, purchase_code) VALUES ('Acme', ?)", purchaseCode));
        String wh = tenant.get("warehouse_id");
        entry(rice, "in", "6", "20/03/2025", tenant.get("login_id"), wh, acme);
        entry(salt, "in", "8", "21/03/2025", tenant.get("login_id"), wh, acme);
        entry(salt, "in", "5", "21/04/2025", tenant.get("login_id"), wh, acme);
        ActivityController<Reports> c = reportsFor(3, 2025);
        // The card opens the supplier picker; clearExport comes after it but before choose,
        // because choosing Acme is what writes the sheet.
        c.get().findViewById(R.id.export_supplier_report_liner).performClick();
        clearExport();
        choose(c, "Acme");
        List<List<String>> sheet = exported();
        // Acme's April in 5 falls outside March, leaving 6 and 8.
        assertEquals(Arrays.asList("Qnt", "6", "8"), column(sheet, 4));
        assertEquals(Arrays.asList("Supplier", "Acme", "Acme"), column(sheet, 7));
        assertExportNamed("supplier_date_report_of_", "MM_yyyy");
        assertTrue(ShadowToast.showedToast("Exported  2 transactions"));
    }

    @Test
    public void mistakesAreAnsweredWithoutAnExport() throws Exception {
        seedMarch();
        // an empty search is refused on the list
        Reports reports = start(Reports.class).get();
        reports.findViewById(R.id.inward_card).performClick();
        InwardsOutwards screen = (InwardsOutwards) follow(reports);
        // The inward list holds only Rice's in 10.
        waitFor(() -> rows(screen) == 1);
        screen.findViewById(com.teamup.demo.R.id.searchImg).performClick();
        assertEquals("Please type something", ((EditText) screen.findViewById(com.teamup.demo.R.id.searchEdt)).getError().toString());

        // a month with no entries of the product: nothing to export
        Products.product_id = salt;
        // Product and month are set statically; Salt's only March entry in the warehouse is the
        // out 2.
        SingleProductReport.date = "03/2025";
        SingleProductReport report = start(SingleProductReport.class).get();
        waitFor(() -> rows(report) == 1);
        // Salt has no April entries, so the export stops with a toast instead of a sheet.
        exportMonth(report, 4);
        waitFor(() -> ShadowToast.showedToast("Nothing to export"));
        ((EditText) report.findViewById(com.teamup.demo.R.id.searchEdt)).setText("salt"); // the list keeps its month
        report.findViewById(com.teamup.demo.R.id.searchImg).performClick();
        // After the search the list still shows its one March row, so searching kept the screen's
        // month.
        waitFor(() -> !((SwipeRefreshLayout) report.findViewById(com.teamup.demo.R.id.swiper)).isRefreshing());
        assertEquals(1, rows(report));

        // this month has no entries: the server's message, no sheet; nor has the supplier
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/yyyy"));
        String idle = Long.toString(backend.db().insert(
                "INSERT INTO suppliers (title, purchase_code) VALUES ('Idle', ?)", purchaseCode));
        ActivityController<Reports> c = start(Reports.class);
        c.get().findViewById(R.id.export_full_month_report_liner).performClick();
        waitFor(() -> ShadowToast.showedToast("No transactions found for " + month));
        c.get().findViewById(R.id.export_supplier_report_liner).performClick();
        choose(c, "Idle");
        waitFor(() -> ShadowToast.showedToast("No transactions of Idle in " + month));
        // None of these refusals recorded a sheet path.
        assertNull(Admin.last_xls_file_path.getValue());
    }
}
