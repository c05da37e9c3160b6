/*
 * Shows stock transactions as RecyclerView rows, and opens a bottom-sheet detail view when a row
 * is tapped. onBindViewHolder runs four helpers in a fixed order: row text and visibility, then
 * the in/out arrow, then the alternating tint, then the click listeners. A row tap writes the
 * row's position, id and product title into static fields on Transactions and Admin, so other
 * screens can see which row was chosen. The context field is captured in onCreateViewHolder, and
 * the tinting, dialogs, Glide and activity launches all use it.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.ReportsActivities.SingleProductReport;
import com.example.androidtemplate.Activities.Transactions;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.TransactionsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TransactionsReportAdapter extends RecyclerView.Adapter<TransactionsReportAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount and every bind read whatever the caller's list holds at
     * that moment.
     */
    public List<TransactionsItem> blog_list;
    /**
     * Set from the parent in onCreateViewHolder, so it is non-null only after the first holder has
     * been created.
     */
    public Context context;

    public TransactionsReportAdapter(List<TransactionsItem> blog_list) {
        this.blog_list = blog_list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_transaction_report, viewGroup, false);
        context = viewGroup.getContext();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Each listener below captures the bound position as a final int, and a non-recyclable
        // holder keeps that captured value tied to its own row.
        holder.setIsRecyclable(false);


        // Set_data runs first and decides visibility; the later helpers add only the icon, tint
        // and listeners on top.
        Handle_set_data(position, holder);
        Handle_up_down_image(position, holder);
        Handle_color(position, holder);
        Handle_clicker(position, holder);

    }

    private void Handle_clicker(final int position, final ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_liner_click(position, holder);
            }
        });

        holder.show_image_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image dialog opens only when the transaction has an image URL, which matches
                // when Handle_set_data shows show_image_txt.
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTransaction_img_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(position).getTransaction_img_url());
                }
            }
        });
    }

    /**
     * Records the tapped row in shared static fields, opens a squared bottom sheet, then fills
     * that sheet's views from the same list entry.
     */
    private void Handle_liner_click(final int position, final ViewHolder holder) {

        // Recorded before the sheet opens, so any code reading these shared fields while the sheet
        // is up sees this row.
        Transactions.transaction_postiton = position;
        Transactions.transaction_id = blog_list.get(position).getId();
        Admin.selected_txt = blog_list.get(position).getProductTitle();

        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_info_transaction, true);

        // view2 holds the sheet's inflated layout only after showSquared has run, so the lookups
        // below must follow that call.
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



                // The report screen is handed its product through static fields rather than Intent
                // extras, so these must be set before startActivity.
                Products.product_id = blog_list.get(position).getProductId();
                Products.selected_product_name = blog_list.get(position).getProductTitle();

                // Builds a "MM/yyyy" string from the current date, a two-digit month then a
                // four-digit year, so the report opens on the current month.
                SingleProductReport.date = AppSyncCurrentDate.getDateTimeInFormat("MM") + "/" + AppSyncCurrentDate.getDateTimeInFormat("yyyy");
                context.startActivity(new Intent(context, SingleProductReport.class));
                Admin.OverrideNow(context);
            }
        });



        // An empty URL hides the avatar entirely; otherwise Glide shows the placeholder until the
        // image loads and uses its automatic disk cache.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) {
            product_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(blog_list.get(position).getImg_url()).placeholder(R.drawable.image_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(product_img);
        } else {
            product_img.setVisibility(View.GONE);
        }
        product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(position).getImg_url());
                }
            }
        });

        // Prefixing "" turns a null field into the text "null" instead of throwing inside setText.
        title_txt.setText("" + blog_list.get(position).getProductTitle());
        date_txt.setText("" + blog_list.get(position).getDate());
        email_txt.setText("" + blog_list.get(position).getEmail());
        warehouse_txt.setText("" + blog_list.get(position).getWarehouseTitle());
        name_txt.setText("" + blog_list.get(position).getName());
        // Type "in" in any letter case reads as Inward, and every other value reads as Outward.
        type_txt.setText("" + (blog_list.get(position).getType().equalsIgnoreCase("in") ? "Inward" : "Outward"));
        qnt_txt.setText("" + (blog_list.get(position).getQnt()));
        // An empty or null remark is shown as "NA".
        remark_txt.setText("" + (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark()) ? blog_list.get(position).getRemark() : "NA"));

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSyncBottomSheetDialog.dismiss(context);

            }
        });


        // Only admins see the menu that leads to the delete option.
        menu_img.setVisibility(Admin.is_admin ? View.VISIBLE : View.GONE);

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Written again on menu tap so the shared selection matches this sheet's row even
                // if it changed after the sheet opened.
                Transactions.transaction_postiton = position;
                Transactions.transaction_id = blog_list.get(position).getId();

                Admin.selected_txt = blog_list.get(position).getProductTitle();

                ArrayList<String> data = new ArrayList<>();
                data.add("Delete Transaction");
                AppSyncAlertWithList.showListDialog(context, data, R.drawable.staffs_img, "Select Option");
            }
        });

    }

    private void Handle_color(int position, ViewHolder holder) {

        // Even positions get light_white and odd ones whiite, e.g. rows 0, 1, 2 are light, plain,
        // light.
        AppSyncBackkgroundTint.setBackgroundTint(position % 2 == 0 ? R.color.light_white : R.color.whiite, holder.liner, context);


    }

    private void Handle_up_down_image(int position, ViewHolder holder) {
        // Same "in" test as the sheet's type text: inward rows show a down arrow, all others show
        // an up arrow.
        holder.in_out_img.setImageResource(blog_list.get(position).getType().equalsIgnoreCase("in") ? R.drawable.ic_baseline_arrow_downward_24 : R.drawable.ic_baseline_arrow_upward_24);
    }

    private void Handle_set_data(int position, ViewHolder holder) {

        String unit = "";


        // Unit label rule: in_multiple "1" uses the product's own unit; anything else uses the
        // second unit type, or "Units" when that is empty. For example, qnt 5 with in_multiple "0"
        // and second unit "Box" gives "5 Box".
        if (!blog_list.get(position).getIn_multiple().equals("1")) {
            String second_unit = blog_list.get(position).getSecond_unit_type();

            if (AppSyncTextUtils.check_empty_and_null(second_unit)) {

                unit = second_unit;

            } else {

                unit = "Units";

            }

        } else {

            unit = blog_list.get(position).getUnit();

        }

        holder.stock_txt.setText((blog_list.get(position).getQnt()) + " " + unit);
        holder.title_txt.setText("" + blog_list.get(position).getProductTitle());
        holder.date_txt.setText(("" + blog_list.get(position).getDate()));
        holder.supplier_name_txt.setText(("" + blog_list.get(position).getSupplier_name()));
        holder.username_txt.setText(("by - " + blog_list.get(position).getName()));
        holder.category_name_txt.setText(("(" + blog_list.get(position).getCat_title() + ")"));

        // A changed_price of "0" means the original price is shown; otherwise the changed price
        // wins. With prefix "$", price "120" and changed_price "0", the text is "$120/-".
        holder.price_txt.setText((blog_list.get(position).getChanged_price().equals("0") ? Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getPrice()
                : Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getChanged_price()) + "/-");


        // Set just above, but hidden for every row.
        holder.username_txt.setVisibility(View.GONE);



        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark())) {
            holder.full_desc_txt.setVisibility(View.VISIBLE);
            holder.full_desc_txt.setText("" + blog_list.get(position).getRemark());
        } else {
            holder.full_desc_txt.setVisibility(View.GONE);

        }


        // Extra details appear only with a brand; Handle_extra_details_setting then sets the text
        // and decides visibility again.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getBrand_name())) {
            holder.extra_details_txt.setVisibility(View.VISIBLE);
            Handle_extra_details_setting(holder, position);


        } else {

            holder.extra_details_txt.setVisibility(View.GONE);

        }


        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSupplier_name())) {

            holder.supplier_liner.setVisibility(View.VISIBLE);

        } else {

            holder.supplier_liner.setVisibility(View.GONE);

        }


        // This tests only the base price, so a row with price "0" hides the price line even when
        // changed_price is non-zero.
        if (blog_list.get(position).getPrice().equals("0")) {

            holder.price_liner.setVisibility(View.GONE);

        } else {

            holder.price_liner.setVisibility(View.VISIBLE);

        }


        if (!AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTransaction_img_url())) {

            holder.show_image_txt.setVisibility(View.GONE);

        } else {

            holder.show_image_txt.setVisibility(View.VISIBLE);
        }


        // Only the exact string "1" marks the product as deleted.
        if (blog_list.get(position).getDeleted().equals("1")) {

            holder.product_deleted_txt.setVisibility(View.VISIBLE);
        } else {

            holder.product_deleted_txt.setVisibility(View.GONE);

        }

    }

    /**
     * Joins brand, car, model and segment with " / ", skipping empty parts; brand "Ford", empty
     * car and model "X" give "Ford / X".
     */
    private void Handle_extra_details_setting(ViewHolder holder, int position) {

        String brand="";


        // car, model and segment are only shown together with a brand
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getBrand_name())) {
         brand=blog_list.get(position).getBrand_name();
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getCar_name())) {
                brand+=" / "+blog_list.get(position).getCar_name();
            }
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getModel_name())) {
                brand+=" / "+blog_list.get(position).getModel_name();
            }
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSegment_name())) {
                brand = brand+" / "+blog_list.get(position).getSegment_name();
            }
        }

        // An empty brand leaves brand as "", which hides the line.
        if (AppSyncTextUtils.check_empty_and_null(brand)) {
            holder.extra_details_txt.setVisibility(View.VISIBLE);
            holder.extra_details_txt.setText(""+brand);
        } else {
            holder.extra_details_txt.setVisibility(View.GONE);

        }



    }


    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    /**
     * Looks up each row view by id once in the constructor, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        LinearLayoutCompat liner, supplier_liner, price_liner;
        TextView stock_txt, title_txt, date_txt, username_txt,
                category_name_txt, price_txt, supplier_name_txt, extra_details_txt,
                product_deleted_txt, show_image_txt, full_desc_txt;
        Button Btn1, Btn2, Btn3, Btn4;
        CheckBox checkBox;
        private final ImageView in_out_img;
        ProgressBar progressBar;
        private ImageView imageView2;
        private ImageView imageView3;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            liner = itemView.findViewById(R.id.liner);
            extra_details_txt = itemView.findViewById(R.id.extra_details_txt);
            show_image_txt = itemView.findViewById(R.id.show_image_txt);
            category_name_txt = itemView.findViewById(R.id.category_name_txt);
            price_txt = itemView.findViewById(R.id.price_txt);
            stock_txt = itemView.findViewById(R.id.stock_txt);
            title_txt = itemView.findViewById(R.id.title_txt);
            full_desc_txt = itemView.findViewById(R.id.full_desc_txt);
            in_out_img = itemView.findViewById(R.id.in_out_img);
            date_txt = itemView.findViewById(R.id.date_txt);
            username_txt = itemView.findViewById(R.id.username_txt);
            supplier_name_txt = itemView.findViewById(R.id.supplier_name_txt);
            supplier_liner = itemView.findViewById(R.id.supplier_liner);
            price_liner = itemView.findViewById(R.id.price_liner);
            product_deleted_txt = itemView.findViewById(R.id.product_deleted_txt);

        }
    }
}
