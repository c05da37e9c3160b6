/*
 * Lists low-stock products with paging, search, pull-to-refresh and an export action. Every reload
 * goes through ModelLowStockProducts.load(page, search), and results come back to one observer on
 * its response_data, which clears the list when page is 0 and otherwise appends. The fields page,
 * search, last_loaded and loading are shared by the scroll listener, the load-more button, the
 * search bar and the refresh gesture, so each of them resets or advances page before calling load.
 * Exporting is a separate request through ModelLowStockReport whose result is turned into a
 * spreadsheet file.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.LowStockProductAdapter;
import com.example.androidtemplate.Controllers.Controller_low_stock_products_excel;
import com.example.androidtemplate.Models.ModelLowStockProducts;
import com.example.androidtemplate.Models.ModelLowStockReport;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.LowStockProductReportResponse;
import com.example.androidtemplate.Reqs.LowStockProductsItem;
import com.example.androidtemplate.Reqs.LowStockResponse;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.demo.R;

import java.util.ArrayList;

public class LowStockProducts extends AppCompatActivity
{
    RecyclerView recycler;
    /**
     * Backing list handed to the adapter by reference; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    ArrayList<LowStockProductsItem> list;
    Button load_more_btn;
    /**
     * Current search term sent with every page request; it is kept so later pages of a search use
     * the same filter, and an empty string requests the unfiltered list.
     */
    String search = "";
    ImageView export_low_stock_img;
    RelativeLayout noter_reler;
    Context context;
    ProgressBar prog;
    TextView total_products_txt;
    LowStockProductAdapter adapter;
    SwipeRefreshLayout swiper;
    EditText searchEdt;
    ImageView cross_img, searchImg;
    public static String unit = "", supplier = "";
    /**
     * Number of rows in the most recent response; pagination only continues when it equals 20.
     */
    int last_loaded = 0;
    int    products_count = 0;
    /**
     * Zero-based page index; 0 makes the observer replace the list, higher values append to it.
     */
    int    page           = 0;
    /**
     * Set when a scroll-triggered load starts and cleared by the observer, so repeated idle scroll
     * events at the bottom do not request the next page twice.
     */
    boolean loading       = false;


    /**
     * Must run before the other setup methods, which all use these view fields.
     */
    private void handle_init_views()
    {
        recycler = findViewById(R.id.recycler);
        export_low_stock_img = findViewById(com.example.androidtemplate.R.id.export_low_stock_img);
        swiper = findViewById(R.id.swiper);
        load_more_btn = findViewById(R.id.load_more_btn);
        prog = findViewById(R.id.prog);
        searchEdt = findViewById(R.id.searchEdt);
        searchImg = findViewById(R.id.searchImg);
        total_products_txt = findViewById(com.example.androidtemplate.R.id.total_products_txt);
        noter_reler = findViewById(com.example.androidtemplate.R.id.noter_reler);
        cross_img = findViewById(R.id.cross_img);
    }


    private void handle_recycler_model()
    {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Shows the refresh spinner for the first load; the observer turns it off when data
        // arrives.
        swiper.setRefreshing(true);
        adapter = new LowStockProductAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);

        // Requests page 0 with an empty search; the reply is handled by the observer registered
        // just below.
        ModelLowStockProducts.load(page, search);
        ModelLowStockProducts.response_data.observe(this, new Observer<LowStockResponse>() {
            @Override
            public void onChanged(LowStockResponse response)
            {
                // A null value is ignored, leaving the list and spinners unchanged.
                if (response == null)
                {
                    return;
                }

                // Page 0 means a fresh load (first open, refresh, search or clear), so old rows
                // are dropped; later pages are appended. Example: page 0 gives 20 rows, scrolling
                // to the end requests page 1 and its rows are added after them, giving 40.
                if (page == 0)
                {
                    list.clear();
                }

                // Recorded here so the scroll listener can decide whether another page may follow.
                last_loaded = response.getLowStockProducts().size();

                prog.setVisibility(View.GONE);
                loading = false;


                list.addAll(response.getLowStockProducts());
                adapter.notifyDataSetChanged();
                swiper.setRefreshing(false);
                total_products_txt.setText("" + response.getLowStockCount());
                // parseInt throws NumberFormatException if the count text is not a plain integer.
                products_count = Integer.parseInt(response.getLowStockCount());//total low stock records

                Admin.low_stock_products_refresh_needed = false;
                loading = false;
                // Runs after the list is updated so the empty-state view matches the new size.
                Handle_check_noter();
                response.getLowStockProducts().size();

            }
        });


    }

    private void handle_swiper()
    {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh drops any search: page and term reset, the field is emptied (which also
                // hides the cross through the text watcher), and page 0 is requested.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelLowStockProducts.load(page, search);
            }
        });
    }

    private void Handle_pagination()
    {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) being false means the list cannot move further down, so
                // the last row is showing; requiring SCROLL_STATE_IDLE fires once when scrolling
                // stops rather than during a fling.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // Another page is fetched only if the previous response had exactly 20 rows
                    // and no scroll-triggered load is pending; a shorter response ends pagination
                    // until page is reset.
                    if (last_loaded == 20 && !loading)
                    {
                        prog.setVisibility(View.VISIBLE);
                        // Reuses the button's click handler so the page increment and request live
                        // in one place.
                        load_more_btn.callOnClick();

                        loading = true;
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                    }
                }
            }
        });

        // Advances page before requesting, so each click asks for the next page with the current
        // search term.
        load_more_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                load_more_btn.setVisibility(View.GONE);
                prog.setVisibility(View.VISIBLE);
                page = page + 1;
                ModelLowStockProducts.load(page, search);
            }
        });
    }

    private void Handle_search_bar()
    {
        //initial visibility of cross img is gone
        cross_img.setVisibility(View.GONE);

        searchImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The term is stored in the field before the check so later pages and refreshes
                // reuse it.
                search = searchEdt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(search))
                {
                    // A new search restarts at page 0 so the observer replaces the current rows
                    // instead of appending.
                    page = 0;
                    //show swiper to lock ui effect
                    swiper.setRefreshing(true);
                    ModelLowStockProducts.load(page, search);
                }
                else
                {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
            {
                // Only the Done action triggers the search; returning true consumes it, while
                // other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    searchImg.callOnClick();
                    AppSyncKeyboardSettings.hideKeyBoard(context);
                    return true;
                }
                return false;
            }
        });

        //cross img handlers
        searchEdt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            // Cross icon visibility follows the field text on every edit, including the setText
            // calls made by refresh and clear.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                //check empty or not
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()))
                {
                    //visible
                    cross_img.setVisibility(View.VISIBLE);
                }
                else
                {
                    //gone
                    cross_img.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        cross_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing mirrors the refresh gesture: page and term reset, the field emptied,
                // and page 0 requested; unlike search it does not start the swiper spinner.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelLowStockProducts.load(page, search);
            }
        });
    }

    private void Handle_clickers()
    {
        export_low_stock_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The wait dialog stays up until the report observer receives a non-null response.
                AppSyncPleaseWait.showDialog(context, "exporting..");
                // The report is requested for Admin.last_warehouse_id, independent of the current
                // search or page.
                ModelLowStockReport.load(Admin.last_warehouse_id);
            }
        });
    }

    private void Handle_low_stock_report()
    {
        ModelLowStockReport.response_data.observe(this, new Observer<LowStockProductReportResponse>() {
            @Override
            public void onChanged(LowStockProductReportResponse response) {
                if (response == null) {
                    return;
                }

                AppSyncPleaseWait.stopDialog(context);
                AppSyncToast.showToast(context, "" + response.getMessage());
                // A false status skips file generation; the server message has already been shown
                // above.
                if (response.getStatus()) {
                    try {
                        // A failure while generating the file is printed and reported with a
                        // second toast, after the server message above.
                        Controller_low_stock_products_excel.generate(context, (ArrayList) response.getData(), "Low_stock_report");
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppSyncToast.showToast(context, "Export failed, no file was created");
                    }
                } else {
                    AppSyncToast.showToast(context, "Nothing to export");
                }
            }

        });
    }


    private void Handle_check_noter()
    {
        // Shows the empty-state layout only when no rows are loaded.
        if (list.size() > 0)
        {
            noter_reler.setVisibility(View.GONE);
        }
        else
        {
            noter_reler.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Admin.OverrideNow(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppSyncChangeNavigationColor.change(this);
        setContentView(com.example.androidtemplate.R.layout.activity_low_stockproducts);
        Admin.HandleToolBar(this, "Low Stock", findViewById(R.id.go_back_img), findViewById(R.id.title_head_txt));

        // Stored before the setup methods so the listeners and dialogs created there have a
        // context.
        context = this;

        Admin.low_stock_products_manage = true;


        // Order matters: views are looked up first, then the list, adapter and observer are
        // created before the listeners that read list, adapter and page.
        handle_init_views();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_clickers();
        Handle_low_stock_report();

    }
}
