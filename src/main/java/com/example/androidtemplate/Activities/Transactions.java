/*
 * Shows a paged, searchable list of stock transactions for one day in the current warehouse, with
 * in and out totals, and lets admins bulk-delete a day's transactions or strip those of deleted
 * products. Each reload resets page to 0 and calls ModelTransactions.load with page, search,
 * Admin.last_warehouse_id and date. The observer on ModelTransactions.response_data then replaces
 * the list on page 0 or appends to it on later pages. Edits to a single row (delete, move date,
 * change quantity) go out as queries, and their result comes back through Admin.query_done, whose
 * tag string decides how the list is patched. The date, page and search fields are shared by every
 * path and must be set before load is called.
 */
package com.example.androidtemplate.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.TransactionsAdapter;
import com.example.androidtemplate.Models.ModelDeleteSelectedDateTransactions;
import com.example.androidtemplate.Models.ModelRemoveTransactionsOfDeletedProducts;
import com.example.androidtemplate.Models.ModelTransactions;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.TransactionsItem;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.google.gson.JsonObject;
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
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registers itself as the listener for the list-choice dialog and the yes/no dialog, so
 * selectedFromAlertDialogList and greenSignal(String) are its entry points for row actions and
 * confirmations.
 */
public class Transactions extends androidx.appcompat.app.AppCompatActivity implements AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings {
    Context context;

    RecyclerView recycler;
    ArrayList<TransactionsItem> list;
    TransactionsAdapter adapter;
    SwipeRefreshLayout swiper;
    /**
     * last_loaded is the size of the most recent page and controls whether scrolling fetches more,
     * transactions_count mirrors the server total and is decremented locally after a row removal,
     * and page is the zero-based page sent with every load.
     */
    int last_loaded = 0, transactions_count = 0, page = 0;
    String date = "", search = "";
    /**
     * Being static, the chosen day outlives this activity instance, so reopening the screen
     * restores the last picked date instead of today; the option menu also reads it as the target
     * day.
     */
    public static String last_date_selected = "";
    /**
     * Both selected_transaction and transaction_postiton are public statics that this class reads
     * but never assigns, apart from the reset in Handle_variable_clear, so whatever opens the row
     * menu must set them before an action is picked.
     */
    public static TransactionsItem selected_transaction;
    Button load_more_btn;
    boolean loading = false;
    EditText searchEdt;
    ImageView searchImg, cross_img,removeDateImg, more_img;

    TextView total_transactions_txt, date_txt, total_in_price_txt, total_out_price_txt, total_in_txt, total_out_txt;
    RelativeLayout noter_reler;
    public static String transaction_id = "";
    public static int transaction_postiton = 0;
    ProgressBar prog;


    @Override
    public void AlertDialogWithListDismissed() {
    }

    @Override
    public void greenSignal() {

    }

