/*
 * Shows a stock dashboard: the current date, today's total in and out from ModelTodaysData, and a
 * per-warehouse list from ModelWarehouse_data with a summed stock total. The LiveData observers
 * registered in onCreate update the views on every later load. Tapping the warehouse name opens
 * Warehouses. On return, onResume uses the code flag and Admin.selected to save the chosen
 * warehouse in Admin.tinyDB and reload both models.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Adapters.WarehouseDataAdapter;
import com.example.androidtemplate.Models.ModelTodaysData;
import com.example.androidtemplate.Models.ModelWarehouse_data;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.TodaysDataResponse;
import com.example.androidtemplate.Reqs.WarehouseDataResponseItem;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncPleaseWait;

import java.util.ArrayList;

public class InsiderView extends AppCompatActivity {

    WarehouseDataAdapter adapter;
    Context context;
    /**
     * Set to "select_warehouse" just before opening Warehouses, so onResume reacts only when
     * coming back from that screen.
     */
    String code = "";
    RecyclerView recycler;
    /**
     * The adapter holds this same list object, so it is always updated in place and never
     * reassigned.
     */
    ArrayList<WarehouseDataResponseItem> list;
    TextView date_txt, total_in_txt, total_out_txt, warehouse_txt, total_stock_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(InsiderView.this);
        setContentView(R.layout.activity_insider_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        Admin.HandleToolBar(this, "Insider View", findViewById(com.teamup.demo.R.id.go_back_img), findViewById(com.teamup.demo.R.id.title_head_txt));
        context = this;
        Handle_init_views();
        Handle_todays_data_model();
        Handle_warehouse_data_mode();
        Handle_set_data();
        Handle_clcikers();
    }

    private void Handle_clcikers() {
        warehouse_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = "select_warehouse";
                Admin.warehouse_manage = false;
                Admin.HandleActivityOpener(context, Warehouses.class);
            }
        });
    }

    private void Handle_init_views() {
        total_in_txt = findViewById(R.id.total_in_txt);
        total_out_txt = findViewById(R.id.total_out_txt);
        date_txt = findViewById(com.teamup.demo.R.id.date_txt);
        recycler = findViewById(com.teamup.demo.R.id.recycler);
        warehouse_txt = findViewById(R.id.warehouse_txt);
        total_stock_txt = findViewById(R.id.total_stock_txt);
    }

    private void Handle_todays_data_model() {
        // The dialog is dismissed only by the observer below, and only when a non-null response
        // arrives.
        AppSyncPleaseWait.showDialog(context, "loading", true);
        ModelTodaysData.load(context);
        ModelTodaysData.response_data.observe(this, new Observer<TodaysDataResponse>() {
            @Override
            public void onChanged(TodaysDataResponse todaysDataResponse) {
                if (todaysDataResponse != null) {
                    total_in_txt.setText("" + todaysDataResponse.getTotalIn());
                    total_out_txt.setText("" + todaysDataResponse.getTotalOut());
                    AppSyncPleaseWait.stopDialog(context);
                }
            }
        });
    }

    private void Handle_warehouse_data_mode() {
        list = new ArrayList<>();
        adapter = new WarehouseDataAdapter(list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        ModelWarehouse_data.load();
        ModelWarehouse_data.response_data.observe(this, new Observer<ArrayList<WarehouseDataResponseItem>>() {
            @Override
            public void onChanged(ArrayList<WarehouseDataResponseItem> selected_data) {
                if (selected_data != null) {
                    // clear plus addAll keeps the adapter's reference valid; assigning a new list
                    // would leave the adapter showing stale rows.
                    list.clear();
                    list.addAll(selected_data);
                    adapter.notifyDataSetChanged();
                    // An empty result leaves the previous stock total on screen instead of showing
                    // zero.
                    if (selected_data.size() > 0)
                        Handle_total_stock_count(selected_data);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(InsiderView.this);
    }


    /**
     * Each row's total stock is a string parsed as a double, so a non-numeric value throws
     * NumberFormatException here. The parameter shadows the list field.
     */
    private void Handle_total_stock_count(ArrayList<WarehouseDataResponseItem> list) {
        double stocks = 0;
        for (int i = 0; i < list.size(); i++) {
            stocks += Double.parseDouble(list.get(i).getTotalStock());
        }
        // The sum is rounded to a long, and %,d adds grouping separators; for example 12345.6
        // becomes 12346, shown as "12,346" in a locale that groups with commas.
        total_stock_txt.setText("" + String.format("%,d", Math.round(stocks)));
    }

    /**
     * The "refreshing.." dialog is closed by the today's-data observer once the reload delivers a
     * non-null response.
     */
    private void Handle_refresh() {
        AppSyncPleaseWait.showDialog(context, "refreshing..", true);
        Handle_set_data();
        ModelTodaysData.load(context);
        ModelWarehouse_data.load();
    }

    private void Handle_set_data() {
        // The pattern gives day/month/year followed by the short month name in parentheses.
        date_txt.setText("" + AppSyncCurrentDate.getDateTimeInFormat("dd/MM/yyyy (MMM)"));
        warehouse_txt.setText("" + Admin.tinyDB.getString("last_warehouse"));
        // OR-ing in the underline flag keeps the paint flags already set on the view.
        warehouse_txt.setPaintFlags(warehouse_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // code is cleared even when nothing was selected, so later resumes, for example after
        // returning from another app, do nothing.
        if (code.equalsIgnoreCase("select_warehouse")) {
            if (Admin.selected) {
                Handle_warehouse_selection();
            }
            code = "";
        }
    }

    /**
     * Stores the name and id, updates Admin.last_warehouse_id, and flags
     * MainActivity.refresh_counters before reloading. Admin.selected is cleared so the same choice
     * is not applied again on the next resume.
     */
    private void Handle_warehouse_selection() {
        Admin.tinyDB.putString("last_warehouse", Admin.selected_txt);
        Admin.tinyDB.putString("last_warehouse_id", Warehouses.warehouse_id);
        Admin.last_warehouse_id = Warehouses.warehouse_id;
        warehouse_txt.setText("" + Admin.selected_txt);
        MainActivity.refresh_counters = true;
        Admin.selected = false;
        Handle_refresh();
    }
}
