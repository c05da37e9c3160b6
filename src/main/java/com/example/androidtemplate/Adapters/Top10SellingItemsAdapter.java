/*
 * Shows top-selling item entries in rows of the single_top_selling_item layout. Its ViewHolder
 * keeps no view references, so each bind looks every view up on itemView. It fills the title,
 * prices, remark, transaction count, stock and in/out totals from the ToSellingDataItem at that
 * position. The remark, buy-price and price rows are hidden when their values fail the checks.
 * onCreateViewHolder stores the parent's context through setAppContext before inflating, and
 * getAppContext throws if it is read before that.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ToSellingDataItem;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class Top10SellingItemsAdapter extends RecyclerView.Adapter<com.example.androidtemplate.Adapters.Top10SellingItemsAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<ToSellingDataItem> list;
    /**
     * Public and null until onCreateViewHolder runs; getAppContext guards reads of it.
     */
    public Context appContext;

    public Top10SellingItemsAdapter(@NotNull ArrayList<ToSellingDataItem> list) {
        super();
        this.list = list;
    }

    private void Handle_clicker(View itemView, int position) {
    }

    private void Handle_color(final RecyclerView.ViewHolder holder, int position) {
        int parity = position % 2;
    }

    /**
     * Returns the stored context, or throws UninitializedPropertyAccessException if no holder has
     * been created yet.
     */
    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }

        return context;
    }

    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final ArrayList<ToSellingDataItem> getList() {
        return this.list;
    }

    /**
     * Stock is parsed as a double and shown to two decimals plus its unit (the second unit where
     * the product has one, as entries are stored in it). For example, "12.5"
     * becomes "12.50 " followed by the unit. A null stock prints "null", and a non-numeric string
     * throws NumberFormatException.
     */
    public void onBindViewHolder(@NotNull com.example.androidtemplate.Adapters.Top10SellingItemsAdapter.ViewHolder holder, int position) {
        // Prices get a "/-" suffix, so a price of "250" shows "250/-". descTxt reads, for example,
        // "Total In: 5 / Total Out: 3".
        View itemView = holder.itemView;
        this.Handle_clicker(itemView, position);
        ((TextView) itemView.findViewById(R.id.total_transactions_txt)).setText("" + this.list.get(position).getTotalTransactions());

        ((TextView) itemView.findViewById(R.id.remark_txt)).setText(this.list.get(position).getRemark() + "");
        ((TextView) itemView.findViewById(R.id.title_txt)).setText(this.list.get(position).getTitle() + "");
        ((TextView) itemView.findViewById(R.id.price_txt)).setText(this.list.get(position).getPrice() + "/-");
        ((TextView) itemView.findViewById(R.id.buy_price_txt)).setText(this.list.get(position).getBuyPrice() + "/-");

        ((TextView) itemView.findViewById(R.id.stock_txt)).setText(String.format("%.2f", Arrays.copyOf(new Object[]{this.list.get(position).getTotalStock() == null ? null : Double.parseDouble((String) this.list.get(position).getTotalStock())}, 1)) + " " + (AppSyncTextUtils.check_empty_and_null(this.list.get(position).getSecondUnitType()) ? this.list.get(position).getSecondUnitType() : this.list.get(position).getUnit()));

        ((TextView) itemView.findViewById(R.id.descTxt)).setText("Total In: " + this.list.get(position).getTotalIn() + " / Total Out: " + this.list.get(position).getTotalOut());

        // One flag is shared by the remark, buy-price and price rows, and each check overwrites it
        // before it is used.
        boolean visible;

        TextView remarkTxt = (TextView) itemView.findViewById(R.id.remark_txt);
        // The remark row uses check_empty alone, so a remark of "0" still shows, unlike the two
        // price rows.
        visible = AppSyncTextUtils.check_empty(this.list.get(position).getRemark());
        if (visible) {
            remarkTxt.setVisibility(View.VISIBLE);
        } else {
            remarkTxt.setVisibility(View.GONE);
        }

        // The buy-price row shows only when check_empty passes and StringsKt.o against "0" is false. The
        // price row below applies the same rule.
        if (AppSyncTextUtils.check_empty(this.list.get(position).getBuyPrice()) && !StringsKt.equals(this.list.get(position).getBuyPrice(), "0", false)) {
            visible = true;
        } else {
            visible = false;
        }

        ((LinearLayoutCompat) itemView.findViewById(R.id.buy_price_liner)).setVisibility(!visible ? 8 : 0);
        // The flag is recomputed from getPrice here. A price of "0" leaves it false, so
        // price_liner gets 8 (View.GONE), while "120" gives 0 (View.VISIBLE).
        if (AppSyncTextUtils.check_empty(this.list.get(position).getPrice()) && !StringsKt.equals(this.list.get(position).getPrice(), "0", false)) {
            visible = true;
        } else {
            visible = false;
        }
        ((LinearLayoutCompat) itemView.findViewById(R.id.price_liner)).setVisibility(!visible ? 8 : 0);
    }
    @NotNull
    public com.example.androidtemplate.Adapters.Top10SellingItemsAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The context is stored before inflating because the inflater is built from getAppContext,
        // which would throw otherwise.
        Context context = parent.getContext();
        this.setAppContext(context);
        View view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.single_top_selling_item, parent, false);
        return new com.example.androidtemplate.Adapters.Top10SellingItemsAdapter.ViewHolder(view);
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Holds only itemView, which is why onBindViewHolder finds each view by id.
     */
    public final static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
