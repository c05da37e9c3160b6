/*
 * Keeps one in-memory list of groups that the adapter shows, refilled in place each time
 * ModelProductGroups.response_data answers. Adding, renaming and deleting all go through
 * QueryMaker with a tag (add_group, update_group, delete_group), and the outcome comes back as a
 * string on Admin.query_done, which closes the wait dialog and reloads the list. The static
 * selected_product_group is shared state: the row menu, the edit sheet and the yes/no dialog all
 * act on whatever it holds when they fire, and the add path replaces it with the new item. Both
 * observers are registered in onCreate before the first load is started.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.GroupAdapter;
import com.example.androidtemplate.Models.ModelProductGroups;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductGroupsDataItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Product groups: listed, added, renamed and deleted here (manage mode, where a row opens its
 * products), or picked for a stock entry, which reads selected_product_group after this closes.
 */
public final class GroupsManage extends AppCompatActivity implements AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings {
    /**
     * Read by ProductsOfGroup for its title and group id, and replaced here when a group is added;
     * the update and delete paths call methods on it, so it must hold a group before the row
     * menu's choices run.
     */
    public static ProductGroupsDataItem selected_product_group;
    /**
     * Private and static, so only this class reaches it (through Companion) and it keeps its value
     * across instances of this screen.
     */
    private static boolean manage = false;
    private static boolean selected = false;
    private static int selected_position;
    /**
     * Final and handed to the adapter in onCreate, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private final ArrayList<ProductGroupsDataItem> list = new ArrayList<>();
    private GroupAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_manage);
        context = this;
        Admin.HandleToolBar(this, "Product Groups", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        adapter = new GroupAdapter(list);
        ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setOnRefreshListener(this::Handle_load_data);
        ((FloatingActionButton) findViewById(R.id.addBtn)).setOnClickListener(v -> Handle_add_update_group(false));
        Handle_model_product_groups();
        Handle_query_done();
        Handle_load_data();
    }

    private void Handle_load_data() {
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
        // The result arrives on ModelProductGroups.response_data and is handled by the observer
        // set up in Handle_model_product_groups.
        ModelProductGroups.load(0, "");
    }

    private void Handle_model_product_groups() {
        ModelProductGroups.response_data.observe(this, response -> {
            // A null value carries no data and is ignored, so the spinner and progress bar stay as
            // they are until a real reply comes.
            if (response != null) {
                ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(false);
                ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.GONE);
                // Cleared before the status check, so a reply whose status is not true shows an
                // empty list rather than the old rows.
                list.clear();
                // Boolean.TRUE.equals treats a null status as false without unboxing it.
                if (Boolean.TRUE.equals(response.getStatus())) {
                    // Null entries in the server's list are dropped before they reach the adapter.
                    list.addAll(CollectionsKt.filterNotNull(response.getProductGroupsData()));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One bottom sheet serves both cases; is_update prefills the name from selected_product_group
     * and relabels the button. Example: renaming "Snacks" to "Dry snacks" sets that name on the
     * shared item and sends it tagged update_group; Handle_query_done then dismisses the sheet,
     * shows a toast and reloads.
     */
    private void Handle_add_update_group(boolean is_update) {
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_add_update_group, true);
        // The sheet's views are reached through the static view2, read straight after showSquared.
        View popup_view = AppSyncBottomSheetDialog.view2;
        ((TextView) popup_view.findViewById(R.id.title_head_txt)).setText("Product Group");
        popup_view.findViewById(R.id.go_back_img).setOnClickListener(v -> AppSyncBottomSheetDialog.dismiss(context));
        if (is_update) {
            ((Button) popup_view.findViewById(R.id.submit_btn)).setText("Update");
            ((EditText) popup_view.findViewById(R.id.title_edt)).setText(selected_product_group.getGroupName());
        }
        popup_view.findViewById(R.id.submit_btn).setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty and is refused by the check below.
            String group_name = ((EditText) popup_view.findViewById(R.id.title_edt)).getText().toString().trim();
            // Only when this check passes is a request sent; otherwise the sheet stays open with
            // nothing sent.
            if (AppSyncTextUtils.check_empty_and_null(group_name, context, "Group name required")) {
                AppSyncPleaseWait.showDialog(context, is_update ? "updating.." : "adding..", true);
                if (is_update) {
                    // The name is set on the shared item itself before it is sent.
                    selected_product_group.setGroupName(group_name);
                    QueryMaker.update_product_group("update_group", selected_product_group);
                } else {
                    // A fresh item replaces the shared selection, so after an add
                    // selected_product_group refers to the new group, not the one last picked.
                    selected_product_group = new ProductGroupsDataItem();
                    selected_product_group.setGroupName(group_name);
                    QueryMaker.add_group("add_group", selected_product_group);
                }
            }
        });
    }

    // Each change is followed by a fresh list from the server.
    private void Handle_query_done() {
        // One observer handles all three tags; the "Try again" test comes first, so a reply
        // holding both that text and a tag only shows its message and does not reload.
        Admin.query_done.observe(this, s -> {
            if (AppSyncTextUtils.check_empty_and_null(s)) {
                AppSyncPleaseWait.stopDialog(context);
                if (s.contains("Try again")) {
                    AppSyncToast.showToast(context, s);
                } else if (s.contains("add_group") || s.contains("update_group") || s.contains("delete_group")) {
                    AppSyncBottomSheetDialog.dismiss(context);
                    AppSyncToast.showToast(context, "done successfully");
                    Handle_load_data();
                }
            }
        });
    }

    @Override
    public void selectedFromAlertDialogList(String selectedItem) {
        // Labels are matched with contains, and either action works on whatever
        // selected_product_group holds at this moment.
        if (selectedItem.contains("Update Group")) {
            Handle_add_update_group(true);
        } else if (selectedItem.contains("Delete Group")) {
            // The tag delete_group comes back in greenSignal when the user confirms.
            AppSyncYesNoDialog.showDialog(context, "are you sure you want to delete this?", "delete_group");
        }
    }

    @Override
    public void AlertDialogWithListDismissed() {
    }

    @Override
    public void greenSignal(String tag) {
        // A delete is sent as an update with deleted set to "1", tagged delete_group so
        // Handle_query_done recognises the reply and reloads.
        if (tag.contains("delete_group")) {
            AppSyncPleaseWait.showDialog(context, "deleting..", true);
            selected_product_group.setDeleted("1");
            QueryMaker.update_product_group("delete_group", selected_product_group);
        }
    }

    @Override
    public void greenSignal() {
    }

    /**
     * Declining the delete needs no action.
     */
    @Override
    public void redSignal(String tag) {
    }

    @Override
    public void redSignal() {
    }

    /**
     * Static accessors for the shared fields, as the callers use them.
     */
    public static final class Companion {
        public final boolean getManage() {
            return GroupsManage.manage;
        }

        public final void setManage(boolean manage) {
            GroupsManage.manage = manage;
        }

        public final void setSelected(boolean selected) {
            GroupsManage.selected = selected;
        }

        public final void setSelected_position(int selected_position) {
            GroupsManage.selected_position = selected_position;
        }

        public final void setSelected_product_group(ProductGroupsDataItem selected_product_group) {
            GroupsManage.selected_product_group = selected_product_group;
        }

        private Companion() {
        }
    }

    /**
     * The single instance through which other classes set the private static fields.
     */
    public static final GroupsManage.Companion Companion = new GroupsManage.Companion();
}
