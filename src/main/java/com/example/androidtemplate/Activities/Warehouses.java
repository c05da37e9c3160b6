/*
 * Shows a paged, searchable list of warehouses and lets the user add, update or soft-delete one.
 * onCreate wires everything in a fixed order: views first, then shared static state, then the
 * adapter and the ModelWarehouses.response_data observer that fills list page by page. Add, update
 * and delete requests go out through QueryMaker or Admin.makeItQuery. Their results come back as
 * tagged strings on Admin.query_done, and Handle_query_done routes each one to an after-handler
 * that patches list in place. The static warehouse_id, warehouse_position and
 * selected_WarehousesItem fields carry the chosen row between this screen and its dialogs.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appolica.flubber.Flubber;
import com.example.androidtemplate.Adapters.WarehouseAdapter;
import com.example.androidtemplate.Models.ModelWarehouses;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.example.androidtemplate.Reqs.WarehousesItem;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

/**
 * Receives choices from the list dialog and the confirm dialog; the string tags passed to those
 * dialogs decide which callback branch runs.
 */
public class Warehouses extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList , AppSyncYesNoDialog.dialogSayings {

    Context context;

    /**
     * Static, so the id of the row to delete can be set before this screen acts on it;
     * Handle_deletion puts it straight into the UPDATE statement, and onCreate resets it to "".
     */
    public static String warehouse_id ="";
    RecyclerView recycler;
    ImageView searchImg,cross_img,menu_img,info_img;
    ProgressBar  prog;
    WarehouseAdapter adapter;
    ArrayList<WarehousesItem> list;
    Button load_more_btn;
    /**
     * Number of rows in the most recent response; pagination only asks for another page when this
     * equals 40.
     */
    int last_loaded=0;
    SwipeRefreshLayout swiper;
    /**
     * The item built on submit and handed to QueryMaker; the same instance is later given an id
     * and inserted, or swapped in at warehouse_position, when the result message arrives.
     */
    WarehousesItem warehousesItem;
    ExtendedFloatingActionButton addBtn;
    EditText searchEdt;
    TextView total_warehouses_txt;
    RelativeLayout noter_reler;
    /**
     * Index into list of the row being updated or deleted; Handle_after_deleting and
     * Handle_after_update_warehouse use it unchecked, so it must still match the row when their
     * result arrives.
     */
    public static int warehouse_position =0;
    public static WarehousesItem selected_WarehousesItem;
    /**
     * Local copy of the server total so that adds and deletes can adjust the counter text without
     * reloading.
     */
    int warehouse_count=0;
    String login_id ="";
    /**
     * Zero-based page index; 0 means the next response replaces list, and any higher value appends
     * to it.
     */
    int page = 0;
    /**
     * Guards against firing a second load-more request while one is pending; the response observer
     * clears it.
     */
    boolean loading = false;
    /**
     * Current search text, kept so that later pages are requested with the same filter.
     */
    String search ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_warehouses);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        // When Admin.last_warehouse_id has no text, the toolbar gets the extra false flag and the
        // "Please select warehouse" message; this matches onBackPressed, which refuses to leave in
        // the same case.
        if (AppSyncTextUtils.check_empty_and_null(Admin.last_warehouse_id))
            Admin.HandleToolBar(this, "Warehouses", findViewById(R.id.go_back_img), findViewById(R.id.title_head_txt));
        else
            Admin.HandleToolBar(this, "Warehouses", findViewById(R.id.go_back_img), findViewById(R.id.title_head_txt), false, "Please select warehouse");


        context = this;
        // The order matters: views must exist before any handler touches them, login_id must be
        // set before handle_recycler_model may call ModelWarehouses.load with it, and list must be
        // created before the pagination, search and query handlers use it.
        handle_init_views();
        Handle_variable_clear();
        Handle_Set_Data();
        Handle_login_id();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_clickers();
        Handle_query_done();
        Handle_first_time();
        Handle_stop_swiper_after_delay();



    }

    private void Handle_Set_Data() {
        // Cached in Admin.purchase_code because Handle_deletion puts it into the delete query.
        Admin.purchase_code = Admin.tinyDB.getString("purchase_code");
        // Hidden until the first response reaches Handle_manage, which decides the button's real
        // visibility.
        addBtn.setVisibility(View.GONE);
    }

    private void Handle_add_update_warehouse(boolean is_update) {

        // The bottom sheet's views are only reachable through the static
        // AppSyncBottomSheetDialog.view2, so showSquared must run before the findViewById calls
        // below.
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_add_update_warehouse,true);

        EditText title_edt = AppSyncBottomSheetDialog.view2.findViewById(R.id.title_edt);
        EditText description_edt = AppSyncBottomSheetDialog.view2.findViewById(R.id.description_edt);
        ImageView go_back_img = AppSyncBottomSheetDialog.view2.findViewById(R.id.go_back_img);
        Button submit_btn = AppSyncBottomSheetDialog.view2.findViewById(R.id.submit_btn);
        TextView title_head_txt = AppSyncBottomSheetDialog.view2.findViewById(R.id.title_head_txt);
        go_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });


        // In update mode the fields are pre-filled from the row at warehouse_position; the ""+
        // prefix turns a null title or description into the text "null" rather than throwing.
        if (is_update) {
            title_head_txt.setText("Update Warehouse");
            submit_btn.setText("Update");
            title_edt.setText(""+list.get(warehouse_position).getTitle());
            description_edt.setText(""+list.get(warehouse_position).getDescription());
        }
        else {
            title_head_txt.setText("Add Warehouse");
        }

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = title_edt.getText().toString().trim();
                String description = description_edt.getText().toString().trim();

                // Used as a has-text test: the else branch shows "Please enter title", so an empty
                // or whitespace-only title, which trim reduces to "", sends no request.
                if (AppSyncTextUtils.check_empty_and_null(title)) {

                    // A fresh item is made on every submit, so a later result message always acts
                    // on the object from the last submit.
                    warehousesItem = new WarehousesItem();
                    if (is_update) {
                        AppSyncPleaseWait.showDialog(context,"updating",true);
                        // The tag string passed here is what Handle_query_done later looks for
                        // with contains to pick the after-handler.
                        QueryMaker.update_warehouse(title,description,"update_warehouse",warehousesItem);
                    }
                    else {
                        AppSyncPleaseWait.showDialog(context,"adding",true);
                        QueryMaker.add_warehouse(title,description,"add_warehouse",warehousesItem);
                    }

                    // Set before the result comes back, so another screen that opens this list
                    // reloads instead of reusing the cached response.
                    Admin.warehouses_refresh_needed =true;

                }
                else
                    AppSyncToast.showToast(context,"Please enter title");
            }
        });
    }

    /**
     * Runs when an "add_warehouse" message arrives; it inserts the new item at the top and adds
     * one to the counter instead of reloading the whole list.
     */
    private void Handle_after_add_warehouse(String msg) {

        AppSyncToast.showToast(context, "warehouse added successfully");
        page = 0;
        search = "";
        Handle_close_all_dialog();
        // The new row's id is taken from the result message: the piece that
        // AppSyncSplitString.spit returns for index 2 when the message is split on " - ".
        warehousesItem.setId(AppSyncSplitString.spit(msg," - ",2));
        list.add(0, warehousesItem);
        adapter.notifyDataSetChanged();
        warehouse_count += 1;
        total_warehouses_txt.setText("" + warehouse_count);

        Handle_check_noter();
    }

    /**
     * Removes the row at warehouse_position locally, lowers the counter by one and flags both the
     * main screen counters and the cached list as stale.
     */
    private void Handle_after_deleting() {
        MainActivity.refresh_counters =true;
        AppSyncToast.showToast(context, "warehouse deleted successfully");
        Handle_close_all_dialog();
        list.remove(warehouse_position);
        adapter.notifyDataSetChanged();
        warehouse_count = warehouse_count - 1;
        total_warehouses_txt.setText("" + warehouse_count);
        Admin.warehouses_refresh_needed =true;
        Handle_check_noter();
    }

    /**
     * Replaces the row at warehouse_position with the item built on submit; the counter is
     * untouched because an update neither adds nor removes a row.
     */
    private void Handle_after_update_warehouse(String msg) {
        AppSyncToast.showToast(context, "warehouse updated successfully");
        page = 0;
        Handle_close_all_dialog();
        list.set(warehouse_position,warehousesItem);
        adapter.notifyDataSetChanged();
    }

    private void Handle_check_noter() {
        // Shows the empty-state panel only when list has no rows.
        noter_reler.setVisibility(list.size()>0 ? View.GONE : View.VISIBLE);
    }

    private void Handle_clickers() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_add_update_warehouse(false);
            }
        });
        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu offers only "Logout"; selectedFromAlertDialogList also handles "Delete
                // Warehouse" and "Update Warehouse" whenever a list dialog sends those labels.
                ArrayList<String> list2 = new ArrayList<>();

                list2.add("Logout");
                AppSyncAlertWithList.showListDialog(context, list2, R.drawable.staffs_img, "Select Option");
            }
        });

        info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_info_dailog();
            }
        });
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context,"deleting",true);
        // A soft delete: the row is flagged deleted = '1' for the current purchase code rather
        // than removed. The "deleting" tag is what Handle_query_done checks first.
        Admin.makeItQuery("UPDATE `warehouses` SET `deleted` = '1' WHERE `warehouses`.`id` =  "+warehouse_id+" AND purchase_code = '"+Admin.purchase_code+"'",
                "deleting");
    }

    private void Handle_first_time() {
        String txt = "Add Warehouse";
        // Once the stored first_time_warehouses flag is true the button shows no text; otherwise
        // it reads "Add Warehouse".
        if (Admin.tinyDB.getBoolean("first_time_warehouses"))
            txt = "";

        addBtn.setText(txt);
    }

    private void Handle_info_dailog() {
        // The dialog's views are reached through AppSyncCustomDialog.view2, so showDialog has to
        // come first.
        AppSyncCustomDialog.showDialog(context,R.layout.dialog_no_warehouse,R.color.BlackTransparent,true);

        LinearLayoutCompat liner = AppSyncCustomDialog.view2.findViewById(R.id.liner);
        // Runs a single 500 ms alpha animation on the dialog content, with no repeat.
        Flubber.with()
                .animation(Flubber.AnimationPreset.ALPHA)
                .repeatCount(0)
                .delay(0)                                    // Start right away
                .duration(500)
                .createFor(liner)
                .start();


        ImageView close_img = AppSyncCustomDialog.view2.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
    }



    private void Handle_login_id() {
        // Admins pass an empty login id to ModelWarehouses.load, and everyone else passes the
        // stored userid, so all load calls share this one value.
        login_id = Admin.is_admin ? "" : Admin.tinyDB.getString("userid");
    }

    private void Handle_manage() {


        // Only when is_single_device has text and is not "1" can the add button appear at all; in
        // every other case it is hidden.
        if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("is_single_device"))
                && !Admin.tinyDB.getString("is_single_device").equals("1")) {
            // Inside that branch, the nested ternary shows the button only for an admin with
            // warehouse_manage. The next check then shows it to any admin whose list is empty, so
            // an admin with no warehouses can always create one.
            addBtn.setVisibility(Admin.is_admin ? Admin.warehouse_manage ? View.VISIBLE : View.GONE :View.GONE);
            if (Admin.is_admin&&list.size()==0) {
                addBtn.setVisibility(View.VISIBLE);
            }
        } else
            addBtn.setVisibility(View.GONE);
    }

    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) being false means the list cannot scroll further down, so
                // this fires once the user stops at the bottom.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                    if (last_loaded == 40 && !loading) {
                        prog.setVisibility(View.VISIBLE);
                        load_more_btn.callOnClick();
                        // Set after the click so further idle events at the bottom do nothing
                        // until the response observer sets loading back to false.
                        loading = true;
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                    }
            }
        });

        load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_more_btn.setVisibility(View.GONE);
                prog.setVisibility(View.VISIBLE);
                // Pre-increment, so page 0 asks for page 1; page > 0 then makes the observer
                // append instead of clear.
                ModelWarehouses.load(++page,search, login_id,Admin.tinyDB.getString("role"));
            }
        });
    }

    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                if (AppSyncTextUtils.check_empty_and_null(msg)) {
                    // Tags are matched with contains in this order, so a message containing
                    // "deleting" is never treated as an add or update.
                    if (msg.contains("deleting"))
                        Handle_after_deleting();
                    else if (msg.contains("add_warehouse"))
                        Handle_after_add_warehouse(msg);
                    else if (msg.contains("update_warehouse"))
                        Handle_after_update_warehouse(msg);

                    // Cleared after handling because LiveData gives its current value to an
                    // observer when it becomes active; a leftover message would replay the same
                    // list change when this screen opens again.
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
                // A search runs only when the field has text; it restarts at page 0 so the results
                // replace the current list.
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelWarehouses.load(page, search, login_id,Admin.tinyDB.getString("role"));
                } else
                    searchEdt.setError("Please type something");
            }
        });
        searchEdt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action reuses the search button's click logic and then hides
                // the keyboard; other actions are left to the system.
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
                // The clear icon is shown only while the field holds text; setText("") in the
                // clear and refresh handlers hides it again through this callback.
                cross_img.setVisibility(AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()) ?
                        View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing resets the page and the filter first, so the reload replaces the list
                // with the unfiltered page 0.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelWarehouses.load(page, search, login_id ,Admin.tinyDB.getString("role"));
            }
        });
    }

    private void Handle_stop_swiper_after_delay() {

        // Stops the refresh spinner after 4000 ms even if no response has arrived; the observer
        // stops it sooner when data comes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swiper.setRefreshing(false);
            }
        },4000);

    }

    private void Handle_variable_clear() {
        // The selection is static and outlives the screen, so it is reset on every create so a
        // stale row is never the target.
        warehouse_position = 0;
        warehouse_id = "";
    }

    private void handle_init_views() {

        recycler = findViewById(R.id.recycler);
        swiper = findViewById(R.id.swiper);
        load_more_btn = findViewById(R.id.load_more_btn);
        prog = findViewById(R.id.prog);
        searchEdt = findViewById(R.id.searchEdt);
        searchImg = findViewById(R.id.searchImg);
        addBtn = findViewById(R.id.addBtn);
        total_warehouses_txt = findViewById(R.id.total_warehouses_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(R.id.cross_img);
        menu_img = findViewById(R.id.menu_img);
        info_img = findViewById(R.id.info_img);
    }

    private void handle_recycler_model() {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new WarehouseAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        // Loads only when there is no cached response or the cache is flagged stale; otherwise the
        // observer below gets the cached value as soon as it attaches.
        if (ModelWarehouses.response_data.getValue() == null||Admin.warehouses_refresh_needed)
            ModelWarehouses.load(page,search,login_id,Admin.tinyDB.getString("role"));

        ModelWarehouses.response_data.observe(this, new Observer<WaarehouseResponse>() {
            @Override
            public void onChanged(@Nullable WaarehouseResponse waarehouseResponse) {
                if (waarehouseResponse != null) {

                    // Runs on every response, so the add button's visibility tracks the current
                    // list size.
                    Handle_manage();

                    // Page 0 means a fresh load, search or refresh, so old rows are dropped; later
                    // pages are appended.
                    if (page==0)
                        list.clear();

                    last_loaded = waarehouseResponse.getWarehouses().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(waarehouseResponse.getWarehouses());
                    adapter.notifyDataSetChanged();

                    swiper.setRefreshing(false);

                    total_warehouses_txt.setText("" + waarehouseResponse.getTotalWarehouses());
                    // Keeps the counter field in step with the server total; a total that is not a
                    // whole number throws NumberFormatException here.
                    warehouse_count = Integer.parseInt(waarehouseResponse.getTotalWarehouses());

                    // A later page or a search result is not reused by the next screen.
                    Admin.warehouses_refresh_needed = page > 0 || search.length() > 0;

                    loading = false;
                    // The empty-state panel and the info icon depend on this response's size only,
                    // so a later page that comes back empty also shows them.
                    if (waarehouseResponse.getWarehouses().size() > 0) {
                        noter_reler.setVisibility(View.GONE);
                        info_img.setVisibility(View.GONE);
                    }
                    else {
                        noter_reler.setVisibility(View.VISIBLE);
                        info_img.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                search ="";
                searchEdt.setText("");
                ModelWarehouses.load(page,search,login_id,Admin.tinyDB.getString("role"));
                Handle_stop_swiper_after_delay();
            }
        });
    }






    @Override
    public void selectedFromAlertDialogList(String item) {
        // Deletion is refused while only one row is loaded. With two or more rows the user must
        // confirm, and the confirm dialog's "warehouse_Delete" tag leads to greenSignal.
        if (item.equalsIgnoreCase("Delete Warehouse"))
        {
            if (list.size() > 1)
                AppSyncYesNoDialog.showDialog(context,
                        "Are you sure you want to delete this warehouse - " + selected_WarehousesItem.getTitle() + "?", "warehouse_Delete");
            else
                AppSyncToast.showToast(context, "Cannot delete all warehouses\nCreate new and then delete this");
        }
        else if (item.equalsIgnoreCase("Update Warehouse"))
            Handle_add_update_warehouse(true);
        else if (item.equalsIgnoreCase("Logout"))
            NavigationActivity.Handle_logout(context);
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    @Override
    public void greenSignal(String from) {
        // Only the "warehouse_Delete" confirmation leads to deletion; other tags are ignored.
        if (from.equals("warehouse_Delete"))
            Handle_deletion();
    }

    @Override
    public void greenSignal() {

    }

    @Override
    public void redSignal(String from) {

    }

    @Override
    public void redSignal() {

    }

    @Override
    public void onBackPressed() {

        // The user can leave only after a warehouse is selected; otherwise a toast asks them to
        // choose one.
        if (AppSyncTextUtils.check_empty_and_null(Admin.last_warehouse_id)) {
            super.onBackPressed();
            Admin.OverrideNow(this);
        }
        else
            AppSyncToast.showToast(context,"Please select warehouse");
    }
}
