/*
 * Lists the transactions of one invoice as rows from single_transaction, and opens a bottom sheet
 * with the full details when a row is tapped. onBindViewHolder fills the row text and price
 * sections, picks a down or up arrow by type, tints alternate rows and wires the click handlers,
 * all from the item at that position. Selection is shared through static fields on InvoiceDetails,
 * Transactions, Products, SingleProductReport and Admin, each written just before the dialog or
 * activity that follows. The context captured in onCreateViewHolder serves tinting, image loading,
 * dialogs and starting activities.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.androidtemplate.Activities.InvoiceDetails;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.ReportsActivities.SingleProductReport;
import com.example.androidtemplate.Activities.Transactions;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.InvoiceTransactionsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailAdapter extends RecyclerView.Adapter<InvoiceDetailAdapter.ViewHolder> {

    public List<InvoiceTransactionsItem> blog_list;

    public InvoiceDetailAdapter(List<InvoiceTransactionsItem> blog_list) {
        this.blog_list = blog_list;
    }

    /**
     * Set from the parent in onCreateViewHolder, so it is empty until the first holder exists.
     */
    public Context context;

    @Override
    public InvoiceDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_transaction, parent, false);
        context = parent.getContext();
        return new InvoiceDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceDetailAdapter.ViewHolder holder, final int position) {
        // Keeps the holder out of the recycle pool, so its views and listeners stay tied to this
        // position.
        holder.setIsRecyclable(false);
        Handle_set_data(position, holder);
        Handle_up_down_image(position, holder);
        Handle_color(position, holder);
        Handle_clicker(position, holder);
    }

    private void Handle_clicker(int position, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_liner_click(position, holder);
            }
        });

        // Opens the transaction image in a dialog only when its URL passes the check.
        // Handle_set_data already hides this label when it does not.
        holder.show_image_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTransaction_img_url()))
                    AppSyncImageDialog.show(context, blog_list.get(position).getTransaction_img_url());
            }
        });
    }

    private void Handle_color(int position, ViewHolder holder) {
        // Even positions get light_white and odd ones whiite: rows 0 and 2 match, and row 1
        // differs.
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, holder.liner, context);
        }
    }

    private void Handle_liner_click(int position, ViewHolder holder) {
        // Records the tapped item's position, id and product title in static fields before the
        // sheet opens, so they describe the transaction being shown.
        InvoiceDetails.invoice_transaction_postiton = position;
        Transactions.transaction_id = blog_list.get(position).getId();
        Admin.selected_txt = blog_list.get(position).getProductTitle();
        // The static view2 is read only after showSquared has been called with
        // bottom_info_transaction, and every lookup below searches that view.
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_info_transaction, true);
        View view = AppSyncBottomSheetDialog.view2;
        ImageView close_img = view.findViewById(R.id.close_img);
        ImageView menu_img = view.findViewById(R.id.menu_img);
        TextView title_txt = view.findViewById(R.id.title_txt);
        TextView date_txt = view.findViewById(R.id.date_txt);
        TextView name_txt = view.findViewById(R.id.name_txt);
        TextView email_txt = view.findViewById(R.id.email_txt);
        TextView warehouse_txt = view.findViewById(R.id.warehouse_txt);
        TextView type_txt = view.findViewById(R.id.type_txt);
        TextView qnt_txt = view.findViewById(R.id.qnt_txt);
        TextView remark_txt = view.findViewById(R.id.remark_txt);
        CircleImageView product_img = view.findViewById(R.id.product_img);
        TextView transactions_txt = view.findViewById(R.id.transactions_txt);

        transactions_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the product id and name and sets the report period to the current
                // month and four-digit year as "MM/yyyy". Only then does it start
                // SingleProductReport.
                Products.product_id = blog_list.get(position).getProductId();
                Products.selected_product_name = blog_list.get(position).getProductTitle();
                SingleProductReport.date = AppSyncCurrentDate.getDateTimeInFormat("MM") + "/" + AppSyncCurrentDate.getDateTimeInFormat("yyyy");
                context.startActivity(new Intent(context, SingleProductReport.class));
                Admin.OverrideNow(context);

            }
        });
        // The product image appears only when its URL passes the check. Glide shows the
        // placeholder while the image loads and uses its automatic disk cache strategy.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) {
            product_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(blog_list.get(position).getImg_url())
                    .placeholder(R.drawable.image_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(product_img);
        } else
            product_img.setVisibility(View.GONE);

        // Repeats the URL check before opening the image dialog, so a tap on an image without a
        // usable URL does nothing.
        product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url()))
                    AppSyncImageDialog.show(context, blog_list.get(position).getImg_url());
            }
        });

        title_txt.setText("" + blog_list.get(position).getProductTitle());
        date_txt.setText("" + blog_list.get(position).getDate());
        email_txt.setText("" + blog_list.get(position).getEmail());
        warehouse_txt.setText("" + blog_list.get(position).getWarehouseTitle());
        name_txt.setText("" + blog_list.get(position).getStaff_name());
        // equalsIgnoreCase makes "in", "IN" and "In" all read as Inward; any other type reads as
        // Outward.
        type_txt.setText("" + (blog_list.get(position).getType().equalsIgnoreCase("in") ? "Inward" : "Outward"));
        qnt_txt.setText("" + blog_list.get(position).getQnt());
        // A remark that fails the check is shown as "NA".
        remark_txt.setText("" + (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark()) ? blog_list.get(position).getRemark() : "NA"));
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });
        // The menu icon is visible only when Admin.is_admin is set. Its click writes the same
        // static selection as the row tap, then opens a list dialog whose single option is "Delete
        // Transaction".
        menu_img.setVisibility(Admin.is_admin ? View.VISIBLE : View.GONE);
        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceDetails.invoice_transaction_postiton = position;
                Transactions.transaction_id = blog_list.get(position).getId();
                Admin.selected_txt = blog_list.get(position).getProductTitle();
                ArrayList<String> menu_list = new ArrayList<>();
                menu_list.add("Delete Transaction");
                AppSyncAlertWithList.showListDialog(context, menu_list, R.drawable.staffs_img, "Select Option");
            }
        });

    }

    private void Handle_set_data(int position, ViewHolder holder) {
        // Joins quantity and unit with a space: quantity 5 and unit "pcs" give "5 pcs".
        holder.stock_txt.setText(blog_list.get(position).getQnt() + " " + blog_list.get(position).getUnit());
        holder.title_txt.setText("" + blog_list.get(position).getProductTitle());
        holder.supplier_name_txt.setText("" + blog_list.get(position).getSupplier_name());
        holder.category_name_txt.setText("" + blog_list.get(position).getCat_title());
        // The profile image, and below it the full description and username, are hidden for every
        // transaction row.
        holder.profile_img.setVisibility(View.GONE);
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTime())) {
            holder.time_txt.setVisibility(View.VISIBLE);
            holder.time_txt.setText("" + blog_list.get(position).getTime());
        } else
            holder.time_txt.setVisibility(View.GONE);
        // A changed price of "0" means the original price is shown
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getPrice()) || AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getChanged_price())) {
            // The section appears when either the price or the changed price passes the check.
            // With currency_prefix from tinyDB as P, price "120" and changed price "0" give
            // "P120/-", while changed price "100" gives "P100/-".
            holder.sell_price_liner.setVisibility(View.VISIBLE);
            if (blog_list.get(position).getChanged_price().equals("0"))
                holder.price_txt.setText(Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getPrice() + "/-");
            else
                holder.price_txt.setText(Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getChanged_price() + "/-");
        } else
            holder.sell_price_liner.setVisibility(View.GONE);

        // The buy price uses the same choice between the original and changed value. When neither
        // passes the check, its section is hidden.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getBuy_price()) || AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getChanged_buy_price())) {
            if (blog_list.get(position).getChanged_buy_price().equals("0"))
                holder.buy_price_txt.setText(Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getBuy_price() + "/-");
            else
                holder.buy_price_txt.setText(Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getChanged_buy_price() + "/-");
        } else
            holder.buy_price_liner.setVisibility(View.GONE);

        holder.full_desc_txt.setVisibility(View.GONE);
        holder.username_txt.setVisibility(View.GONE);

        // The outer price section is hidden only for a sell price of exactly "0", independent of
        // the sell and buy sections above.
        if (blog_list.get(position).getPrice().equals("0"))
            holder.price_liner.setVisibility(View.GONE);
        else
            holder.price_liner.setVisibility(View.VISIBLE);


        // The supplier row appears only when a supplier name passes the check.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSupplier_name()))
            holder.supplier_liner.setVisibility(View.VISIBLE);
        else
            holder.supplier_liner.setVisibility(View.GONE);


        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTransaction_img_url()))
            holder.show_image_txt.setVisibility(View.VISIBLE);
        else
            holder.show_image_txt.setVisibility(View.GONE);


    }




    private void Handle_up_down_image(int position, ViewHolder holder) {
        // A type equal to "in" in any letter case gets the downward arrow; every other type gets
        // the upward arrow.
        holder.in_out_img.setImageResource(blog_list.get(position).getType().equalsIgnoreCase("in") ? R.drawable.ic_baseline_arrow_downward_24 : R.drawable.ic_baseline_arrow_upward_24);
    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView full_desc_txt,category_name_txt, show_image_txt, username_txt, buy_price_txt, price_txt, stock_txt, title_txt, supplier_name_txt, time_txt;
        LinearLayoutCompat liner, supplier_liner, price_liner, buy_price_liner, sell_price_liner;
        CardView cardView;
        private final View mView;
        ProgressBar progressBar;
        Button Btn1, Btn2, Btn3, Btn4;
        private final ImageView in_out_img;
        private ImageView imageView2, imageView3;
        CheckBox checkBox;
        CircleImageView profile_img;

        /**
         * Finds the containers, text views, arrow and profile image once per holder, for the
         * Handle_ methods to read on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            liner = mView.findViewById(R.id.liner);
            show_image_txt = mView.findViewById(R.id.show_image_txt);
            price_liner = mView.findViewById(R.id.price_liner);
            buy_price_liner = mView.findViewById(R.id.buy_price_liner);
            sell_price_liner = mView.findViewById(R.id.sell_price_liner);
            stock_txt = mView.findViewById(R.id.stock_txt);
            category_name_txt = mView.findViewById(R.id.category_name_txt);
            title_txt = mView.findViewById(R.id.title_txt);
            buy_price_txt = mView.findViewById(R.id.buy_price_txt);
            full_desc_txt = mView.findViewById(R.id.full_desc_txt);
            in_out_img = mView.findViewById(R.id.in_out_img);
            profile_img = mView.findViewById(R.id.profile_img);
            username_txt = mView.findViewById(R.id.username_txt);
            supplier_liner = mView.findViewById(R.id.supplier_liner);
            supplier_name_txt = mView.findViewById(R.id.supplier_name_txt);
            price_txt = mView.findViewById(R.id.price_txt);
            time_txt = mView.findViewById(R.id.time_txt);


        }


    }
}
