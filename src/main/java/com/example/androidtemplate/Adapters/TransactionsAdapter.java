/*
 * Shows a list of stock transactions as RecyclerView rows built from the single_transaction
 * layout, and opens a bottom sheet with one transaction's details when its row is tapped. Each
 * bind runs four steps in turn: row text and visibility, the in/out arrow and tint, the
 * alternating row background, and the click listeners. A row tap writes the chosen transaction,
 * its position, id and product title into static fields on Transactions and Admin, where other
 * screens read them. The context field is filled in onCreateViewHolder, which RecyclerView calls
 * before it binds any holder created there.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied, so a caller that changes it must notify the
     * adapter for the rows to match.
     */
    public List<TransactionsItem> blog_list;

    /**
     * Set from the parent in onCreateViewHolder and stays null until the first holder is created;
     * Glide, the tint helper, the image and bottom-sheet dialogs and startActivity all use it.
     */
    public Context context;

    public TransactionsAdapter(List<TransactionsItem> blog_list) {
        this.blog_list = blog_list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_transaction, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The holder is never reused for another item, so each bind starts from a freshly inflated
        // layout. Branches below that only hide a view, such as the buy-price row, rely on this.
        holder.setIsRecyclable(false);

        Handle_set_data(position, holder);
        Handle_up_down_image(position, holder);
        Handle_color(position, holder);
        Handle_clicker(position, holder);

    }

    /**
     * Each listener captures the bind-time position and reads blog_list.get(position) only when
     * tapped, so it reads whatever item is at that index at click time.
     */
    private void Handle_clicker(final int position, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected transaction is stored before the bottom sheet opens, so code
                // reading Transactions.selected_transaction sees the tapped row.
                Transactions.selected_transaction = blog_list.get(position);
                Handle_liner_click(position, holder);

            }
        });
        // The image link opens only when the transaction has an image URL. Handle_set_data hides
        // this text in the same case, so the check also guards a link that is still visible.
        holder.show_image_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTransaction_img_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(position).getTransaction_img_url());

                }
            }
        });
        // A tap on the quantity area shows the profile image, not quantity details, and only when
        // a profile URL is present.
        holder.qty_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getProfile_img_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(position).getProfile_img_url());

                }
            }
        });

    }


    /**
     * Rows alternate by index: even positions such as 0 and 2 get light_white, odd ones get
     * whiite. The values are color resource ids, which the tint helper receives together with the
     * context.
     */
    private void Handle_color(int position, ViewHolder holder) {
        int bcolor = R.color.whiite;
        if (position % 2 == 0) {
            bcolor = R.color.light_white;
        }
        AppSyncBackkgroundTint.setBackgroundTint( bcolor, holder.liner,context);

    }

    /**
     * Joins brand, car, model and segment with " / ", dropping any part that is empty. Nothing is
     * built without a brand. For example, brand "B", no car, model "M" and segment "S" give "B / M
     * / S".
     */
    private void Handle_extra_details_setting(final ViewHolder holder, int position) {
        String extra_text = "";
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getBrand_name())) {
            extra_text = extra_text + blog_list.get(position).getBrand_name();
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getCar_name())) {
                extra_text = extra_text + " / " + blog_list.get(position).getCar_name();

            }
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getModel_name())) {
                extra_text = extra_text + " / " + blog_list.get(position).getModel_name();

            }
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSegment_name())) {
                extra_text = extra_text + " / " + blog_list.get(position).getSegment_name();

            }
        }
        // extra_text stays empty when there is no brand, and the view is then hidden. This method
        // therefore overrides the visibility its caller set just before.
        if (AppSyncTextUtils.check_empty_and_null(extra_text)) {
            holder.extra_details_txt.setVisibility(View.VISIBLE);
            holder.extra_details_txt.setText(extra_text + "");

        } else {
            holder.extra_details_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the row's position, id and title in statics, shows the bottom_info_transaction sheet,
     * fills it with this transaction's fields, and wires its report link, image preview, close and
     * admin menu.
     */
    private void Handle_liner_click(final int position, final ViewHolder holder) {

        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "blog_list.get(position).getIn_multiple() : " + blog_list.get(position).getIn_multiple());
        Transactions.transaction_postiton = position;
        Transactions.transaction_id = blog_list.get(position).getId();
        Admin.selected_txt = blog_list.get(position).getProductTitle();
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_info_transaction, true);
        // view2 is read only after showSquared. The findViewById lookups below expect it to hold
        // the bottom_info_transaction layout just requested.
        View allview = AppSyncBottomSheetDialog.view2;


        final ImageView close_img = allview.findViewById(R.id.close_img);
        final ImageView menu_img = allview.findViewById(R.id.menu_img);
        final TextView title_txt = allview.findViewById(R.id.title_txt);
        final TextView date_txt = allview.findViewById(R.id.date_txt);
        final TextView name_txt = allview.findViewById(R.id.name_txt);
        final TextView email_txt = allview.findViewById(R.id.email_txt);
        final TextView warehouse_txt = allview.findViewById(R.id.warehouse_txt);
        final TextView type_txt = allview.findViewById(R.id.type_txt);
        final TextView qnt_txt = allview.findViewById(R.id.qnt_txt);
        final TextView remark_txt = allview.findViewById(R.id.remark_txt);
        final CircleImageView product_img = allview.findViewById(R.id.product_img);
        TextView transactions_txt = allview.findViewById(R.id.transactions_txt);
        transactions_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen reads the product through these statics, so they are set
                // before startActivity.
                Products.product_id = blog_list.get(position).getProductId();
                Products.selected_product_name = blog_list.get(position).getProductTitle();
                // Builds the report period as two-digit month, a slash and four-digit year. For
                // example, month 3 gives "03/" followed by the year.
                SingleProductReport.date = AppSyncCurrentDate.getDateTimeInFormat("MM") + "/" + AppSyncCurrentDate.getDateTimeInFormat("yyyy");
                context.startActivity(new Intent(context, SingleProductReport.class));
                Admin.OverrideNow(context);
            }
        });

        // The product image shows only when a URL is present. Glide shows a placeholder while
        // loading and uses its AUTOMATIC disk cache.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) {
            product_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(blog_list.get(position).getImg_url()).placeholder(R.drawable.image_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(product_img);

        } else {

            product_img.setVisibility(View.GONE);
        }


        // The full-size preview repeats the URL check, so a tap with no URL does nothing.
        product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getImg_url())) {
                    AppSyncImageDialog.show(context, blog_list.get(position).getImg_url());
                }
            }
        });


        // Prefixing "" turns each value into a string, so a null field shows as the text "null"
        // instead of failing in setText.
        title_txt.setText("" + blog_list.get(position).getProductTitle());
        date_txt.setText("" + blog_list.get(position).getDate());
        email_txt.setText("" + blog_list.get(position).getEmail());
        warehouse_txt.setText("" + blog_list.get(position).getWarehouseTitle());
        name_txt.setText("" + blog_list.get(position).getName());
        // Only a type of "in", in any letter case, shows Inward; every other value shows Outward.
        type_txt.setText("" + (blog_list.get(position).getType().equalsIgnoreCase("in") ? "Inward" : "Outward"));
        qnt_txt.setText("" + blog_list.get(position).getQnt());
        // An empty or missing remark is shown as "NA".
        remark_txt.setText("" + (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark()) ? blog_list.get(position).getRemark() : "NA"));

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });
        // The options menu shows only when Admin.is_admin is true.
        menu_img.setVisibility(Admin.is_admin? View.VISIBLE: View.GONE);
        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position, id and title are stored again at menu-tap time, so whatever handles
                // the chosen option reads this transaction and not one selected since.
                Transactions.transaction_postiton = position;
                Transactions.transaction_id = blog_list.get(position).getId();
                Admin.selected_txt = blog_list.get(position).getProductTitle();

                // The dialog lists the options in this order: delete, change date, change
                // quantity.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("Delete Transaction");
                arrayList.add("Change date of transaction");
                arrayList.add("Change Quantity");

                AppSyncAlertWithList.showListDialog(context, arrayList, R.drawable.staffs_img, "Select Option");


            }
        });
    }

    /**
     * Fills a row's text and decides which parts are visible, comparing the transaction's string
     * fields against "0" or "1" as flags. Every field compared with equals must be non-null.
     */
    private void Handle_set_data(int position, ViewHolder holder) {
        // The unit label falls back to "Units". When in_multiple is not "1", second_unit_type is
        // used if present. When it is "1", getUnit is used as is. For example, quantity 5,
        // in_multiple "0" and second unit "Box" show "5 Box".
        String unit = "Units";
        if (!blog_list.get(position).getIn_multiple().equals("1")) {
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSecond_unit_type())) {
                unit = blog_list.get(position).getSecond_unit_type();
            }

        } else {
            unit = blog_list.get(position).getUnit();
        }

        holder.stock_txt.setText(blog_list.get(position).getQnt() + " " + unit);

        holder.title_txt.setText(blog_list.get(position).getProductTitle() + "");
        // A changed price of "0" means no change, so the original price is shown. For example,
        // price 120 with changed price "0" shows the stored currency prefix, then "120/-".
        if (blog_list.get(position).getChanged_price().equals("0")){
            holder.price_txt.setText(Admin.tinyDB.getString("currency_prefix")+blog_list.get(position).getPrice()+"/-");

        }else {
            holder.price_txt.setText(Admin.tinyDB.getString("currency_prefix")+blog_list.get(position).getChanged_price()+"/-");

        }
        // An unchanged buy price is always written. A changed buy price is written only when both
        // the buying-price system and the buy_price_b preference are on; otherwise the text stays
        // as inflated.
        if (blog_list.get(position).getChanged_buy_price().equals("0")){
            holder.buy_price_txt.setText(Admin.tinyDB.getString("currency_prefix")+blog_list.get(position).getBuy_price()+"/-");

        }else {
            if(Admin.buying_price_system && Admin.tinyDB.getBoolean("buy_price_b")) {
                holder.buy_price_txt.setText(Admin.tinyDB.getString("currency_prefix") + blog_list.get(position).getChanged_buy_price() + "/-");
            }
        }
        // The discount row is hidden for "0". Otherwise it shows the discount with "/-" and no
        // currency prefix.
        if (blog_list.get(position).getDiscount().equals("0")){
            holder.discount_liner.setVisibility(View.GONE );


        }else {
            holder.discount_txt.setText(blog_list.get(position).getDiscount()+"/-");
            holder.discount_liner.setVisibility(View.VISIBLE);
        }

        // The profile image hides when there is no URL. This load sets a placeholder but no disk
        // cache strategy.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getProfile_img_url())) {
            holder.profile_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(blog_list.get(position).getProfile_img_url()).placeholder( R.drawable.image_place_holder).into(holder.profile_img);

        } else {
            holder.profile_img.setVisibility(View.GONE);
        }

        holder.supplier_name_txt.setText(blog_list.get(position).getSupplier_name() + "");
        // The "by - name" text is set but then always hidden further down.
        holder.username_txt.setText("by - " + blog_list.get(position).getName() + "");
        holder.category_name_txt.setText("(" + blog_list.get(position).getCat_title() + ")");
        // The remark text is set even when empty. Its visibility is decided later from the same
        // remark.
        holder.full_desc_txt.setText("" + blog_list.get(position).getRemark());
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTime())) {
            holder.time_txt.setVisibility(View.VISIBLE);

            holder.time_txt.setText("" + blog_list.get(position).getTime());
        }else {
            holder.time_txt.setVisibility(View.GONE );

        }

        holder.username_txt.setVisibility(View.GONE );

        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSupplier_name())) {
            holder.supplier_liner.setVisibility(View.VISIBLE);
        } else {
            holder.supplier_liner.setVisibility(View.GONE);

        }


        // Setting VISIBLE here is provisional, because Handle_extra_details_setting sets the final
        // visibility from the text it builds.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getBrand_name())) {
            holder.extra_details_txt.setVisibility(View.VISIBLE);
            Handle_extra_details_setting(holder, position);
        } else {
            holder.extra_details_txt.setVisibility(View.GONE);
        }

        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark())) {
            holder.full_desc_txt.setVisibility(View.VISIBLE);

        }else {
            holder.full_desc_txt.setVisibility(View.GONE );

        }
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getTransaction_img_url())) {

            holder.show_image_txt.setVisibility(View.VISIBLE);

        }else {
            holder.show_image_txt.setVisibility(View.GONE );

        }
        // A deleted flag of "1" shows the deleted marker on the row.
        if (blog_list.get(position).getDeleted().equals("1")){
            holder.product_deleted_txt.setVisibility(View.VISIBLE);

        }else {
            holder.product_deleted_txt.setVisibility(View.GONE );


        }

        // The price row hides when the original price is "0", whatever the changed price is.
        if (blog_list.get(position).getPrice().equals("0")){
            holder.price_liner.setVisibility(View.GONE );


        }else {
            holder.price_liner.setVisibility(View.VISIBLE);
        }
        // The buy-price row is only ever hidden here, when the buy_price_b preference is off.
        // Otherwise it keeps its visibility from the layout.
        if (!Admin.tinyDB.getBoolean("buy_price_b") ){
            holder.buy_price_liner.setVisibility(View.GONE );
        }


    }

    /**
     * An "in" transaction, in any case, gets a downward arrow and a Green_Apple tint on the stock
     * text. Any other type gets an upward arrow and red.
     */
    private void Handle_up_down_image(int position, ViewHolder holder) {
        holder.in_out_img.setImageResource(blog_list.get(position).getType().equalsIgnoreCase("in") ? R.drawable.ic_baseline_arrow_downward_24 : R.drawable.ic_baseline_arrow_upward_24);
        int back_color = blog_list.get(position).getType().equalsIgnoreCase("in") ? R.color.Green_Apple : R.color.red;
        AppSyncBackkgroundTint.setBackgroundTint( back_color, holder.stock_txt,context);
    }

    @Override
    public int getItemCount() {

        // Counts the shared list directly, so the count changes as soon as a caller changes the
        // list.
        return blog_list.size();
    }

    /**
     * Holds the row's views, found once when the holder is built, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        LinearLayoutCompat discount_liner;
        TextView discount_txt;

        LinearLayoutCompat buy_price_liner;
        TextView buy_price_txt;
        LinearLayoutCompat qty_liner;
        TextView price_txt;
        TextView full_desc_txt;
        TextView show_image_txt;
        LinearLayoutCompat price_liner;
        TextView time_txt;

        TextView supplier_name_txt;
        LinearLayoutCompat supplier_liner;
        ProgressBar progressBar;
        TextView title_txt;
        TextView username_txt;
        LinearLayoutCompat liner;
        TextView stock_txt;
        TextView category_name_txt;

        Button Btn1, Btn2, Btn3, Btn4;
        TextView extra_details_txt;
        CheckBox checkBox;
        TextView product_deleted_txt;

        private CircleImageView profile_img;
        private final ImageView in_out_img;
        private ImageView imageView2;
        CardView cardView;


        /**
         * Binds the fields to ids in the single_transaction layout. Fields not assigned here stay
         * null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            discount_liner = (LinearLayoutCompat) itemView.findViewById(R.id.discount_liner);
            discount_txt = (TextView) itemView.findViewById(R.id.discount_txt);
            show_image_txt = (TextView) itemView.findViewById(R.id.show_image_txt);
            extra_details_txt = (TextView) itemView.findViewById(R.id.extra_details_txt);
            buy_price_liner = (LinearLayoutCompat) itemView.findViewById(R.id.buy_price_liner);
            buy_price_txt = (TextView) itemView.findViewById(R.id.buy_price_txt);
            qty_liner = (LinearLayoutCompat) itemView.findViewById(R.id.qty_liner);
            supplier_name_txt = (TextView) itemView.findViewById(R.id.supplier_name_txt);
            supplier_liner = (LinearLayoutCompat) itemView.findViewById(R.id.supplier_liner);
            liner = (LinearLayoutCompat) itemView.findViewById(R.id.liner);
            stock_txt = (TextView) itemView.findViewById(R.id.stock_txt);
            profile_img = (CircleImageView) itemView.findViewById(R.id.profile_img);
            product_deleted_txt = (TextView) itemView.findViewById(R.id.product_deleted_txt);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            full_desc_txt = (TextView) itemView.findViewById(R.id.full_desc_txt);
            category_name_txt = (TextView) itemView.findViewById(R.id.category_name_txt);
            in_out_img = itemView.findViewById(R.id.in_out_img);
            username_txt = (TextView) itemView.findViewById(R.id.username_txt);
            price_liner = (LinearLayoutCompat) itemView.findViewById(R.id.price_liner);
            price_txt = (TextView) itemView.findViewById(R.id.price_txt);
            time_txt = (TextView) itemView.findViewById(R.id.time_txt);

        }
    }
}
