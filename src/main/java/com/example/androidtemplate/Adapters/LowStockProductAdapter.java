/*
 * Shows low-stock products in a RecyclerView, one single_product row per LowStockProductsItem,
 * with prices, stock, stock level, totals in and out, image and remark. Each bind runs three
 * steps: fill the views, tint the row by position, then attach the click handlers. A row tap
 * copies the item's fields into static fields of Products and Admin that other screens read. It
 * then does one of two things: when Admin.low_stock_products_manage is set, it opens a bottom
 * sheet of product actions; otherwise it sets Admin.selected and finishes the host activity. The
 * context captured when holders are created serves every later bind and click.
 */
package com.example.androidtemplate.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.androidtemplate.Activities.AddTransaction;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.ReportsActivities.SingleProductReport;
import com.example.androidtemplate.Activities.WebviewActivity;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.LowStockProductsItem;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LowStockProductAdapter extends RecyclerView.Adapter<LowStockProductAdapter.ViewHolder> {
    /**
     * Backing list, read by index on every bind and on every tap; the constructor keeps the
     * caller's reference, so the owner's changes appear after a RecyclerView notify call.
     */
    public List<LowStockProductsItem> blog_list;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * the casts to Activity further down need this parent context to be an Activity.
     */
    public Context context;

    public LowStockProductAdapter(List<LowStockProductsItem> blog_list) {
        this.blog_list = blog_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_product, parent, false);
        context = parent.getContext();
        return new LowStockProductAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        // Holders are kept out of recycling, so each row keeps its own views and the listeners
        // attached below, which capture the index i, stay with the row they were bound for.
        holder.setIsRecyclable(false);
        Handle_set_data(i, holder);
        Handle_color(i, holder);
        Handle_clickers(i, holder);
    }

    private void Handle_color(final int i, ViewHolder holder) {
        // Alternates the tint by index: even rows get light_white and odd rows whiite, e.g. row 3
        // gives 3 % 2 = 1 and uses whiite.
        AppSyncBackkgroundTint.setBackgroundTint(i % 2 == 0 ? R.color.light_white : R.color.whiite, holder.liner, context);
    }

    private void Handle_clickers(final int position, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row tap overwrites these shared static fields, so they always describe the
                // last product tapped.
                Products.product_second_unit_type = blog_list.get(position).getSecond_unit_type();
                Products.product_postiton = position;
                // product_postiton was set to position on the line above, so this reads the same
                // item's id.
                Products.product_id = blog_list.get(Products.product_postiton).getId();
                Products.avail_stock = blog_list.get(position).getStock();
                Products.unit = blog_list.get(position).getUnit();
                Products.price = blog_list.get(position).getPrice();
                Products.in_multiples = blog_list.get(position).getIn_multiple();
                // A fresh ProductsItem carrying only this item's buy price and in-multiple value;
                // its other fields keep their defaults.
                Products.selected_product_item = new ProductsItem();
                Products.selected_product_item.setBuy_price(blog_list.get(position).getBuy_price());
                Products.selected_product_item.setIn_multiple(blog_list.get(position).getIn_multiple());
                Products.selected_product_name = blog_list.get(position).getTitle();
                Admin.selected_txt = blog_list.get(position).getTitle();

                // Manage mode opens the action sheet for this product; otherwise the tap marks a
                // selection, finishes the host activity and applies Admin.OverrideNow.
                if (Admin.low_stock_products_manage) {
                    Handle_liner_click(position, holder);
                } else {
                    Admin.selected = true;
                    ((Activity) context).finish();
                    Admin.OverrideNow(context);
                }
            }
        });
    }

    private void Handle_liner_click(final int position, ViewHolder holder) {
        // The sheet's root is read from AppSyncBottomSheetDialog.view2 right after this call, so
        // every lookup below depends on the show call running first; the total price row is then
        // hidden on this sheet.
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_product_info, true);
        View sheetView = AppSyncBottomSheetDialog.view2;
        ImageView close_img = sheetView.findViewById(R.id.close_img);
        Button edit_btn = sheetView.findViewById(R.id.edit_btn);
        Button transactions_btn = sheetView.findViewById(R.id.transactions_btn);
        Button add_transaction_btn = sheetView.findViewById(R.id.add_transaction_btn);
        TextView warehouse_wise_stock_btn = sheetView.findViewById(R.id.warehouse_wise_stock_btn);
        TextView title_txt = sheetView.findViewById(R.id.title_txt);
        TextView in_txt = sheetView.findViewById(R.id.in_txt);
        TextView out_txt = sheetView.findViewById(R.id.out_txt);
        TextView stock_txt = sheetView.findViewById(R.id.stock_txt);
        LinearLayoutCompat total_price_liner = sheetView.findViewById(R.id.total_price_liner);
        total_price_liner.setVisibility(View.GONE);

        title_txt.setText("" + blog_list.get(position).getTitle());
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });
        in_txt.setText("" + blog_list.get(position).getTotalIn());
        out_txt.setText("" + blog_list.get(position).getTotalOut());

        // Stock is shown with exactly two decimals, e.g. "12.5" becomes "12.50"; String.format
        // uses the default locale, so the separator may be a comma, and a stock that is not a
        // number makes parseDouble throw NumberFormatException.
        String formattedValue = String.format("%.2f", Double.parseDouble(blog_list.get(position).getStock()) );
        stock_txt.setText("" + formattedValue);

        transactions_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report date is the current month and year joined as "MM/yyyy", e.g. month 7
                // gives "07/" followed by the four-digit year.
                SingleProductReport.date = AppSyncCurrentDate.getDateTimeInFormat("MM") + "/" + AppSyncCurrentDate.getDateTimeInFormat("yyyy");
                context.startActivity(new Intent(context, SingleProductReport.class));
                Admin.OverrideNow(context);
            }
        });
        warehouse_wise_stock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.Companion.setTitle_of_activity("Warehouse wise stock");
                // The page URL joins Admin.ADMIN_PANEL with the warehouse_wise_stock path and two
                // query parameters: the purchase code stored in Admin.tinyDB and this product's
                // id.
                WebviewActivity.Companion.setUrl(Admin.ADMIN_PANEL + "app/warehouse_wise_stock?purchase_code=" + Admin.tinyDB.getString("purchase_code") + "&product_id=" + blog_list.get(position).getId());
                Admin.HandleActivityOpener(context, WebviewActivity.class);
            }
        });
        // The edit button is hidden, so its admin-only Delete/Update dialog can only be tapped if
        // the button is made visible again; non-admins would get a "No Access" toast.
        edit_btn.setVisibility(View.GONE);
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Admin.is_admin) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("Delete Product");
                    list.add("Update Product");

                    AppSyncAlertWithList.showListDialog(context, list, R.drawable.staffs_img, "Select Option");
                } else {
                    AppSyncToast.showToast(context, "No Access");
                }
            }
        });
        add_transaction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks a selection and sets AddTransaction to an inward entry in select_product
                // mode, then finishes the current activity before starting AddTransaction; finish
                // only schedules the close, so the context can still start the new activity.
                Admin.selected = true;
                AddTransaction.type = "in";
                AddTransaction.code = "select_product";
                ((Activity) context).finish();
                context.startActivity(new Intent(context, AddTransaction.class));
                Admin.OverrideNow(context);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void Handle_set_data(final int i, ViewHolder holder) {
        // Category and rack names are wrapped in parentheses; the rack line is hidden at the end
        // of this method when the rack name fails the empty/null check.
        holder.category_name_txt.setText("(" + blog_list.get(i).getCat_title() + ")");
        holder.rack_details_txt.setText("(" + blog_list.get(i).getRack_name() + ")");
        holder.price_txt.setText(blog_list.get(i).getPrice() + "/-");
        holder.title_txt.setText("" + blog_list.get(i).getTitle());
        holder.buy_price_txt.setText(blog_list.get(i).getBuy_price() + "/-");
        // Shows the item's stock level when it passes check_empty_and_null, and "0" otherwise.
        holder.stock_level_txt.setText("Stock Level : " + (AppSyncTextUtils.check_empty_and_null(blog_list.get(i).getStockLevel()) ? blog_list.get(i).getStockLevel() : "0"));
        // Totals in and out share one line; right after it, Glide loads the image URL with a
        // placeholder and automatic disk caching when a URL is present, or else the no-image
        // drawable.
        holder.descTxt.setText("Total In : " + blog_list.get(i).getTotalIn() + " / Total Out : " + blog_list.get(i).getTotalOut());
        (AppSyncTextUtils.check_empty_and_null(blog_list.get(i).getImg_url()) ?
                Glide.with(context).load(blog_list.get(i).getImg_url())
                        .placeholder(R.drawable.image_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) :
                Glide.with(context).load(R.drawable.no_image_placeholder_no_img)
                        .placeholder(R.drawable.no_image_placeholder_no_img)).into(holder.product_img);
        String unit;
        // An item sold in multiples (in_multiple other than "1") shows its stock in generic
        // "Units" and reveals original_unit_type_txt; otherwise the item's own unit is used and
        // that label is hidden.
        if (!blog_list.get(i).getIn_multiple().equals("1")) {
            holder.original_unit_type_txt.setVisibility(View.VISIBLE);
            unit = "Units";
        } else {
            unit = blog_list.get(i).getUnit();
            holder.original_unit_type_txt.setVisibility(View.GONE);
        }

        double originalNumber = Double.parseDouble(blog_list.get(i).getStock());
        // DecimalFormat("#.##") keeps at most two decimals, drops trailing zeros and rounds
        // half-even: 12.0 gives "12", 12.50 gives "12.5", 3.456 gives "3.46", shown below as e.g.
        // "12.5 Units".
        String stk = new DecimalFormat("#.##").format(originalNumber);
        if (stk.endsWith(".00")) {
            stk = stk.substring(0, stk.length() - 3);
        }

        holder.stock_txt.setText(stk + " " + unit);

        // Only the exact string "0" hides a line, so a price of "0.00" still shows; the same rule
        // applies to the buy price and stock level below.
        if (blog_list.get(i).getPrice().equals("0")) {
            holder.price_liner.setVisibility(View.GONE);
        } else {
            holder.price_liner.setVisibility(View.VISIBLE);
        }
        if (blog_list.get(i).getBuy_price().equals("0")) {
            holder.buy_price_liner.setVisibility(View.GONE);
        } else {
            holder.buy_price_liner.setVisibility(View.VISIBLE);
        }
        if (blog_list.get(i).getStockLevel().equals("0")) {
            holder.stock_level_liner.setVisibility(View.GONE);
        } else {
            holder.stock_level_liner.setVisibility(View.VISIBLE);
        }

        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(i).getRemark())) {
            holder.remark_txt.setText("" + blog_list.get(i).getRemark());
            holder.remark_txt.setVisibility(View.VISIBLE);
        } else {
            holder.remark_txt.setVisibility(View.GONE);
        }

        // Tapping the image opens it full-size only when the item has an image URL; with no URL
        // the tap does nothing.
        holder.product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(i).getImg_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(i).getImg_url());
                }
            }
        });

        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(i).getRack_name())) {
            holder.rack_details_txt.setVisibility(View.VISIBLE);
        } else {
            holder.rack_details_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the single_product views the adapter binds; the lookups run once per holder, in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;

        CheckBox checkBox;
        TextView descTxt, title_txt, price_txt, stock_level_txt, stock_txt, category_name_txt, rack_details_txt, buy_price_txt, remark_txt, original_unit_type_txt;
        CircleImageView product_img;
        Button Btn1, Btn2, Btn3, Btn4;
        CardView cardView;
        ProgressBar progressBar;
        LinearLayoutCompat liner, price_liner, buy_price_liner, stock_level_liner;

        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rack_details_txt = view.findViewById(R.id.rack_details_txt);
            liner = view.findViewById(R.id.liner);
            price_txt = view.findViewById(R.id.price_txt);
            title_txt = view.findViewById(R.id.title_txt);
            descTxt = view.findViewById(R.id.descTxt);
            stock_level_txt = view.findViewById(R.id.stock_level_txt);
            stock_txt = view.findViewById(R.id.stock_txt);
            product_img = view.findViewById(R.id.product_img);
            price_liner = view.findViewById(R.id.price_liner);
            stock_level_liner = view.findViewById(R.id.stock_level_liner);
            original_unit_type_txt = view.findViewById(R.id.original_unit_type_txt);
            remark_txt = view.findViewById(R.id.remark_txt);
            buy_price_txt = view.findViewById(R.id.buy_price_txt);
            buy_price_liner = view.findViewById(R.id.buy_price_liner);
            buy_price_liner = view.findViewById(R.id.buy_price_liner);
            category_name_txt = view.findViewById(R.id.category_name_txt);
        }


    }

}
