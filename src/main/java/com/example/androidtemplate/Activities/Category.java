/*
 * Shows the category list in a RecyclerView and lets the user page through it, search it, refresh
 * it and, as admin, add, rename or delete entries. Reads go through ModelCategories.load(page,
 * search), and the response_data observer either replaces or extends the list depending on page.
 * Writes go out through QueryMaker or Admin.makeItQuery with a tag string. The Admin.query_done
 * observer routes each returned string by substring to an after-handler that patches the list and
 * counter, then clears query_done. The static page, category_id and category_position outlive this
 * instance, so onCreate resets them before anything loads.
 */
package com.example.androidtemplate.Activities;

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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.CategoriesAdapter;
import com.example.androidtemplate.Controllers.Dialog_No_Internet;
import com.example.androidtemplate.Models.ModelCategories;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.CategoriesItem;
import com.example.androidtemplate.Reqs.CategoriesResponse;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncInternet;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

public class Category extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings
{

    /**
     * Current page index, shared statically; 0 means the next response replaces the list and
     * anything higher means it is appended.
     */
    public static int page = 0;
    /**
     * Id used in the delete queries; it is reset to "" on create and must hold the chosen
     * category's id before a delete is confirmed.
     */
    public static String category_id = "";
    String search = "";
    ArrayList<CategoriesItem> list;
    CategoriesAdapter adapter;
    RecyclerView recycler;
    SwipeRefreshLayout swiper;
    Button load_more_btn;
    ExtendedFloatingActionButton addBtn;
    ProgressBar prog;
    EditText searchEdt;
    /**
     * Holds the item built on the latest submit so the after-add or after-update handler can
     * insert or replace it once query_done reports back.
     */
    CategoriesItem categoriesItem;
    ImageView searchImg, cross_img;
    /**
     * last_loaded is the size of the most recent page, used to decide whether to auto-load more;
     * category_count mirrors the server total shown in total_categories_txt.
     */
    int last_loaded = 0,category_count = 0;
    Context context;
    /**
     * Row index that update, delete and delete-all-products act on; it must point at the chosen
     * row before those dialogs are used.
     */
    public static int category_position = 0;
    /**
     * Blocks repeat auto-loads from further scroll-end events until the observer receives the
     * requested page.
     */
    boolean loading = false;
    public static CategoriesItem selected_CategoriesItem;
    TextView total_categories_txt;
    RelativeLayout noter_reler;

    /**
     * One bottom sheet serves both add and update; is_update switches the heading, the button
     * text, the prefilled title and which query is sent.
     */
    private void Handle_add_update_category(boolean is_update)
    {
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_add_update_category, true);
        // The sheet's views are looked up from the view AppSyncBottomSheetDialog exposes after
        // showSquared, so this must run after the show call.
        View view = AppSyncBottomSheetDialog.view2;

        EditText title_edt = view.findViewById(com.teamup.demo.R.id.title_edt);

        View cancelImg = view.findViewById(com.teamup.demo.R.id.go_back_img);
        Button proceed_btn = view.findViewById(com.teamup.demo.R.id.submit_btn);
        TextView title_head_txt = view.findViewById(com.teamup.demo.R.id.title_head_txt);


        cancelImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });

        if (is_update)
        {
            title_head_txt.setText("Update Category");
            proceed_btn.setText("Update");
            // Prefills from the row at category_position, so that index must be valid in list.
            title_edt.setText("" + list.get(category_position).getCatTitle());
        }
        else
        {
            title_head_txt.setText("Add Category");
        }


        proceed_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String title = title_edt.getText().toString().trim();

                // Only a non-blank trimmed title is sent; blank input gets a toast and the sheet
                // stays open.
                if (AppSyncTextUtils.check_empty_and_null(title))
                {
                    // A fresh item is created on each submit and handed to the query so the
                    // after-handlers insert or replace this same object.
                    categoriesItem = new CategoriesItem();

                    if (is_update)
                    {
                        AppSyncPleaseWait.showDialog(context, "updating", true);
                        QueryMaker.update_category(title, "update_category", list.get(category_position), categoriesItem);
                    }
                    else
                    {
                        AppSyncPleaseWait.showDialog(context, "adding", true);
                        QueryMaker.add_category(title, "add_category", categoriesItem);
                    }

                    // Set before the result arrives so a later visit also reloads, even if the
                    // response observer never runs here.
                    Admin.categories_refresh_needed = true;
                }
                else
                {
                    AppSyncToast.showToast(context, "Please enter title");
                }
            }
        });
    }

    /**
     * Called from the query_done observer once an add_category result returns.
     */
    private void Handle_after_add_category(String s)
    {
        AppSyncToast.showToast(context, "category added successfully");

        page = 0;
        search = "";
        // Reloads page 0 with no search; when that response arrives the observer clears the list,
        // so the local insert below only bridges the gap.
        ModelCategories.load(page, search);

        Handle_close_all_dialog();

        // The new id is the piece AppSyncSplitString.spit returns for index 2 when s is split on "
        // - ".
        String id = AppSyncSplitString.spit(s, " - ", 2);

        categoriesItem.setId(id);
        // Inserting at index 0 puts the new category at the top until the reload replaces the
        // list.
        list.add(0, categoriesItem);
        adapter.notifyDataSetChanged();

        ++category_count;

        total_categories_txt.setText("" + category_count);

        Handle_check_noter();
    }

    /**
     * Runs on the "deleting" result, which is the tag of the second of the two delete queries.
     */
    private void Handle_after_deleting()
    {
        AppSyncToast.showToast(context, "category deleted successfully");

        Handle_close_all_dialog();

        // Removes by category_position, so that index must still match the row the user chose.
        list.remove(category_position);

        adapter.notifyDataSetChanged();

        --category_count;

        total_categories_txt.setText("" + category_count);

        // No reload is started here, so the flag makes the next visit fetch fresh data.
        Admin.categories_refresh_needed = true;
    }

    /**
     * The s argument is not used; the row is taken from categoriesItem, which was passed to
     * QueryMaker.update_category.
     */
    private void Handle_after_update_category(String s)
    {
        AppSyncToast.showToast(context, "category updated successfully");

        page = 0;
        ModelCategories.load(page, search);


        Handle_close_all_dialog();


        // Replaces the row in place at category_position until the page-0 reload clears and
        // refills the list.
        list.set(category_position, categoriesItem);
        adapter.notifyDataSetChanged();
    }

    private void Handle_check_for_internet()
    {
        if (!AppSyncInternet.isConnectionAvailable(this))
        {
            Dialog_No_Internet.show(context);
        }
    }

    /**
     * Shows the empty-state layout only when no rows are loaded.
     */
    private void Handle_check_noter()
    {
        if (list.size() > 0)
        {
            noter_reler.setVisibility(View.GONE);
        }
        else
        {
            noter_reler.setVisibility(View.VISIBLE);
        }
    }

    private void Handle_clickers()
    {
       addBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Handle_add_update_category(false);
           }
       });
    }

    /**
     * Closes both the progress dialog and the bottom sheet, whichever of them is open.
     */
    private void Handle_close_all_dialog()
    {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    /**
     * Sends two queries: the first soft-deletes the category and the second its products; only the
     * second tag, "deleting", is routed to an after-handler.
     */
    private void Handle_deletion()
    {
        AppSyncPleaseWait.showDialog(context, "deleting", true);


        Admin.makeItQuery("UPDATE `categories` SET `deleted` = '1' WHERE `categories`.`id` = " + category_id + " AND purchase_code = '" + Admin.purchase_code + "'", "delete_cat");

        Admin.makeItQuery("UPDATE `products` SET `deleted` = '1' WHERE `products`.`category_id` = " + category_id + " AND purchase_code = '" + Admin.purchase_code + "'", "deleting");
    }

    /**
     * A true "first_time_category" flag in tinyDB leaves the add button without text; otherwise it
     * shows "Add Category".
     */
    private void Handle_first_time()
    {
        if (Admin.tinyDB.getBoolean("first_time_category")) {
            addBtn.setText("");
        } else {
            addBtn.setText("Add Category");
        }
    }

    /**
     * The add button is shown only when Admin.is_admin is true.
     */
    private void Handle_manage()
    {
        if (Admin.is_admin)
        {
            addBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            addBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Two routes load the next page: a scroll that reaches the bottom presses load_more_btn
     * programmatically, and a direct tap on the button does the same.
     */
    private void Handle_pagination()
    {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener () {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when the list cannot scroll further down and scrolling has stopped,
                // so one fling ending at the bottom triggers once.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // Only a page of exactly 40 items starts another load; for example, a last
                    // page of 12 items stops auto-loading.
                    if (last_loaded == 40)
                    {
                        if (!loading)
                        {
                            prog.setVisibility(View.VISIBLE);
                            load_more_btn.callOnClick();


                            // Set after the click so later bottom-reached events are ignored until
                            // the observer resets loading to false.
                            loading = true;

                            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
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

                // The current search string is kept, so later pages continue the same filtered
                // query.
                ++page;


                ModelCategories.load(page, search);
            }
        });
    }

    /**
     * Every write result comes through this one LiveData, so the order of the contains checks
     * decides which handler a tag reaches.
     */
    private void Handle_query_done() {

       Admin.query_done.observe(this, new Observer<String>() {
           @Override
           public void onChanged(String s) {
               // Empty strings are skipped, including the "" this observer writes back below.
               if(AppSyncTextUtils.check_empty_and_null(s))
               {
                   if (s.contains("deleting"))
                   {
                       Handle_after_deleting();
                   }
                   else if (s.contains("add_category"))
                   {
                       Handle_after_add_category(s);
                   }
                   else if (s.contains("update_category"))
                   {
                       Handle_after_update_category(s);
                   }
                   else if (s.contains("delete_all_products_inside_category"))
                   {
                       AppSyncPleaseWait.stopDialog(context);

                       list.get(category_position).setTotalProducts("0");

                       AppSyncToast.showToast(context, "All products inside this category are successfully deleted");

                       adapter.notifyDataSetChanged();
                   }

                   // Resetting to "" lets an identical tag trigger onChanged again later; tags
                   // that match no branch, such as "delete_cat", are only cleared.
                   Admin.query_done.setValue("");
               }
           }
       });
    }

    /**
     * Starts with the clear icon hidden, since the search box is empty on open.
     */
    private void Handle_search_bar()
    {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                search = searchEdt.getText().toString();

                // An empty box is rejected with a field error instead of loading an unfiltered
                // page.
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    page = 0;

                    swiper.setRefreshing(true);

                    ModelCategories.load(page, search);
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });

        // The keyboard's Done action runs the same path as tapping the search icon, then hides the
        // keyboard.
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // The clear icon is visible only while the box holds text.
                if (AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()))
                {
                    cross_img.setVisibility(View.VISIBLE);
                }
                else
                {
                    cross_img.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clearing resets both page and search before reloading, so the next response replaces the
        // list with the unfiltered first page.
        cross_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                page = 0;
                search = "";
                searchEdt.setText("");

                ModelCategories.load(page, search);
            }
        });
    }

    /**
     * page is static and may still hold a later page from a previous visit; the cached response is
     * dropped in that case so handle_recycler_model sees null and loads page 0 again.
     */
    private void Handle_variable_clear() {
        if (page > 0) {
            page = 0;
            ModelCategories.response_data.setValue(null);
        }
        category_id = "";
        category_position = 0;
    }

    private void handle_init_views() {
        recycler = findViewById(com.teamup.demo.R.id.recycler);
        swiper = findViewById(com.teamup.demo.R.id.swiper);
        load_more_btn = findViewById(com.teamup.demo.R.id.load_more_btn);
        prog = findViewById(com.teamup.demo.R.id.prog);
        searchEdt = findViewById(com.teamup.demo.R.id.searchEdt);
        searchImg = findViewById(com.teamup.demo.R.id.searchImg);
        addBtn = findViewById(com.teamup.demo.R.id.addBtn);
        total_categories_txt = findViewById(R.id.total_categories_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(com.teamup.demo.R.id.cross_img);
    }

    /**
     * Needs the views from handle_init_views and the page reset from Handle_variable_clear, which
     * is why onCreate calls those first.
     */
    private void handle_recycler_model()
    {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(Category.this));
        swiper.setRefreshing(true);
        adapter = new CategoriesAdapter(list);
        recycler.setAdapter(adapter);

        noter_reler.setVisibility(View.GONE);


        // Reuses the cached response unless there is none or a write has set
        // categories_refresh_needed.
        if (ModelCategories.response_data.getValue() == null || Admin.categories_refresh_needed)
        {
            ModelCategories.load(page, search);
        }

        // LiveData sends an existing value to a new active observer, so a cached response fills
        // the list without a network call.
        ModelCategories.response_data.observe(this, new Observer<CategoriesResponse>()
        {
            @Override
            public void onChanged(CategoriesResponse categoriesResponse)
            {
                if (categoriesResponse != null)
                {
                    // Page 0 replaces the list, while later pages are appended to it.
                    if (page == 0)
                    {
                        list.clear();
                    }

                    // Stored for the 40-item check in the scroll listener.
                    last_loaded = categoriesResponse.getCategories().size();
                    prog.setVisibility(View.GONE);
                    loading = false;
                    list.addAll(categoriesResponse.getCategories());
                    adapter.notifyDataSetChanged();

                    swiper.setRefreshing(false);

                    total_categories_txt.setText("" + categoriesResponse.getTotalCategories());

                    // getTotalCategories must be a numeric string, because Integer.parseInt throws
                    // on anything else.
                    category_count = Integer.parseInt(categoriesResponse.getTotalCategories());

                    Admin.categories_refresh_needed = false;

                    loading = false;

                    if (list.size() > 0)
                    {
                        noter_reler.setVisibility(View.GONE);
                    }
                    else
                    {
                        noter_reler.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                page = 0;
                search = "";
                searchEdt.setText("");

                ModelCategories.load(page, search);
            }
        });
    }

    /**
     * Receives the text of the option chosen in the row's option list; the update and delete
     * branches rely on category_position and category_id already describing that row.
     */
    @Override
    public void selectedFromAlertDialogList(String text)
    {
        if (text.equalsIgnoreCase("Delete Category"))
        {
            // Counts only loaded rows, so with a single row loaded the delete is refused with a
            // toast.
            if (list.size() > 1)
            {
                AppSyncYesNoDialog.showDialog(context, "Are you sure you want to delete this category (Products inside this category will also get deleted)?", "category_Delete");
            }
            else
            {
                AppSyncToast.showToast(context, "Cannot delete all categories\nCreate new and then delete this");
            }
        }
        else if (text.equalsIgnoreCase("Update Category"))
        {
            Handle_add_update_category(true);
        }
        else if (text.equalsIgnoreCase("Delete all products of this category"))
        {
            AppSyncYesNoDialog.showDialog(context, "Are you sure you want to delete all products inside this category?", "delete_all_products");
        }
    }

    @Override
    public void AlertDialogWithListDismissed()
    {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Admin.OverrideNow(this);
    }

    /**
     * The order matters here: context must be set before any handler uses it, the static reset
     * must happen before the first load, and views must be found before the recycler, listeners
     * and admin checks touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(Category.this);
        setContentView(R.layout.activity_categories);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Admin.HandleToolBar(Category.this, "Categories", findViewById(com.teamup.demo.R.id.go_back_img), findViewById(com.teamup.demo.R.id.title_head_txt));


        context = Category.this;
        Handle_variable_clear();
        handle_init_views();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_query_done();
        Handle_clickers();
        Handle_check_for_internet();
        Handle_manage();
        Handle_first_time();
    }

    @Override
    public void greenSignal() {

    }

    /**
     * from is the tag passed to AppSyncYesNoDialog.showDialog, which routes a confirmation to
     * either the category delete or the product-only delete.
     */
    @Override
    public void greenSignal(String from)
    {
        if (from.equals("category_Delete"))
        {
            Handle_deletion();
        }
        else if (from.equals("delete_all_products"))
        {
            AppSyncPleaseWait.showDialog(context, "deleting all products..", true);
            // Its tag matches the "delete_all_products_inside_category" branch, which sets the
            // row's product total to "0".
            Admin.makeItQuery("update products set deleted = 1 where category_id = " + category_id + " AND purchase_code = '" + Admin.tinyDB.getString("purchase_code") + "'", "delete_all_products_inside_category");
        }
    }

    @Override
    public void redSignal() {

    }

    @Override
    public void redSignal(String from) {

    }
}
