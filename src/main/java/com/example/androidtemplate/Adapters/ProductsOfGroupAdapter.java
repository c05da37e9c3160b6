/*
 * Shows the products of a group as rows with title and default quantity, tinting alternate rows,
 * and lets an admin remove a product through a popup menu. onCreateViewHolder stores the parent's
 * context in appContext, and every later call to getAppContext (tinting, popup, wait dialog)
 * depends on that having happened first. Tapping a row records the tapped item in
 * ProductsOfGroup.Companion. Then, only when Admin.is_admin is set, it opens a menu whose remove
 * option shows a wait dialog and sends an update that sets deleted = 1 for that row's id and the
 * current Admin.purchase_code.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.ProductsOfGroup;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsOfGroupDataItem;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncPleaseWait;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductsOfGroupAdapter extends RecyclerView.Adapter<ProductsOfGroupAdapter.ViewHolder> {

    @NotNull
    private final ArrayList<ProductsOfGroupDataItem> list;

    public ProductsOfGroupAdapter(@NotNull ArrayList<ProductsOfGroupDataItem> list) {
        this.list = list;
    }

    /**
     * Attaches a fresh click listener on every bind, replacing the previous one. The listener
     * keeps only the bound index and reads list.get(position) again at tap time, so it reflects
     * whatever is stored at that index then.
     */
    private final void Handle_clicker(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(v -> {
            ProductsOfGroup.Companion companion = ProductsOfGroup.Companion;
            Object item = ProductsOfGroupAdapter.this.list.get(position);
            // The selection is stored before the admin check, so a non-admin tap still updates
            // ProductsOfGroup.Companion even though no menu appears.
            companion.setSelected_productOfDataItem((ProductsOfGroupDataItem) item);
            PopupMenu popupMenu = new PopupMenu(ProductsOfGroupAdapter.this.getAppContext(), (LinearLayoutCompat)view.findViewById(R.id.liner));
            popupMenu.inflate(R.menu.option_products_of_group);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                @Override
                public boolean onMenuItemClick(@Nullable MenuItem menuItem) {
                    // menuItem is nullable here; a null item yields a null id, which fails the
                    // check below and reports the click as not handled.
                    Integer itemId = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
                    boolean handled = true;
                    if (itemId != null && itemId.intValue() == R.id.op_remove_this_product) {
                        AppSyncPleaseWait.showDialog(ProductsOfGroupAdapter.this.getAppContext(), "removing..", true);
                        // The row id and Admin.purchase_code are concatenated into the statement,
                        // and the label "remove_product_of_group" travels with it as the second
                        // argument to Admin.makeItQuery.
                        Admin.makeItQuery("update products_of_groups set deleted = 1 where id = " + ProductsOfGroupAdapter.this.getList().get(position).getId() + " AND purchase_code = '" + Admin.purchase_code + "'", "remove_product_of_group");
                    } else handled = false;
                    // Returning false for any item other than remove tells PopupMenu the click was
                    // not consumed.
                    return handled;
                }
            });
            // Only admins get the options menu
            if (Admin.is_admin) {
                // The menu and its listener are built on every tap, but they are displayed only
                // here for admins.
                popupMenu.show();
            }
        });
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int position) {
        // Even positions get light_white and odd ones whiite, e.g. position 4 gives 4 % 2 = 0, so
        // light_white, while position 5 gives whiite.
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, (LinearLayoutCompat)holder.itemView.findViewById(R.id.liner), getAppContext());
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, (LinearLayoutCompat)holder.itemView.findViewById(R.id.liner), getAppContext());
        }
    }

    @NotNull
    public final Context getAppContext() {
        // Throws rather than returning null when no view holder has been created yet, because
        // appContext is set only in onCreateViewHolder or by a direct call to setAppContext.
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("lateinit property appContext has not been initialized");
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final ArrayList<ProductsOfGroupDataItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View view = viewHolder.itemView;
        Handle_color(viewHolder, position);
        Handle_clicker(viewHolder.itemView, position);
        ((TextView) view.findViewById(R.id.product_name_txt)).setText(String.valueOf(this.list.get(position).getTitle()));
        ((TextView) view.findViewById(R.id.default_qty_txt)).setText(String.valueOf(this.list.get(position).getDefaultQty()));


    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // Every holder creation overwrites appContext with the current parent's context, so the
        // adapter keeps the most recent one.
        setAppContext(context);
        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent only supplies layout params.
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_product_of_group, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }
    }

    /**
     * Public and mutable, so code outside the adapter can replace the context directly without
     * going through setAppContext.
     */
    public Context appContext;


}
