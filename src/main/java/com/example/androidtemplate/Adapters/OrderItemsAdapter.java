/*
 * Lists the items of one order as numbered rows. Each row shows a title, a quantity with its unit
 * and an optional remark, and is tinted green when the item is marked ready. Tapping a row stores
 * the item in OrderItems.Companion. It then opens a framework PopupMenu with update, delete and
 * mark-as-ready entries. Each entry only opens a yes/no dialog carrying its own tag string, so the
 * actual action follows that dialog's answer. The context saved in onCreateViewHolder backs the
 * inflation, the tint, the popup and the dialogs.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.OrderItems;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.OrderItemsItem;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncYesNoDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<OrderItemsItem> list;
    /**
     * Filled in by onCreateViewHolder. Reading it earlier through getAppContext throws.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    /**
     * Stores the given list by reference, with no copy made.
     */
    public OrderItemsAdapter(@NotNull ArrayList<OrderItemsItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.list = arrayList;
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int pos) {
    }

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

    @NotNull
    public final ArrayList<OrderItemsItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The serial number is position + 1, so the first row shows "1". The quantity line joins
        // quantity and unit with a space, so 5 and "kg" give "5 kg".
        Handle_clicker(holder.itemView, position);
        ((TextView) holder.itemView.findViewById(R.id.sr_no_txt)).setText(String.valueOf(position+1));
        ((TextView) holder.itemView.findViewById(R.id.item_name_txt)).setText(String.valueOf(((OrderItemsItem) this.list.get(position)).getTitle()));
        ((TextView) holder.itemView.findViewById(R.id.qty_txt)).setText(list.get(position).getQuantity() + " " +  list.get(position).getUnit());
        // Only the exact string "1" counts as ready. A null is_ready value throws here.
        AppSyncBackkgroundTint.setBackgroundTint(list.get(position).is_ready().equals("1")? R.color.Green_Apple :  R.color.whiite, (LinearLayoutCompat) holder.itemView.findViewById(R.id.liner), getAppContext());

        // The remark is shown when check_empty_and_null returns true. Otherwise it is set to GONE
        // so a recycled row does not show a stale remark.
        if (AppSyncTextUtils.check_empty_and_null(((OrderItemsItem)this.list.get(position)).getRemark())) {
            ((TextView) holder.itemView.findViewById(R.id.remark_txt)).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.remark_txt)).setText(String.valueOf(((OrderItemsItem)this.list.get(position)).getRemark()));
        } else {
            ((TextView) holder.itemView.findViewById(R.id.remark_txt)).setVisibility(View.GONE);
        }
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Stored first, because the inflate below reads it through getAppContext.
        setAppContext(context);
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_order_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(appContext).inflate…rder_item, parent, false)");
        return new ViewHolder(view);
    }

    private final void Handle_clicker(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(v -> onItemClicked(this, view, position, v));
    }

    /**
     * Runs on a tap with the position captured at the last bind.
     */
    private static final void onItemClicked(OrderItemsAdapter orderItemsAdapter, View view, int i, View v) {
        Intrinsics.checkNotNullParameter(orderItemsAdapter, "this$0");
        Intrinsics.checkNotNullParameter(view, "$holder");
        OrderItems.Companion companion = OrderItems.Companion;
        OrderItemsItem orderItemsItem = orderItemsAdapter.list.get(i);
        Intrinsics.checkNotNullExpressionValue(orderItemsItem, "list[position]");
        // The item is stored before the popup shows, so it is already set whichever entry is
        // picked.
        companion.setSelected_OrderItemsItem(orderItemsItem);

        // This is android.widget.PopupMenu, anchored on the row's container.
        PopupMenu popupMenu = new PopupMenu(orderItemsAdapter.getAppContext(), (LinearLayoutCompat) view.findViewById(R.id.liner));
        popupMenu.inflate(R.menu.option_order_item);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@Nullable MenuItem item) {
                Integer itemId = item != null ? item.getItemId() : null;
                // Each entry returns true after opening its dialog. The tag passed with the dialog
                // tells the entries apart.
                if (itemId != null && itemId == R.id.op_update) {
                    AppSyncYesNoDialog.showDialog(orderItemsAdapter.getAppContext(), "Do you want to UPDATE this item?", "update_or_delete");
                    return true;
                }
                if (itemId != null && itemId == R.id.op_delete) {
                    AppSyncYesNoDialog.showDialog(orderItemsAdapter.getAppContext(), "Do you want to DELETE this item?", "delete_order_item");
                    return true;
                }
                if (itemId != null && itemId == R.id.op_mark_as_ready) {
                    AppSyncYesNoDialog.showDialog(orderItemsAdapter.getAppContext(), "Do you want to Mark this item as READY?", "mark_as_ready_order_item");
                    return true;
                }
                // A null item or an unknown id is reported as unhandled.
                return false;
            }
        });
        popupMenu.show();


    }

    public final void setAppContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }
}
