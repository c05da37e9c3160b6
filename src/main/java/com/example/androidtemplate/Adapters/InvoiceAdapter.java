/*
 * Shows one invoice per row from single_invoice: date, invoice number, staff name, remark and an
 * optional customer name, with a background tint that alternates by position. Tapping a row writes
 * the invoice's position, id and number into static fields on Invoices, then starts
 * InvoiceDetails. The context captured in onCreateViewHolder is reused for tinting and for
 * starting the activity. Binding therefore relies on a holder having been created first, and
 * RecyclerView does create one before it binds it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.InvoiceDetails;
import com.example.androidtemplate.Activities.Invoices;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.InvoicesItem;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

    public List<InvoicesItem> blog_list;
    public InvoiceAdapter(List<InvoicesItem> blog_list) {
        this.blog_list = blog_list;
    }
    public Context context;
    @Override
    public InvoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_invoice, parent, false);
        context =parent.getContext();
        return new InvoiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceAdapter.ViewHolder holder, final int position) {
        // Keeps the holder out of RecyclerView's recycle pool, so one row's views and listener are
        // not handed to another position.
        holder.setIsRecyclable(false);
        Handle_set_data(position,holder);
        Handle_color(position,holder);
        Handle_clicker(position,holder);
    }

    private void Handle_clicker(int position, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from this bind call. The id is read back through the static
                // position just stored, which has the same value.
                Invoices.invoice_postiton = position;
                Invoices.invoice_id = blog_list.get(Invoices.invoice_postiton).getId();
                Invoices.invoice_number = blog_list.get(position).getInvNumber();
                Intent intent = new Intent(context,InvoiceDetails.class);
                context.startActivity(intent);
                Admin.OverrideNow(context);
            }
        });
    }

    private void Handle_color(int position, ViewHolder holder) {
        // The plain background is reset before tinting. Even positions (0, 2, 4) get light_white
        // and odd positions get whiite, which gives striped rows.
        holder.liner.setBackgroundResource(R.color.whiite);
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white,holder.liner,context);
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite,holder.liner,context);
        }
    }

    private void Handle_set_data(int position, ViewHolder holder) {
        holder.date_txt.setText(""+blog_list.get(position).getDate());
        holder.inv_no_txt.setText(""+blog_list.get(position).getInvNumber());
        holder.added_by_txt.setText("by - "+blog_list.get(position).getStaff_name());
        // Shows the remark when it passes the check, otherwise the fixed text "No Remark".
        holder.remark_txt.setText(""+(AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getRemark()) ? blog_list.get(position).getRemark() : "No Remark"));
        // Visibility is set in both branches, so a row without a name collapses the customer line
        // instead of leaving it blank.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getName())){
            holder.cust_name_txt.setVisibility(View.VISIBLE);
            holder.cust_name_txt.setText("for - "+blog_list.get(position).getName());
        }
        else{
            holder.cust_name_txt.setVisibility(View.GONE);
        }

        // Only the exact lowercase "in" gets the green tint; any other type, including "IN", gets
        // red. A null type throws inside the try, and the exception is swallowed, leaving the date
        // untinted.
        try {
            if (blog_list.get(position).getType().equals("in"))
                AppSyncBackkgroundTint.setBackgroundTint(R.color.Green_Apple,holder.date_txt,context);
            else
                AppSyncBackkgroundTint.setBackgroundTint(R.color.Red,holder.date_txt,context);
        }catch (Exception e){
        }




    }


    @Override
    public int getItemCount() {
        return blog_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date_txt,inv_no_txt,added_by_txt, remark_txt,cust_name_txt;
        RelativeLayout liner;
        CardView cardView;
        private final View mView;
        ProgressBar progressBar;
        Button Btn1,Btn2, Btn3,Btn4;
        private ImageView imageView1;
        private ImageView imageView2, imageView3;
        CheckBox checkBox;

        /**
         * Looks up the container and the five text views that the Handle_ methods read, once per
         * holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            liner = mView.findViewById(R.id.liner);
            inv_no_txt = mView.findViewById(R.id.inv_no_txt);
            added_by_txt = mView.findViewById(R.id.added_by_txt);
            remark_txt = mView.findViewById(R.id.remark_txt);
            date_txt = mView.findViewById(R.id.date_txt);
            cust_name_txt = mView.findViewById(R.id.cust_name_txt);



        }


    }
}
