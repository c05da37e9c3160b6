/*
 * Lists products with their category, rack, remark, prices, stock with its unit and an optional
 * image, and handles what happens when a product is picked. Tapping a row copies the product's
 * fields into static fields of Products and Admin. It then either closes the hosting activity as a
 * selection or, when Admin.product_manage is set, opens a bottom sheet with stock figures and
 * actions for reports, web views, editing and new inward or outward transactions. Many visibility
 * choices read flags and strings from Admin.tinyDB. The context field, taken in
 * onCreateViewHolder, must be the hosting Activity, because several handlers cast it in order to
 * finish it.
 */
package com.example.androidtemplate.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.androidtemplate.Activities.AddTransaction;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.ReportsActivities.SingleProductReport;
import com.example.androidtemplate.Activities.WebviewActivity;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * The backing list is indexed directly by adapter position, and every handler reads it again
     * at click time. If the list changes without notifying the adapter, a captured position can
     * point to a different product or past the end of the list.
     */
    public List<ProductsItem> blog_list;
    /**
     * Replaced by the parent's context on each onCreateViewHolder. Handlers cast it to Activity,
     * so the adapter must sit inside an activity's view hierarchy.
     */
    public Context context;


    public ProductAdapter(List<ProductsItem> blog_list) {
        this.blog_list = blog_list;
    }
    /**
     * The position is captured at bind time. Both listeners are set again on every bind so a
     * recycled row acts on its current product.
     */
    private void Handle_clickers(final int position, final  ViewHolder holder){

        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These statics carry the picked product to other screens. All of them are written
                // before the branch, so the manage path and the select path see the same values.
                Products.selected_product_item = blog_list.get(position);
                Products.product_second_unit_type = blog_list.get(position).getSecond_unit_type();
                Products.product_postiton = position;
                Products.product_id = blog_list.get(Products.product_postiton).getId();
                Products.avail_stock = blog_list.get(position).getStock();
                Products.unit = blog_list.get(position).getUnit();
                Products.unique_id = blog_list.get(position).getUnique_id();
                Products.price = blog_list.get(position).getPrice();
                Products.in_multiples = blog_list.get(position).getIn_multiple();
                Products.selected_product_name = blog_list.get(position).getTitle();
                Admin.selected_txt = blog_list.get(position).getTitle();
                // In manage mode the row opens the info sheet. Otherwise the tap counts as a
                // selection: Admin.selected is raised and the hosting activity is closed.
                if(Admin.product_manage){
                    Handle_liner_click(position,holder);
                }else {
                    Admin.selected = true;
                    ((Activity)context).finish();
                    Admin.OverrideNow(context);
                }

            }
        });
        holder.product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full image dialog opens only when the product has a non-empty image URL;
                // tapping a placeholder image does nothing.
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(position).getImg_url());
                }

            }
        });
    }

    /**
     * A tint is set in both branches, light_white for even positions and whiite for odd ones, so a
     * recycled row never keeps the stripe of the position it showed before. For example, position
     * 4 gets light_white and position 5 gets whiite.
     */
    private void Handle_color(int position, final ViewHolder holder) {

        if(position % 2 == 0){
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white,holder.liner,context);
        }else{
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite,holder.liner,context);

        }

    }


    /**
     * Builds the product info bottom sheet for one position. All view lookups go through
     * AppSyncBottomSheetDialog.view2 and are made after showSquared has opened the sheet.
     */
    private void Handle_liner_click(final int position, final ViewHolder holder_view) {
        AppSyncBottomSheetDialog.showSquared(context,R.layout.bottom_product_info,true);
        final ImageView close_img = (ImageView) AppSyncBottomSheetDialog.view2.findViewById(R.id.close_img);
        final Button edit_btn =(Button) AppSyncBottomSheetDialog.view2.findViewById(R.id.edit_btn);;
        final Button transactions_btn = (Button) AppSyncBottomSheetDialog.view2.findViewById(R.id.transactions_btn);
        final TextView supplier_wise_stock_btn = (TextView) AppSyncBottomSheetDialog.view2.findViewById(R.id.supplier_wise_stock_btn);
        final Button add_transaction_btn = (Button) AppSyncBottomSheetDialog.view2.findViewById(R.id.add_transaction_btn);
        final TextView title_txt = (TextView) AppSyncBottomSheetDialog.view2.findViewById(R.id.title_txt);
        final TextView in_txt = (TextView)  AppSyncBottomSheetDialog.view2.findViewById(R.id.in_txt);
        final TextView total_price_txt = (TextView)  AppSyncBottomSheetDialog.view2.findViewById(R.id.total_price_txt);
        final TextView out_txt = (TextView)  AppSyncBottomSheetDialog.view2.findViewById(R.id.out_txt);
        final TextView stock_txt = (TextView)  AppSyncBottomSheetDialog.view2.findViewById(R.id.stock_txt);
        final LinearLayoutCompat total_price_liner = (LinearLayoutCompat) AppSyncBottomSheetDialog.view2.findViewById(R.id.total_price_liner);
        final TextView warehouse_wise_stock_btn = (TextView) AppSyncBottomSheetDialog.view2.findViewById(R.id.warehouse_wise_stock_btn);

        title_txt.setText(""+blog_list.get(position).getTitle());

        warehouse_wise_stock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.Companion.setTitle_of_activity("Warehouse wise stock");
                // The URL joins Admin.ADMIN_PANEL, the stored purchase_code and the product id as
                // query parameters.
                WebviewActivity.Companion.setUrl(Admin.ADMIN_PANEL+"app/warehouse_wise_stock?purchase_code="+Admin.tinyDB.getString("purchase_code")+"&product_id="+blog_list.get(position).getId());
                Admin.HandleActivityOpener(context,WebviewActivity.class);
            }
        });

        supplier_wise_stock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.Companion.setTitle_of_activity("Supplier wise stock");
                // Same pattern as the warehouse report, but this URL also carries
                // Admin.last_warehouse_id as warehouse_id.
                WebviewActivity.Companion.setUrl(Admin.ADMIN_PANEL+"app/suppliers_wise_stock?purchase_code="+Admin.tinyDB.getString("purchase_code")+"&warehouse_id="+Admin.last_warehouse_id+"&product_id="+blog_list.get(position).getId());
                Admin.HandleActivityOpener(context,WebviewActivity.class);

            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });
        in_txt.setText(""+blog_list.get(position).getTotalIn());
        out_txt.setText(""+blog_list.get(position).getTotalOut());

        // Price and stock are strings, and both must parse as numbers or parseDouble throws
        // NumberFormatException. For price "50", stock "3" and unit "kg", the line reads "50/- X 3
        // kg = 150.00".
        double totalprice = (Double.parseDouble(blog_list.get(position).getPrice())* Double.parseDouble(blog_list.get(position).getStock()));
        total_price_txt.setText(blog_list.get(position).getPrice()+"/- X "+blog_list.get(position).getStock()+" "+blog_list.get(position).getUnit()+" = "+String.format("%.2f",totalprice));
        // Stock is shown here with exactly two decimals, so "3" becomes "3.00", unlike the list
        // row, which drops trailing zeros.
        stock_txt.setText(""+String.format("%.2f",Double.parseDouble(blog_list.get(position).getStock())));
        // Only the exact string "0" hides the total; a price written as "0.00" still shows it.
        if(!blog_list.get(position).getPrice().equals("0")){
            total_price_liner.setVisibility(View.VISIBLE);
        }else{
            total_price_liner.setVisibility(View.GONE);
        }
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The options depend on flags: "Update Product" when the stored products_b flag is
                // true, the QR entry when the product has a unique id, and two admin-only entries.
                // For example, a non-admin with products_b and a unique id sees two options, and
                // an admin with neither also sees two.
                ArrayList<String> list = new ArrayList<>();
                if((Admin.is_admin || !Admin.is_admin) && Admin.tinyDB.getBoolean("products_b")) {
                    list.add("Update Product");
                }
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getUnique_id())) {
                    list.add("Show QR / Barcode");
                }
                if(Admin.is_admin) {
                    list.add("Move to another Category");
                    list.add("Delete Product");

                }

                AppSyncAlertWithList.showListDialog(context,list,R.drawable.products_ico,"Select Option");
            }
        });
        add_transaction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Admin.selected is set before the dialog opens, so it is raised whichever button
                // is then used, including in the no-access case.
                Admin.selected = true;
                AppSyncCustomDialog.showDialog(context,R.layout.dialog_ask_inward_outward_option,R.color.BlackTransparent,true);
                Button inward_btn = (Button) AppSyncCustomDialog.view2.findViewById(R.id.inward_btn);;
                Button outward_btn = (Button) AppSyncCustomDialog.view2.findViewById(R.id.outward_btn);;

                // The dialog is shown either way. With neither inward_b nor outward_b set, no
                // listeners are attached, the buttons keep the layout's default visibility, and
                // only the "No access" toast appears.
                if (Admin.tinyDB.getBoolean("outward_b") || Admin.tinyDB.getBoolean("inward_b")) {


                    if(Admin.tinyDB.getBoolean("outward_b")){
                        outward_btn.setVisibility(View.VISIBLE);
                    }else{
                        outward_btn.setVisibility(View.GONE);
                    }
                    if(Admin.tinyDB.getBoolean("inward_b")){
                        inward_btn.setVisibility(View.VISIBLE);
                    }else{
                        inward_btn.setVisibility(View.GONE);
                    }

                    inward_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the prompt, then puts the direction and the select_product
                            // code into AddTransaction's static fields before the activity is
                            // started, so both values are in place when it opens.
                            AppSyncCustomDialog.stopPleaseWaitDialog(context);
                            AddTransaction.type = "in";
                            AddTransaction.code = "select_product";
                            ((Activity)context).finish();
                            context.startActivity(new Intent(context, AddTransaction.class));
                            Admin.OverrideNow(context);                        }
                    });

                    outward_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Mirrors the inward branch, with type "out".
                            AppSyncCustomDialog.stopPleaseWaitDialog(context);
                            AddTransaction.type = "out";
                            AddTransaction.code = "select_product";
                            ((Activity)context).finish();
                            context.startActivity(new Intent(context, AddTransaction.class));
                            Admin.OverrideNow(context);
                        }
                    });
                } else {
                    AppSyncToast.showToast(context, "No access");
                }
            }
        });

        transactions_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report month is passed as "MM/yyyy", built from two separate calls for the
                // current month and year, with the month given as two digits.
                SingleProductReport.date = AppSyncCurrentDate.getDateTimeInFormat("MM")+"/"+AppSyncCurrentDate.getDateTimeInFormat("yyyy");
               context.startActivity(new Intent(context, SingleProductReport.class));
               Admin.OverrideNow(context);
            }
        });

    }

    /**
     * Fills one row from the product at the given position. It runs on every bind, so each
     * visibility is set in both directions to undo whatever a recycled view showed before.
     */
    private void Handle_set_data(int position, ViewHolder holder ){
        holder.rack_details_txt.setText("("+blog_list.get(position).getRack_name()+")");
        holder.remark_txt.setText(""+blog_list.get(position).getRemark());
        holder.category_name_txt.setText("("+blog_list.get(position).getCat_title()+")");
        holder.title_txt.setText(""+blog_list.get(position).getTitle());
        holder.price_txt.setText(blog_list.get(position).getPrice()+"/-");
        holder.buy_price_txt.setText(blog_list.get(position).getBuy_price()+"/-");

        // The totals line appears only when the stored role is exactly "admin".
        if (Admin.tinyDB.getString("role").equals("admin")) {
            holder.descTxt.setVisibility(View.VISIBLE);
        } else {
            holder.descTxt.setVisibility(View.GONE);
        }

        if (Admin.tinyDB.getString("product_image_option").equals("1")) {
            holder.product_img.setVisibility(View.VISIBLE);
        } else {
            holder.product_img.setVisibility(View.GONE);
        }

        blog_list.get(position).getUnit();
        String _stock_unit_type = "";

        // Chooses the unit label for the stock. When in_multiple is not "1", stock is counted in
        // the second unit type, or in "Units" if none is set, and the conversion line is shown;
        // for in_multiple "12", second unit "pcs" and unit "box", it reads "12 pcs in 1 box". When
        // in_multiple is "1", the plain unit is used and the conversion line is hidden, though its
        // text is still set.
        if (!blog_list.get(position).getIn_multiple().equals("1")) {
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSecond_unit_type())) {
                _stock_unit_type = _stock_unit_type + blog_list.get(position).getSecond_unit_type();
            } else {
                _stock_unit_type = _stock_unit_type + "Units";
            }

            holder.original_unit_type_txt.setVisibility(View.VISIBLE);
        } else {
            _stock_unit_type = blog_list.get(position).getUnit();
            holder.original_unit_type_txt.setVisibility(View.GONE);
        }
        holder.original_unit_type_txt.setText("" + blog_list.get(position).getIn_multiple() + " " + _stock_unit_type + " in " + "1" + " " + blog_list.get(position).getUnit());


        // Stock must parse as a number. The "#.##" pattern keeps at most two decimals and drops
        // trailing zeros, so "12.0" shows as "12" and "2.50" as "2.5".
        String _avail_stock = blog_list.get(position).getStock();
        double reverseStock = Double.parseDouble(_avail_stock);
        DecimalFormat decim = new DecimalFormat("#.##");
        String show_avail_stock = decim.format(reverseStock);
        if(show_avail_stock.endsWith(".00")){
            show_avail_stock = show_avail_stock.substring(0,show_avail_stock.length() -3);
        }

        holder.stock_txt.setText(show_avail_stock +" "+_stock_unit_type);
        // An empty or null stock level is shown as "0".
        holder.stock_level_txt.setText("Stock Level : "+ (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getStockLevel()) ? blog_list.get(position).getStockLevel() : "0"));

        holder.descTxt.setText("Total In : " + blog_list.get(position).getTotalIn() + " / Total Out : " + blog_list.get(position).getTotalOut());
        // With an image URL, Glide loads it with a placeholder while loading and with automatic
        // disk caching; without one, it loads the no-image drawable. The load runs even when
        // product_img was hidden above.
        RequestBuilder<Drawable> requestBuilder1 = (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) ? (RequestBuilder<Drawable>) Glide.with(context).load(blog_list.get(position).getImg_url()).placeholder(R.drawable.image_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) : Glide.with(context).load(R.drawable.no_image_placeholder_no_img).placeholder(R.drawable.no_image_placeholder_no_img);
        requestBuilder1.into((ImageView) holder.product_img);
        if (blog_list.get(position).getPrice().equals("0")) {
            holder.price_liner.setVisibility(View.GONE);
        } else {
            holder.price_liner.setVisibility(View.VISIBLE);
        }

        // The buy price shows only when it is not "0" and the stored buy_price_b flag is true.
        if (blog_list.get(position).getBuy_price().equals("0") || !Admin.tinyDB.getBoolean("buy_price_b")) {
            holder.buy_price_liner.setVisibility(View.GONE);
        } else {
            holder.buy_price_liner.setVisibility(View.VISIBLE);
        }

        // The stock level row uses the same exact "0" test as the price.
        if (blog_list.get(position).getStockLevel().equals("0")) {
            holder.stock_level_liner.setVisibility(View.GONE);
        } else {
            holder.stock_level_liner.setVisibility(View.VISIBLE);
        }

        if(AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark())){
            holder.remark_txt.setVisibility(View.VISIBLE);
        }else{
            holder.remark_txt.setVisibility(View.GONE);
        }

        if(AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRack_name())){
            holder.rack_details_txt.setVisibility(View.VISIBLE);
        }else{
            holder.rack_details_txt.setVisibility(View.GONE);
        }



    }

    /**
     * Inflates single_product and stores the parent's context in the shared field before returning
     * the holder, so the field is already set when any bind uses it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_product, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets data, stripe tint and listeners for the same position, because a recycled
        // view may still hold another product's values and handlers.
        holder.setIsRecyclable(true);
        Handle_set_data(position,holder);
        Handle_color(position,holder);
        Handle_clickers(position,holder);

    }

    @Override
    public int getItemCount() {
        return blog_list.size();

    }

    /**
     * Finds the row's views once, when the holder is created, so each bind only has to set values
     * on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {



        LinearLayoutCompat liner;
        TextView category_name_txt,rack_details_txt,original_unit_type_txt, title_txt,descTxt,stock_level_txt ,stock_txt,price_txt,remark_txt,buy_price_txt;
        CircleImageView product_img;
        LinearLayoutCompat price_liner,stock_level_liner,buy_price_liner;

        private View mView;

        private ImageView imageView1, imageView2, imageView3;
        Button Btn1, Btn2, Btn3, Btn4;
        ProgressBar progressBar;
        CardView cardView;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            mView = itemView;

            liner = (LinearLayoutCompat)itemView.findViewById(R.id.liner);

            category_name_txt= (TextView) itemView.findViewById(R.id.category_name_txt);
            rack_details_txt= (TextView) itemView.findViewById(R.id.rack_details_txt);
            original_unit_type_txt= (TextView) itemView.findViewById(R.id.original_unit_type_txt);


            title_txt = (TextView)itemView.findViewById(R.id.title_txt);
            descTxt = (TextView)itemView.findViewById(R.id.descTxt);
            stock_level_txt = (TextView)itemView.findViewById(R.id.stock_level_txt);
            stock_txt = (TextView)itemView.findViewById(R.id.stock_txt);
            price_txt = (TextView)itemView.findViewById(R.id.price_txt);
            product_img = (CircleImageView)itemView.findViewById(R.id.product_img);
            price_liner = (LinearLayoutCompat)itemView.findViewById(R.id.price_liner);
            stock_level_liner = (LinearLayoutCompat)itemView.findViewById(R.id.stock_level_liner);
            remark_txt = (TextView)itemView.findViewById(R.id.remark_txt);
            buy_price_txt = (TextView)itemView.findViewById(R.id.buy_price_txt);
            buy_price_liner = (LinearLayoutCompat)itemView.findViewById(R.id.buy_price_liner);





        }



    }

}
