/*
 * Shows a list of categories as rows, each with the category title, its product total and its id,
 * and tints alternate rows in two colours. Tapping a row copies the chosen item and its position
 * into static fields on Category and Admin. What happens next depends on Admin.category_manage. In
 * management mode an admin gets an option dialog. Otherwise the row's category counts as picked
 * and the hosting activity closes. The context field is set in onCreateViewHolder and must exist
 * before any click is handled.
 */
package com.example.androidtemplate.Adapters;

import android.annotation.SuppressLint;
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

import com.example.androidtemplate.Activities.Category;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.CategoriesItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    public List<CategoriesItem> blog_list;
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created. Handle_liner_click casts it to Activity, so the list must be hosted in an Activity
     * context.
     */
    public Context context;

    public CategoriesAdapter(ArrayList<CategoriesItem> blog_list) {
        this.blog_list = blog_list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category, parent, false);
        context=parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int i) {

        // Holders are marked non-recyclable, so each row keeps its own views and the listener
        // bound with its position, instead of being reused for another position.
        holder.setIsRecyclable(false);

        Handle_clickers(i, holder);

        Handle_set_data(i, holder);

        Handle_color(i, holder);

    }

    /**
     * The listener captures the bind-time position i and passes it on, so the tap refers to the
     * item shown when the row was bound.
     */
    private void Handle_clickers(int i, ViewHolder holder) {

        holder.liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_liner_click(i, holder);

            }
        });


    }

    private void Handle_liner_click(int category_position, ViewHolder holder) {

         // The selection is stored before branching, so the static fields hold the tapped item
         // whether the option dialog opens or the screen closes.
         Category.category_position = category_position;
         Category.category_id = blog_list.get(category_position).getId();
         Admin.selected_txt = blog_list.get(category_position).getCatTitle();
         Category.selected_CategoriesItem=blog_list.get(category_position);

        // Non-admins in management mode get no reaction at all. Admins get three options, and the
        // dialog itself does not receive the item, only the static selection set above.
        if (Admin.category_manage == true) {
            if (Admin.is_admin) {
                ArrayList<String> option_list = new ArrayList<>();
                option_list.add("Delete Category");
                option_list.add("Update Category");
                option_list.add("Delete all products of this category");
                AppSyncAlertWithList.showListDialog(context, option_list, R.drawable.staffs_img, "Select Option");

            }
        } else {

            // Selection mode, for example when GroceryItemsAdapter sets Admin.category_manage to
            // false: Admin.selected is raised and the activity finishes.
            Admin.selected = true;

            ((Activity) context).finish();

            Admin.OverrideNow(context);

        }

    }

    private void Handle_set_data(int i, ViewHolder holder) {
        // Appending "" turns each getter's value into text, so setText always receives a String
        // whatever type the getter returns.
        holder.title_txt.setText(blog_list.get(i).getCatTitle() + "");
        holder.prodycts_txt.setText(blog_list.get(i).getTotalProducts() + "");
        holder.id_txt.setText(blog_list.get(i).getId() + "");
    }

    private void Handle_color(int i, ViewHolder holder) {


        // Even positions get light_white and odd positions get whiite, so row 0 is light_white and
        // row 3 is whiite.
        int color=i % 2 == 0 ? R.color.light_white : R.color.whiite;

        AppSyncBackkgroundTint.setBackgroundTint(color,holder.liner,context);

    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView Txt4;
        TextView Txt5;
        Button Btn1, Btn2, Btn3, Btn4;
        private ImageView imageView1, imageView2,imageView3;

        LinearLayoutCompat liner;

        TextView title_txt, prodycts_txt,id_txt;
        ProgressBar progressBar;

        CardView cardView;

        private final View mView;

        public ViewHolder(View itemView) {

            super(itemView);
            mView = itemView;


            liner = mView.findViewById(R.id.liner);

            title_txt = mView.findViewById(R.id.title_txt);
            prodycts_txt = mView.findViewById(R.id.prodycts_txt);
            id_txt = mView.findViewById(R.id.id_txt);

        }

    }

}
