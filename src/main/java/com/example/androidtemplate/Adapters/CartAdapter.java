/*
 * Drives a transaction's cart list, where each row shows a serial number, product name, available
 * stock with its unit, a price summary and an editable quantity. The user edits the row's CartReq
 * in place by typing a quantity, tapping the unit label to switch units, tapping the summary to
 * override sell price, buy price and discount in a dialog, or deleting the row. Each of these
 * edits except the unit switch pushes a value into AddTransaction.refresh_total so the transaction
 * screen can recompute its total. Deletes and price edits also call notifyDataSetChanged, which
 * redraws all rows from the list.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.AddTransaction;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.CartReq;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.List;

public class CartAdapter extends  RecyclerView.Adapter<CartAdapter.ViewHolder>{
    public List<CartReq> blog_list;
    /**
     * Set from the parent in onCreateViewHolder; the tint helper, the color lookups and the price
     * dialog all rely on it.
     */
    public Context context;

    public CartAdapter(List<CartReq> blog_list){
        this.blog_list = blog_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_cart,parent,false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Handle_set_data runs after this and tints every row by its error flag, so that later
        // tint is the one the row ends up with.
        Handle_color(position,holder);
        holder.setIsRecyclable(false);

        Handle_set_data(position,holder);
        Handle_clickers(position,holder);
        // The quantity watcher is attached only after Handle_set_data has written the stored
        // quantity into the field, so that write does not fire this bind's watcher and push an
        // extra total refresh.
        Handle_qty_edt(position,holder);

        Handle_delte_img(position,holder);
    }

    /**
     * The listener keeps the position from bind time. The removal sits in a try, so an
     * out-of-range index is only logged. After a removal the total is refreshed and every row
     * rebinds, so serial numbers and positions shift up.
     */
    private void Handle_delte_img(final int position, final ViewHolder holder) {
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    blog_list.remove(position);
                    AddTransaction.refresh_total.setValue("dl");
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Handle_qty_edt(int position, final ViewHolder holder) {
        holder.qty_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String qty = holder.qty_edt.getText().toString();
                blog_list.get(position).setQnty(""+qty);
                AddTransaction.refresh_total.setValue("Ds");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A tap on an item whose in_multiple is "1" always takes the else branch and keeps the main
     * unit. With in_multiple "12" and as_it_is true, a tap sets as_it_is false and shows the
     * second unit type, or "Units" when that is empty; the next tap restores the main unit.
     */
    private void Handle_clickers(int position,final ViewHolder holder) {
        holder.suffix_unit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the main unit and the second unit type
                if (!blog_list.get(position).getIn_multiple().equals("1") && blog_list.get(position).isAs_it_is()) {
                    blog_list.get(position).setAs_it_is(false);
                    String unit_txt = "Units";
                    if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSecond_unit_type())) {
                        unit_txt = blog_list.get(position).getSecond_unit_type();
                    }
                    holder.suffix_unit_txt.setText(""+unit_txt);
                } else {
                    blog_list.get(position).setAs_it_is(true);
                    holder.suffix_unit_txt.setText(""+blog_list.get(position).getUnit());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final View mView;
        LinearLayoutCompat liner;
        TextView title_txt,desc_txt,avail_stock_txt,suffix_unit_txt,no_txt;

        CardView cardView;
        Button Btn1,Btn2,Btn3,Btn4;
        private ImageView  imageView2, imageView3,deleteImg;

        ProgressBar progressBar;
        EditText qty_edt;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            liner = (LinearLayoutCompat) mView.findViewById(com.teamup.demo.R.id.liner);
            title_txt = (TextView) mView.findViewById(com.teamup.demo.R.id.title_txt);
            avail_stock_txt = (TextView) mView.findViewById(R.id.avail_stock_txt);
            suffix_unit_txt = (TextView) mView.findViewById(R.id.suffix_unit_txt);
            qty_edt = (EditText) mView.findViewById(R.id.qty_edt);

            deleteImg = (ImageView) mView.findViewById(R.id.deleteImg);
            desc_txt = (TextView) mView.findViewById(R.id.desc_txt);

            no_txt = (TextView) mView.findViewById(R.id.no_txt);

        }
    }

    private void Handle_set_data(int position, ViewHolder holder) {

        // Serial numbers are 1-based, so position 0 shows "1".
        holder.no_txt.setText(""+(position+1));

        holder.title_txt.setText(""+blog_list.get(position).getProduct_name());

        String unit_txt = "Units";
        // Stock is shown in the second unit type when one is set, otherwise in the main unit; any
        // exception while reading these falls back to "Units".
        try {
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSecond_unit_type())) {
                unit_txt = blog_list.get(position).getSecond_unit_type();
            } else {
                unit_txt = blog_list.get(position).getUnit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            unit_txt = "Units";
        }
        holder.avail_stock_txt.setText(blog_list.get(position).getAvail_stock() + " " + unit_txt);


        String desc = "";
        // The quantity label follows the same as_it_is flag that the unit toggle flips, so a
        // rebind keeps the unit the user last chose.
        if (blog_list.get(position).isAs_it_is()) {
            holder.suffix_unit_txt.setText(""+blog_list.get(position).getUnit());
        } else {
            holder.suffix_unit_txt.setText(""+(AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getSecond_unit_type()) ? blog_list.get(position).getSecond_unit_type() : "Units"));
        }


        // A Changed_ value of "0" means no override, and the original price is shown only when it
        // is not "0". Either buy price shows only with the buying price system and "buy_price_b".
        if (blog_list.get(position).getChanged_buy_price().equals("0")) {
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getChanged_buy_price()) && !blog_list.get(position).getBuy_price().equals("0") && Admin.buying_price_system && Admin.tinyDB.getBoolean("buy_price_b")) {
                desc += "Buy: " + blog_list.get(position).getBuy_price() + "/-";
            }
        } else {
            if (!blog_list.get(position).getBuy_price().equals("0") && Admin.buying_price_system && Admin.tinyDB.getBoolean("buy_price_b")) {
                desc += "Buy: " + blog_list.get(position).getChanged_buy_price() + "/-";
            }
        }


        // With changed_price "0" and price "120" the line "\nSell: 120/-" is added; with
        // changed_price "110", "\nSell: 110/-" is added whatever the price is.
        if (blog_list.get(position).getChanged_price().equals("0")) {
            if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getPrice()) && !blog_list.get(position).getPrice().equals("0")) {
                desc += "\nSell: " + blog_list.get(position).getPrice() + "/-";
            }
        } else {
            desc += "\nSell: " + blog_list.get(position).getChanged_price() + "/-";
        }


        if (!blog_list.get(position).getDiscount().equals("0")) {
            desc += "\nDiscount: " + blog_list.get(position).getDiscount() + "/-";

        }


        // Items sold in multiples get a conversion line, for example "1 Box = 12 Pieces" for unit
        // Box, in_multiple "12" and second unit Pieces. Their unit label is also styled blue, bold
        // and underlined, since only these rows can switch units on tap.
        if (!blog_list.get(position).getIn_multiple().equals("1")) {
            desc += "\n1 " +blog_list.get(position).getUnit() + " = " +blog_list.get(position).getIn_multiple() + " " + unit_txt;

            holder.suffix_unit_txt.setTextColor(context.getResources().getColor(R.color.Blue_Dress));
            holder.suffix_unit_txt.setTypeface(null, Typeface.BOLD);
            holder.suffix_unit_txt.setPaintFlags(holder.suffix_unit_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }

        holder.desc_txt.setText(""+desc);


        holder.qty_edt.setText(""+blog_list.get(position).getQnty());




        // Rows flagged with an error get the app_red tint and all others light_white.
        int color = (blog_list.get(position).isIs_error() ? R.color.app_red : R.color.light_white);
        AppSyncBackkgroundTint.setBackgroundTint(color,holder.liner,context);


        // Items with a price of "0" do not open the price dialog.
        holder.desc_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!blog_list.get(position).getPrice().equals("0")) {
                    Handle_price_change_dialog(position);
                }
            }
        });
    }

    private void Handle_price_change_dialog(final int position) {
        // The dialog's view is read from the static AppSyncCustomDialog.view2 right after
        // showDialog, so showDialog must come first for the lookups below to find this dialog's
        // widgets.
        AppSyncCustomDialog.showDialog(context,R.layout.dialog_change_price,R.color.BlackTransparent,true);

        View v = AppSyncCustomDialog.view2;
        LinearLayoutCompat liner = (LinearLayoutCompat)v. findViewById(com.teamup.demo.R.id.liner);
        TextView old_price_txt = (TextView) v.findViewById(R.id.old_price_txt);
        TextView old_buy_price_txt = (TextView) v.findViewById(R.id.old_buy_price_txt);
        final EditText new_price_edt = (EditText) v.findViewById(R.id.new_price_edt);
        final EditText discount_edt = (EditText) v.findViewById(R.id.discount_edt);
        final EditText new_buy_price_edt = (EditText) v.findViewById(R.id.new_buy_price_edt);
        Button update_price_btn = (Button) v.findViewById(R.id.update_price_btn);
        ImageView close_img = (ImageView) v.findViewById(com.teamup.demo.R.id.close_img);

        LinearLayoutCompat buy_price_txt_liner = (LinearLayoutCompat) v.findViewById(R.id.buy_price_txt_liner);
        LinearLayoutCompat new_buy_price_liner = (LinearLayoutCompat) v.findViewById(R.id.new_buy_price_liner);
        int v_buy = View.GONE;



        // The old prices show the override when one is set and the original otherwise, the same
        // choice the summary line makes.
        if (blog_list.get(position).getChanged_price().equals("0")) {
            old_price_txt.setText(""+blog_list.get(position).getPrice());
        } else {
            old_price_txt.setText(""+blog_list.get(position).getChanged_price());
        }

        if (blog_list.get(position).getChanged_buy_price().equals("0")) {
            old_buy_price_txt.setText(""+blog_list.get(position).getBuy_price());
        } else {
            old_buy_price_txt.setText(""+blog_list.get(position).getChanged_buy_price());
        }

        discount_edt.setText(""+blog_list.get(position).getDiscount());

        // Both buy-price rows stay GONE unless the stored "buy_price_b" flag is on.
        if (Admin.tinyDB.getBoolean("buy_price_b")) {
            v_buy = View.VISIBLE;
        }
        buy_price_txt_liner.setVisibility(v_buy);
        new_buy_price_liner.setVisibility(v_buy);

        close_img.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });

        update_price_btn.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String price = new_price_edt.getText().toString();
                String new_buy_price = new_buy_price_edt.getText().toString();
                String dis = discount_edt.getText().toString();

                // Each field is applied only when it is non-empty, so a blank field leaves that
                // value as it was; entering only a discount of "5" updates the discount alone.
                if (AppSyncTextUtils.check_empty_and_null(price)) {
                    blog_list.get(position).setChanged_price(""+price);
                }
                if (AppSyncTextUtils.check_empty_and_null(new_buy_price)) {
                    blog_list.get(position).setChanged_buy_price(""+new_buy_price);
                }
                if (AppSyncTextUtils.check_empty_and_null(dis)) {
                    blog_list.get(position).setDiscount(""+dis);
                }
                // The total is refreshed and every row rebinds, so the summary shows the new
                // prices before the dialog closes.
                AddTransaction.refresh_total.setValue("da");
                notifyDataSetChanged();
                AppSyncCustomDialog.stopPleaseWaitDialog(context);

            }
        });

    }

    /**
     * Converts the typed quantity into its stored form. On the main unit it multiplies by
     * in_multiple, so "2" with in_multiple "12" stores "24.0"; on the second unit it stores "2.0".
     * A non-numeric quantity or a non-integer in_multiple throws NumberFormatException, and an
     * empty field changes nothing.
     */
    private void Handle_qty_change(ViewHolder holder,int position) {
        String qty_txt = holder.qty_edt.getText().toString();
        if (AppSyncTextUtils.check_empty_and_null(qty_txt)) {
            double qty = Double.parseDouble(qty_txt);
            double multiple = Integer.parseInt(blog_list.get(position).getIn_multiple());

            if (blog_list.get(position).isAs_it_is()) {
                double new_qty = qty * multiple;
                blog_list.get(position).setQnty(""+new_qty+"");

            } else {
                qty = qty * 1;
                blog_list.get(position).setQnty(""+qty+"");
            }
        }
    }

    /**
     * Tints only even rows without the error flag; odd rows and error rows keep the tint that
     * Handle_set_data gives them.
     */
    private void Handle_color(int position,ViewHolder holder) {
        if (position%2==0) {
            if (!blog_list.get(position).isIs_error()) {
                AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);
            }
        }
    }

}
