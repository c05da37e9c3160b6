/*
 * Shows a searchable, paged list of units and lets admins add, rename or soft-delete them.
 * ModelUnits.load publishes pages into the response_data LiveData, and the observer in
 * handle_recycler_model fills the shared list, appending six built-in units after each first page.
 * Add, update and delete queries are sent through QueryMaker and Admin; their tagged result
 * strings come back on Admin.query_done and are routed to the after-handlers, which patch the list
 * and counter and mostly reload page 0. The page, search, last_loaded and loading fields are
 * shared by scrolling, searching, refreshing and the response observer, and onCreate must bind
 * views before any handler uses them.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.UnitAdapter;
import com.example.androidtemplate.Models.ModelUnits;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.UnitsItem;
import com.example.androidtemplate.Reqs.UnitsResponse;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

/**
 * Implementing AlertDialogList makes selectedFromAlertDialogList receive the option text chosen in
 * an AppSync alert list.
 */
public class Units extends androidx.appcompat.app.AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {
    RecyclerView recycler;
    SwipeRefreshLayout swiper;
    ArrayList<UnitsItem> list;
    ImageView cross_img;
    Button load_more_btn;
    UnitAdapter adapter;
    ProgressBar prog;
    /**
     * page is the zero-based page index passed to ModelUnits.load; unit_count starts from the
     * server total and is then adjusted locally on add and delete.
     */
    int page = 0,unit_count=0;
    EditText searchEdt;
    ImageView searchImg;
    ExtendedFloatingActionButton addBtn;
    RelativeLayout noter_reler;
    /**
     * Stops repeated scroll triggers from requesting another page while one is pending; the
     * response observer clears it.
     */
    boolean loading = false;
    String search = "";
    /**
     * Size of the most recent page; further pages are requested only while this equals 40.
     */
    int last_loaded = 0;
    TextView total_units_txt;
    /**
     * Holds the item created on submit so the add and update result handlers can insert or replace
     * that same object in the list.
     */
    UnitsItem unitsItem;
    /**
     * Static, so these values outlive a single activity instance; Handle_variable_clear resets
     * both on every onCreate, and the update and delete paths read them.
     */
    public static String unit_id = "";
    public static int unit_position;

    Context context;

    /**
     * The sheet's view is read from AppSyncBottomSheetDialog.view2 right after showSquared, so the
     * lookups depend on that call having just inflated the layout. In update mode unit_position
     * must be a valid index into list, because the title is prefilled from that row.
     */
    private void Handle_add_update_unit(boolean is_update) {
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_add_update_unit, true);
        View InVi = AppSyncBottomSheetDialog.view2;
        EditText title_edt = InVi.findViewById(R.id.title_edt);
        View goBackImg = InVi.findViewById(R.id.go_back_img);
        Button button = InVi.findViewById(R.id.submit_btn);
        TextView titleHeadTxt = InVi.findViewById(R.id.title_head_txt);


        goBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });

        if (is_update) {
            titleHeadTxt.setText("Update Unit");
            button.setText("Update");
            title_edt.setText("" + list.get(unit_position).getTitle());
        }else {
            titleHeadTxt.setText("Add Unit");
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String title = title_edt.getText().toString().trim();
                if (AppSyncTextUtils.check_empty_and_null(title)) {

                    // A fresh UnitsItem is made on every valid submit and handed to QueryMaker;
                    // the after-handlers later reuse this reference.
                    unitsItem = new UnitsItem();

                    if (is_update){
                        AppSyncPleaseWait.showDialog(context, "updating", true);
                        QueryMaker.update_unit(title,"update_unit",unitsItem);
                    }else {
                        AppSyncPleaseWait.showDialog(context, "adding", true);
                        QueryMaker.add_unit(title,"add_unit",unitsItem);
                    }

                    // Raised as soon as the query is sent, not when it completes, so
                    // handle_recycler_model on a later screen opening refetches instead of reusing
                    // the cached response.
                    Admin.units_refresh_needed = true;
                } else {
                    AppSyncToast.showToast(context, "Please enter Unit");
                }

            }
        });


    }

    private void Handle_pagination() {
        // Load the next page once the list is scrolled to the bottom and the last page was full
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the bottom is reached; requiring the idle
                // state makes this fire once per scroll stop rather than on every state change.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState==RecyclerView.SCROLL_STATE_IDLE){
                        // A page of 40 means more may exist; a shorter page ends pagination. For
                        // example, pages of 40 then 12 stop after the second.
                        if (last_loaded == 40) {
                            if (!loading) {
                                prog.setVisibility(View.VISIBLE);
                                // Reuses the button's click handler so automatic and manual
                                // loading share one path; loading stays true until the next
                                // response arrives.
                                load_more_btn.callOnClick();
                                loading = true;
                                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                            }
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
                // Because page is now above 0, the response observer appends the new items instead
                // of clearing the list.
                page++;
                ModelUnits.load(page, search);
            }
        });
    }



    private void Handle_query_done() {
        // Tied to the activity lifecycle, so results are only handled while the screen is active.
        Admin.query_done.observe(Units.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The result string carries the tag given when the query was sent ("deleting",
                // "add_unit" or "update_unit"), and substring tests pick the handler, with
                // "deleting" checked first.
                if (AppSyncTextUtils.check_empty_and_null(s)) {

                    if (s.contains("deleting")) {
                        Handle_after_deleting();
                    } else if (s.contains("add_unit")) {
                        Handle_after_add_unit(s);
                    } else if (s.contains("update_unit")) {
                        Handle_after_update_unit(s);
                    }
                    // Resetting to "" consumes the event: the empty value fails the check above,
                    // so neither this reset nor a later redelivery runs a handler again.
                    Admin.query_done.setValue("");
                }
            }
        });
    }



    private void Handle_first_time() {
        // The button shows the "Add Unit" label only until the first_time_units flag in tinyDB is
        // true.
        addBtn.setText(Admin.tinyDB.getBoolean("first_time_units") ?"":"Add Unit");

    }
    private void Handle_after_update_unit(String s) {
        AppSyncToast.showToast(context, "Unit updated successfully");
        page = 0;
        Handle_close_all_dialog();
        // Replaces the row locally for immediate feedback; the page-0 reload then clears and
        // rebuilds the list when its response arrives.
        list.set(unit_position, unitsItem);
        adapter.notifyDataSetChanged();
        ModelUnits.load(page, search);
    }

    private void Handle_after_deleting() {
        AppSyncToast.showToast(context, "Unit deleted successfully");
        Handle_close_all_dialog();
        // Removes the row by position and decrements the counter locally; unlike add and update,
        // no reload follows.
        list.remove(unit_position);
        adapter.notifyDataSetChanged();
        unit_count--;
        total_units_txt.setText(""+unit_count);
        Admin.units_refresh_needed = true;
        Handle_check_noter();
    }

    private void Handle_after_add_unit(String s) {
        AppSyncToast.showToast(context, "Unit added successfully");
        page = 0;
        search = "";
        Handle_close_all_dialog();
        // The new id is taken from the result string split on " - " using AppSyncSplitString with
        // argument 2.
        s = AppSyncSplitString.spit(s, " - ", 2);
        unitsItem.setId(s);
        // Inserted at the top so it appears at once, before the page-0 reload replaces the list.
        list.add(0, unitsItem);
        adapter.notifyDataSetChanged();
        unit_count++;
        total_units_txt.setText(""+unit_count);
        Handle_check_noter();
        ModelUnits.load(page, search);

    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    private void Handle_clickers() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_add_update_unit(false);
            }
        });
    }

    private void Handle_manage() {
        // Only admins see the add button, so non-admins cannot open the add sheet from here.
        addBtn.setVisibility(Admin.is_admin?View.VISIBLE:View.GONE);
    }

    private void Handle_variable_clear() {
        unit_position = 0;
        unit_id = "";
    }

    private void Handle_search_bar() {

        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // search is overwritten before validation, so an empty entry also clears the term
                // that later pages would load with.
                search = searchEdt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelUnits.load(page, search);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME Done action runs the search and hides the keyboard; returning true
                // marks the action as handled, other actions fall through.
                if (i == EditorInfo.IME_ACTION_DONE) {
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
                // The clear icon is shown only while the field holds text.
                cross_img.setVisibility(AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()) ? View.VISIBLE : View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing returns to the first, unfiltered page; setText("") also fires the
                // TextWatcher, which hides this icon.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelUnits.load(page, search);
            }
        });
    }

    private void Handle_check_noter() {
        // The placeholder layout appears only when the list is empty.
        noter_reler.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);

    }

    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context, "deleting", true);
        // Soft delete: the row is flagged deleted and the query is limited to the current
        // purchase_code; the "deleting" tag routes its result to Handle_after_deleting.
        Admin.makeItQuery("UPDATE `units` SET `deleted` = '1' WHERE `units`.`id` = " + unit_id+ " AND purchase_code = '" + Admin.purchase_code + "'", "deleting");

    }

    // Appends the built-in units to the end of the list
    private void Handle_adding_default_units() {
      UnitsItem i1 = new UnitsItem();
      i1.setTitle("Pc");
      i1.setIs_default(true);

        UnitsItem i2 = new UnitsItem();
        i2.setTitle("Kg");
        i2.setIs_default(true);

        UnitsItem i3 = new UnitsItem();
        i3.setTitle("Meter");
        i3.setIs_default(true);

        UnitsItem i4 = new UnitsItem();
        i4.setTitle("Box");
        i4.setIs_default(true);

        UnitsItem i5 = new UnitsItem();
        i5.setTitle("Pack");
        i5.setIs_default(true);


        UnitsItem i6 = new UnitsItem();
        i6.setTitle("Unit");
        i6.setIs_default(true);

        // Fixed order: Pc, Kg, Meter, Box, Pack, Unit, after whatever server items are already in
        // the list.
        list.add(i1);
        list.add(i2);
        list.add(i3);
        list.add(i4);
        list.add(i5);
        list.add(i6);

        adapter.notifyDataSetChanged();

    }

    private void handle_init_views() {
        recycler = findViewById(R.id.recycler);
        swiper = findViewById(R.id.swiper);
        load_more_btn = findViewById(R.id.load_more_btn);
        prog = findViewById(R.id.prog);
        searchEdt = findViewById(R.id.searchEdt);
        searchImg = findViewById(R.id.searchImg);
        addBtn = findViewById(R.id.addBtn);
        total_units_txt = findViewById(R.id.total_units_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(R.id.cross_img);
    }

    private void handle_recycler_model() {
        // This one list is shared with the adapter; every later change mutates it in place and
        // then calls notifyDataSetChanged.
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new UnitAdapter(list);
        recycler.setAdapter(adapter);

        noter_reler.setVisibility(View.GONE);

        // response_data is kept inside ModelUnits, so a reopened screen reuses the last response
        // unless none exists or a refresh was flagged; observing delivers that cached value at
        // once.
        if (ModelUnits.response_data.getValue() == null || Admin.units_refresh_needed) {
            ModelUnits.load(page, search);
        }


        ModelUnits.response_data.observe(this, new Observer<UnitsResponse>() {
            @Override
            public void onChanged(@Nullable UnitsResponse s) {
                if (s != null) {
                    // Page 0 replaces the contents, while later pages append.
                    if (page == 0) {
                        list.clear();
                    }
                    last_loaded = s.getUnits().size();
                    prog.setVisibility(View.GONE);
                    loading = false;

                    list.addAll(s.getUnits());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_units_txt.setText("" + s.getTotalUnits());
                    // Integer.parseInt throws NumberFormatException if the total is not integer
                    // text.
                    unit_count = Integer.parseInt(s.getTotalUnits());
                    // A later page or a search result is not reused by the next screen.
                    Admin.units_refresh_needed = page > 0 || search.length() > 0;
                    loading = false;
                    // Defaults follow page-0 data, so later pages land after them: 40 server units
                    // give 46 rows, and page 1 appends behind the six defaults.
                    if (page == 0) {
                        Handle_adding_default_units();
                    }

                    // Since page 0 always adds six defaults, the list is never empty right after a
                    // first-page response.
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
                // A swipe clears the search text and term and reloads the first page.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelUnits.load(page, search);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_units);
        Admin.HandleToolBar(this, "Units", findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));

        context = Units.this;



        // Static selection state is reset before any handler could read it.
        Handle_variable_clear();

        handle_init_views();

        // Must follow handle_init_views because it uses recycler, swiper and noter_reler.
        handle_recycler_model();

        handle_swiper();

        Handle_pagination();

        Handle_search_bar();

        Handle_clickers();

        // Registered after the list exists, since the result handlers mutate list and adapter.
        Handle_query_done();

        Handle_manage();

        Handle_first_time();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    @Override
    public void selectedFromAlertDialogList(String selected_txt) {
        if (selected_txt.equalsIgnoreCase("Delete Unit")){
            // Requires more than one row, with the defaults counted: one server unit plus six
            // defaults gives 7, so deletion proceeds.
            if (list.size()>1){
                Handle_deletion();
            }else {
                AppSyncToast.showToast(context,"Cant delete this unit\nCreate another unit and then try deleting");
            }

        } else if (selected_txt.equalsIgnoreCase("Update Unit")){
            Handle_add_update_unit(true);
        }

    }

    @Override
    public void AlertDialogWithListDismissed() {

    }
}
