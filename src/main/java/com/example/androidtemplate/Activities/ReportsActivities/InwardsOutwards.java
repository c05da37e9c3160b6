/*
 * Shows a paged, searchable list of stock transactions for the current warehouse, filtered by the
 * static type value, and can export a month's inward or outward report to an Excel file. onCreate
 * binds the views and then registers observers on shared LiveData: ModelTransactionsForReport
 * feeds the list and totals, Admin.query_done reports finished delete queries, and
 * ModelInwardReport delivers the export data. The page, search, month and year fields are shared
 * by the refresh, search, scroll and export handlers, and each new load reads whatever they hold
 * at that moment. Deletion is started from an alert list callback, and its result arrives through
 * the query observer.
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
import com.example.androidtemplate.ExcelFolder.Excel_transactions_date_report;
import com.example.androidtemplate.Models.ModelInwardReport;
import com.example.androidtemplate.Models.ModelSingleProductTransactionsFullMonth;
import com.example.androidtemplate.Models.ModelTransactionsForReport;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.DateReportResponse;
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
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.ParseException;
import java.util.ArrayList;

public class InwardsOutwards extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {
    /**
     * Static, so other screens can read or set them; date is rebuilt as month + "/" + year before
     * each use, e.g. "04/2024", and type chooses the report side, where "in" means inward and any
     * other value is treated as outward in the export file name.
     */
    public static String date = "";
    public static String type = "";
    TransactionsReportAdapter adapter;
    Context context;
    Button load_more_btn;
    /**
     * Size of the most recently received page; scrolling to the bottom loads the next page only
     * while this equals 20.
     */
    int last_loaded = 0;
    /**
     * Running total from the server, decremented locally after each delete so the count label
     * stays current without a reload.
     */
    int transactions_count = 0;
    /**
     * Zero-based page index; a response that arrives while it is 0 replaces the list, and any
     * later page is appended.
     */
    int page = 0;
    /**
     * Set when a scroll-triggered load starts and cleared when data arrives, so repeated idle
     * events at the bottom do not request the same page twice.
     */
    boolean loading = false;
    String search = "";
    /**
     * Both start as the current month and year as text, then change through the pickers.
     */
    String month = AppSyncCurrentDate.getDateTimeInFormat("MM");
    String year = AppSyncCurrentDate.getDateTimeInFormat("yyyy");
    ArrayList<TransactionsItem> list;
    ProgressBar prog;
    SwipeRefreshLayout swiper;
    RecyclerView recycler;
    EditText searchEdt;
    ImageView searchImg;
    ImageView cross_img;
    TextView yearTxt;
    ImageView export_img;
    TextView total_transactions_txt;
    RelativeLayout noter_reler;
    TextView total_out_txt;
    TextView total_in_txt;
    TextView total_out_price_txt;
    TextView total_in_price_txt;
    LinearLayoutCompat month_year_liner;
    TextView month_txt;

    private void Handle_ModelInwardReport() {
        // Bound to this activity's lifecycle, so the callback runs only while the screen is
        // started, and it runs again for each new value posted by ModelInwardReport.
        ModelInwardReport.response_data.observe(this, new Observer<DateReportResponse>() {
            @Override
            public void onChanged(DateReportResponse dateReportResponse) {
                // A null value is ignored, so resetting the LiveData to null does not close
                // dialogs or start an export.
                if (dateReportResponse != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncCustomDialog.stopPleaseWaitDialog(context);
                    AppSyncToast.showToast(context, "" + dateReportResponse.getMessage());
                    if (dateReportResponse.getStatus()) {
                        AppSyncToast.showToast(context, "Exported  " + dateReportResponse.getTotalTransactions() + " transactions");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The file is only written on API 26 and above; the name takes its
                            // prefix from type and its suffix from today's month and year, not
                            // from the selected date, e.g. "outward_report_of_05_2024".
                            Excel_transactions_date_report.generate(context, dateReportResponse.getDateDataReport(), (type.equals("in") ? "inward" : "outward") + "_report_of_" + AppSyncCurrentDate.getDateTimeInFormat("MM_yyyy"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs after the delete query reports done, so the row removed locally is the one at the
     * position stored by Transactions when the row was chosen.
     */
    private void Handle_after_deleting() {
        AppSyncToast.showToast(context, "transaction deleted successfully");
        Handle_close_all_dialog();
        list.remove(Transactions.transaction_postiton);
        // A full notify is used, so every row rebinds and positions after the removed one shift
        // down by one.
        adapter.notifyDataSetChanged();
        transactions_count = transactions_count - 1;
        total_transactions_txt.setText("" + transactions_count);
        // Flags tell other screens that their cached transactions and product data are stale.
        Admin.transactions_refresh_needed = true;
        Admin.products_refresh_needed = true;
        Handle_check_noter();
    }

    private void Handle_check_noter() {
        if (list.size() > 0) {
            noter_reler.setVisibility(View.GONE);
        } else {
            noter_reler.setVisibility(View.VISIBLE);
        }
    }

    private void Handle_clickers() {
        // Acts on the views found in the activity layout; once the export dialog opens, month_txt
        // and yearTxt point to the dialog's views instead.
        month_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_month_picker();
            }
        });
        yearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_year_picker();
            }
        });


        export_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_full_month_report_dialog();
            }
        });

    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    /**
     * The query tag "deleting" is what Handle_query_done looks for to call Handle_after_deleting.
     */
    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context, "deleting", true);
        Admin.makeItQuery("DELETE FROM `transactions` WHERE `transactions`.`id` = " + Transactions.transaction_id, "deleting");
    }

    @Override
    public void AlertDialogWithListDismissed() {
    }

    /**
     * Builds the export dialog and reassigns the month_txt and yearTxt fields to the dialog's
     * views, so from then on the pickers update the dialog's labels.
     */
    private void Handle_full_month_report_dialog() {
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_full_month_report, R.color.BlackTransparent, true);
        LinearLayoutCompat liner = AppSyncCustomDialog.view2.findViewById(com.teamup.demo.R.id.liner);
        Flubber.with()
                .animation(Flubber.AnimationPreset.ALPHA)
                .repeatCount(0)
                .delay(00)                                // Start delay
                .duration(500)                              // Duration per cycle
                .createFor(liner)                        // Apply it to the view
                .start();

        LinearLayoutCompat please_wait_liner = AppSyncCustomDialog.view2.findViewById(R.id.please_wait_liner);
        Button generate_btn = AppSyncCustomDialog.view2.findViewById(R.id.generate_btn);
        TextView product_name_txt = AppSyncCustomDialog.view2.findViewById(com.teamup.demo.R.id.product_name_txt);
        month_txt = AppSyncCustomDialog.view2.findViewById(R.id.month_txt);
        yearTxt = AppSyncCustomDialog.view2.findViewById(R.id.yearTxt);
        ImageView close_img = AppSyncCustomDialog.view2.findViewById(com.teamup.demo.R.id.close_img);

        product_name_txt.setText("" + Products.selected_product_name);
        month_txt.setText("" + month);
        yearTxt.setText("" + year);
        // Seeds date from the current month and year so it holds a value even if no picker is
        // used.
        date = month + "/" + year;
        month_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_month_picker();
            }
        });
        yearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_year_picker();
            }
        });
        generate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month label text is only checked for emptiness; the request itself uses the
                // month and year fields, which the pickers keep in step with the labels.
                String month_txt_string = InwardsOutwards.this.month_txt.getText().toString();
                date = month + "/" + year;

                if (AppSyncTextUtils.check_empty_and_null(month_txt_string, context, "Please select month")) {
                    // Swapping the button for the wait row stops a second tap; both dialogs are
                    // closed by the ModelInwardReport observer once a response arrives.
                    generate_btn.setVisibility(View.GONE);
                    please_wait_liner.setVisibility(View.VISIBLE);
                    ModelInwardReport.load(date, type);

                }
            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
                try {
                    // Clears the single-product month report LiveData; any failure from that call
                    // is caught and only printed.
                    ModelSingleProductTransactionsFullMonth.response_data.setValue(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Handle_month_picker() {
        // The dialog opens on the current year and month, where the month argument is zero-based,
        // hence the minus 1.
        new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            public void onDateSet(int selectedMonth, int selectedYear) {
                // selectedMonth is zero-based, so choosing March gives 2 and month becomes "3"
                // before it is reformatted from pattern M to MM; if parsing throws, the unpadded
                // "3" is kept.
                month = "" + (selectedMonth + 1);
                try {
                    month = AppSyncDaysTheory.ConvertTo("M", month, "MM");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                month_txt.setText("" + month);

            }
        }, Integer.parseInt(AppSyncCurrentDate.getDateTimeInFormat("yyyy")), (Integer.parseInt(AppSyncCurrentDate.getDateTimeInFormat("MM")) - 1))
                .showMonthOnly().setMonthRange(0, 11)
                .build().show();
    }

    /**
     * Sets up two ways to fetch the next page: automatically from the scroll listener, and by the
     * load more button, which the listener triggers itself.
     */
    private void Handle_pagination() {
// below line is used for scrolling
// our recycler view on below method.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
// in below line we are checking if recycler
// view is scrolling and if it is not scrolling
// then we are making the visibility of loading
// icon to visible and calling a method to load data.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
// only load more when the last page was full
// and no load is already running.
                    if (last_loaded == 20) {
                        if (!loading) {
                            prog.setVisibility(View.VISIBLE);
                            load_more_btn.callOnClick();
                            // Set after callOnClick, which runs synchronously, so the flag is true
                            // before any later scroll event arrives.
                            loading = true;
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");

                        }

                    }
                }
            }
        });

        load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                load_more_btn.setVisibility(View.GONE);
                prog.setVisibility(View.VISIBLE);
                // page is incremented before the request so the observer appends rather than
                // clears; search and the warehouse id are sent again so the next page matches the
                // current filter.
                page++;
                ModelTransactionsForReport.load(page, search, Admin.last_warehouse_id, type);

            }
        });
    }

    private void Handle_query_done() {
        // Admin.query_done is shared, so this screen reacts only to values containing "deleting"
        // and then resets the value to "".
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The reset to "" triggers this observer again; the empty check makes that second
                // call do nothing.
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    if (s.contains("deleting")) {
                        Handle_after_deleting();
                    }
                    Admin.query_done.setValue("");


                }
            }
        });

    }

    /**
     * Pull-to-refresh drops the search filter and starts from page 0; date is recomputed but the
     * list request does not take it.
     */
    private void Handle_refersh() {
        date = month + "/" + year;
        page = 0;
        search = "";
        // Clearing the text also fires the text watcher, which hides the clear icon.
        searchEdt.setText("");
        swiper.setRefreshing(true);
        ModelTransactionsForReport.load(page, search, Admin.last_warehouse_id, type);
    }

    @Override
    public void selectedFromAlertDialogList(String text) {
        if (text.equalsIgnoreCase("Delete Transaction")) {
            Handle_deletion();
        }
    }

    private void Handle_search_bar() {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty query is rejected with a field error instead of loading, so clearing
                // the filter goes through the cross icon or a refresh.
                search = searchEdt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelTransactionsForReport.load(page, search, Admin.last_warehouse_id, type);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing the keyboard's done action reuses the search button path, then
                    // hides the keyboard.
                    searchImg.callOnClick();
                    AppSyncKeyboardSettings.hideKeyBoard(context);

                    return true;
                }
                return false;
            }
        });

        // below line is to add on text change listener for our edittext
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text.
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString())) {
                    cross_img.setVisibility(View.VISIBLE);
                } else {
                    cross_img.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to an unfiltered first page; unlike the search path it does not show the
                // refresh spinner, and page 0 makes the observer replace the list.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelTransactionsForReport.load(page, search, Admin.last_warehouse_id, type);

            }
        });
    }

    private void Handle_set_data() {
        // The labels are filled even though their container is hidden on this screen.
        month_txt.setText("" + month);
        yearTxt.setText("" + year);
        date = month + "/" + year;
        month_year_liner.setVisibility(View.GONE);


    }

    private void Handle_year_picker() {
        // Year-only picker limited to 2019 through 2030, opening on the current year; the month
        // argument 0 is not used by the year view.
        new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            public void onDateSet(int selectedMonth, int selectedYear) {
                yearTxt.setText(Integer.toString(selectedYear));
                year = Integer.toString(selectedYear);
            }
        }, Integer.parseInt(AppSyncCurrentDate.getDateTimeInFormat("yyyy")), 0)
                .showYearOnly().setYearRange(2019, 2030)
                .build().show();
    }

    private void handle_init_views() {
        month_year_liner = findViewById(R.id.month_year_liner);
        yearTxt = findViewById(R.id.yearTxt);
        export_img = findViewById(R.id.export_img);
        // Views shared with the template layout use ids from the com.teamup.demo R class; the
        // others come from this app's R class.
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
        month_txt = findViewById(R.id.month_txt);

    }

    private void handle_recycler_model() {
        // The adapter keeps this same list instance, so the observer must change it in place with
        // clear and addAll rather than replace it.
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new TransactionsReportAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        // The first request goes out before the observer is attached; a response that arrives
        // later is still delivered, because LiveData passes the latest value to a new observer
        // once the activity is started.
        ModelTransactionsForReport.load(page, search, Admin.last_warehouse_id, type);
        ModelTransactionsForReport.response_data.observe(this, new Observer<TransactionsResponse>() {
            @Override
            public void onChanged(TransactionsResponse transactionsResponse) {
                if (transactionsResponse != null) {
                    if (page == 0) {
                        list.clear();
                    }
                    // Recorded before appending, so it holds the size of this page alone, which
                    // the scroll listener compares with 20.
                    last_loaded = transactionsResponse.getTransactions().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(transactionsResponse.getTransactions());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);

                    try {

                        total_out_price_txt.setText(transactionsResponse.getTotal_out_price() + "/-");
                        total_in_price_txt.setText(transactionsResponse.getTotal_in_price() + "/-");
                        total_out_txt.setText("" + transactionsResponse.getTotal_out());
                        total_in_txt.setText("" + transactionsResponse.getTotal_in());
                        total_transactions_txt.setText("" + transactionsResponse.getTotalTransactions());
                        // The labels are set first, so if the total is not a whole number only
                        // transactions_count keeps its old value and the rest of the update still
                        // runs.
                        transactions_count = Integer.parseInt(transactionsResponse.getTotalTransactions());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Admin.transactions_refresh_needed = false;
                    loading = false;

                    // Shows the empty-state note only when no rows remain after this page.
                    if (list.size() > 0) {
                        noter_reler.setVisibility(View.GONE);
                    } else {
                        noter_reler.setVisibility(View.VISIBLE);

                    }
                }

            }
        });


    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handle_refersh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity finishes and is given this activity as its argument.
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_inwards_outwards);
        Admin.HandleToolBar(this, "Transactions", findViewById(com.teamup.demo.R.id.go_back_img), findViewById(com.teamup.demo.R.id.title_head_txt));
        // context must be assigned before the handlers run, since their dialogs, toasts and
        // pickers use it.
        context = this;
        // Views are bound first because every later step reads them; handle_recycler_model sends
        // the first request with page 0, an empty search and the current type.
        handle_init_views();
        Handle_set_data();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_query_done();
        Handle_clickers();
        Handle_ModelInwardReport();
    }
}
