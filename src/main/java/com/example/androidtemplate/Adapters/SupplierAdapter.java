/*
 * Binds a list of SuppliersItem entries into rows of the single_supplier layout and handles taps
 * on those rows. Each bind fills the text fields, tints the row by position and sets a click
 * listener on the row container, in that order. A tap copies the chosen supplier's position, id,
 * item and title into static fields on Suppliers and Admin. It then either shows an option list
 * (when Admin.supplier_manage is set) or sets Admin.selected, finishes the host Activity and calls
 * Admin.OverrideNow. Clicks and tinting use the context captured in onCreateViewHolder, so a
 * holder must be created before anything is bound.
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

import com.example.androidtemplate.Activities.Suppliers;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.SuppliersItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {
    /**
     * Backing list, read by position in every bind and click. The constructor stores the caller's
     * instance, so getItemCount reflects that same list.
     */
    public List<SuppliersItem> blog_list;
    /**
     * Null until the first onCreateViewHolder call sets it from the parent. The tint calls use it,
     * and the selection branch casts it to an Activity.
     */
    public Context context;

    public SupplierAdapter(List<SuppliersItem> blog_list) {
        this.blog_list = blog_list;
    }

    /**
     * The listener captures the position passed to this bind, so a tap reports that index and not
     * the holder's current adapter position.
     */
    private void Handle_clickers(int position, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_liner_click(position, holder);
            }
        });
    }

    /**
     * Even positions get light_white and odd positions get whiite. For example, rows 0, 2 and 4
     * are light_white, and rows 1 and 3 are whiite.
     */
    private void Handle_color(int position, ViewHolder holder) {
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, holder.liner, context);
        }
    }

    /**
     * The selection is written to the statics before either branch runs, so code outside this
     * adapter can read it whichever branch is taken.
     */
    private void Handle_liner_click(int supplier_postiton, ViewHolder holder) {
        Suppliers.supplier_postiton = supplier_postiton;
        Suppliers.supplier_id = blog_list.get(supplier_postiton).getId();
        Suppliers.selected_SuppliersItem = blog_list.get(supplier_postiton);
        Admin.selected_txt = blog_list.get(supplier_postiton).getTitle();
        if (Admin.supplier_manage) {
            ArrayList<String> data = new ArrayList<>();
            // Option order: an admin whose supplier has a mobile number gets Call, Whatsapp,
            // Delete Supplier and Update Supplier. An admin without a mobile number gets Delete
            // and Update, and a non-admin gets only Update Supplier.
            if (Admin.is_admin) {
                if (AppSyncTextUtils.check_empty_and_null(blog_list.get(supplier_postiton).getMobile())) {
                    data.add("Call");
                    data.add("Whatsapp");
                }
                data.add("Delete Supplier");
            }
            data.add("Update Supplier");
            AppSyncAlertWithList.showListDialog(context, data, R.drawable.staffs_img, "Select Option");
        } else {
            // The cast needs the captured context to be an Activity, or it throws
            // ClassCastException.
            Admin.selected = true;
            ((Activity) context).finish();
            Admin.OverrideNow(context);
        }
    }

    /**
     * The + "" concatenation turns a null getter result into the text "null".
     */
    private void Handle_set_data(int position, ViewHolder holder) {
        holder.mobile_txt.setText(blog_list.get(position).getMobile() + "");
        holder.title_txt.setText(blog_list.get(position).getTitle() + "");
        // The description row is shown only when check_empty_and_null passes; otherwise it is GONE
        // and takes no space. The mobile row below follows the same rule.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getDescription())) {
            holder.desc_txt.setText(blog_list.get(position).getDescription() + "");
            holder.desc_txt.setVisibility(View.VISIBLE);
        } else {
            holder.desc_txt.setVisibility(View.GONE);
        }
        holder.id_txt.setText(blog_list.get(position).getId() + "");
        holder.total_transactions_txt.setText(blog_list.get(position).getTotalTransactions() + "");
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getMobile())) {
            holder.mobile_liner.setVisibility(View.VISIBLE);
        } else {
            holder.mobile_liner.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A holder marked non-recyclable is not reused by RecyclerView for another position.
        holder.setIsRecyclable(false);
        Handle_set_data(position, holder);
        Handle_color(position, holder);
        Handle_clickers(position, holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent is
        // passed only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_supplier, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    /**
     * Looks up the row views once per holder. liner, title_txt and total_transactions_txt are
     * resolved through com.teamup.demo.R ids, and the rest through the app's R.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button Btn1, Btn2, Btn3, Btn4;
        CheckBox checkBox;
        CardView cardView;
        ProgressBar progressBar;
        private final View mView;
        private ImageView imageView3;
        private ImageView imageView1;
        private ImageView imageView2;
        LinearLayoutCompat liner;
        TextView title_txt;

        TextView desc_txt, id_txt,total_transactions_txt, mobile_txt;

        LinearLayoutCompat mobile_liner;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            liner = mView.findViewById(com.teamup.demo.R.id.liner);
            title_txt = mView.findViewById(com.teamup.demo.R.id.title_txt);
            mobile_liner = mView.findViewById(R.id.mobile_liner);
            desc_txt = mView.findViewById(R.id.desc_txt);
            id_txt = mView.findViewById(R.id.id_txt);
            total_transactions_txt = mView.findViewById(com.teamup.demo.R.id.total_transactions_txt);
            mobile_txt = mView.findViewById(R.id.mobile_txt);
        }
    }
}
