/*
 * Binds a list of ProductsItem records to rows inflated from single_product_item_import. Each row
 * shows the title, stock level, unit, buy price and sell price. onCreateViewHolder stores the
 * parent's context before inflating. onBindViewHolder looks each view up by id on every bind, and
 * hides a value's section when that value is "0" or fails the AppSyncTextUtils check. The
 * constructor keeps the list reference it is given, and getList returns that same list.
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
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ImportProductsAdapter extends RecyclerView.Adapter<ImportProductsAdapter.ViewHolder> {

    @NotNull private final ArrayList<ProductsItem> list;
    /**
     * Assigned only in onCreateViewHolder, so it holds nothing until the first row holder is
     * created, despite the annotation.
     */
    @NotNull
    public Context appContext;

    private final void Handle_clicker(View view, int position) {
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int position) {
        if (position % 2 == 0) {
        } else {
        }

    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final ArrayList<ProductsItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // The holder caches no views, so every field is found by id on each bind. String.valueOf
        // turns a null field into the text "null".
        View itemView = holder.itemView;
        Handle_clicker(itemView, position);
        ((TextView)itemView.findViewById(R.id.title_txt)).setText(String.valueOf(this.list.get(position).getTitle()));
        ((TextView)itemView.findViewById(R.id.stock_level_txt)).setText(String.valueOf(this.list.get(position).getStockLevel()));
        ((TextView)itemView.findViewById(R.id.unit_txt)).setText(String.valueOf(this.list.get(position).getUnit()));
        ((TextView)itemView.findViewById(R.id.buy_price_txt)).setText(String.valueOf(this.list.get(position).getBuy_price()));
        ((TextView)itemView.findViewById(R.id.sell_price_txt)).setText(String.valueOf(this.list.get(position).getPrice()));
        // The sell-price section shows only when the price is not the literal "0" and also passes
        // the check: "0" hides it and "250" shows it. equals is evaluated first, so the price must
        // be non-null when it reaches this line.
        if (!this.list.get(position).getPrice().equals("0") && AppSyncTextUtils.check_empty_and_null(this.list.get(position).getPrice())) {
            ((LinearLayoutCompat)itemView.findViewById(R.id.sell_price_liner)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayoutCompat)itemView.findViewById(R.id.sell_price_liner)).setVisibility(View.GONE);
        }

        // Same rule for the buy-price section.
        if (!this.list.get(position).getBuy_price().equals("0") && AppSyncTextUtils.check_empty_and_null(this.list.get(position).getBuy_price())) {
            ((LinearLayoutCompat)itemView.findViewById(R.id.buy_price_liner)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayoutCompat)itemView.findViewById(R.id.buy_price_liner)).setVisibility(View.GONE);
        }

        // Same rule for stock level, so a product with stock "0" shows no stock section at all.
        if (!this.list.get(position).getStockLevel().equals("0") && AppSyncTextUtils.check_empty_and_null(this.list.get(position).getStockLevel())) {
            ((LinearLayoutCompat)itemView.findViewById(R.id.stock_level_liner)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayoutCompat)itemView.findViewById(R.id.stock_level_liner)).setVisibility(View.GONE);
        }

    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Replaced on every holder creation; getAppContext returns the most recent parent's
        // context.
        this.setAppContext(context);
        View view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.single_product_item_import, parent, false);
        return new ViewHolder(view);
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    public ImportProductsAdapter(@NotNull ArrayList<ProductsItem> list) {
        super();
        this.list = list;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
