/*
 * Shows the warehouses assigned to one login as a paged, searchable list with pull-to-refresh, and
 * lets the user assign a new warehouse or remove one. Every load goes through
 * ModelAssignedWarehouses.load, and its results come back through the response_data observer,
 * which replaces the list for page 0 and appends to it otherwise. Adding opens the Warehouses
 * screen, and on return onResume sends an insert query. Removing starts from the list-dialog
 * callback and sends a delete query. Both queries report back through Admin.query_done, whose
 * observer patches the local list and count without waiting for a reload.
 */
package com.example.androidtemplate.Activities;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.AssignedWarehouseAdapter;
import com.example.androidtemplate.Models.ModelAssignedWarehouses;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.example.androidtemplate.Reqs.WarehousesItem;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.demo.R;

import java.util.ArrayList;

/**
 * Implements AppSyncAlertWithList.AlertDialogList so that a row's option dialog can deliver the
 * chosen text to selectedFromAlertDialogList.
 */
public class AssignedWarehousesManage extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {
    Context context;
    RecyclerView recycler;
    AssignedWarehouseAdapter adapter;
    /**
     * The same instance is handed to the adapter, so any change here must be followed by
     * notifyDataSetChanged to appear on screen.
     */
    ArrayList<WarehousesItem> list;
    /**
     * Built in Handle_warehouse_selection before the insert is sent, then given its server id and
     * put at the top of the list in Handle_after_add_warehouse.
     */
    WarehousesItem warehousesItem;

    SwipeRefreshLayout swiper;
    Button load_more_btn;
    ProgressBar prog;
    EditText searchEdt;
    ImageView searchImg, cross_img;

    /**
     * last_loaded is the size of the most recent page and decides whether scrolling may ask for
     * more; warehouse_count mirrors the server total so adds and deletes can adjust the header at
     * once.
     */
    int last_loaded = 0, warehouse_count = 0;
    /**
     * Zero means the next response replaces the list rather than appending to it.
     */
    int page = 0;
    /**
     * Keeps the scroll listener from requesting the same next page again while one is still in
     * flight.
     */
    boolean loading = false;
    String search = "";
    ExtendedFloatingActionButton addBtn;
    /**
     * Public static, so these values are shared across the app. This class only reads login_id and
     * role, and it clears the id and position in Handle_variable_clear.
     */
    public static String login_id = "", asigned_warehouse_id = "", role = "";
    public static int asigned_warehouse_position = 0;

    TextView total_warehouses_txt;
    RelativeLayout noter_reler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(com.example.androidtemplate.R.layout.activity_assigned_warehouses_admin);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Admin.HandleToolBar(this , "Assigned Warehouses" , (ImageView) findViewById(R.id.go_back_img) ,  (TextView) findViewById(R.id.title_head_txt));
        context = AssignedWarehousesManage.this;

