/*
 * Lists units as RecyclerView rows, and handles a tap in one of two modes chosen by
 * Admin.unit_manage. On every tap, the row's position, id and title are first written to static
 * fields on Units and Admin. In manage mode, admins get a Delete/Update dialog for non-default
 * units. Otherwise the tap counts as a pick: the adapter flags Admin.selected and finishes the
 * hosting activity. Binding sets the title, then the tint, then the click listener, then the
 * padding.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.Units;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.UnitsItem;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBackkgroundTint;

import java.util.ArrayList;
import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.ViewHolder> {


    public List<UnitsItem> blog_list;
    public Context context;


    public UnitAdapter(List<UnitsItem> blog_list) {
        this.blog_list = blog_list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_item, viewGroup, false);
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
        Handle_item_padding(position,holder);

    }

    private void Handle_item_padding(int position, ViewHolder holder) {
        // setPadding takes pixels, so this is 10px on each side whatever the screen density.
        holder.liner.setPadding(10,10,10,10);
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
        // Stored before either branch, so both the manage dialog and the picking screen can read
        // the chosen unit.
        Units.unit_position=position;
        Units.unit_id=blog_list.get(position).getId();
        Admin.selected_txt=blog_list.get(position).getTitle();

        // Manage mode: non-admins, and taps on default units, produce no dialog at all.
        if (Admin.unit_manage) {
            if (Admin.is_admin) {
                if (!blog_list.get(position).isIs_default()) {
                    ArrayList<String> data = new ArrayList<>();
                    data.add("Delete Unit");
                    data.add("Update Unit");
                    AppSyncAlertWithList.showListDialog(context, data, R.drawable.units_img, "Select Option");
                }
            }
        } else {


            // Picking mode: the flag is set before finish so the returning screen can tell a unit
            // was chosen; the cast requires the list's context to be an Activity.
            Admin.selected = true;
            ((Activity) context).finish();
            Admin.OverrideNow(context);

        }

    }

    private void Handle_color(int position, ViewHolder holder) {
        // Resets the background before tinting, so the tint always starts from the same base.
        holder.liner.setBackgroundResource(R.color.whiite);

        // Default units always get the approved_transactions tint; only the others alternate
        // between light_white and whiite by position.
        if (blog_list.get(position).isIs_default()) {

            AppSyncBackkgroundTint.setBackgroundTint(R.color.approved_transactions, holder.liner, context);

        } else {

            if (position % 2 == 0) {
                AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, holder.liner, context);

            } else {
                AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, holder.liner, context);

            }
        }

    }

    private void Handle_set_data(int position, ViewHolder holder) {
        holder.item_txt.setText("" + blog_list.get(position).getTitle());


    }


    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        LinearLayout liner;
        TextView item_txt;
        TextView Txt3;
        TextView Txt4;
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            liner =  itemView.findViewById(R.id.liner);
            item_txt =  itemView.findViewById(R.id.item_txt);


        }
    }
}
