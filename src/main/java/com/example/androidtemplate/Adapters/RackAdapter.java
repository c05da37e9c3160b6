/*
 * Lists racks by name and turns a tap into either a management choice or a selection. Every tap
 * first records the index and item in RacksManage.Companion. If RacksManage.Companion.getManage()
 * is true, an options dialog with "Update Rack" and "Delete Rack" opens. Otherwise Admin.selected
 * is set, the hosting activity is finished and Admin.OverrideNow runs. appContext comes from the
 * parent in onCreateViewHolder and must be present before any tap.
 */
package com.example.androidtemplate.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.RacksManage;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.RacksDataItem;
import com.teamup.app_sync.AppSyncAlertWithList;

import org.jetbrains.annotations.NotNull;

public final class RackAdapter extends RecyclerView.Adapter<RackAdapter.ViewHolder> {

    @NotNull
    private final java.util.ArrayList<RacksDataItem> list;

    public RackAdapter(@NotNull java.util.ArrayList<RacksDataItem> list) {
        this.list = list;
    }

    /**
     * Binding replaces the row's listener each time, and the captured position is used to read the
     * list when the tap happens.
     */
    private final void Handle_clicker(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(v -> {
            RacksManage.Companion companion = RacksManage.Companion;
            // Position and item are both stored so that whatever reads RacksManage.Companion after
            // the dialog or finish can use either one.
            companion.setSelected_position(position);
            Object item = RackAdapter.this.list.get(position);
            companion.setSelected_rack((RacksDataItem) item);
            if (companion.getManage()) {
                java.util.ArrayList<String> options = new java.util.ArrayList<>();
                options.add("Update Rack");
                options.add("Delete Rack");
                // Options are added in a fixed order, so "Update Rack" is entry 0 and "Delete
                // Rack" is entry 1 in the list handed to the dialog.
                AppSyncAlertWithList.showListDialog(RackAdapter.this.getAppContext(), options, R.drawable.racks, "Select option");
                // Returning here keeps management mode from also falling into the selection path
                // below.
                return;
            }
            // Selection mode sets the flag before finishing, so it is already in place when the
            // activity closes. The cast requires appContext to be an Activity, otherwise a
            // ClassCastException is thrown.
            Admin.selected = true;
            ((Activity) RackAdapter.this.getAppContext()).finish();
            Admin.OverrideNow(RackAdapter.this.getAppContext());
        });
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int position) {
        if (position % 2 == 0) {
        }
    }

    @NotNull
    public final Context getAppContext() {
        // Mirrors ProductsOfGroupAdapter: fails with IllegalStateException until
        // onCreateViewHolder or setAppContext has supplied a context.
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("lateinit property appContext has not been initialized");
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final java.util.ArrayList<RacksDataItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View view = viewHolder.itemView;
        Handle_clicker(view, position);
        ((TextView) view.findViewById(R.id.rack_name_txt)).setText(String.valueOf(this.list.get(position).getRackName()));


    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // The latest parent context replaces any earlier one. It is also the context later cast to
        // Activity in the click handler.
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_rack, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }
    }

    /**
     * Public field, so it can be set without setAppContext; a null assigned here makes
     * getAppContext throw.
     */
    public Context appContext;


}
