/*
 * Shows a list of warehouses as rows, each labelled "Assigned" on an orange tint, with its title,
 * an optional description and its id, over alternating background tints. Binding runs three steps
 * in order: fill the text, tint the row, then attach the tap handler. A tap writes the row's
 * position and assigned-warehouse id into static fields of AssignedWarehousesManage and the title
 * into Admin.selected_txt, so other screens read the selection from that shared state. For admins
 * the tap then opens a list dialog with the single option "Remove Warehouse".
 */
package com.example.androidtemplate.Adapters;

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

import com.example.androidtemplate.Activities.AssignedWarehousesManage;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.WarehousesItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;
import java.util.List;

public class AssignedWarehouseAdapter extends  RecyclerView.Adapter<AssignedWarehouseAdapter.ViewHolder>{
    public List<WarehousesItem> blog_list;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * the tint helper and the dialog both need it.
     */
    public Context context;

    public AssignedWarehouseAdapter(List<WarehousesItem> blog_list){
        this.blog_list = blog_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_warehouse,parent,false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps RecyclerView from handing this row view to
        // another position while it holds the listener bound here.
        holder.setIsRecyclable(false);
        Handle_set_data(position,holder);
        Handle_color(position,holder);
        Handle_clickers(position,holder);
    }

    private void Handle_clickers(int position, final ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_liner_click(position,holder);
            }
        });
    }

    /**
     * The static selection fields are written before the dialog opens, so the code acting on the
     * chosen option can find the row through them; non-admins get only the selection and no
     * dialog.
     */
    private void Handle_liner_click(int position , ViewHolder holder) {
        AssignedWarehousesManage.asigned_warehouse_position = position;
        AssignedWarehousesManage.asigned_warehouse_id = blog_list.get(position).getAssined_warehouse_id();
        Admin.selected_txt = blog_list.get(position).getTitle();
        if (Admin.is_admin) {
            java.util.ArrayList<String> lst = new java.util.ArrayList<>();
            lst.add("Remove Warehouse");
            AppSyncAlertWithList.showListDialog(context, lst, R.drawable.warehouse_ico,"Select Option");
        }
    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final View mView;
        LinearLayoutCompat liner;
        TextView title_txt,desc_txt,id_txt,selected_warehouse_txt;
        CardView cardView;
        Button Btn1,Btn2,Btn3,Btn4;
        private ImageView imageView1, imageView2, imageView3;
        TextView Txt5;
        ProgressBar progressBar;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            liner = (LinearLayoutCompat) mView.findViewById(com.teamup.demo.R.id.liner);
            title_txt = (TextView) mView.findViewById(com.teamup.demo.R.id.title_txt);
            desc_txt = (TextView) mView.findViewById(R.id.desc_txt);
            id_txt = (TextView) mView.findViewById(R.id.id_txt);
            selected_warehouse_txt = (TextView) mView.findViewById(R.id.selected_warehouse_txt);
        }
    }

    private void Handle_set_data(int position, ViewHolder holder) {

        holder.selected_warehouse_txt.setText("Assigned");
        AppSyncBackkgroundTint.setBackgroundTint(R.color.orange,  holder.selected_warehouse_txt,context);

        // Concatenating with an empty string turns a null title or id into the text "null" rather
        // than throwing.
        holder.title_txt.setText(""+blog_list.get(position).getTitle());

        // An empty or null description hides the view with GONE, so it takes no space in the row.
        if (AppSyncTextUtils.check_empty_and_null(blog_list.get(position).getDescription())) {
            holder.desc_txt.setText("" + blog_list.get(position).getDescription());
            holder.desc_txt.setVisibility(View.VISIBLE);
        } else {
            holder.desc_txt.setVisibility(View.GONE);
        }
        holder.id_txt.setText(""+blog_list.get(position).getId());

    }

    private void Handle_color(int position,ViewHolder holder) {
        // Even positions get light_white and odd ones whiite, so rows 0, 1 and 2 tint light_white,
        // whiite, light_white.
        int color = (position%2==0 ? R.color.light_white : R.color.whiite);
        AppSyncBackkgroundTint.setBackgroundTint(color,holder.liner,context);
    }
}
