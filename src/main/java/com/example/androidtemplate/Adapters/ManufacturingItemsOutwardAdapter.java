/*
 * Shows each outward item of a manufacturing entry as a row with its title, its scaled quantity
 * and an optional remark. The quantity comes from the item's default quantity multiplied by the
 * shared quantity held in ManufacturingItems.Companion. The adapter keeps the parent's context
 * from onCreateViewHolder and uses it for tinting and dialogs. Tapping a row does something only
 * while ManufacturingItems.Companion reports manage mode. It then records the item and the type
 * "out" in that shared state and opens an option list.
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
import com.example.androidtemplate.Reqs.OutwardItemsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ManufacturingItemsOutwardAdapter extends RecyclerView.Adapter<ManufacturingItemsOutwardAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<OutwardItemsItem> list;
    /**
     * Assigned in onCreateViewHolder. getAppContext throws until then, but RecyclerView always
     * creates a holder before binding it.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    public ManufacturingItemsOutwardAdapter(@NotNull ArrayList<OutwardItemsItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.list = arrayList;
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int pos) {
    }

    /**
     * Throws instead of returning null when no holder has been created yet.
     */
    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returns the backing list, not a copy.
     */
    @NotNull
    public final ArrayList<OutwardItemsItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // Attaches a fresh listener on every bind, so a recycled row always acts on the position
        // from its latest bind.
        Handle_clicker(holder.itemView, position);

        ((TextView) holder.itemView.findViewById(R.id.item_name_txt)).setText(String.valueOf(((OutwardItemsItem) this.list.get(position)).getTitle()));
        // parseDouble throws on null or non-numeric text. Example: default quantity "2.5" times a
        // shared quantity of 4 gives 10.0, shown as "10.0".
        double default_qty =  Double.parseDouble(((OutwardItemsItem) this.list.get(position)).getDefaultQty()) * ManufacturingItems.Companion.getQuantity();
        ((TextView) holder.itemView.findViewById(R.id.default_qty_txt)).setText(String.valueOf(default_qty));

        // Runs on every bind, so every row's quantity field gets the same red tint.
        AppSyncBackkgroundTint.setBackgroundTint(R.color.Red, (TextView) holder.itemView.findViewById(R.id.default_qty_txt),getAppContext());

        // When check_empty_and_null returns true the remark is shown. Otherwise the field is set
        // to GONE so a recycled row does not keep an earlier remark.
        if (AppSyncTextUtils.check_empty_and_null(((OutwardItemsItem) this.list.get(position)).getRemark())) {
            ((TextView) holder.itemView.findViewById(R.id.item_description)).setText(String.valueOf(((OutwardItemsItem) this.list.get(position)).getRemark()));
            ((TextView) holder.itemView.findViewById(R.id.item_description)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.item_description)).setVisibility(View.GONE);
        }
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Must come before the inflate below, because getAppContext throws until this field is
        // set.
        setAppContext(context);
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_manufacturing_items, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(appContext).inflate…ing_items, parent, false)");
        return new ViewHolder(view);
    }

    private final void Handle_clicker(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(v -> onItemClicked(this, position, v));
    }

    private static final void onItemClicked(ManufacturingItemsOutwardAdapter manufacturingItemsOutwardAdapter, int i, View v) {

        Intrinsics.checkNotNullParameter(manufacturingItemsOutwardAdapter, "this$0");
        // Outside manage mode a tap leaves the shared state unchanged and opens nothing.
        if(ManufacturingItems.Companion.getManage()){
            ManufacturingItems.Companion.setType("out");
            OutwardItemsItem outwardItemsItem = manufacturingItemsOutwardAdapter.list.get(i);
            Intrinsics.checkNotNullExpressionValue(outwardItemsItem, "list[position]");
            ManufacturingItems.Companion.setSelected_OutwardItemsItem(outwardItemsItem);

            // The options are shown in this order: "Update Quantity" first, then "Delete Item".
            ArrayList<String> options = new ArrayList<>();
            options.add("Update Quantity");
            options.add("Delete Item");

            AppSyncAlertWithList.showListDialog(manufacturingItemsOutwardAdapter.getAppContext(),options,R.drawable.conveyor_ico,"Select option");

        }
    }

    public final void setAppContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }
}
