/*
 * Shows a list of server usage entries, each row giving a title and a count taken from
 * ServerUsageRecyclerReq. onCreateViewHolder inflates singer_server_usage and keeps the parent
 * context in the public context field. onBindViewHolder delegates the text filling to
 * Handle_set_data.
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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ServerUsageRecyclerReq;

import java.util.List;

public class ServerUsageAdapter extends RecyclerView.Adapter<ServerUsageAdapter.ViewHolder> {

    public List<ServerUsageRecyclerReq> blog_list;
    public Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button Btn1, Btn2, Btn3, Btn4;
        private ImageView imageView1, imageView2, imageView3;
        TextView Txt3, Txt4, Txt5;
        CardView cardView;
        ProgressBar progressBar;
        CheckBox checkBox;
        TextView item_txt;
        TextView item_count_txt;
        LinearLayoutCompat liner;

        private final View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // liner is resolved with an id from com.teamup.demo.R, not this app's R, so the row
            // layout must contain a view with that id.
            liner = mView.findViewById(com.teamup.demo.R.id.liner);
            item_txt = mView.findViewById(R.id.item_txt);
            item_count_txt = mView.findViewById(R.id.item_count_txt);
        }


    }


    public ServerUsageAdapter(List<ServerUsageRecyclerReq> blog_list) {
        this.blog_list = blog_list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singer_server_usage, parent, false);
        // Refreshed on every holder creation, so it holds the context of the latest parent.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Marking each holder non-recyclable keeps RecyclerView from reusing it for other
        // positions, at the cost of creating new holders as rows scroll.
        holder.setIsRecyclable(false);
        Handle_set_data(position , holder);

    }


    private void Handle_set_data(int pos, ViewHolder holder) {
        // Concatenating with "" turns any title or count into text; a null value is displayed as
        // the word "null".
        holder.item_txt.setText("" + blog_list.get(pos).getTitle());
        holder.item_count_txt.setText("" + blog_list.get(pos).getCount());
    }


    @Override
    public int getItemCount() {
        return blog_list.size();
    }


}