        // Order matters: views must be bound before handle_recycler_model uses them, and the list
        // must exist before the observers and listeners touch it.
        Handle_variable_clear();
        handle_init_views();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_clickers();
        Handle_query_done();
        Handle_first_time();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // code is set only by the add button, so returning from any other screen does nothing
        // here; clearing it afterwards stops a later resume from sending the insert again.
        if (code.equalsIgnoreCase("select_warehouse")) {
            Handle_warehouse_selection();
            Admin.selected = false;
            code = "";
        }
    }

    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // check_empty_and_null is treated as true when there is text, as the search
                // button's error branch shows. The reset below therefore re-enters this observer
                // with an empty value, and that value is ignored.
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    if (s.contains("deleting")) {
                        Handle_after_deleting();
                    } else if (s.contains("add_warehouse")) {
                        Handle_after_add_warehouse(s);
                    }
                    // Clearing the shared value stops a re-delivered LiveData value, such as one
                    // seen after re-observing, from applying the same add or delete twice.
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    private void Handle_after_add_warehouse(String s) {
        AppSyncToast.showToast(context, "warehouse added successfully");
        page = 0;
        search = "";
        Handle_close_all_dialog();
        // Takes the piece at index 2 after splitting the query result on " - " and uses it as the
        // assigned row's id.
        String warehoused_id = AppSyncSplitString.spit(s, " - ", 2);
        warehousesItem.setAssined_warehouse_id(warehoused_id);
        // The new row appears at the top at once; the page-0 reload at the end then replaces the
        // whole list when its response arrives.
        list.add(0, warehousesItem);
        adapter.notifyDataSetChanged();

        // The count is bumped locally so the header changes before the reload returns.
        warehouse_count = warehouse_count + 1;
        total_warehouses_txt.setText("" + warehouse_count);
        Handle_check_noter();
        searchEdt.setText("");
        ModelAssignedWarehouses.load(context, page, search, login_id , role);
    }

    private void Handle_first_time()
    {
        // When the stored first-time flag is true the button shows no label; otherwise it reads
        // "Assign Warehouse".
        if(Admin.tinyDB.getBoolean("first_time_assign_warehouse"))
        {
            addBtn.setText("");
        }else {
            addBtn.setText("Assign Warehouse");
        }
    }

    private void Handle_after_deleting() {
        AppSyncToast.showToast(context, "warehouse deleted successfully");
        Handle_close_all_dialog();
        // asigned_warehouse_position must be the row's current index; a stale value removes the
        // wrong row or throws IndexOutOfBoundsException.
        list.remove(asigned_warehouse_position);

        adapter.notifyDataSetChanged();

        warehouse_count = warehouse_count - 1;
        total_warehouses_txt.setText("" + warehouse_count);
        // Set to true here and back to false by the response observer after the next successful
        // load.
        Admin.assigned_warehouses_refresh_needed = true;
        Handle_check_noter();
    }

    /**
     * Replaces the row at asigned_warehouse_position with warehousesItem in place, without
     * changing the count.
     */
    private void Handle_after_update_warehouse(String s) {
        AppSyncToast.showToast(context, "warehouse updated successfully");
        page = 0;
        Handle_close_all_dialog();
        list.set(asigned_warehouse_position, warehousesItem);
        adapter.notifyDataSetChanged();
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    private String code = "";

    private void Handle_clickers() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the next onResume is a return from the picker and should read
                // Warehouses.warehouse_id.
                code = "select_warehouse";
                Admin.warehouse_manage = false;
                startActivity(new Intent(context , Warehouses.class));
                Admin.OverrideNow(context);
            }
        });
    }


    private void Handle_warehouse_selection() {
        // Nothing is inserted when the picker left the id empty, for example after backing out
        // without choosing.
        if (AppSyncTextUtils.check_empty_and_null(Warehouses.warehouse_id)) {
            // Duplicates are caught only against the loaded rows; a warehouse on a page not yet
            // fetched passes this check.
            if (Handle_check_id_already_available()) {
                warehousesItem = new WarehousesItem();
                warehousesItem.setTitle(Admin.selected_txt);
                warehousesItem.setDescription("Warehouse added");
                warehousesItem.setDeleted("0");
                warehousesItem.setId(Warehouses.warehouse_id);
                AppSyncPleaseWait.showDialog(context, "adding", true);
                // The "add_warehouse" tag matches the substring the query_done observer looks for
                // to route the result to Handle_after_add_warehouse.
                Admin.makeItQuery("INSERT INTO `assigned_warehouses` (`id`, `login_id`, `warehouse_id`, `purchase_code`) VALUES (NULL, '" +
                                login_id + "', '" + Warehouses.warehouse_id
                        + "', '" + Admin.purchase_code + "')"
                        , "add_warehouse");
            }
        }
    }

    private boolean Handle_check_id_already_available() {
        // Case-insensitive comparison with each row's id; it stops at the first match and shows a
        // toast.
        for (int i = 0; i < list.size(); i++) {
            if (Warehouses.warehouse_id.equalsIgnoreCase(list.get(i).getId())) {
                AppSyncToast.showToast(context, "Warehouse is already assigned");
                return false;
            }
        }
        return true;
    }

    private void Handle_search_bar() {
        // Hidden at start; the text watcher shows it only while the field holds text.
        cross_img.setVisibility(View.GONE);

        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search = searchEdt.getText().toString();
                // An empty search is refused with an inline error, so clearing a search goes
                // through the cross icon or a swipe refresh instead.
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelAssignedWarehouses.load(context, page, search, login_id , role);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action runs the search, and returning true consumes the event;
                // other actions fall through to default handling.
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
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()))
                    cross_img.setVisibility(View.VISIBLE);
                else
                    cross_img.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelAssignedWarehouses.load(context, page, search, login_id , role);
            }
        });
    }

    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires only when the list cannot scroll further down and has stopped moving.
                // A full page of 40 suggests more rows may exist: with 85 rows, pages of 40, 40
                // and 5 arrive, and after the 5 this stays false.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                    if (last_loaded == 40 && !loading) {
                        prog.setVisibility(View.VISIBLE);
                        load_more_btn.callOnClick();
                        // Set after the click, but the request is asynchronous, so it is in place
                        // well before the response observer clears it.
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
                // Incremented before loading so the response observer sees a non-zero page and
                // appends.
                page++;
                ModelAssignedWarehouses.load(context, page, search, login_id , AssignedWarehousesManage.role);
            }
        });
    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                search = "";
                // Emptying the field also fires the text watcher, which hides the cross icon.
                searchEdt.setText("");
                ModelAssignedWarehouses.load(context, page, search, login_id , role);
            }
        });
    }

    private void handle_recycler_model() {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The spinner stays on until the first response reaches the observer below.
        swiper.setRefreshing(true);
        adapter = new AssignedWarehouseAdapter(list);
        recycler.setAdapter(adapter);

        noter_reler.setVisibility(View.GONE);


        ModelAssignedWarehouses.load(context, page, search, login_id , role);

        ModelAssignedWarehouses.response_data.observe(this, new Observer<WaarehouseResponse>() {
            @Override
            public void onChanged(WaarehouseResponse waaarehouseResponse) {
                if (waaarehouseResponse != null) {
                    // page is read when the response arrives, so a refresh that resets it to 0
                    // makes the next response replace the list.
                    if (page == 0)
                    {
                        list.clear();
                    }
                    // Compared with 40 in the scroll listener to decide whether another page may
                    // exist.
                    last_loaded = waaarehouseResponse.getWarehouses().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(waaarehouseResponse.getWarehouses());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_warehouses_txt.setText("" + waaarehouseResponse.getTotalWarehouses());
                    // Throws NumberFormatException if the total is not a plain integer string.
                    warehouse_count = Integer.parseInt(waaarehouseResponse.getTotalWarehouses());
                    Admin.assigned_warehouses_refresh_needed = false;
                    loading = false;

                    // Shows the empty-state layout only when no rows are left after this response.
                    if (list.size() > 0) {
                        noter_reler.setVisibility(View.GONE);
                    } else {
                        noter_reler.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void handle_init_views() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        swiper = (SwipeRefreshLayout) findViewById(R.id.swiper);
        load_more_btn = (Button) findViewById(R.id.load_more_btn);
        prog = (ProgressBar) findViewById(R.id.prog);
        searchEdt = (EditText) findViewById(R.id.searchEdt);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        addBtn = (ExtendedFloatingActionButton) findViewById(R.id.addBtn);
        total_warehouses_txt = (TextView) findViewById(com.example.androidtemplate.R.id.total_warehouses_txt);
        noter_reler = (RelativeLayout) findViewById(com.example.androidtemplate.R.id.noter_reler);
        cross_img = (ImageView) findViewById(R.id.cross_img);
    }

    private void Handle_variable_clear() {
        // Clears the shared selection from an earlier visit so a stale row isn't acted on.
        asigned_warehouse_position = 0;
        asigned_warehouse_id = "";
    }

    private void Handle_check_noter() {
        if (list.size() > 0) {
            noter_reler.setVisibility(View.GONE);
        } else {
            noter_reler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectedFromAlertDialogList(String selected_txt) {
        // Only the "Remove Warehouse" choice, compared case-insensitively, acts; any other text is
        // ignored.
        if(selected_txt.equalsIgnoreCase("Remove Warehouse")){
            Handle_deletion();
        }
    }

    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context , "deleting" , true);
        // Deletes by asigned_warehouse_id and the purchase code stored in tinyDB; the "deleting"
        // tag routes the result to Handle_after_deleting.
        Admin.makeItQuery("DELETE FROM `assigned_warehouses` WHERE `assigned_warehouses`.`id` = "+asigned_warehouse_id+" AND purchase_code = '"+Admin.tinyDB.getString("purchase_code")+"'" , "deleting");
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the transition applies to the finishing activity.
        Admin.OverrideNow(this);
    }


}
