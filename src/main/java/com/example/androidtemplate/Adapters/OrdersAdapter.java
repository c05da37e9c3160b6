/*
 * Lists orders as rows showing order number, party title, mobile number, last updated date, status
 * and ready-to-total item count. The mobile line is hidden when check_empty_and_null rejects the
 * number. Tapping a row saves that order's id in Admin.tinyDB under "order_id" and then opens the
 * OrderItems screen through Admin.HandleActivityOpener. The context kept from onCreateViewHolder
 * is used for inflation and for opening that screen.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.OrderItems;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.OrdersResponseItem;
import com.teamup.app_sync.AppSyncTextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<OrdersResponseItem> list;
    /**
     * Set by onCreateViewHolder. getAppContext throws while it is unset.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    public OrdersAdapter(@NotNull ArrayList<OrdersResponseItem> arrayList) {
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
    public final ArrayList<OrdersResponseItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The order number gets the prefix "ORD #" and the mobile number gets "Mob. ". The item
        // count reads ready/total, so 3 ready of 7 shows "3/7".
        Handle_clicker(holder.itemView, position);


        ((TextView) holder.itemView.findViewById(R.id.order_no_txt)).setText("ORD #" + list.get(position).getOrderNo());
        ((TextView) holder.itemView.findViewById(R.id.party_name_txt)).setText(String.valueOf(((OrdersResponseItem) this.list.get(position)).getTitle()));

        ((TextView) holder.itemView.findViewById(R.id.mobile_number_txt)).setText("Mob. " + list.get(position).getMobile());
        ((TextView) holder.itemView.findViewById(R.id.date_txt)).setText(String.valueOf(((OrdersResponseItem) this.list.get(position)).getLastUpdatedDate()));
        ((TextView) holder.itemView.findViewById(R.id.status_txt)).setText(String.valueOf(list.get(position).getStatus()));
        ((TextView) holder.itemView.findViewById(R.id.total_items_txt)).setText(list.get(position).getTotal_ready_items() + "/" + list.get(position).getTotalItems());

        // The mobile line is hidden when this check returns false. Its text is still set above, so
        // a visible row always carries the current number.
        boolean check_empty_and_null = AppSyncTextUtils.check_empty_and_null(((OrdersResponseItem) this.list.get(position)).getMobile());
        ((TextView) holder.itemView.findViewById(R.id.mobile_number_txt)).setVisibility(check_empty_and_null ? View.VISIBLE : View.GONE);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Must precede the inflate, which takes its context from getAppContext.
        setAppContext(context);
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_order, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(appContext).inflate…gle_order, parent, false)");
        return new ViewHolder(view);
    }

    private final void Handle_clicker(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(v -> onItemClicked(this, position, v));
    }

    /**
     * The position is the one captured when the row was last bound.
     */
    private static final void onItemClicked(OrdersAdapter ordersAdapter, int i, View v) {
        Intrinsics.checkNotNullParameter(ordersAdapter, "this$0");

        // The id is stored before the screen opens, so it is already saved when OrderItems starts.
        // Each tap overwrites the previous "order_id".
        Admin.tinyDB.putString("order_id",ordersAdapter.list.get(i).getId());

        // Opens OrderItems using the context saved when the rows were created.
        Admin.HandleActivityOpener(ordersAdapter.getAppContext(), OrderItems.class);
    }


    public final void setAppContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }
}
