/*
 * Lists racks in a RecyclerView from the ModelRacks.response_data LiveData and lets the user page,
 * search, refresh, add, rename and delete them. Loads go through ModelRacks.load(page, search),
 * and each response either replaces the list (page 0) or is appended to it. Add, update and delete
 * requests are sent through QueryMaker with a tag, and the result string comes back through
 * Admin.query_done. Handle_query_done routes that string by its prefix to the matching
 * Handle_after_* method, which edits the list in place. The static selected_rack,
 * selected_position and refresh_needed are shared with other code through the Companion accessors.
 */
package com.example.androidtemplate.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.RackAdapter;
import com.example.androidtemplate.Models.ModelRacks;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.RacksDataItem;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

import kotlin.UninitializedPropertyAccessException;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class RacksManage extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings {
    /**
     * Rack being edited or deleted; the add flow replaces it with a new item, and Handle_after_add
     * inserts that very object into the list.
     */
    public static RacksDataItem selected_rack;
    private static boolean manage = false;

    private static boolean refresh_needed = false;//tells if adding, deleting, a search or a later page needs to b refreshed
    /**
     * Row count of the latest response. When it equals per_page_count (40), another page may
     * exist, so the load-more button is shown.
     */
    private int last_loaded;
    /**
     * Zero-based page index. At 0 the observer clears the list before adding rows; at any higher
     * value it appends.
     */
    private int page;
    private int per_page_count = 40;
    public ArrayList<RacksDataItem> list;
    public RackAdapter adapter;
    public Context appContext;
    private String search = "";
    /**
     * Index in list of the rack acted on. Handle_after_update and Handle_after_delete use it, so
     * it must still point at selected_rack when the reply arrives.
     */
    private static int selected_position;

    /**
     * Shows the bottom sheet for adding (is_update false) or renaming (is_update true) a rack.
     * Submit sends add_rack or update_b through QueryMaker and shows a wait dialog; the reply
     * arrives later through Handle_query_done, which closes both dialogs.
     */
    private void Handle_add_update_rack(boolean is_update) {
        AppSyncBottomSheetDialog.showSquared(getAppContext(), R.layout.bottom_add_update_racks, true);
        final View popup_view = AppSyncBottomSheetDialog.view2;
        ((TextView) popup_view.findViewById(R.id.title_head_txt)).setText("Racks");
        RacksManage manage_act = RacksManage.this;
        ((ImageView) popup_view.findViewById(R.id.go_back_img)).setOnClickListener(v -> {
            AppSyncBottomSheetDialog.dismiss(manage_act.getAppContext());
        });
        Log.wtf("Hulk-" + RacksManage.class.getName() + "-" + Admin.getLineNumber(), "is_update : " + is_update);
        // When updating, the text box is filled with the current name of selected_rack, so the
        // caller must set selected_rack first.
        if (is_update) {
            ((Button) popup_view.findViewById(R.id.submit_btn)).setText("Update");
            ((EditText) popup_view.findViewById(R.id.brand_name_edt)).setText(String.valueOf(selected_rack.getRackName()));
        } else {
            selected_rack = new RacksDataItem();
        }

        ((Button) popup_view.findViewById(R.id.submit_btn)).setOnClickListener(v -> {
            String new_brand = ((EditText) popup_view.findViewById(R.id.brand_name_edt)).getText().toString().trim();
            // Nothing is sent unless the trimmed name passes this check; a name of only spaces
            // trims to empty.
            if (AppSyncTextUtils.check_empty_and_null(new_brand, manage_act.getAppContext(), "Rack name required")) {
                selected_rack.setRackName(new_brand);
                selected_rack.setDeleted("0");
                // Every saved rack carries the purchase code stored in tinyDB.
                selected_rack.setPurchaseCode(Admin.tinyDB.getString("purchase_code"));

                if (!is_update) {
                    QueryMaker.add_rack("add_rack", selected_rack);
                    AppSyncPleaseWait.showDialog(manage_act.getAppContext(), "adding..", true);
                } else {
                    QueryMaker.update_rack("update_b", selected_rack);
                    AppSyncPleaseWait.showDialog(manage_act.getAppContext(), "updating..", true);
                }
            }
        });
    }


    /**
     * Adds the new rack to the top of the list instead of reloading. The id is the piece at index
     * 2 after splitting the reply on " - ". Resetting page and search makes the next load start
     * from the first page with no filter.
     */
    private void Handle_after_add(String s) {
        AppSyncToast.showToast(getAppContext(), "added successfully");
        page = 0;
        search = "";
        Handle_close_all_dialog();
        String id = AppSyncSplitString.spit(s, " - ", 2);
        selected_rack.setId(id);
        list.add(0, selected_rack);
        adapter.notifyDataSetChanged();
        refresh_needed = true;
    }

    /**
     * Drops the row at selected_position. The rack was sent with deleted "1" by greenSignal.
     */
    private void Handle_after_delete(String msg) {
        AppSyncToast.showToast(getAppContext(), "deleted successfully");
        Handle_close_all_dialog();
        list.remove(selected_position);
        adapter.notifyDataSetChanged();
        refresh_needed = true;
    }

    /**
     * Swaps the edited rack into its old position so the list keeps its order without a reload.
     */
    private void Handle_after_update(String s) {
        AppSyncToast.showToast(getAppContext(), "updated successfully");
        page = 0;
        Handle_close_all_dialog();
        list.set(selected_position, selected_rack);
        adapter.notifyDataSetChanged();
        refresh_needed = true;
    }

    private void Handle_clickers() {
        RacksManage manage_act = RacksManage.this;

        ((ExtendedFloatingActionButton) findViewById(R.id.addBtn)).setOnClickListener(v -> {
            manage_act.Handle_add_update_rack(false);
        });
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(getAppContext());
        AppSyncBottomSheetDialog.dismiss(getAppContext());
    }

    /**
     * After the first_time_rack flag is set, the add button shows no label.
     */
    private void Handle_first_time() {
        if (Admin.tinyDB.getBoolean("first_time_rack")) {
            ((ExtendedFloatingActionButton) findViewById(R.id.addBtn)).setText("");
        } else {
            ((ExtendedFloatingActionButton) findViewById(R.id.addBtn)).setText("Add Rack");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void Handle_load_data() {
        RacksManage manage_act = RacksManage.this;

        AppSyncPleaseWait.showDialog(getAppContext(), "loading", true);
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
        list = new ArrayList<>();
        adapter = new RackAdapter(list);
        ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(getAppContext()));
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);

        // A request is sent from here only when response_data has nothing yet or an add, update,
        // delete, search or later page has set refresh_needed.
        if (ModelRacks.response_data.getValue() == null || refresh_needed) {
            ModelRacks.load(page, "" + search);
        }

        ModelRacks.response_data.observe(RacksManage.this, response -> {
            if (response != null) {
                ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(false);
                AppSyncPleaseWait.stopDialog(manage_act.getAppContext());

                // A response with no rack list counts as 0 rows, which hides load-more.
                manage_act.last_loaded = (response.getRacksData() != null) ? response.getRacksData().size() : 0;
                ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.GONE);
                if (per_page_count == last_loaded) {
                    ((Button) findViewById(R.id.load_more_btn)).setVisibility(View.VISIBLE);
                } else {
                    ((Button) findViewById(R.id.load_more_btn)).setVisibility(View.GONE);
                }
                if (page == 0) {
                    list.clear();
                }
                // If the status is not true, no rows are added, so on page 0 the list is left
                // empty.
                if (Boolean.TRUE.equals(response.getStatus())) {
                    list.addAll(CollectionsKt.toList(response.getRacksData()));
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    private int position;
    /**
     * Loads the next page when the load-more button scrolls into view inside the NestedScrollView.
     * The button is hidden before it is clicked, so later scroll-state events fail the visibility
     * test and do not request the same page twice.
     */
    private void Handle_pagination() {
        RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        Rect scrollBounds = new Rect();
                        ((NestedScrollView) findViewById(R.id.nested_scroller)).getHitRect(scrollBounds);
                        if (
                                ((Button) findViewById(R.id.load_more_btn)).getLocalVisibleRect(scrollBounds)
                                        && last_loaded == per_page_count
                                        && ((Button) findViewById(R.id.load_more_btn)).getVisibility() == View.VISIBLE) {
                            ((Button) findViewById(R.id.load_more_btn)).setVisibility(View.GONE);
                            ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.VISIBLE);
                            ((Button) findViewById(R.id.load_more_btn)).callOnClick();
                            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                        }
                    }
                };


        ((RecyclerView) findViewById(R.id.recycler)).addOnScrollListener(mScrollListener);

        RacksManage manage_act = RacksManage.this;

        ((Button) findViewById(R.id.load_more_btn)).setOnClickListener(v -> {
            // Moves to the next page and keeps the current search, so the observer appends the
            // filtered rows.
            manage_act.page = manage_act.page + 1;
            refresh_needed = true;
            ModelRacks.load(page, "" + search);
        });

    }

    /**
     * Routes each non-empty query result by its tag prefix. The tag must match the one passed to
     * QueryMaker: add_rack, update_b, or delete_b for deletes.
     */
    private void Handle_query_done() {
        RacksManage manage_act = RacksManage.this;
        Admin.query_done.observe(this, s -> {
            if (AppSyncTextUtils.check_empty_and_null(s)) {
                AppSyncPleaseWait.stopDialog(manage_act.getAppContext());
                // case-insensitive prefix checks on the query result
                if (s.regionMatches(true, 0, "add_rack", 0, "add_rack".length())) {
                    manage_act.Handle_after_add(s);
                } else {
                    if (s.regionMatches(true, 0, "update_b", 0, "update_b".length())) {
                        manage_act.Handle_after_update(s);
                    } else {
                        if (s.regionMatches(true, 0, "delete_b", 0, "delete_b".length())) {
                            manage_act.Handle_after_delete(s);
                        }
                    }
                }
            }
        });
    }

    /**
     * Goes back to the first, unfiltered page and clears the search box. Unlike the observer
     * setup, it calls load directly, so refresh_needed is not checked here.
     */
    private void Handle_refresh() {

        page = 0;
        search = "";
        ((EditText) findViewById(R.id.searchEdt)).getText().clear();
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
        ModelRacks.load(page, "" + search);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void Handle_searh_bar() {
        ((LinearLayoutCompat) findViewById(R.id.search_liner)).setVisibility(View.GONE);

        RacksManage manage_act = RacksManage.this;
        ((ImageView) findViewById(R.id.search_option_img)).setOnClickListener(v -> {

            ((LinearLayoutCompat) findViewById(R.id.search_liner)).setVisibility((((LinearLayoutCompat) findViewById(R.id.search_liner)).getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);

            if (((LinearLayoutCompat) findViewById(R.id.search_liner)).getVisibility() == View.VISIBLE) {
                ((ImageView) findViewById(R.id.search_option_img)).setImageDrawable(manage_act.getAppContext().getResources().getDrawable(R.drawable.wrongcross));
            } else {
                ((ImageView) findViewById(R.id.search_option_img)).setImageDrawable(manage_act.getAppContext().getResources().getDrawable(R.drawable.ic_baseline_search_24));

                if (((EditText) findViewById(R.id.searchEdt)).getText().toString().length() > 0) {
                    manage_act.Handle_refresh();


                    AppSyncKeyboardSettings.hideKeyBoard(manage_act.getAppContext());
                }
            }


        });

        ((EditText) findViewById(R.id.searchEdt)).setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // The keyboard's Done action runs the same search as the search button.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ((ImageView) findViewById(R.id.searchImg)).callOnClick();
                handled = true;
            }
            return handled;
        });
        ((ImageView) findViewById(R.id.searchImg)).setOnClickListener(v -> {
            // The query is saved in search so later load-more pages use the same filter.
            search = ((EditText) findViewById(R.id.searchEdt)).getText().toString();

            if (search.length() > 0) {
                page = 0;
                refresh_needed = true;
                ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
                ModelRacks.load(page, "" + search);
            } else {
                ((EditText) findViewById(R.id.searchEdt)).setError("type something to search");
            }
        });

        ((ImageView) findViewById(R.id.cross_img)).setOnClickListener(v -> {
            // The cross resets the list only when there is text to clear.
            if (((EditText) findViewById(R.id.searchEdt)).getText().toString().length() > 0) {
                manage_act.Handle_refresh();
            }

        });
    }

    private void Handle_swiper() {
        RacksManage manage_act = RacksManage.this;

        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setOnRefreshListener(() -> {
            manage_act.Handle_refresh();
        });
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    @Override
    public void selectedFromAlertDialogList(String selectedItem) {
        // Menu items are matched by substring, so any item text that contains these words triggers
        // the action.
        if (selectedItem.contains("Update Rack")) {
            Handle_add_update_rack(true);
        } else {
            if (selectedItem.contains("Delete Rack")) {
                // The tag delete_brand sends the confirmation to greenSignal(String).
                AppSyncYesNoDialog.showDialog(getAppContext(), "are you sure you want to delete this?", "delete_brand");

            }
        }

    }

    public void itemClicked(int return_position, @NotNull Context context) {

    }

    @Override
    public void greenSignal(String msg) {

        if (msg.contains("delete_brand")) {
            // A delete is sent as an update that marks the rack deleted "1", tagged delete_b so
            // Handle_query_done calls Handle_after_delete.
            selected_rack.setDeleted("1");
            QueryMaker.update_rack("delete_b", selected_rack);
        }

    }

    @Override
    public void redSignal(String msg) {

    }

    @Override
    public void greenSignal() {
        // position changes only through setPosition.
        Toast.makeText(getAppContext(), "Postion was: " + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void redSignal() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rack_manage);

        Admin.HandleToolBar(this, "Racks", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));

        RacksManage manage_act = RacksManage.this;
        // Must run before the Handle_* calls, because getAppContext throws until appContext is
        // set.
        manage_act.setAppContext(RacksManage.this);


        Handle_load_data();
        Handle_swiper();
        Handle_searh_bar();
        Handle_pagination();
        Handle_clickers();
        Handle_query_done();
        Handle_first_time();
    }
    /**
     * Static accessors for the shared fields. getSelected_rack throws
     * UninitializedPropertyAccessException while no rack has been set.
     */
    public static final class Companion {
        @NotNull
        public final RacksDataItem getSelected_rack() {
            RacksDataItem selected_rack = RacksManage.selected_rack;
            if (selected_rack == null) {
                throw new UninitializedPropertyAccessException("selected_rack");
            }
            return selected_rack;
        }

        public final void setSelected_rack(@NotNull RacksDataItem selected_rack) {
            RacksManage.selected_rack = selected_rack;
        }

        public final int getSelected_position() {
            return RacksManage.selected_position;
        }

        public final void setSelected_position(int selected_position) {
            RacksManage.selected_position = selected_position;
        }

        public final boolean getManage() {
            return RacksManage.manage;
        }

        public final void setManage(boolean manage) {
            RacksManage.manage = manage;
        }

        public final boolean getRefresh_needed() {
            return RacksManage.refresh_needed;
        }

        public final void setRefresh_needed(boolean refresh_needed) {
            RacksManage.refresh_needed = refresh_needed;
        }

        private Companion() {
        }
    }

    @NotNull
    public static final RacksManage.Companion Companion = new RacksManage.Companion();

    @NotNull
    public final ArrayList<RacksDataItem> getList() {
        // list is null until Handle_load_data runs in onCreate, so calling this earlier throws.
        ArrayList<RacksDataItem> list = this.list;
        if (list == null) {
            throw new UninitializedPropertyAccessException("list");
        }
        return list;
    }

    public final void setList(@NotNull ArrayList<RacksDataItem> list) {
        this.list = list;
    }

    @NotNull
    public final RackAdapter getAdapter() {
        RackAdapter adapter = this.adapter;
        if (adapter == null) {
            throw new UninitializedPropertyAccessException("adapter");
        }
        return adapter;
    }

    public final void setAdapter(@NotNull RackAdapter adapter) {
        this.adapter = adapter;
    }

    @NotNull
    public final Context getAppContext() {
        // appContext is set in onCreate; calling this before then throws.
        Context appContext = this.appContext;
        if (appContext == null) {
            throw new UninitializedPropertyAccessException("appContext");
        }
        return appContext;
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    public final int getLast_loaded() {
        return this.last_loaded;
    }

    public final void setLast_loaded(int last_loaded) {
        this.last_loaded = last_loaded;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPer_page_count() {
        return this.per_page_count;
    }

    public final void setPer_page_count(int per_page_count) {
        this.per_page_count = per_page_count;
    }

    @NotNull
    public final String getSearch() {
        return this.search;
    }

    public final void setSearch(@NotNull String search) {
        this.search = search;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
