/*
 * Lists staff logins with name, email, code, a role title, a profile image and three read-only
 * permission checkboxes. Admin.staff_manage decides both what a row shows (checkbox panel and
 * assign-warehouse link) and what a tap does. In manage mode, admins get an options dialog, while
 * outside it a tap selects the staff member and finishes the host activity. The tapped index, id
 * and name are written to static fields on Staffs and Admin. The assign link writes the login id
 * and role to AssignedWarehousesManage before starting that activity. context is taken from the
 * parent in onCreateViewHolder and used for tinting, Glide and dialogs.
 */
package com.example.androidtemplate.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.androidtemplate.Activities.AssignedWarehousesManage;
import com.example.androidtemplate.Activities.Staffs;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.LoginsResponseItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StaffsAdapter extends RecyclerView.Adapter<StaffsAdapter.ViewHolder> {

    public List<LoginsResponseItem> blog_list;
    public Context context;
    int cur;
    private static final int CAMERA_CODE2 = 22;

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayoutCompat liner , manage_checks_liner;
        Button Btn1, Btn2, Btn3, Btn4;
        CheckBox products_checkbox , transactions_checkbox , logins_checkbox;
        ProgressBar progressBar;
        TextView code_txt , name_txt , email_txt , assign_warehouse_txt , title_txt;
        CardView cardView;
        private CircleImageView imageView2, imageView3;
        private final CircleImageView profile_img;
        private final View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            manage_checks_liner = mView.findViewById(R.id.manage_checks_liner);
            // liner and title_txt use ids from com.teamup.demo.R, while the other views use this
            // app's R.
            liner = mView.findViewById(com.teamup.demo.R.id.liner);
            title_txt = mView.findViewById(com.teamup.demo.R.id.title_txt);
            profile_img = mView.findViewById(R.id.profile_img);
            products_checkbox = mView.findViewById(R.id.products_checkbox);
            transactions_checkbox = mView.findViewById(R.id.transactions_checkbox);
            logins_checkbox = mView.findViewById(R.id.logins_checkbox);


            email_txt = mView.findViewById(R.id.email_txt);
            code_txt = mView.findViewById(R.id.code_txt);
            name_txt = mView.findViewById(R.id.name_txt);
            assign_warehouse_txt = mView.findViewById(R.id.assign_warehouse_txt);

        }


    }


    public StaffsAdapter(List<LoginsResponseItem> blog_list) {
        this.blog_list = blog_list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_staff, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
        // Holders are never reused, so listeners and visibility set below stay with this one row.
        holder.setIsRecyclable(false);
         // Data binding runs before the listeners are attached, and Handle_clicker sets both the
         // row and assign-link listeners.
         Handle_color(position, holder);
        Handle_set_data(position , holder);
        Handle_clicker(position , holder);

    }

    private void Handle_clicker(int pos, ViewHolder holder) {
        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static selection is written on each tap, before the branch, so both manage
                // and selection paths see the current index, id and name.
                Staffs.staff_postion = pos;
                Staffs.staff_id = blog_list.get(Staffs.staff_postion).getId();
                Admin.selected_txt = blog_list.get(pos).getName();
                Handle_liner_click(pos, holder);
            }
        });

        holder.assign_warehouse_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity reads login_id and role from these static fields, so they must be
                // assigned before startActivity.
                AssignedWarehousesManage.login_id = blog_list.get(pos).getId();
                AssignedWarehousesManage.role = blog_list.get(pos).getRole();
                context.startActivity(new Intent(context , AssignedWarehousesManage.class));
                Admin.OverrideNow(context);
            }
        });
    }





    /**
     * There are three outcomes: manage mode with an admin opens the dialog, manage mode without an
     * admin does nothing, and non-manage mode selects the row and finishes the activity, which
     * requires context to be an Activity.
     */
    private void Handle_liner_click(int pos, ViewHolder holder) {
        Staffs.staff_postion = pos;
        if (Admin.staff_manage) {
            if (Admin.is_admin) {
            ArrayList<String> options = new ArrayList<>();
            options.add("Update Staff");
            // Only role "staff" (case-insensitive) adds "Assign Warehouse". For any other role
            // "Delete Staff" therefore moves from entry 2 to entry 1. getRole must not be null
            // here.
            if(blog_list.get(pos).getRole().equalsIgnoreCase("staff")){
                options.add("Assign Warehouse");
            }
            options.add("Delete Staff");
                AppSyncAlertWithList.showListDialog(context , options , R.drawable.staffs_img , "Select Option");
            }

        } else {
            Admin.selected = true;
            ((Activity)context).finish();
            Admin.OverrideNow(context);
        }
    }

    private void Handle_color(int pos, ViewHolder holder) {
        if (pos % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, holder.liner, context);
        }
    }


    private void Handle_set_data(int pos, ViewHolder holder) {
        // Visibility is set in both branches because each row sets its own state rather than
        // relying on layout defaults.
        if(Admin.staff_manage){
            holder.manage_checks_liner.setVisibility(View.VISIBLE);
            holder.assign_warehouse_txt.setVisibility(View.VISIBLE);
        }else{
            holder.assign_warehouse_txt.setVisibility(View.GONE);
            holder.manage_checks_liner.setVisibility(View.GONE);
        }
        // Every branch below assigns doggo, so it is non-null by the time into() runs.
        RequestBuilder<Drawable> doggo = null;
        if (blog_list.get(pos).getRole().equalsIgnoreCase("staff")) {
            holder.title_txt.setText("Staff");
            // When check_empty_and_null returns false the fixed staff_ico is loaded; otherwise the
            // item's image URL is loaded with image_place_holder shown meanwhile.
            if (!AppSyncTextUtils.check_empty_and_null(blog_list.get(pos).getImg_url())) {
                doggo = Glide.with(context).load(R.drawable.staff_ico);
            } else {
                doggo = Glide.with(context).load(blog_list.get(pos).getImg_url()).placeholder(R.drawable.image_place_holder);
            }
        } else if(blog_list.get(pos).getRole().equalsIgnoreCase("admin")) {
            holder.title_txt.setText("Admin");
// Admin rows hide the assign link even in manage mode, overriding the VISIBLE set above.
holder.assign_warehouse_txt.setVisibility(View.GONE);
            if (!AppSyncTextUtils.check_empty_and_null(blog_list.get(pos).getImg_url())) {
                doggo = Glide.with(context).load(R.drawable.admin_ico);
            } else {
                doggo = Glide.with(context).load(blog_list.get(pos).getImg_url()).placeholder(R.drawable.image_place_holder);
            }
        }else{
            // Any role other than "staff" or "admin" is titled "View" and always gets staff_ico,
            // whatever its image URL.
            holder.title_txt.setText("View");
            doggo = Glide.with(context).load(R.drawable.staff_ico);
        }
        doggo.into(holder.profile_img);
        // Permission flags are strings and a box is checked only when the value equals "1"; a null
        // flag would throw here.
        holder.products_checkbox.setChecked(blog_list.get(pos).getProductsB().equalsIgnoreCase("1") ? true : false);
        holder.code_txt.setText("Code : "+blog_list.get(pos).getCode());
        holder.transactions_checkbox.setChecked(blog_list.get(pos).getTransactionsB().equalsIgnoreCase("1") ? true : false);
        holder.logins_checkbox.setChecked(blog_list.get(pos).getLoginsB().equalsIgnoreCase("1") ? true : false);
        // The checkboxes are made non-clickable so they only display the stored flags.
        holder.logins_checkbox.setClickable(false);
        holder.transactions_checkbox.setClickable(false);
        holder.products_checkbox.setClickable(false);
        // Concatenation with "" shows a null email or name as "null".
        holder.email_txt.setText(""+blog_list.get(pos).getEmail());
        holder.name_txt.setText(""+blog_list.get(pos).getName());
    }


    @Override
    public int getItemCount() {
        return blog_list.size();
    }



}
