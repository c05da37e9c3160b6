/*
 * Shows a paged, searchable list of suppliers and lets the user add, update, delete, call or
 * message one. Loading goes through ModelSuppliers.load(page, search), and the response_data
 * observer clears or extends the shared list depending on the page. Add, update and delete run
 * asynchronously. Their results come back as tagged strings on Admin.query_done, which one
 * observer routes to the matching handler. The static selection fields and
 * Admin.suppliers_refresh_needed are state shared with other code and kept between visits to this
 * screen.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.SupplierAdapter;
import com.example.androidtemplate.Models.ModelSuppliers;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.SuppliersItem;
import com.example.androidtemplate.Reqs.SuppliersResponse;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCall;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncWhatsappToNo;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

/**
 * Implements the list-menu callback to handle a chosen supplier action, and the yes/no callback to
 * confirm deletion.
 */
public class Suppliers extends AppCompatActivity implements
        AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings {
    Context context;

    RecyclerView recycler;
    SwipeRefreshLayout swiper;
    Button load_more_btn;
    ProgressBar prog;
    /**
     * Size of the most recent page received. Pagination uses it to decide whether another page may
     * exist.
     */
    int last_loaded = 0;
    EditText searchEdt;
    ImageView searchImg, cross_img;
    ExtendedFloatingActionButton addBtn;
    SupplierAdapter adapter;
    ArrayList<SuppliersItem> list;
    int supplier_count = 0;

    TextView total_suppliers_txt;
    RelativeLayout noter_reler;
    /**
     * Static selection state that deletion and the menu actions read. This class only resets these
     * fields; it never sets them to a chosen supplier.
     */
    public static String supplier_id = "";
    public static int supplier_postiton = 0;
    public static SuppliersItem selected_SuppliersItem;

    /**
     * page is the index of the last requested page. search is the filter sent with each request.
     * loading blocks repeated scroll-triggered requests until a response arrives.
     */
    int page = 0;
    String search = "";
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
        setContentView(R.layout.activity_suppliers);
        Admin.HandleToolBar(this, "Suppliers / Party",
                (ImageView) findViewById(R.id.go_back_img),
                (TextView) findViewById(R.id.title_head_txt)
        );
        context = this;
        // Resets the static selection before anything can read it. Views are then bound first,
        // because every later handler touches them.
        Handle_variable_clear();
        handle_init_views();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_clickers();
        Handle_query_done();
        Handle_manage();
    }

    private void Handle_manage() {
        addBtn.setVisibility(View.VISIBLE);
    }

    private void Handle_query_done() {
        // Admin.query_done carries a result string tagged with the same words passed to QueryMaker
        // or makeItQuery: "add_supplier", "update_supplier" or "deleting".
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    Handle_close_all_dialog();
                    if (s.contains("deleting")) {
                        Handle_after_deleting();
                    } else if (s.contains("add_supplier")) {
                        Handle_after_add_supplier(s);
                    } else if (s.contains("update_supplier")) {
                        Handle_after_update_supplier(s);
                    } else if (s.contains("Try again")) {
                        AppSyncToast.showToast(context, "Supplier is already added, or some other reasons of fail to add");
                    }
                    // Resetting to "" stops a redelivered LiveData value from being handled twice.
                    // The "" that this fires fails the emptiness check, so it does not loop.
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    private void Handle_after_update_supplier(String pass_resp) {
        AppSyncToast.showToast(context, "supplier updated successfully");
        page = 0;
        // Replaces the edited row in place with the object that was handed to
        // QueryMaker.update_supplier; nothing is reloaded from the server.
        list.set(supplier_postiton,
                suppliersItem
        );
        adapter.notifyDataSetChanged();
    }

    private void Handle_after_add_supplier(String pass_resp) {
        AppSyncToast.showToast(context, "supplier added successfully");
        page = 0;
        search = "";
        // The new supplier's id is the third " - " separated part of the response
        String supplier_id = AppSyncSplitString.spit(pass_resp, " - ", 2);
        suppliersItem.setId(
                supplier_id);
        // New suppliers go to the top of the list, and the counter is bumped locally instead of
        // refetching the total.
        list.add(0, suppliersItem);
        adapter.notifyDataSetChanged();

        ++supplier_count;
        total_suppliers_txt.setText("" + supplier_count);
        Handle_check_noter();
    }

    private void Handle_check_noter() {
        // Shows the empty-state layout only when nothing is left in the list.
        if (list.size() > 0)
            noter_reler.setVisibility(View.GONE);
        else
            noter_reler.setVisibility(View.VISIBLE);
    }

    private void Handle_after_deleting() {
        AppSyncToast.showToast(context, "supplier deleted successfully");
        // Removes the row at the stored position, which must still match the deleted supplier's
        // index in list.
        list.remove(supplier_postiton);
        adapter.notifyDataSetChanged();

        --supplier_count;
        total_suppliers_txt.setText("" + supplier_count);
        Admin.suppliers_refresh_needed = true;
        Handle_check_noter();
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    private void Handle_clickers() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_add_update_supplier(false);
            }
        });
    }

    /**
     * Created on each submit and passed to QueryMaker. The add and update handlers later insert
     * this same instance into the list.
     */
    SuppliersItem suppliersItem;

    private void Handle_add_update_supplier(boolean is_update) {
        // The dialog's inflated layout is read from the static view2 right after showSquared. The
        // dialog must be shown before its fields are looked up.
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_add_update_supplier, true);
        View view = AppSyncBottomSheetDialog.view2;
        EditText title_edt = view.findViewById(R.id.title_edt);
        EditText description_edt = view.findViewById(R.id.description_edt);
        EditText mobile_edt = view.findViewById(R.id.mobile_edt);
        ImageView go_back_img = view.findViewById(R.id.go_back_img);
        Button submit_btn = view.findViewById(R.id.submit_btn);
        TextView title_head_txt = view.findViewById(R.id.title_head_txt);

        go_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });

        if (is_update) {
            title_head_txt.setText("Update Supplier");
            submit_btn.setText("Update");
            // In update mode the form is prefilled from the selected row. The "" + prefix turns a
            // null getter result into the text "null" instead of throwing.
            title_edt.setText("" + list.get(supplier_postiton).getTitle());
            mobile_edt.setText("" + list.get(supplier_postiton).getMobile());
            description_edt.setText("" + list.get(supplier_postiton).getDescription());
        } else {
            title_head_txt.setText("Add Supplier");
        }

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = title_edt.getText().toString().trim();
                String description = description_edt.getText().toString().trim();
                String mobile = mobile_edt.getText().toString().trim();
                if (AppSyncTextUtils.check_empty_and_null(title)) {
                    // A title is required, while description and mobile may be empty. The update
                    // call also passes the row's existing total transactions.
                    suppliersItem = new SuppliersItem();
                    if (is_update) {
                        AppSyncPleaseWait.showDialog(context, "updating", true);
                        QueryMaker.update_supplier(
                                title, description, "update_supplier", suppliersItem, list.get(supplier_postiton).getTotalTransactions(), mobile);
                    } else {
                        AppSyncPleaseWait.showDialog(context, "adding", true);
                        QueryMaker.add_supplier(
                                title, description, "add_supplier", suppliersItem, mobile);
                    }
                    // Flags a reload for the next time this screen builds its list, because the
                    // cached response no longer matches.
                    Admin.suppliers_refresh_needed = true;
                } else {
                    AppSyncToast.showToast(context, "Please enter title");
                }
            }
        });
    }

    private void Handle_search_bar() {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = searchEdt.getText().toString();
                // An empty query is rejected. A real search restarts at page 0 and shows the
                // refresh spinner until the observer stops it.
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;
                    swiper.setRefreshing(true);
                    ModelSuppliers.load(page, search);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing the keyboard's Done key reuses the search button's logic, then
                    // hides the keyboard.
                    searchImg.callOnClick();
                    AppSyncKeyboardSettings.hideKeyBoard(context);
                    return true;
                }
                return false;
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text. setText("") elsewhere
                // therefore hides it too.
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()))
                    cross_img.setVisibility(View.VISIBLE);
                else
                    cross_img.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelSuppliers.load(page, search);
            }
        });
    }

    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Only a full page of 40 means more suppliers may follow
                    if (last_loaded == 40
                            && !loading) {
                        prog.setVisibility(View.VISIBLE);
                        load_more_btn.callOnClick();
                        // loading is set after the click, and the response observer clears it.
                        // Further end-of-list idle events are ignored until then.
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
                // The page is incremented before the request. For example, page 0 returned 40
                // rows, so this requests page 1. If that returns 12 rows, last_loaded becomes 12
                // and automatic loading stops.
                ModelSuppliers.load(++page, search);
            }
        });
    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any search and reloads page 0.
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelSuppliers.load(page, search);
            }
        });
    }

    private void handle_recycler_model() {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new SupplierAdapter(
                list
        );
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        // Fetches only when nothing is cached or a refresh was flagged. Otherwise observing
        // response_data immediately redelivers the cached response into the empty list.
        if (ModelSuppliers.response_data.getValue() == null || Admin.suppliers_refresh_needed)
            ModelSuppliers.load(page, search);

        ModelSuppliers.response_data.observe(this, new Observer<SuppliersResponse>() {
            @Override
            public void onChanged(SuppliersResponse suppliersResponse) {
                if (suppliersResponse != null) {
                    // Page 0 replaces the list; any later page is appended.
                    if (page == 0)
                        list.clear();
                    last_loaded = suppliersResponse.getSuppliers().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(
                            suppliersResponse.getSuppliers()
                    );
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_suppliers_txt.setText("" + suppliersResponse.getTotalSuppliers());
                    // Keeps the numeric count used by local add and delete in step with the server
                    // total. A non-numeric total would throw here.
                    supplier_count = Integer.parseInt(suppliersResponse.getTotalSuppliers());
                    loading = false;
                    // A later page or a search result is not reused by the next screen.
                    Admin.suppliers_refresh_needed = page > 0 || search.length() > 0;

                    if (suppliersResponse.getSuppliers().size() > 0)
                        noter_reler.setVisibility(View.GONE);
                    else
                        noter_reler.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void handle_init_views() {
        recycler = findViewById(R.id.recycler);
        swiper = findViewById(R.id.swiper);
        load_more_btn = findViewById(R.id.load_more_btn);
        prog = findViewById(R.id.prog);
        searchEdt = findViewById(R.id.searchEdt);
        searchImg = findViewById(R.id.searchImg);
        addBtn = findViewById(R.id.addBtn);
        total_suppliers_txt = findViewById(R.id.total_suppliers_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(R.id.cross_img);
    }

    private void Handle_variable_clear() {
        supplier_id = "";
        supplier_postiton = 0;
    }

    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context, "deleting", true);
        // This is a soft delete: it sets the deleted flag, scoped to the current purchase_code,
        // for the static supplier_id. The "deleting" tag routes the result to
        // Handle_after_deleting.
        String query = "UPDATE `suppliers` SET `deleted` = '1' WHERE `suppliers`.`id` = " + supplier_id + " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(
                query, "deleting");
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    @Override
    public void selectedFromAlertDialogList(String item) {
        if (item.equalsIgnoreCase("Delete Supplier")) {
            // Compares against loaded rows, not the server total, so deletion is refused when only
            // one row is shown.
            if(list.size() > 1) {
                AppSyncYesNoDialog.showDialog(context,
                        "Are you sure you want to delete this?", "supplier_Delete");
            }
            else{
                AppSyncToast.showToast(context,"Cant delete all suppliers\nCreate new and then try deleting this");
            }
        } else if (item.equalsIgnoreCase("Update Supplier")) {
            Handle_add_update_supplier(true);
        } else if (item.equalsIgnoreCase("Call")) {
            // Any exception from calling or messaging, such as a bad position or number, is only
            // printed.
            try {
                AppSyncCall.call(
                        context, list.get(supplier_postiton).getMobile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.equalsIgnoreCase("Whatsapp")) {
            try {
                AppSyncWhatsappToNo.sendToNo(context, list.get(supplier_postiton).getMobile(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void redSignal() {

    }

    @Override
    public void greenSignal() {

    }

    @Override
    public void greenSignal(String value) {
        // The tag matches the one given to AppSyncYesNoDialog.showDialog, so only a confirmed
        // delete reaches Handle_deletion.
        if (value.equals("supplier_Delete")) {
            Handle_deletion();
        }
    }

    @Override
    public void redSignal(String value) {

    }
}
