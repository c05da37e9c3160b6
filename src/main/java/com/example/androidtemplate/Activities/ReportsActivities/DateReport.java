/*
 * Shows the transactions of one date in a paged list with in/out counts and price totals, plus
 * search, pull-to-refresh, deletion and export to a spreadsheet. onCreate finds the views, starts
 * the first load and attaches the listeners. Every list load goes through
 * ModelDateTransactions.load with the page, the search text, Admin.last_warehouse_id and the
 * static date. Its LiveData observer replaces the list when page is 0 and appends to it otherwise.
 * The fields page, search, last_loaded and loading are shared by the scroll listener, search bar
 * and swipe handler. Deletion and export both run asynchronously and finish in LiveData observers.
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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Activities.Transactions;
import com.example.androidtemplate.Adapters.TransactionsReportAdapter;
import com.example.androidtemplate.ExcelFolder.Excel_transactions_date_report;
import com.example.androidtemplate.Models.ModelDateReport;
import com.example.androidtemplate.Models.ModelDateTransactions;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.DateReportResponse;
import com.example.androidtemplate.Reqs.TransactionsItem;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

public class DateReport extends androidx.appcompat.app.AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {

    ImageView cross_img;
    TextView total_in_price_txt,total_out_price_txt,total_in_txt,total_out_txt;
    LinearLayoutCompat month_year_liner;
    RecyclerView recycler;
    SwipeRefreshLayout swiper;
    Button load_more_btn;
    ProgressBar prog;
    ImageView searchImg, export_img;
    EditText searchEdt;
    TextView total_transactions_txt;
    Context context;
    TransactionsReportAdapter adapter;
    RelativeLayout noter_reler;
    /**
     * Static, so its value is shared across instances and with code outside this activity; every
     * list load and the export use it as the date filter.
     */
    public static String date = "";
    ArrayList<TransactionsItem> list;
    /**
     * last_loaded is the size of the newest response and gates pagination; transactions_count
     * mirrors the server total so a delete can decrement it locally; page is the index sent with
     * the next load.
     */
    int last_loaded = 0, transactions_count = 0, page = 0;
    /**
     * Set while a scroll-triggered page request is in flight, so repeated idle scroll events at
     * the bottom do not queue duplicate loads.
     */
    boolean loading = false;
    String search = "";

    private void Handle_ModelDateReport() {
        // The observer is bound to this activity's lifecycle, so it receives export results only
        // while the screen is active.
        ModelDateReport.response_data.observe(this, new Observer<DateReportResponse>() {
            @Override
            public void onChanged(DateReportResponse response) {
                if (response != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncToast.showToast(context, "" + response.getMessage());
                    // The server message is toasted even when status is false; the count toast and
                    // file generation happen only on success.
                    if (response.getStatus()) {
                        AppSyncToast.showToast(context,"Exported  "+response.getTotalTransactions()+" transactions");
                        // The spreadsheet is written only on API 26 or higher; on older devices a
                        // successful export shows the toasts but no file is created.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // The file name is "date_report_of_" followed by the current date in
                            // the dd_MM_yyyy pattern, so exports on different days get different
                            // names.
                            Excel_transactions_date_report.generate(context, response.getDateDataReport(), "date_report_of_" + AppSyncCurrentDate.getDateTimeInFormat("dd_MM_yyyy"));
                        }
                    }
                }
            }
        });
    }

    private void Handle_after_deleting() {
        AppSyncToast.showToast(context, "transaction deleted successfully");
        Handle_close_all_dialog();
        // Transactions.transaction_postiton must still hold the index of the row chosen for
        // deletion, because that row is removed from the shared list without another fetch.
        list.remove(Transactions.transaction_postiton);
        adapter.notifyDataSetChanged();
        // Adjusts the displayed total locally rather than reloading; for example, a total of 12
        // becomes 11 after one delete.
        transactions_count--;
        total_transactions_txt.setText("" + transactions_count);
        // These flags tell other screens that their cached transaction and product data is stale
        // after the delete.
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
        // Export uses only the static date; the current search text and warehouse are not passed
        // to ModelDateReport.load.
        export_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncPleaseWait.showDialog(context, "exporting..", true);
                ModelDateReport.load(date);
            }
        });
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }


    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context, "deleting", true);
        // Tags the query with "deleting" so the Admin.query_done observer can recognise its
        // completion and run Handle_after_deleting.
        Admin.makeItQuery("DELETE FROM `transactions` WHERE `transactions`.`id` = " + Transactions.transaction_id, "deleting");
    }

    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state
                if (!recyclerView.canScrollVertically(1)
                        && newState == 0 && last_loaded == 20 && !loading) {
                    prog.setVisibility(View.VISIBLE);
                    // Reuses the button's click handler so manual and automatic "load more" share
                    // one code path, which also increments page.
                    load_more_btn.callOnClick();
                    loading = true;
                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                }
            }
        });
        load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load_more_btn.setVisibility(View.GONE);
                prog.setVisibility(View.VISIBLE);
                // Pre-increments page, so the response observer sees a non-zero page and appends
                // instead of clearing.
                ModelDateTransactions.load(++page, search, Admin.last_warehouse_id, date);
            }
        });
    }

    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // check_empty_and_null returns true here for non-empty text, so the empty reset
                // value set below is ignored.
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    if (s.contains("deleting")) {
                        Handle_after_deleting();
                    }
                    // Resetting the LiveData stops the same result from being handled again, for
                    // instance when LiveData redelivers its last value to a newly attached
                    // observer.
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    private void Handle_search_bar() {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search = searchEdt.getText().toString();
                // A non-empty query restarts at page 0 so the response replaces the list; an empty
                // query only shows an error on the field.
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelDateTransactions.load(page, search, Admin.last_warehouse_id, date);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME "done" action triggers the search and is consumed; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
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
                // The cross icon is visible only while the field has text, including after
                // programmatic changes such as the setText("") calls in the cross and swipe
                // handlers.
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
            public void onClick(View view) {
                // Clears the filter and reloads from page 0; setting the text to empty also hides
                // the cross through the text watcher.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelDateTransactions.load(page, search, Admin.last_warehouse_id, date);

            }
        });
    }

    private void Handle_set_data() {
        export_img.setVisibility(View.VISIBLE);
        // The export icon is shown, and the month/year row of the shared layout is hidden on this
        // screen.
        month_year_liner.setVisibility(View.GONE);
    }

    private void handle_init_views() {
        total_in_txt=findViewById(R.id.total_in_txt);
        month_year_liner=findViewById(R.id.month_year_liner);
        total_out_txt=findViewById(R.id.total_out_txt);
        total_in_price_txt=findViewById(R.id.total_in_price_txt);
        total_out_price_txt=findViewById(R.id.total_out_price_txt);
        export_img=findViewById(R.id.export_img);
        // Some view ids are resolved from com.teamup.demo.R and others from the app's own R, so
        // both resource sets must define these ids in activity_inwards_outwards.
        recycler = findViewById(com.teamup.demo.R.id.recycler);
        swiper = findViewById(com.teamup.demo.R.id.swiper);
        load_more_btn = findViewById(com.teamup.demo.R.id.load_more_btn);
        prog = findViewById(com.teamup.demo.R.id.prog);
        searchEdt = findViewById(com.teamup.demo.R.id.searchEdt);
        searchImg = findViewById(com.teamup.demo.R.id.searchImg);
        total_transactions_txt = findViewById(com.teamup.demo.R.id.total_transactions_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(com.teamup.demo.R.id.cross_img);
    }

    private void handle_recycler_model() {
        // The adapter keeps a reference to this same list, so every later add, clear or remove
        // must be followed by a notify call to refresh the rows.
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new TransactionsReportAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        // The first load is requested before the observer is attached; a LiveData observer still
        // receives the current value once it is active.
        ModelDateTransactions.load(page, search, Admin.last_warehouse_id, date);
        ModelDateTransactions.response_data.observe(this, new Observer<TransactionsResponse>() {
            @Override
            public void onChanged(TransactionsResponse obj) {
                if (obj != null) {
                    // Page 0 means a fresh query from search, refresh or the first load, so old
                    // rows are discarded; later pages are appended.
                    if (page == 0) {
                        list.clear();
                    }
                    // Stored before adding rows, because the scroll listener compares it with 20
                    // to decide whether another page may exist.
                    last_loaded = obj.getTransactions().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(obj.getTransactions());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_transactions_txt.setText("" + obj.getTotalTransactions());
                    total_out_price_txt.setText(""+obj.getTotal_out_price()+"/-");
                    total_in_price_txt.setText(""+obj.getTotal_in_price()+"/-");
                    total_out_txt.setText(""+obj.getTotal_out());
                    total_in_txt.setText(""+obj.getTotal_in());
                    // The total arrives as a string and is parsed for local decrements;
                    // Integer.parseInt throws NumberFormatException if it is not a plain integer.
                    transactions_count = Integer.parseInt(obj.getTotalTransactions());
                    Admin.transactions_refresh_needed = false;
                    loading = false;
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
                // Pull-to-refresh drops any active search as well as the loaded pages, so the list
                // returns to the full unfiltered result for the date.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelDateTransactions.load(page, search, Admin.last_warehouse_id, date);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already finished the activity.
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_inwards_outwards);
        Admin.HandleToolBar(this, "Date Transactions", (ImageView) findViewById(com.teamup.demo.R.id.go_back_img), (TextView) findViewById(com.teamup.demo.R.id.title_head_txt));
        // Must be set before the handlers run, since the dialogs, toasts and keyboard helpers they
        // call all receive this context.
        context = this;
        // Views must be found first; the later steps dereference them immediately, and
        // handle_recycler_model creates the list and adapter used by the rest.
        handle_init_views();
        Handle_set_data();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_query_done();
        Handle_clickers();
        Handle_ModelDateReport();

    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    @Override
    public void selectedFromAlertDialogList(String text) {
        // Only the "Delete Transaction" entry, matched case-insensitively, does anything; other
        // entries from the dialog list are ignored.
        if (text.equalsIgnoreCase("Delete Transaction")) {
            Handle_deletion();
        }
    }
}