    /**
     * Acts only on the tag that Handle_more_options passes to the yes/no dialog; the outcome is
     * shown by the ModelDeleteSelectedDateTransactions observer registered in Handle_OptionModels.
     */
    @Override
    public void greenSignal(String from) {
        if (from.equals("delete_selected_date_transactions")) {
            AppSyncPleaseWait.showDialog(context, "deleting..", true);
            ModelDeleteSelectedDateTransactions.load(last_date_selected);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    /**
     * The setup order matters: views must be bound before Handle_set_data and the date code touch
     * them, and Handle_date_selection must fill date before handle_recycler_model issues the first
     * load with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_transactions);
        Admin.HandleToolBar(this, "Transactions", findViewById(R.id.go_back_img), findViewById(R.id.title_head_txt));

        context = this;
        Handle_variable_clear();
        handle_init_views();
        Handle_set_data();
        try {
            Handle_date_selection();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_query_done();
        Handle_clickers();
        Handle_OptionModels();

    }

    @Override
    public void redSignal() {

    }

    @Override
    public void redSignal(String from) {

    }

    /**
     * Both bulk operations report back the same way: the wait dialog is closed, the server message
     * is toasted, and on a true status the screen returns to today and reloads page 0. A null
     * value, such as before any request, is ignored.
     */
    private void Handle_OptionModels() {

        ModelRemoveTransactionsOfDeletedProducts.response_data.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                if (jsonObject != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncToast.showToast(context, "" + jsonObject.get("message").getAsString());
                    if (jsonObject.get("status").getAsBoolean()) {
                        Handle_removing_date();

                    }
                }
            }
        });
        ModelDeleteSelectedDateTransactions.response_data.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                if (jsonObject != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncToast.showToast(context, "" + jsonObject.get("message").getAsString());
                    if (jsonObject.get("status").getAsBoolean()) {
                        Handle_removing_date();

                    }
                }
            }
        });
    }

    private void Handle_clickers() {
        removeDateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Handle_removing_date();
            }
        });
        more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Handle_more_options();
            }
        });
    }

    /**
     * The first menu entry asks for confirmation and finishes in greenSignal. The second starts at
     * once with no confirmation. Unknown ids return false so the menu does not treat the click as
     * consumed.
     */
    private void Handle_more_options() {

        PopupMenu popupMenu = new PopupMenu(context, more_img);
        popupMenu.inflate(R.menu.option_transactions);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.op_delete_selected_date_transactions:
                        AppSyncYesNoDialog.showDialog(context, "Are you sure you want to delete all transactions of selected date - "+last_date_selected+" ?", "delete_selected_date_transactions");
                        break;
                    case R.id.op_delete_transactions_of_deleted_products:
                        AppSyncPleaseWait.showDialog(context, "removing..", true);
                        ModelRemoveTransactionsOfDeletedProducts.load(last_date_selected);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * Only admins see the overflow icon, and that icon is the only way into the bulk-delete
     * options.
     */
    private void Handle_set_data() {

        if (Admin.is_admin) {
            more_img.setVisibility(View.VISIBLE);
        } else {
            more_img.setVisibility(View.GONE);

        }
    }

    /**
     * Clears the static row pointers on every creation, so a stale position from an earlier visit
     * is not reused.
     */
    private void Handle_variable_clear() {
        transaction_id = "";
        transaction_postiton = 0;
    }

    /**
     * Resets the filter to the current date and clears the search, then reloads from page 0 with
     * the refresh spinner on. Handle_check_for_cross_date_img then hides the reset icon, because
     * the text now equals today.
     */
    private void Handle_removing_date() {
        date = AppSyncCurrentDate.getDate();
        date_txt.setText("" + AppSyncCurrentDate.getDate());
        last_date_selected = date;
        page = 0;
        search = "";
        searchEdt.setText("");
        swiper.setRefreshing(true);
        ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
        Handle_check_for_cross_date_img();
    }

    private void handle_init_views() {
        more_img = findViewById(R.id.more_img);
        recycler = findViewById(R.id.recycler);
        swiper = findViewById(R.id.swiper);
        load_more_btn = findViewById(R.id.load_more_btn);
        prog = findViewById(R.id.prog);
        searchEdt = findViewById(R.id.searchEdt);
        searchImg = findViewById(R.id.searchImg);
        total_transactions_txt = findViewById(R.id.total_transactions_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(R.id.cross_img);
        date_txt = findViewById(R.id.date_txt);
        removeDateImg = findViewById(R.id.removeDateImg);
        total_in_txt = findViewById(R.id.total_in_txt);
        total_out_txt = findViewById(R.id.total_out_txt);
        total_in_price_txt = findViewById(R.id.total_in_price_txt);
        total_out_price_txt = findViewById(R.id.total_out_price_txt);
    }

    /**
     * check_empty_and_null is used here as "has text": a search runs only when the field is
     * non-empty, otherwise an error is shown. The text watcher shows the clear icon under the same
     * test.
     */
    private void Handle_search_bar() {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = searchEdt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(search)) {

                    page = 0;
                    swiper.setRefreshing(true);
                    ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The Done key reuses the search button's handler, so both paths apply the
                    // same empty check and page reset.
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

        // Clearing the search reloads page 0 with an empty search but leaves the selected date in
        // place.
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
            }
        });
    }

    /**
     * Two routes lead to the next page: reaching the bottom while idle triggers it automatically,
     * and the button does it by hand. Both increment page, and the response observer then appends
     * instead of clearing because page is no longer 0.
     */
    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) being false means the list cannot move further down, so
                // the bottom has been reached.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == recyclerView.SCROLL_STATE_IDLE) {
                        // a full page of 20 means more items may be available
                        if (last_loaded == 20) {
                            // The loading flag stops repeated idle events at the bottom from
                            // asking for the same next page twice; the response observer sets it
                            // back to false.
                            if (!loading) {
                                prog.setVisibility(View.VISIBLE);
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
                page++;
                ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
            }
        });
    }

    /**
     * Routes single-row query results by the tag passed to Admin.makeItQuery or QueryMaker: the
     * delete and date-move tags remove the row locally. The quantity tag does that too, then
     * reloads page 0, and that reload clears and refills the list when it arrives.
     */
    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "s : " + s);
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    if (s.contains("deleting")) {
                        Handle_after_deleting("transaction deleted successfully");
                    } else if (s.contains("transaction_date_update")) {
                        Handle_after_deleting("transaction moved successfully");
                    } else if(s.contains("transaction_quantity_update")) {
                        Handle_after_deleting("transaction updated successfully");
                        swiper.setRefreshing(true);
                        page = 0;
                        ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
                    }
                    // Writing an empty value back means a later observer, or this one after a
                    // restart, does not replay an old tag; the empty value fails the check above,
                    // so this write causes no second pass.
                    Admin.query_done.setValue("");
                }

            }
        });
    }

    /**
     * Removes the row at the static transaction_postiton, so that index must still match the list.
     * It also flags the transactions and products screens for refresh, since a changed transaction
     * affects product stock elsewhere.
     */
    private void Handle_after_deleting(String message) {
        AppSyncToast.showToast(context, message);
        Handle_close_all_dialog();
        list.remove(transaction_postiton);
        adapter.notifyDataSetChanged();
        transactions_count--;
        total_transactions_txt.setText("" + transactions_count);
        Admin.transactions_refresh_needed = true;
        Admin.products_refresh_needed = true;
        Handle_check_noter();

    }

    /**
     * Pull-to-refresh drops any search text but keeps the date, and always restarts at page 0.
     */
    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                search = "";
                searchEdt.setText("");
                ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
            }
        });
    }

    /**
     * The observer is the single place where load responses land. Page 0 replaces the list and
     * higher pages append. last_loaded records this page's size for the pagination check.
     */
    private void handle_recycler_model() {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new TransactionsAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
        ModelTransactions.response_data.observe(this, new Observer<TransactionsResponse>() {
            @Override
            public void onChanged(TransactionsResponse s) {
                if (s != null) {
                    if (page == 0) {
                        list.clear();
                    }

                    last_loaded = s.getTransactions().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(s.getTransactions());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    try {
                        // Net values are price minus discount, with two decimals and a "/-"
                        // suffix; for example a price of "150" and a discount of "12.5" give
                        // "137.50/-". If any field fails to parse, the rest of this block is
                        // skipped, so the totals and transactions_count keep their old values.
                        total_out_price_txt.setText(String.format("%.2f", Double.parseDouble(s.getTotal_out_price()) - Double.parseDouble(s.getTotal_out_discount())) + "/-");
                        total_in_price_txt.setText(String.format("%.2f", Double.parseDouble(s.getTotal_in_price()) - Double.parseDouble(s.getTotal_in_discount())) + "/-");
                        total_out_txt.setText("" + String.format("%.2f", Double.parseDouble(s.getTotal_out())));
                        total_in_txt.setText("" + String.format("%.2f", Double.parseDouble(s.getTotal_in())));
                        total_transactions_txt.setText(s.getTotalTransactions() + "");
                        transactions_count = Integer.parseInt(s.getTotalTransactions());
                    } catch (
                            NumberFormatException e) {
                        e.printStackTrace();
                    }

                    Admin.transactions_refresh_needed = false;
                    loading = false;

                    // The empty-state panel appears only when the response is empty and nothing is
                    // already listed. An empty later page therefore keeps the earlier rows
                    // visible.
                    if (s.getTransactions().size() > 0) {
                        noter_reler.setVisibility(View.GONE);
                    } else {
                        if (list.size() <= 0) {
                            noter_reler.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });

    }

    /**
     * Run after a local removal so the empty-state panel appears once the last row is gone.
     */
    private void Handle_check_noter() {
        if (list.size() > 0) {
            noter_reler.setVisibility(View.GONE);
        } else {
            noter_reler.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends the delete for the static transaction_id tagged "deleting"; the row is removed only
     * when that tag comes back through Admin.query_done.
     */
    private void Handle_deletion() {

        AppSyncPleaseWait.showDialog(context, "deleting", true);
        Admin.makeItQuery("DELETE FROM `transactions` WHERE `transactions`.`id` = " + transaction_id, "deleting");
    }

    private void Handle_date_selection() throws ParseException {

       // check_empty_and_null is true when the stored static date has text, so a previous pick is
       // restored; otherwise today's date is shown.
       if(AppSyncTextUtils.check_empty_and_null(last_date_selected)){
           date_txt.setText(""+last_date_selected);
       }else {
           date_txt.setText(""+AppSyncCurrentDate.getDate());
       }


        // date and last_date_selected are both taken from the label, so the label text is the
        // format that every later load sends.
        last_date_selected = date = date_txt.getText().toString();

        Handle_check_for_cross_date_img();

        date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The current calendar day is the fallback; if parsing the stored date as
                // dd/MM/yyyy fails, these values stay. Month is made one-based here so that it
                // matches the parsed MM value.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                try {
                    year = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy", date, "yyyy"));
                    month = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy", date, "MM"));
                    day = Integer.parseInt(AppSyncDaysTheory.ConvertTo("dd/MM/yyyy", date, "dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog datePickerDialog = new
                        DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar myCalendar = Calendar.getInstance();
                                myCalendar.set(year, monthOfYear, dayOfMonth);
                                try {
                                    date_txt.setText(
                                            (AppSyncDaysTheory.ConvertTo("d", dayOfMonth + "", "dd"))
                                                    + "/" + (AppSyncDaysTheory.ConvertTo("m", (monthOfYear + 1) + "", "mm"))
                                                    + "/" + year);
                                    date = date_txt.getText().toString();
                                    last_date_selected = date;
                                    swiper.setRefreshing(true);
                                    page = 0;
                                    ModelTransactions.load(context, page, search, Admin.last_warehouse_id, date);
                                    Handle_check_for_cross_date_img();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, year, month - 1, day);

                datePickerDialog.show();
            }
        });

    }

    /**
     * Besides toggling the reset icon, this re-reads date and last_date_selected from the label,
     * keeping the three in step after any change. The icon is hidden only when the label matches
     * AppSyncCurrentDate.getDate() ignoring case.
     */
    private void Handle_check_for_cross_date_img() {
        date = date_txt.getText().toString();
        last_date_selected = date;
        if (date.equalsIgnoreCase(AppSyncCurrentDate.getDate())) {
            removeDateImg.setVisibility(View.GONE);
        } else {
            removeDateImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes every dialog kind a row action might have opened, so each query result can leave the
     * screen clear whichever dialog started it.
     */
    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
        AppSyncCustomDialog.stopPleaseWaitDialog(context);
    }

    /**
     * The quantity dialog prefills the selected transaction's quantity and hides the remark area.
     * Confirming updates the in-memory row first, then sends the update tagged
     * "transaction_quantity_update", which triggers a page-0 reload when it completes.
     */
    private void Handle_change_quantity_dialog() {
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_change_quantity, R.color.BlackTransparent, true);
        View l = AppSyncCustomDialog.view2;

        Button update_qty_btn = l.findViewById(R.id.update_qty_btn);
        EditText quantity_edt = l.findViewById(R.id.quantity_edt);
        ImageView close_img = l.findViewById(R.id.close_img);
        LinearLayoutCompat remark_liner = l.findViewById(R.id.remark_liner);
        remark_liner.setVisibility(View.GONE);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });

        quantity_edt.setText(""+selected_transaction.getQnt());
        update_qty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
               String quantity = quantity_edt.getText().toString();
                // This overload of check_empty_and_null takes a context and a message, which
                // suggests it reports the empty case itself; the update goes ahead only when text
                // is present.
                if (AppSyncTextUtils.check_empty_and_null(quantity, context, "Quantity required")) {
                    list.get(transaction_postiton).setQnt(quantity);
                    AppSyncPleaseWait.showDialog(context, "Updating..", true);
                    // escape the typed value before it goes into the SQL literal
                    String safe_quantity = quantity.replace("\\", "\\\\").replace("'", "''");
                       // The purchase_code read from Admin.tinyDB limits the update to rows
                       // carrying that code, as well as the selected id.
                       String q = "update transactions set qnt = '"+safe_quantity+"' where id = "+selected_transaction.getId()+" AND purchase_code = '"+ Admin.tinyDB.getString("purchase_code")+"' ";
                    Admin.makeItQuery(q, "transaction_quantity_update");

                }
            }
        });

    }

    /**
     * Shows the transaction's current date and lets the user pick a new one through
     * Admin.Handle_date_picker. The move is sent tagged "transaction_date_update" and finishes in
     * the query_done observer.
     */
    private void Handle_change_date_of_transactions() {
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_change_date_of_transaction, R.color.BlackTransparent, true);
        View l = AppSyncCustomDialog.view2;

        LinearLayoutCompat liner = l.findViewById(R.id.liner);
        Button update_new_date_btn = l.findViewById(R.id.update_new_date_btn);
        TextView old_date_txt = l.findViewById(R.id.old_date_txt);
        TextView new_date_txt = l.findViewById(R.id.new_date_txt);

        old_date_txt.setText("" + selected_transaction.getDate());

        new_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Admin.Handle_date_picker(new_date_txt, context);
            }
        });

        update_new_date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String so = new_date_txt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(so)) {
                    // Label text that still contains '#' counts as no date picked yet, so nothing
                    // is sent and the user is prompted.
                    if (!so.contains("#")) {
                        AppSyncPleaseWait.showDialog(context, "moving..", true);
                        QueryMaker.update_transaction_date("transaction_date_update", selected_transaction, so);

                    } else {
                        AppSyncToast.showToast(context, "Please select date first");
                    }
                }

            }
        });
        ImageView close_img = l.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
    }

    /**
     * Matches the chosen menu text case-insensitively against three actions; any other text is
     * ignored.
     */
    @Override
    public void selectedFromAlertDialogList(String data) {
        if (data.equalsIgnoreCase("Delete Transaction")) {
            Handle_deletion();
        } else {
            if (data.equalsIgnoreCase("Change date of transaction")) {
                Handle_change_date_of_transactions();
            } else {
                if(data.equalsIgnoreCase("Change Quantity")){
                    Handle_change_quantity_dialog();
                }
            }
        }
    }
}
