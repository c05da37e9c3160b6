/*
 * Lists warehouses as RecyclerView rows, showing title, optional description and id. A marker
 * appears on the row whose id matches Admin.last_warehouse_id. A tap records the warehouse in
 * static fields on Warehouses and Admin, including the whole item. It then opens an admin-only
 * Delete/Update dialog when Admin.warehouse_manage is set. Otherwise it flags Admin.selected and
 * finishes the hosting activity as a pick. The context used by tinting, dialogs and finish is
 * captured in onCreateViewHolder.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.Warehouses;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.WarehousesItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;
import java.util.List;

public class WarehouseAdapter extends RecyclerView.Adapter<WarehouseAdapter.ViewHolder> {


    public List<WarehousesItem> blog_list;
    public Context context;


    public WarehouseAdapter(List<WarehousesItem> blog_list) {
        this.blog_list = blog_list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_warehouse, viewGroup, false);
        context = viewGroup.getContext();
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Keeps each holder tied to the position its tap listener captured.
        holder.setIsRecyclable(false);


        Handle_set_data(position, holder);
        Handle_color(position, holder);
        Handle_clickers(position,holder);

    }

    private void Handle_clickers(final int position, final ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_liner_click(position, holder);
            }
        });
    }

    private void Handle_liner_click(final int position, final ViewHolder holder) {
        Warehouses.warehouse_position=position;
        Warehouses.warehouse_id=blog_list.get(position).getId();
        // The whole item is kept, not just its id, so later screens can read every field of the
        // chosen warehouse.
        Warehouses.selected_WarehousesItem=blog_list.get(position);
        Admin.selected_txt=blog_list.get(position).getTitle();

        // In manage mode only admins get the dialog; a non-admin tap only records the selection.
        if (Admin.warehouse_manage) {
            if (Admin.is_admin) {
                ArrayList<String> data = new ArrayList<>();
                data.add("Delete Warehouse");
                data.add("Update Warehouse");
                AppSyncAlertWithList.showListDialog(context, data, R.drawable.warehouse_ico, "Select Option");


            }
        } else {


            // Picking mode: the flag is set before finish, and the cast requires the list's
            // context to be an Activity.
            Admin.selected = true;
            ((Activity) context).finish();
            Admin.OverrideNow(context);

        }


    }

    private void Handle_color(int position, ViewHolder holder) {

        // Even positions get light_white and odd ones whiite, giving alternating stripes.
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);

        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, holder.liner, context);

        }

    }

    private void Handle_set_data(int position, ViewHolder holder) {
        holder.title_txt.setText("" + blog_list.get(position).getTitle());

        // An empty or null description hides the line, so no blank gap is left.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getDescription())) {
            holder.desc_txt.setText("" + blog_list.get(position).getDescription());
            holder.desc_txt.setVisibility(View.VISIBLE);
        } else {
            holder.desc_txt.setVisibility(View.GONE);
        }

        holder.id_txt.setText(""+blog_list.get(position).getId());



        // Case-insensitive id match; the marker shows on every row whose id equals
        // Admin.last_warehouse_id.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        LinearLayoutCompat liner;
        TextView selected_warehouse_txt;
        TextView title_txt, desc_txt,id_txt;
        TextView Txt5;
        Button Btn1;
        Button Btn2;
        Button Btn3;
        Button Btn4;
        CheckBox checkBox;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        ProgressBar progressBar;
        CardView cardView;

        /**
         * Looks up each row view by id once, so binding only sets text and visibility.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            liner =  itemView.findViewById(R.id.liner);
            title_txt =  itemView.findViewById(R.id.title_txt);
            desc_txt =  itemView.findViewById(R.id.desc_txt);
            id_txt =  itemView.findViewById(R.id.id_txt);
            selected_warehouse_txt =  itemView.findViewById(R.id.selected_warehouse_txt);


        }
    }
}
