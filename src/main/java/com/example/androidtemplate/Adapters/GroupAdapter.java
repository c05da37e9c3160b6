/*
 * Lists product groups as rows labelled with the group name and its product count. An extra "more"
 * icon is shown only to admins. Both the icon and the row store the tapped group and its position
 * on GroupsManage.Companion for the code that acts on the choice. The icon opens an Update/Delete
 * option dialog. A row tap depends on GroupsManage's manage flag: it either opens ProductsOfGroup,
 * or marks a group as selected and closes the hosting activity. appContext is set in
 * onCreateViewHolder.
 */
package com.example.androidtemplate.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.GroupsManage;
import com.example.androidtemplate.Activities.ProductsOfGroup;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductGroupsDataItem;
import com.teamup.app_sync.AppSyncAlertWithList;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<ProductGroupsDataItem> list;
    /**
     * Set from the parent in onCreateViewHolder. The row handler casts it to Activity when
     * finishing, so the list must sit in an Activity context.
     */
    public Context appContext;

    public GroupAdapter(@NotNull ArrayList<ProductGroupsDataItem> list) {
        super();
        this.list = list;
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int i) {
        int color = i % 2;
    }

    private final void Handle_clicker(View itemView, final int i) {
        // The group and position are stored before the dialog opens, because the dialog gets only
        // the option texts and not the item.
        View.OnClickListener more_listener = (view) -> {
            GroupsManage.Companion.setSelected_product_group((ProductGroupsDataItem)list.get(i));
            GroupsManage.Companion.setSelected_position(i);
            ArrayList<String> option_list = new ArrayList<>();
            option_list.add("Update Group");
            option_list.add("Delete Group");
            AppSyncAlertWithList.showListDialog(getAppContext(), option_list, R.drawable.product_groups_ico, "Select option");
        };
        ((ImageView)itemView.findViewById(R.id.more_img)).setOnClickListener(more_listener);
        View.OnClickListener liner_listener = (view) -> {
            GroupsManage.Companion.setSelected_position(i);
            GroupsManage.Companion.setSelected_product_group((ProductGroupsDataItem)list.get(i));
            // In manage mode the selection is stored and ProductsOfGroup opens. Otherwise both
            // GroupsManage's selected flag and Admin.selected are raised before the activity
            // finishes.
            if (GroupsManage.Companion.getManage()) {
                Admin.HandleActivityOpener(getAppContext(), (Class)ProductsOfGroup.class);
            } else {
                GroupsManage.Companion.setSelected(true);
                Admin.selected = true;
                ((Activity)getAppContext()).finish();
                Admin.OverrideNow(getAppContext());
            }
        };
        ((LinearLayoutCompat)itemView.findViewById(R.id.liner)).setOnClickListener(liner_listener);
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final ArrayList<ProductGroupsDataItem> getList() {
        return this.list;
    }

    public void onBindViewHolder(@NotNull ViewHolder holder, int i) {

        View itemView = holder.itemView;


        this.Handle_clicker(itemView, i);
        ((TextView)itemView.findViewById(R.id.product_group_name_txt)).setText(this.list.get(i).getGroupName() + " (" + list.get(i).getProduct_count() + ")");
        // The visibility is set in both branches, so the icon's state is right for whoever is
        // admin at the time the row is bound.
        if (Admin.is_admin) {
            ((ImageView)itemView.findViewById(R.id.more_img)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView)itemView.findViewById(R.id.more_img)).setVisibility(View.GONE);
        }
    }

    @NotNull
    public GroupAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.setAppContext(context);
        // The adapter context is assigned before inflating, so the inflater and later click
        // handlers use the same context.
        View intputView = LayoutInflater.from(this.getAppContext()).inflate(R.layout.single_group, parent, false);
        return new GroupAdapter.ViewHolder(intputView);
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
