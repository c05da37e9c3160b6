/*
 * Lists invoices for one date, an optional staff filter and an optional search text, paging the
 * results into a RecyclerView. Every user action (date pick, search, swipe refresh, staff filter
 * change, scroll to end) resets or advances the page counter and calls ModelInvoices.load. A
 * single observer on ModelInvoices.response_data then fills the shared list and clears the loading
 * flags. The init helpers in onCreate must run in their written order, because the listeners and
 * the first load use the views and fields set up before them. onResume applies a staff choice made
 * on the Staffs screen and reloads when Admin.invoices_refresh_needed is still set.
 */
package com.example.androidtemplate.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.InvoiceAdapter;
import com.example.androidtemplate.Models.ModelInvoices;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.InvoicesItem;
import com.example.androidtemplate.Reqs.InvoicesResponse;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.demo.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class Invoices extends androidx.appcompat.app.AppCompatActivity {



    EditText searchEdt;
    ImageView searchImg,cross_img;
    RecyclerView recycler;
    SwipeRefreshLayout swiper;
    String search ="";
    /**
     * Static; a new screen and every new date or staff filter start again at page 0. A response
     * for page 0 replaces the list, and a response for any higher page is appended to it.
     */
    static int page=0;
    Button load_more_btn;
    ProgressBar prog;
    RelativeLayout noter_reler;
    TextView total_invoices_txt,filter_txt;
    Context context;
    /**
     * Static so other classes can reach it; handle_recycler_model creates it fresh, and the same
     * instance backs the adapter, so it is cleared and refilled in place rather than replaced.
     */
    static public ArrayList<InvoicesItem> list;
    InvoiceAdapter adapter;
    /**
     * date is dd/MM/yyyy text kept in step with date_txt, and an empty staff_id means no staff
     * filter; both are passed to every load call together with search.
     */
    String date="",staff_id = "";
    /**
     * These two and invoice_postiton are reset to empty or zero by Handle_variable_clear each time
     * the screen is created.
     */
    public static String invoice_number = "",invoice_id = "";
    TextView date_txt;
    ImageView removeDateImg,removefilterImg;
    public static String price = "0";
    InvoicesItem invoicesItem;
    public static int invoice_postiton = 0;
    /**
     * Size of the most recent response page; scrolling to the end fetches another page only when
     * this equals 40, so any shorter page stops automatic paging.
     */
    int last_loaded = 0;
    int invoice_count = 0;
    /**
     * Records which picker screen was opened, so onResume knows that Admin.selected refers to a
     * staff choice.
     */
    String code = "";
    /**
     * Set before each page request and cleared by the response observer; the scroll listener
     * checks it so a second page request is not fired while one is pending.
     */
    boolean loading = false;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(com.example.androidtemplate.R.layout.activity_invoices);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ImageView imageView = this.findViewById(R.id.go_back_img);
        TextView head_title = this.findViewById(R.id.title_head_txt);
        Admin.HandleToolBar(this,"Invoices",imageView,head_title);


        context = this;

        // Runs first so response_data is null before handle_recycler_model checks it, which forces
        // a fresh load instead of reusing an earlier response.
        Handle_variable_clear();
        handle_init_views();
        Handle_date_selection();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_clickers();
        Handle_query_done();

    }

    /**
     * Resets any non-empty value posted to Admin.query_done back to empty, because contains("") is
     * true for every string.
     */
    private void Handle_query_done() {


        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (AppSyncTextUtils.check_empty_and_null(s)){
                    if (s.contains("")){

                        Admin.query_done.setValue("");

                    }
                }

            }
        });
    }

    private void Handle_clickers() {

        filter_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before leaving so that onResume, on return, applies Staffs.staff_id as
                // the filter.
                code = "select_staff";
                Admin.staff_manage = false;
                startActivity(new Intent(context, Staffs.class));
                Admin.OverrideNow(context);
            }
        });

        removefilterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while a staff filter is set; otherwise the tap does nothing.
                if (AppSyncTextUtils.check_empty_and_null(staff_id)){
                    staff_id = "";
                    filter_txt.setText("Select Staff");
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // The flag stays true until a response arrives, so onResume also reloads if
                    // the screen is left before then.
                    Admin.invoices_refresh_needed = true;
                    page = 0;
                    loading = true;
                    swiper.setRefreshing(true);
                    ModelInvoices.load(page,search,date,staff_id);
                    removefilterImg.setVisibility(View.GONE);
                }
            }
        });


        removeDateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_removing_date();
            }
        });


    }

    /**
     * Rather than clearing the date, resets it to today's date, clears the search text and reloads
     * page 0; the staff filter is kept.
     */
    private void Handle_removing_date() {
        date = AppSyncCurrentDate.getDate();
        date_txt.setText("" + AppSyncCurrentDate.getDate());
        page = 0;
        loading = true;
        search = "";
        searchEdt.setText("");
        swiper.setRefreshing(true);
        ModelInvoices.load(page,search,date,staff_id);
        Handle_check_for_cross_date_img();
    }

    private void Handle_date_selection() {
        date_txt.setText("" + AppSyncCurrentDate.getDate());
        date = date_txt.getText().toString();
        Handle_check_for_cross_date_img();
        date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int year_ = cal.get(Calendar.YEAR);
                int month_ = cal.get(Calendar.MONTH) + 1;
                int date_ = cal.get(Calendar.DATE);
                try {
                    // The stored date is split into parts to open the picker on it, e.g. month
                    // text "03" parses to 3 and is passed as 3-1=2 because the picker counts
                    // months from 0; if parsing fails, today's calendar values are used.
                    year_ = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy",date,"yyyy"));
                    month_ = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy",date,"MM"));
                    date_ = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy",date,"dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year,month,day);
                        try {
                            // The month is raised by one to undo the picker's zero-based count,
                            // and day and month go through ConvertTo so the text matches the
                            // dd/MM/yyyy form that the parser above and AppSyncCurrentDate
                            // comparisons expect.
                            date_txt.setText(AppSyncDaysTheory.ConvertTo("d",day+"","dd") + "/"  +   AppSyncDaysTheory.ConvertTo("m",""+(month+1),"mm") + "/" + year);
                            date = date_txt.getText().toString();
                            page = 0;
                            loading = true;
                            swiper.setRefreshing(true);
                            ModelInvoices.load(page,search,date,staff_id);
                            Handle_check_for_cross_date_img();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                },year_,month_-1,date_);

                datePickerDialog.show();

            }
        });
    }

    /**
     * Also copies date_txt back into date; the reset icon shows only when the chosen date differs
     * from today.
     */
    private void Handle_check_for_cross_date_img() {
        date = date_txt.getText().toString();
        if (date.equalsIgnoreCase(AppSyncCurrentDate.getDate())){
            removeDateImg.setVisibility(View.GONE);
        }else{
            removeDateImg.setVisibility(View.VISIBLE);
        }
    }

    private void Handle_variable_clear() {
        invoice_postiton = 0;
        invoice_id = "";
        invoice_number = "";
        page = 0;
        // A null value is skipped by the response observer, so a stale earlier response is not
        // shown when observation starts.
        ModelInvoices.response_data.setValue(null);
    }

    private void Handle_search_bar() {

        cross_img.setVisibility(View.GONE);


        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search = searchEdt.getText().toString();
                // An empty or null query does not trigger a load; it only shows an error on the
                // field.
                if (AppSyncTextUtils.check_empty_and_null(search)){
                    page = 0;
                    loading = true;
                    swiper.setRefreshing(true);
                    ModelInvoices.load(page,search,date,staff_id);
                }else {
                    searchEdt.setError("Please type something");
                }
            }
        });

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The Done key reuses the search icon's handler; returning true consumes the
                // event, while any other action falls through to default handling.
                if (i == EditorInfo.IME_ACTION_DONE){
                    searchImg.callOnClick();
                    AppSyncKeyboardSettings.hideKeyBoard(context);
                    return true;
                }else return false;
            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear icon is visible only while the field holds text; the setText("") calls
                // elsewhere also fire this and hide it.
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString())){
                    cross_img.setVisibility(View.VISIBLE);
                }else{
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
                // Clears the search but keeps the date and staff filters, reloading from page 0.
                page = 0;
                loading = true;
                search = "";
                searchEdt.setText("");
                ModelInvoices.load(page,search,date,staff_id);
            }
        });



    }

    private void Handle_pagination() {

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires when the list cannot scroll further down and has stopped moving, that is,
                // when the user has reached the last row.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (last_loaded == 40){
                        if (!(loading)){
                            prog.setVisibility(View.VISIBLE);
                            load_more_btn.callOnClick();
                            // Set after the click so repeated idle events at the bottom do nothing
                            // until the response observer clears it.
                            loading = true;
                            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(),"end of item ");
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
                // Advances the shared page counter, so the observer appends the result instead of
                // replacing the list.
                page++;
                ModelInvoices.load(page,search,date,staff_id);
            }
        });
    }

    private void handle_swiper() {

        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and drops the search text, keeping the date
                // and staff filter.
                page=0;
                loading = true;
                search = "";
                searchEdt.setText("");
                ModelInvoices.load(page,search,date,staff_id);
            }
        });

    }

    private void handle_recycler_model() {

        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new InvoiceAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);

        // Loads on entry only when no cached response exists or a refresh was requested; otherwise
        // the observer below receives the cached value when observation starts.
        if (ModelInvoices.response_data.getValue() == null || Admin.invoices_refresh_needed){
            ModelInvoices.load(page,search,date,staff_id);
        }


        ModelInvoices.response_data.observe(this, new Observer<InvoicesResponse>() {
            @Override
            public void onChanged(InvoicesResponse invoicesResponse) {

                if (invoicesResponse != null){
                    // Page 0 means a new query, so earlier rows are dropped; any higher page
                    // appends to them.
                    if (page == 0){
                        list.clear();
                    }
                    // E.g. a page of 40 invoices keeps scroll paging active, while 12 means the
                    // last page was reached.
                    last_loaded = invoicesResponse.getInvoices().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(invoicesResponse.getInvoices());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_invoices_txt.setText("" + invoicesResponse.getTotalInvoices());
                    // The total arrives as text and is parsed here; text that is not a plain
                    // integer would make parseInt throw.
                    invoice_count = Integer.parseInt(invoicesResponse.getTotalInvoices());
                    Admin.invoices_refresh_needed = false;
                    loading = false;
                    // Runs after the list update so the empty-state view reflects the rows just
                    // added.
                    Handle_check_noter();
                    if (invoicesResponse.getInvoices().size() > 0){
                    }
                }

            }
        });




    }

    /**
     * Shows the empty-state layout when no invoices are listed, and the filter reset icon only
     * while a staff filter is active.
     */
    private void Handle_check_noter() {

        if (list.size() > 0){
            noter_reler.setVisibility(View.GONE);
        }else{
            noter_reler.setVisibility(View.VISIBLE);
        }

        if (AppSyncTextUtils.check_empty_and_null(staff_id)){
            removefilterImg.setVisibility(View.VISIBLE);
        }else{
            removefilterImg.setVisibility(View.GONE);
        }

    }

    private void handle_init_views() {

        recycler = this.findViewById(R.id.recycler);
        swiper = this.findViewById(R.id.swiper);

        load_more_btn = this.findViewById(R.id.load_more_btn);
        prog = this.findViewById(R.id.prog);

        searchEdt = this.findViewById(R.id.searchEdt);
        searchImg = this.findViewById(R.id.searchImg);
        total_invoices_txt = this.findViewById(com.example.androidtemplate.R.id.total_invoices_txt);
        noter_reler = this.findViewById(com.example.androidtemplate.R.id.noter_reler);
        cross_img = this.findViewById(R.id.cross_img);
        filter_txt = this.findViewById(com.example.androidtemplate.R.id.staff_txt);
        removefilterImg = this.findViewById(com.example.androidtemplate.R.id.removeCategoryImg);

        date_txt = this.findViewById(R.id.date_txt);
        removeDateImg = this.findViewById(com.example.androidtemplate.R.id.removeDateImg);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Admin.selected is consumed at once so a later resume does not apply the same choice
        // twice; code is cleared for the same reason.
        if (Admin.selected){
            Admin.selected = false;
            if (AppSyncTextUtils.check_empty_and_null(code)){
                if (code.equalsIgnoreCase("select_staff")){
                    Handle_staff_selection();
                }
                code = "";
            }
        }

        // Reloads the current page and filters whenever the refresh flag is still set, including
        // on the first resume after onCreate.
        if (Admin.invoices_refresh_needed){
            swiper.setRefreshing(true);
            ModelInvoices.load(page,search,date,staff_id);
        }

    }

    /**
     * Reads the chosen id from Staffs and the label from Admin.selected_txt, then restarts the
     * list at page 0 under the new filter.
     */
    private void Handle_staff_selection() {
        staff_id = Staffs.staff_id;
        filter_txt.setText(""+ Admin.selected_txt);
        page = 0;
        loading = true;
        swiper.setRefreshing(true);
        ModelInvoices.load(page,search,date,staff_id);
        removefilterImg.setVisibility(View.VISIBLE);
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }



}
