/*
 * Shows a list of Bluetooth printer entries, each row giving a printer's name and address, and
 * connects to a row's printer when that row is tapped. onCreateViewHolder stores the parent's
 * context, and the click handler later uses it to dismiss the bottom sheet and to show a toast.
 * After a successful connect, the chosen printer is written to the static
 * AddTransaction.selected_bluetooth_printer, where other screens can read it. If the connect
 * fails, the row's spinner is hidden again and the user is told.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.AddTransaction;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.PrintersReq;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

public final class PrintersAdapter extends RecyclerView.Adapter<PrintersAdapter.ViewHolder> {

    /**
     * Set from the parent view group each time a row view is created, so it is null until the
     * first onCreateViewHolder call.
     */
    public Context appContext;
    private final ArrayList<PrintersReq> list;

    /**
     * Wires the row's tap handler. i is the adapter position captured at bind time, and the outer
     * view is kept as view2 because the listener's own parameter shadows it.
     */
    private final void Handle_clicker(View view, int i) {
        final View view2 = view;
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((ProgressBar) view2.findViewById(R.id.progress_circular)).setVisibility(View.VISIBLE);
                // Give the progress indicator a moment to show before connecting
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // connect() runs first, so the printer is stored and the sheet
                            // dismissed only if it returns without throwing; any exception goes to
                            // the catch below.
                            PrintersAdapter.this.getList().get(i).getPrinter().connect();
                            AddTransaction.selected_bluetooth_printer = PrintersAdapter.this.getList().get(i).getPrinter();
                            AppSyncBottomSheetDialog.dismiss(PrintersAdapter.this.getAppContext());
                        } catch (Exception e) {
                            ((ProgressBar) view2.findViewById(R.id.progress_circular)).setVisibility(View.GONE);
                            Log.wtf("Hulk-" + PrintersAdapter.this.getClass().getName() + "-" + Admin.getLineNumber(), "Err : " + e);
                            AppSyncToast.showToast(PrintersAdapter.this.getAppContext(), "Failed to connect");
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Tints even positions light_white, for example i=0 and i=2, while odd ones such as i=1 keep
     * the layout's own background.
     */
    private final void Handle_color(RecyclerView.ViewHolder viewHolder, int i) {
        if (i % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, (LinearLayoutCompat) viewHolder.itemView.findViewById(R.id.liner), getAppContext());
        }
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public final ArrayList<PrintersReq> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        View view = viewHolder.itemView;
        // The listener is attached again on every bind so that a recycled view always connects to
        // its current position.
        Handle_clicker(view, i);
        ((TextView) view.findViewById(R.id.printer_name_txt)).setText(String.valueOf(this.list.get(i).getPrinter_name()));
        ((TextView) view.findViewById(R.id.address_txt)).setText(String.valueOf(this.list.get(i).getAddress()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_printer, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public final void setAppContext(Context context) {
        this.appContext = context;
    }

    public PrintersAdapter(ArrayList<PrintersReq> arrayList) {
        this.list = arrayList;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
