/*
 * Shows a paged, searchable list of transactions for the product in Products.product_id at
 * Admin.last_warehouse_id, with in/out counts and price totals, and exports one chosen month of
 * that product's transactions to a spreadsheet. Every list load goes through
 * ModelSingleProductTransactions.load with page, search and date. The observer on its
 * response_data replaces the list when page is 0 and appends otherwise, and last_loaded plus
 * loading decide whether scrolling to the bottom asks for another page. The export dialog builds
 * export_date from the month and year fields and calls
 * ModelSingleProductTransactionsFullMonth.load, and a second observer turns a non-empty result
 * into a file. Deleting a row runs a query tagged "deleting" through Admin, and the query_done
 * observer reacts to that tag by removing the row locally.
 */
package com.example.androidtemplate.Activities.ReportsActivities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appolica.flubber.Flubber;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.Transactions;
import com.example.androidtemplate.Adapters.TransactionsReportAdapter;
import com.example.androidtemplate.ExcelFolder.Excel_single_product_transactions;
import com.example.androidtemplate.Models.ModelSingleProductTransactions;
import com.example.androidtemplate.Models.ModelSingleProductTransactionsFullMonth;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.TransactionsItem;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Receives choices from an AppSyncAlertWithList dialog, but only the "Delete Transaction" entry
 * leads to any action here.
 */
public class SingleProductReport extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {
    RecyclerView recycler;
    SwipeRefreshLayout swiper;
    Button load_more_btn;
    ProgressBar prog;
    EditText searchEdt;
    ImageView searchImg;
    ArrayList<TransactionsItem> list;
    TransactionsReportAdapter adapter;
    TextView total_transactions_txt;

    RelativeLayout noter_reler;
    ImageView cross_img;
    TextView total_in_txt, total_out_txt, total_in_price_txt, total_out_price_txt;
    ImageView export_img;

    /**
     * Holds the size of the most recent page, so a short page such as 7 rows stops further scroll
     * loads.
     */
    int last_loaded = 0;
    /**
     * Starts as the server's total and is then decremented locally after each deletion, so the
     * shown total stays in step without a reload.
     */
    int transactions_count = 0;
    /**
     * Zero-based page index. Search, refresh and the cross button reset it to 0, and load more
     * increments it.
     */
    int page = 0;
    /**
     * Set true when a scroll starts a load and false when a response arrives, so repeated idle
     * scroll events at the bottom do not start duplicate loads.
     */
    boolean loading = false;
    Context context;
    /**
     * The current query, sent with every page request. An empty string means no filter.
     */
    String search = "";
    TextView month_txt, yearTxt;
    LinearLayoutCompat month_year_liner;
    /**
     * Month and year start as the current two-digit month and four-digit year strings. The export
     * dialog's pickers overwrite them, and the new values carry over to the next time the dialog
     * opens.
     */
    String month = AppSyncCurrentDate.getDateTimeInFormat("MM");
    String year = AppSyncCurrentDate.getDateTimeInFormat("yyyy");
    /**
     * Passed as the date filter to every list load but never assigned in this class, so it keeps
     * whatever value other code gave it, or the empty default.
     */
    public static String date = "";
    /**
     * Month, slash, year, for example "03/" plus the year. The slashes become underscores in the
     * export file name.
     */
    String export_date = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(SingleProductReport.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(SingleProductReport.this);
        setContentView(R.layout.activity_inwards_outwards);
        Admin.HandleToolBar(SingleProductReport.this,
                "Product Transactions",
                findViewById(com.teamup.demo.R.id.go_back_img),
                findViewById(com.teamup.demo.R.id.title_head_txt)
        );
        context = SingleProductReport.this;
        // Views must be found before the later setup steps touch them. handle_recycler_model both
        // starts the first load and registers the observer that fills the list.
        handle_init_views();
        Handle_set_data();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_query_done();
        Handle_clickers();
        Handle_product_trans_model();
    }

