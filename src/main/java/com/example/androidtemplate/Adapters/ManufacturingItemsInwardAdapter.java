/*
 * Lists the inward items of a manufacturing process, one single_manufacturing_items row per
 * InwardItemsItem. Each row shows the item's name, its remark and a quantity scaled by the
 * production quantity held in ManufacturingItems.Companion. Rows are filled by findViewById on the
 * item view, and the click handler is attached again on each bind, so its captured position
 * matches the row shown. A tap acts only in manage mode. It then records type "in" and the item in
 * the companion, and shows an Update Quantity / Delete Item dialog.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.ManufacturingItems;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.InwardItemsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ManufacturingItemsInwardAdapter extends RecyclerView.Adapter<ManufacturingItemsInwardAdapter.ViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder; the tint call and the dialog use it, so it is
     * null until a holder has been created.
     */
    public Context appContext;
    @NotNull
    private final ArrayList<InwardItemsItem> list;

    public ManufacturingItemsInwardAdapter (@NotNull ArrayList<InwardItemsItem> list) {
        this.list = list;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.setAppContext(context);
        View view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.single_manufacturing_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        View itemView = holder.itemView;
        this.Handle_clicker(itemView, position);
        ((TextView)itemView.findViewById(R.id.item_name_txt)).setText(String.valueOf(list.get(position).getTitle()));
        // Default quantity is a numeric string: "2.5" with a quantity of 4 gives 10.0, shown as
        // "10.0" by String.valueOf; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        String defaultQty = list.get(position).getDefaultQty();
        // Quantity per unit scaled by the selected production quantity
        double totalQty = Double.parseDouble(defaultQty) * (ManufacturingItems.Companion).getQuantity();
        ((TextView)itemView.findViewById(R.id.default_qty_txt)).setText(String.valueOf(totalQty));
        AppSyncBackkgroundTint.setBackgroundTint(R.color.Green_Apple, (TextView)itemView.findViewById(R.id.default_qty_txt), this.getAppContext());
        // The remark is hidden when it fails the empty/null check, so a reused row does not keep a
        // previous remark on screen.
        if (AppSyncTextUtils.check_empty_and_null(list.get(position).getRemark())) {
            ((TextView)itemView.findViewById(R.id.item_description)).setText(String.valueOf(list.get(position).getRemark()));
            ((TextView)itemView.findViewById(R.id.item_description)).setVisibility(View.VISIBLE);
        } else {
            ((TextView)itemView.findViewById(R.id.item_description)).setVisibility(View.GONE);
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
    public final ArrayList<InwardItemsItem> getList() {
        return this.list;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }
    }

    private void Handle_clicker(View view, final int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // Outside manage mode, which the make-entry button of ManufactringProductsAdapter
                // turns off, the tap does nothing.
                if ((ManufacturingItems.Companion).getManage()) {
                    (ManufacturingItems.Companion).setType("in");
                    (ManufacturingItems.Companion).setSelected_InwardItemsItem(list.get(position));
                    // This local list shadows the field; the item above was read from the
                    // adapter's list before this declaration.
                    ArrayList<String> list = new ArrayList<>();
                    list.add("Update Quantity");
                    list.add("Delete Item");
                    AppSyncAlertWithList.showListDialog(ManufacturingItemsInwardAdapter.this.getAppContext(), list, R.drawable.conveyor_ico, "Select option");
                }

            }
        }));
    }

}
