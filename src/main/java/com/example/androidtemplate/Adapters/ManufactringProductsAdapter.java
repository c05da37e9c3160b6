/*
 * Lists manufacturing processes, one single_manufactring_product row per
 * ManufacturingProductsResponseItem, showing the title, an optional description and the outward
 * and inward totals. Each bind first attaches the click handlers, then fills the row by
 * findViewById on the item view, because the holder keeps no view references. Both handlers store
 * the row's item in ManufactringProducts.Companion before acting. The options icon, shown only
 * when the stored role equals "admin", opens a three-option dialog. The entry button opens
 * ManufacturingItems with manage mode off.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.ManufactringProducts;
import com.example.androidtemplate.Activities.ManufacturingItems;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ManufacturingProductsResponseItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ManufactringProductsAdapter extends RecyclerView.Adapter<ManufactringProductsAdapter.ViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder and used by the click handlers; null until the
     * first holder exists.
     */
    public Context appContext;
    @NotNull
    private final ArrayList<ManufacturingProductsResponseItem> list;

    public ManufactringProductsAdapter (@NotNull ArrayList<ManufacturingProductsResponseItem> list) {
        this.list = list;
    }

    @Override
    @NotNull
    public ManufactringProductsAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.setAppContext(context);
        View view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.single_manufactring_product, parent, false);
        return new ManufactringProductsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Listeners are attached again on every bind, so the position they capture matches the row
        // now shown even when RecyclerView reuses the holder.
        this.Handle_clicker(itemView, position);
        ((TextView)itemView.findViewById(R.id.product_title_txt)).setText(String.valueOf(list.get(position).getManufactringTitle()));
        // The description is hidden when it fails the empty/null check, so a reused row does not
        // keep showing an earlier description.
        if (AppSyncTextUtils.check_empty_and_null(list.get(position).getManufactringDescription())) {
            ((TextView)itemView.findViewById(R.id.product_description_txt)).setVisibility(View.VISIBLE);
            ((TextView)itemView.findViewById(R.id.product_description_txt)).setText(String.valueOf(list.get(position).getManufactringDescription()));
        } else {
            ((TextView)itemView.findViewById(R.id.product_description_txt)).setVisibility(View.GONE);
        }
        ((TextView)itemView.findViewById(R.id.outward_items_txt)).setText(String.valueOf(list.get(position).getTotal_outward()));
       ((TextView)itemView.findViewById(R.id.inward_items_count_txt)).setText(String.valueOf(list.get(position).getTotal_inward()));
        // Only admins get the options menu for a process
        if (Admin.tinyDB.getString("role").equals("admin")) {
            ((ImageView)itemView.findViewById(R.id.more_img)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView)itemView.findViewById(R.id.more_img)).setVisibility(View.GONE);
        }

    }

    private void Handle_color(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    @NotNull
    public final ArrayList<ManufacturingProductsResponseItem> getList() {
        return this.list;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }
    }

    private void Handle_clicker(View view, final int position) {
        ((ImageView) view.findViewById(R.id.more_img)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                (ManufactringProducts.Companion).setSelected_ManufacturingProductsResponseItem(list.get(position));
                // This local list shadows the adapter's field: the list.get(position) above reads
                // the field, and from here on list means the option labels.
                ArrayList<String> list = new ArrayList<>();
                list.add("Manage Items of this Process");
                list.add("Update Group Details");
                list.add("Delete Group");
                AppSyncAlertWithList.showListDialog(ManufactringProductsAdapter.this.getAppContext(), list, R.drawable.conveyor_ico, "Select option");
            }
        }));
        ((Button) view.findViewById(R.id.make_entry_btn)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                (ManufactringProducts.Companion).setSelected_ManufacturingProductsResponseItem(list.get(position));
                (ManufacturingItems.Companion).setManage(false);
                Admin.HandleActivityOpener(getAppContext(), ManufacturingItems.class);
            }
        }));
    }

}
