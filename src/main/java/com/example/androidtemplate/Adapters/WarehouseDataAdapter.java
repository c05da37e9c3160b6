/*
 * Shows a list of warehouse records as RecyclerView rows and turns a tap on a row into a warehouse
 * choice. Each row shows the title, the description, the stock formatted to two decimals, an
 * optional total price and a marker when its id equals Admin.last_warehouse_id. Rows alternate
 * between two background tints. A tap stores the chosen position, id and title in static fields on
 * Warehouses, Admin and MainActivity, finishes the hosting activity and calls Admin.OverrideNow.
 * The context field is captured when a holder is created and is read later by the tint and click
 * code.
 */
package com.example.androidtemplate.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.MainActivity;
import com.example.androidtemplate.Activities.Warehouses;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.WarehouseDataResponseItem;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.List;

public class WarehouseDataAdapter extends RecyclerView.Adapter<WarehouseDataAdapter.ViewHolder> {

    /**
     * Held by reference and read by index at bind and click time; getItemCount reports its size.
     */
    public List<WarehouseDataResponseItem> blog_list;
    public Context context;

    public WarehouseDataAdapter(List<WarehouseDataResponseItem> blog_list) {
        this.blog_list = blog_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_warehouse_data, parent, false);
        // Overwritten on every holder creation, so every row shares the latest parent's context,
        // which the click handler casts to Activity.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // total_price_txt is written only when a price is present, so a reused holder could keep
        // an earlier row's price; opting out of recycling means each bind starts from freshly
        // inflated text.
        holder.setIsRecyclable(false);

        Handle_set_data(position, holder);

        //Set background color
        Handle_color(position, holder);

        //Handle click events
        Handle_clickers(position, holder);
    }


    /**
     * The listener closes over the position from bind time and reads blog_list at that index when
     * tapped.
     */
    private void Handle_clickers(final int position, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static fields are all set before the activity is finished, so whatever reads
                // them next already sees the new choice.
                Admin.selected = true;
                Warehouses.warehouse_position = position;
                Warehouses.warehouse_id = blog_list.get(Warehouses.warehouse_position).getId();
                Admin.selected_txt = blog_list.get(position).getTitle();

                MainActivity.code = "select_warehouse";
                MainActivity.open_products = true;

                ((Activity) context).finish();

                // Called after finish() with the same context; finish only marks the activity as
                // finishing, so the context is still usable here.
                Admin.OverrideNow(context);
            }
        });
    }

    private void Handle_color(final int position, ViewHolder holder) {
        // Even positions get light_white and odd ones get whiite, e.g. position 0 is light_white
        // and position 3 is whiite.
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, holder.liner, context);
        }
    }

    private void Handle_set_data(final int position, ViewHolder holder) {
        holder.title_txt.setText("" + blog_list.get(position).getTitle());
        holder.full_desc_txt.setText("" + blog_list.get(position).getDescription());
        // The stock string is parsed as a double and printed with two decimals in the default
        // locale, e.g. "12.5" becomes "12.50"; a null or non-numeric value throws out of
        // onBindViewHolder.
        holder.stock_txt.setText("" + (String.format("%.2f", Double.parseDouble(blog_list.get(position).getTotalStock()))));
        // Only when AppSyncTextUtils.check_empty_and_null accepts the price is the text set, with
        // "/-" appended, e.g. "250" becomes "250/-".
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTotal_price())) {
            holder.total_price_txt.setText(blog_list.get(position).getTotal_price() + "/-");
        }

        //Check description
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getDescription())) {
            holder.full_desc_txt.setVisibility(View.VISIBLE);
        } else {
            holder.full_desc_txt.setVisibility(View.GONE);
        }

        //Check if warehouse selected
        if (blog_list.get(position).getId().equalsIgnoreCase(Admin.last_warehouse_id)) {
            holder.selected_warehouse_txt.setVisibility(View.VISIBLE);
        } else {
            holder.selected_warehouse_txt.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return blog_list.size();
    }


    /**
     * Holds the views that binding writes; liner is the tap target and the tinted background.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        ProgressBar progressBar;
        CheckBox checkBox;
        TextView title_txt;TextView full_desc_txt;
        TextView total_price_txt;
        TextView stock_txt; TextView selected_warehouse_txt;
        Button Btn1, Btn2, Btn3, Btn4;
        private ImageView imageView1, imageView2, imageView3;
        CardView cardView;
        LinearLayoutCompat liner;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            liner = itemView.findViewById(R.id.liner);
            title_txt = itemView.findViewById(R.id.title_txt);
            total_price_txt = itemView.findViewById(R.id.total_price_txt);full_desc_txt = itemView.findViewById(R.id.full_desc_txt);
            stock_txt = itemView.findViewById(R.id.stock_txt);
            selected_warehouse_txt = itemView.findViewById(R.id.selected_warehouse_txt);
        }
    }


}
