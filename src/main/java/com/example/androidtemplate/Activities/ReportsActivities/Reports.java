/*
 * Runs the reports screen, where the user picks a month and year and then opens or exports reports
 * scoped to that choice. onCreate binds the views, sets the month and year from today, wires the
 * click handlers, loads the server product count and registers LiveData observers. Buttons either
 * start a model load whose observer writes an Excel file, or open a picker activity after storing
 * a code; onResume reads that code to run the matching follow-up. Month, year and the chosen
 * report date are handed to report activities through their static fields, so those fields must be
 * set before startActivity.
 */
package com.example.androidtemplate.Activities.ReportsActivities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.ReadExcel.ReadProducts;
import com.example.androidtemplate.Activities.Staffs;
import com.example.androidtemplate.Activities.Suppliers;
import com.example.androidtemplate.Controllers.Controller_products_excel;
import com.example.androidtemplate.ExcelFolder.Excel_supplier_transactions_date_report;
import com.example.androidtemplate.ExcelFolder.Excel_transactions_date_report;
import com.example.androidtemplate.Models.ModelFullMonthReport;
import com.example.androidtemplate.Models.ModelProductsForReport;
import com.example.androidtemplate.Models.ModelServerUsage;
import com.example.androidtemplate.Models.ModelSupplierTransactions;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.DateReportResponse;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.example.androidtemplate.Reqs.ServerUsageResponseItem;
import com.example.androidtemplate.Reqs.SupplierWiseTransactionsResponse;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class Reports extends androidx.appcompat.app.AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {
    /**
     * Assigned in onCreate before any handler runs; every toast, dialog and Intent below uses it,
     * so it must not be read earlier.
     */
    Context context;
    LinearLayoutCompat export_supplier_report_liner, export_full_month_report_liner;
    TextView month_txt, yearTxt, import_product_txt;
    CardView products_card, single_product_report_card, inward_card, outward_card, staff_card, date_wise_report;
    /**
     * Kept in step with yearTxt and month_txt; handlers join them as month + "/" + year, for
     * example "03/2024".
     */
    String year = "";
    String month = "";
    /**
     * Parsed from the first server-usage item and used only to size the product page list; it
     * stays 0 until that response arrives, which yields a single page.
     */
    double products_count = 0;
    /**
     * Page picked in the dialog; it is sent with the products load and also appears in the
     * exported file name.
     */
    int  last_page =0;
    /**
     * Records which picker activity was opened ("select_staff", "select_product" or
     * "select_supplier") so onResume knows what to do on return; empty means nothing is pending.
     */
    String code = "";

    /**
     * Observes the full-month report and stops the wait dialog on any non-null reply. On success
     * it writes an Excel file named with the current month and year via MM_yyyy, not the selected
     * ones. The writer runs only on API 26 and above; on older devices nothing is written after
     * the toasts.
     */
    private void Handle_ModelDateReport() {
        ModelFullMonthReport.response_data.observe(this, new Observer<DateReportResponse>() {
            @Override
            public void onChanged(DateReportResponse dateReportResponse) {
                if (dateReportResponse != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncToast.showToast(context, dateReportResponse.getMessage() + "");
                    if (dateReportResponse.getStatus()) {

                        AppSyncToast.showToast(context, "Exported  " + dateReportResponse.getTotalTransactions() + " transactions");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Excel_transactions_date_report.generate(context, dateReportResponse.getDateDataReport(), "date_report_of_" + AppSyncCurrentDate.getDateTimeInFormat("MM_yyyy"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Observes the supplier transactions export: a successful reply is counted and written to
     * Excel on API 26+, and a failed one shows only the server message.
     */
    private void Handle_ModelSupplierTransactions() {
        ModelSupplierTransactions.response_data.observe(this, new Observer<SupplierWiseTransactionsResponse>() {
            @Override
            public void onChanged(SupplierWiseTransactionsResponse supplierWiseTransactionsResponse) {
                if (supplierWiseTransactionsResponse != null) {
                    AppSyncPleaseWait.stopDialog(context);

                    if (supplierWiseTransactionsResponse.getStatus()) {
                        AppSyncToast.showToast(context, "Exported  " + supplierWiseTransactionsResponse.getSupplierWiseReportData().size() + " transactions");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Excel_supplier_transactions_date_report.generate(context, supplierWiseTransactionsResponse.getSupplierWiseReportData(), "supplier_date_report_of_" + AppSyncCurrentDate.getDateTimeInFormat("MM_yyyy"));
                        }
                    } else {
                        AppSyncToast.showToast(context, supplierWiseTransactionsResponse.getMessage() + "");
                    }
                }
            }
        });
    }

    /**
     * Called from onResume after a product was picked; the selected month/year is passed through a
     * static field before the report screen starts.
     */
    private void Handle_after_product_selection() {
        SingleProductReport.date = month + "/" + year;
        startActivity(new Intent(context, SingleProductReport.class));
        Admin.OverrideNow(context);
    }

    private void Handle_after_staff_selection() {
        StaffsReport.date = month + "/" + year;
        startActivity(new Intent(context, StaffsReport.class));
        Admin.OverrideNow(context);
    }

    /**
     * Runs after a supplier was picked in Suppliers; it reads the chosen id from
     * Suppliers.supplier_id, shows a wait dialog and starts the load that
     * Handle_ModelSupplierTransactions answers.
     */
    private void Handle_after_supplier_selection() {
        AppSyncToast.showToast(context, "Exporting report of " + Admin.selected_txt);
        String date = month + "/" + year;
        String supplier_id = Suppliers.supplier_id;
        AppSyncPleaseWait.showDialog(context, "exporting..", true);
        ModelSupplierTransactions.load(supplier_id, date);
    }

    private void Handle_check_permissions() {
        if (AppSyncPermissions.check_read_write_permission(this)) {
            AppSyncPermissions.READ_WRITE_STORAAGE(this, 32);
        }
    }

    /**
     * All click wiring; must run after Handle_init_Views, otherwise these fields are still null.
     */
    private void Handle_clcikers() {
        export_full_month_report_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_export_full_month_report();
            }
        });
        products_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_products_report();
            }
        });
        single_product_report_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_single_products_report();
            }
        });
        staff_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_staff_selection();
            }
        });
        date_wise_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_date_selection();
            }
        });
        import_product_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Admin.HandleActivityOpener(context, ReadProducts.class);
            }
        });
        inward_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inward and outward reports share one activity; the type string and the
                // month/year are set before it starts.
                InwardsOutwards.type = "in";
                InwardsOutwards.date = month + "/" + year;
                startActivity(new Intent(context, InwardsOutwards.class));
                Admin.OverrideNow(context);
            }
        });
        export_supplier_report_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The code is set before leaving so onResume can route back to
                // Handle_after_supplier_selection; supplier_manage is cleared so that screen is
                // used for picking.
                code = "select_supplier";
                Admin.supplier_manage = false;
                Admin.HandleActivityOpener(context, Suppliers.class);
            }
        });
        outward_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InwardsOutwards.type = "out";
                InwardsOutwards.date = month + "/" + year;
                startActivity(new Intent(context, InwardsOutwards.class));
                Admin.OverrideNow(context);
            }
        });
    }

    /**
     * load() is called before observe(); the observer still gets the reply either way, because
     * LiveData delivers its latest value to a new observer. The wait dialog closes only when a
     * non-null list arrives.
     */
    private void Handle_counts() {
        AppSyncPleaseWait.showDialog(context, "loading", false);
        ModelServerUsage.load();
        ModelServerUsage.response_data.observe(this, new Observer<ArrayList<ServerUsageResponseItem>>() {
            @Override
            public void onChanged(ArrayList<ServerUsageResponseItem> serverUsageResponseItems) {
                if (serverUsageResponseItems != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    products_count = Double.parseDouble(serverUsageResponseItems.get(0).getProductsCount());

                }
            }
        });
    }

    /**
     * Opens a date picker preset to DateReport.date, filling it with today in dd/MM/yyyy when it
     * is empty, then opens DateReport for the picked day.
     */
    private void Handle_date_selection() {
        int mYear;
        int mMonth;
        int mDay;

        final Calendar c = Calendar.getInstance();

        if (!AppSyncTextUtils.check_empty_and_null(DateReport.date)) {
            DateReport.date = AppSyncCurrentDate.getDateTimeInFormat("dd/MM/yyyy");

        }
        // Calendar values are the fallback if parsing DateReport.date throws.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        try {
            mYear = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy", DateReport.date, "yyyy") + "");
            // This month is one-based from the "MM" pattern, hence the mMonth - 1 given to the
            // dialog below.
            mMonth = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy", DateReport.date, "MM") + "");
            mDay = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy", DateReport.date, "dd") + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }


        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        try {
                            // monthOfYear is zero-based in DatePickerDialog, so 1 is added; for
                            // example picking March 5 passes 2, which becomes month 3 in the
                            // stored day/month/year string.
                            DateReport.date = AppSyncDaysTheory.ConvertTo("d", dayOfMonth + "", "dd") + "/" + AppSyncDaysTheory.ConvertTo("m", String.valueOf(monthOfYear + 1), "mm") + "/" + year;
                            startActivity(new Intent(context, DateReport.class));
                            Admin.OverrideNow(context);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth - 1, mDay);
        datePickerDialog.show();

    }

    /**
     * Sets both labels and fields to the current month and year, then makes each label open its
     * picker. year and month are read back from the labels, so they start in the same text form
     * the labels show.
     */
    private void Handle_date_selectors() {
        yearTxt.setText(AppSyncCurrentDate.getDateTimeInFormat("yyyy") + "");
        month_txt.setText(AppSyncCurrentDate.getDateTimeInFormat("MM") + "");
        year = yearTxt.getText().toString();
        month = month_txt.getText().toString();
        yearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_year_picker();
            }
        });
        month_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_month_picker();
            }
        });
    }

    /**
     * Starts the month export for the selected month/year; the result is handled by the observer
     * from Handle_ModelDateReport.
     */
    private void Handle_export_full_month_report() {
        AppSyncPleaseWait.showDialog(context, "exporting..", true);
        ModelFullMonthReport.load(month + "/" + year);
    }

    private void Handle_init_Views() {
        export_supplier_report_liner = findViewById(R.id.export_supplier_report_liner);
        import_product_txt = findViewById(R.id.import_product_txt);
        export_full_month_report_liner = findViewById(R.id.export_full_month_report_liner);
        month_txt = findViewById(R.id.month_txt);
        yearTxt = findViewById(R.id.yearTxt);
        products_card = findViewById(R.id.products_card);
        inward_card = findViewById(R.id.inward_card);
        outward_card = findViewById(R.id.outward_card);
        staff_card = findViewById(R.id.staff_card);
        date_wise_report = findViewById(R.id.date_wise_report);
        single_product_report_card = findViewById(R.id.single_product_report_card);
    }

    /**
     * Registers the observer that turns a loaded product page into an Excel file; it is called
     * after each page is chosen. The file name carries a random three-digit number plus last_page.
     */
    private void Handle_model_ModelProductsForReport() {
        ModelProductsForReport.response_data.observe(this, new Observer<ProductsResponse>() {
            @Override
            public void onChanged(ProductsResponse productsResponse) {
                if (productsResponse != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), " productsResponse.getProducts().size() : " + productsResponse.getProducts().size());
                        Controller_products_excel.generate(context, productsResponse.getProducts(), "Products_" + AppSyncRandomNumber.generateRandomNumber(3) + "_report_page_" + last_page);
                    } else {
                        AppSyncToast.showToast(context, "you android is lower version");
                    }
                    // Resetting to null lets the non-null check skip the stale value, so a newly
                    // added observer does not export the previous page again when LiveData replays
                    // it.
                    ModelProductsForReport.response_data.setValue(null);
                    AppSyncPleaseWait.stopDialog(context);
                }
            }
        });
    }

    private void Handle_month_picker() {

        // The picker reports a zero-based month, so 1 is added, then the value is reformatted from
        // pattern M to MM; picking index 2 gives "3" and then its two-digit form, which becomes
        // both the field and the label.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, (selectedMonth, selectedYear) -> {
            month = "" + (selectedMonth + 1);
            try {
                month = AppSyncDaysTheory.ConvertTo("M", month, "MM");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            month_txt.setText(month + "");

        }, Integer.parseInt(AppSyncCurrentDate.getDateTimeInFormat("yyyy")), Integer.parseInt(AppSyncCurrentDate.getDateTimeInFormat("MM")) - 1);

        builder.showMonthOnly()
                .setMonthRange(0, 11)
                .build()
                .show();
    }

    private void Handle_permissions() {
        if (AppSyncPermissions.check_read_write_permission(this)) {
            AppSyncPermissions.READ_WRITE_STORAAGE(this, 32);
        }
    }

    /**
     * Builds one list entry per 40-product page. For 95 products, ceil(95 / 40) = ceil(2.375) = 3,
     * giving pages 0, 1 and 2. Counts of 40 or less, including 0, give only page 0. The choice
     * comes back through selectedFromAlertDialogList.
     */
    private void Handle_product_pagination() {
        ArrayList<String> pages = new ArrayList<>();
        // 40 products per page
        if (products_count > 40) {
            double total_pages = Math.ceil(products_count / 40);
            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "total_pages : " + total_pages);
            for (int i = 0; i < total_pages; i++) {
                pages.add("Products Page : " + i);
            }
        } else {
            pages.add("Products Page : 0");
        }
        AppSyncAlertWithList.showListDialog(context, pages, R.drawable.report_ico, "Select Page");
    }

    private void Handle_products_report() {
        Handle_product_pagination();
    }

    /**
     * Marks a product selection as pending and clears product_manage so the Products screen is
     * used for picking; onResume completes the flow.
     */
    private void Handle_single_products_report() {
        code = "select_product";
        Admin.product_manage = false;
        startActivity(new Intent(context, Products.class));
        Admin.OverrideNow(context);
    }

    private void Handle_staff_selection() {
        code = "select_staff";
        Admin.staff_manage = false;
        startActivity(new Intent(context, Staffs.class));
        Admin.OverrideNow(context);
    }

    private void Handle_year_picker() {
        // Only the year is used; the picker opens on the current year, limited to 2019–2030, and
        // updates the label and the field together.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, (selectedMonth, selectedYear) -> {
            yearTxt.setText(Integer.toString(selectedYear));
            year = Integer.toString(selectedYear);
        }, Integer.parseInt(AppSyncCurrentDate.getDateTimeInFormat("yyyy")), 0);

        builder.showYearOnly()
                .setYearRange(2019, 2030)
                .build()
                .show();
    }

    /**
     * Required by the list dialog interface; a dismissal needs no action here.
     */
    @Override
    public void AlertDialogWithListDismissed() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_reports);
        // These ids come from the com.teamup.demo R class rather than this app's R, so the toolbar
        // views are looked up by that package's ids.
        ImageView toolbar_go_back_img = (ImageView) findViewById(com.teamup.demo.R.id.go_back_img);
        TextView toolbar_title_txt = findViewById(com.teamup.demo.R.id.title_head_txt);
        Admin.HandleToolBar(this, "Reports", toolbar_go_back_img, toolbar_title_txt);
        context = this;
        // Handle_init_Views must come before Handle_date_selectors and Handle_clcikers, which read
        // the views, and date selectors before clickers so month and year are set. The observers
        // are registered here once for the activity's lifecycle.
        Handle_permissions();
        Handle_init_Views();
        Handle_date_selectors();
        Handle_clcikers();
        Handle_counts();
        Handle_check_permissions();
        Handle_ModelDateReport();
        Handle_ModelSupplierTransactions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Admin.selected marks a return from a picker activity; it is cleared first so a later
        // resume does not repeat the follow-up. code is emptied afterwards for the same reason.
        if (Admin.selected) {
            Admin.selected = false;
            if (AppSyncTextUtils.check_empty_and_null(code)) {
                if (code.equalsIgnoreCase("select_staff")) {
                    Handle_after_staff_selection();
                } else if (code.equalsIgnoreCase("select_product")) {
                    Handle_after_product_selection();
                } else if (code.equalsIgnoreCase("select_supplier")) {
                    Handle_after_supplier_selection();
                }
                code = "";
            }
        }
    }

    @Override
    public void selectedFromAlertDialogList(String selected_item) {

        // Only list entries from the pagination dialog are handled. A page number is split out of
        // the label, the products load starts, and then the export observer is attached.
        if (selected_item.contains("Products Page")) {
            last_page = Integer.parseInt(AppSyncSplitString.spit(selected_item, " : ", 0));
            AppSyncPleaseWait.showDialog(context, "generating..", true);
            ModelProductsForReport.load(last_page, "");
            Handle_model_ModelProductsForReport();
        }

    }
}