    private void Handle_product_trans_model() {
        // A null value is skipped; the close button posts one to clear the last response. A
        // non-empty result is written to a file named "Full_month_report_", then export_date with
        // underscores, then "-" and a random number.
        ModelSingleProductTransactionsFullMonth.response_data.observe(SingleProductReport.this, new Observer<TransactionsResponse>() {
            @Override
            public void onChanged(TransactionsResponse response) {
                if (response != null) {
                    if (response.getTransactions().size() > 0) {
                        // Below Android 8.0 (API 26) no file is made. The return skips the shared
                        // dismiss further down, so the wait dialog is closed here first.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            AppSyncCustomDialog.stopPleaseWaitDialog(context);
                            AppSyncToast.showToast(context, "Android version issue, cant generate report");
                            return;
                        } else {
                            Excel_single_product_transactions.generate(
                                    context,
                                    (ArrayList<TransactionsItem>) response.getTransactions(),
                                    "Full_month_report_" + export_date.replace("/", "_") + "-" + AppSyncRandomNumber.generateRandomNumber(5)
                            );
                        }
                    } else {
                        AppSyncToast.showToast(context, "Nothing to export");
                    }
                    // Closes the dialog both after a file is generated and when the month had
                    // nothing to export.
                    AppSyncCustomDialog.stopPleaseWaitDialog(context);
                }
            }
        });
    }

    private void Handle_clickers() {
        export_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_full_month_report_dialog();
            }
        });
    }

    private void Handle_full_month_report_dialog() {
        AppSyncCustomDialog.showDialog(context,
                R.layout.dialog_full_month_report,
                R.color.BlackTransparent,
                true
        );
        // All dialog views are looked up under AppSyncCustomDialog.view2, read just after
        // showDialog.
        View dialog_view = AppSyncCustomDialog.view2;
        LinearLayoutCompat liner = dialog_view.findViewById(com.teamup.demo.R.id.liner);
        Flubber.with().
                animation(Flubber.AnimationPreset.ALPHA).
                repeatCount(0).
                delay(0).
                duration(500).
                createFor(liner)
                .start();
        LinearLayoutCompat please_wait_liner = dialog_view.findViewById(R.id.please_wait_liner);
        Button generate_btn = dialog_view.findViewById(R.id.generate_btn);
        TextView product_name_txt = dialog_view.findViewById(com.teamup.demo.R.id.product_name_txt);
        // Rebinds the month_txt and yearTxt fields from the hidden activity row to the dialog's
        // views, so the picker callbacks write their text into this dialog.
        month_txt = dialog_view.findViewById(R.id.month_txt);
        yearTxt = dialog_view.findViewById(R.id.yearTxt);
        ImageView close_img = dialog_view.findViewById(com.teamup.demo.R.id.close_img);
        product_name_txt.setText("" + Products.selected_product_name);
        month_txt.setText("" + month);
        yearTxt.setText("" + year);
        // Recomputed each time the dialog opens, so it matches the month and year text shown.
        export_date = month + "/" + year;
        month_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_month_picker();
            }
        });
        yearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_year_picker();
            }
        });
        generate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when the month text is not empty. Otherwise the helper is given a
                // message to show, and nothing is loaded.
                if (AppSyncTextUtils.check_empty_and_null(month_txt.getText().toString(),
                        context,
                        "Please select month")) {
                    // The button is hidden and the wait row shown until the full-month observer
                    // dismisses the dialog.
                    generate_btn.setVisibility(View.GONE);
                    please_wait_liner.setVisibility(View.VISIBLE);
                    ModelSingleProductTransactionsFullMonth.load(
                            Admin.last_warehouse_id,
                            export_date,
                            Products.product_id
                    );
                }

            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
                try {
                    // Clearing the stored response means a later observer call cannot export a
                    // stale result again. The observer ignores null.
                    ModelSingleProductTransactionsFullMonth.response_data.setValue(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Handle_query_done() {
        // Each non-empty value is consumed and reset to "". That reset calls this observer again
        // with an empty string, which the check filters out, so a result is handled once.
        Admin.query_done.observe(SingleProductReport.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    // Only results tagged "deleting", the tag Handle_deletion uses, change this
                    // screen.
                    if (s.contains("deleting")) {
                        Handle_after_deleting();
                    }
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    private void Handle_set_data() {
        // The month/year row in the main layout stays hidden; months are chosen only in the export
        // dialog.
        month_year_liner.setVisibility(View.GONE);
    }

    private void handle_init_views() {
        month_year_liner = findViewById(R.id.month_year_liner);
        yearTxt = findViewById(R.id.yearTxt);
        month_txt = findViewById(R.id.month_txt);
        recycler = findViewById(com.teamup.demo.R.id.recycler);
        swiper = findViewById(com.teamup.demo.R.id.swiper);
        load_more_btn = findViewById(com.teamup.demo.R.id.load_more_btn);
        prog = findViewById(com.teamup.demo.R.id.prog);
        searchEdt = findViewById(com.teamup.demo.R.id.searchEdt);
        searchImg = findViewById(com.teamup.demo.R.id.searchImg);
        total_transactions_txt = findViewById(com.teamup.demo.R.id.total_transactions_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(com.teamup.demo.R.id.cross_img);
        total_in_txt = findViewById(R.id.total_in_txt);
        total_out_txt = findViewById(R.id.total_out_txt);
        total_in_price_txt = findViewById(R.id.total_in_price_txt);
        total_out_price_txt = findViewById(R.id.total_out_price_txt);
        export_img = findViewById(R.id.export_img);
    }

    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once the list is idle and cannot scroll further down, so it fires
                // after a fling ends and not on every pixel.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // a full page of 20 means more transactions may remain
                    if (last_loaded == 20 && !loading) {
                        prog.setVisibility(View.VISIBLE);
                        // Reuses the load-more handler so the page increment happens in one place.
                        load_more_btn.callOnClick();
                        loading = true;
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                    }
                }
            }
        });
        load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_more_btn.setVisibility(View.GONE);
                prog.setVisibility(View.VISIBLE);
                page++;
                // The page is incremented before the request, so the observer sees a non-zero page
                // and appends rather than clearing.
                ModelSingleProductTransactions.load(page, search, Admin.last_warehouse_id, date, Products.product_id);
            }
        });
    }

    private void Handle_search_bar() {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows an error instead of loading. A non-empty one restarts at page
                // 0 so the observer replaces the list.
                search = searchEdt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelSingleProductTransactions.load(page, search, Admin.last_warehouse_id, date, Products.product_id);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard's Done action runs the same path as tapping the search icon,
                    // then hides the keyboard.
                    searchImg.callOnClick();
                    AppSyncKeyboardSettings.hideKeyBoard(context);
                    return true;
                }
                return false;
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The cross icon is visible exactly when the box holds text.
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString())) {
                    cross_img.setVisibility(View.VISIBLE);
                } else {
                    cross_img.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query and reloads the unfiltered first page. The emptied text also
                // hides the cross through the text watcher.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelSingleProductTransactions.load(page, search, Admin.last_warehouse_id, date, Products.product_id);
            }
        });


    }


    private void Handle_refersh() {
        // Rebuilds export_date from the current month and year fields. The year picker relies on
        // this to update the export period.
        export_date = month + "/" + year;
    }

    private void Handle_month_picker() {

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(
                this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The picker gives a zero-based month, so 2 becomes "3" and is then padded
                        // from "M" to "MM", giving "03". If parsing fails, month keeps the
                        // unpadded "3".
                        month = (selectedMonth + 1) + "";
                        try {
                            month = AppSyncDaysTheory.ConvertTo("M", month, "MM");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        month_txt.setText("" + month);
                        export_date = month + "/" + year;
                        Handle_refersh();
                    }
                },
                Integer.parseInt(
                        AppSyncCurrentDate.getDateTimeInFormat("yyyy")
                ),
                (Integer.parseInt(
                        AppSyncCurrentDate.getDateTimeInFormat("MM")
                ) - 1)
        );
        // Shows months only, allowing all twelve from 0 to 11.
        builder.showMonthOnly().
                setMonthRange(0, 11).
                build().
                show();
    }

    private void Handle_year_picker() {

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(
                this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // Only the year is read. The initial month of 0 passed below has no effect
                        // because the picker shows years only.
                        yearTxt.setText(Integer.toString(selectedYear));
                        year = Integer.toString(selectedYear);
                        Handle_refersh();
                    }
                },
                Integer.parseInt(
                        AppSyncCurrentDate.getDateTimeInFormat("yyyy")
                ),
                0
        );
        // Limits choices to the years 2019 through 2030.
        builder.showYearOnly().
                setYearRange(2019, 2030).
                build().
                show();
    }


    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any search and reloads the first page.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelSingleProductTransactions.load(page, search, Admin.last_warehouse_id, date, Products.product_id);
            }
        });
    }

    private void handle_recycler_model() {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(SingleProductReport.this));
        // The spinner is turned on before the first load; the observer turns it off when the
        // response arrives.
        swiper.setRefreshing(true);

        adapter = new TransactionsReportAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        ModelSingleProductTransactions.load(
                page,
                search,
                Admin.last_warehouse_id,
                date,
                Products.product_id
        );
        // Handles every list response. Page 0 replaces the rows and any later page appends, while
        // the totals are always overwritten from the response.
        ModelSingleProductTransactions.response_data.observe(SingleProductReport.this, new Observer<TransactionsResponse>() {
            @Override
            public void onChanged(TransactionsResponse response) {
                if (response != null) {
                    if (page == 0) {
                        list.clear();
                    }
                    // Read by the scroll listener: exactly 20 rows allows another page.
                    last_loaded = response.getTransactions().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(response.getTransactions());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_out_price_txt.setText(response.getTotal_out_price() + "/-");
                    total_in_price_txt.setText(response.getTotal_in_price() + "/-");

                    total_out_txt.setText("" + response.getTotal_out());
                    total_in_txt.setText("" + response.getTotal_in());
                    total_transactions_txt.setText("" + response.getTotalTransactions());
                    // The text total is parsed once so deletions can decrement it locally.
                    transactions_count = Integer.parseInt(response.getTotalTransactions());
                    // Marks the transactions data as fresh for other screens that read this flag.
                    Admin.transactions_refresh_needed = false;
                    loading = false;
                    // Shows the empty-state panel only when no rows remain after merging.
                    if (list.size() > 0) {
                        noter_reler.setVisibility(View.GONE);
                    } else {
                        noter_reler.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public void selectedFromAlertDialogList(String what_selected) {
        // The match is case-insensitive. Any other entry is ignored.
        if (what_selected.equalsIgnoreCase("Delete Transaction")) {
            Handle_deletion();
        }
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context, "deleting", true);
        // The "deleting" tag is what the query_done observer looks for.
        // Transactions.transaction_id is not set in this class and must already point at the
        // chosen row.
        Admin.makeItQuery("DELETE FROM `transactions` WHERE `transactions`.`id` = " + Transactions.transaction_id, "deleting");
    }

    private void Handle_after_deleting() {
        AppSyncToast.showToast(context, "transaction deleted successfully");
        Handle_close_all_dialog();
        // Transactions.transaction_postiton must index this same list, since the row is removed
        // locally without reloading.
        list.remove(Transactions.transaction_postiton);
        adapter.notifyDataSetChanged();
        // Updates the count in place and sets both refresh flags so other screens reload their
        // transactions and products.
        transactions_count--;
        total_transactions_txt.setText(transactions_count + "");
        Admin.transactions_refresh_needed = true;
        Admin.products_refresh_needed = true;
        Handle_check_noter();
    }

    /**
     * Closes both the wait dialog from Handle_deletion and the bottom sheet the delete was chosen
     * from.
     */
    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    /**
     * Applies the same empty-state rule as the list observer after a local removal.
     */
    private void Handle_check_noter() {
        if (list.size() > 0) {
            noter_reler.setVisibility(View.GONE);
        } else {
            noter_reler.setVisibility(View.VISIBLE);
        }
    }
}
