/*
 * Shows server usage counts loaded through ModelServerUsage in a list and turns them into a bill.
 * onCreate binds the views, starts the load while observing response_data, and then wires the
 * WhatsApp renewal and logout taps. Each non-empty update resets the list and the running total,
 * then builds rows from the first response item. It computes cost, tax and amount payable, and
 * shows the item's expiry date with 365 days added. total_cost is shared state:
 * Handle_recycler_finling accumulates it and Handle_costing then overwrites it.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Adapters.ServerUsageAdapter;
import com.example.androidtemplate.Models.ModelServerUsage;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ServerUsageRecyclerReq;
import com.example.androidtemplate.Reqs.ServerUsageResponseItem;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncWhatsappToNo;

import java.util.ArrayList;

public class ServerFinished extends AppCompatActivity {
    Context context;
    Button whatsapp_btn;
    TextView logout_txt,next_expiry_date_txt;
    /**
     * total_cost holds the running sum of billable counts, then the scaled cost after
     * Handle_costing; it is reset to 0 before each refill.
     */
    int total_cost=0,tax_cost=0;
    TextView total_cost_txt,tax_cost_txt,amount_to_pay_txt;
    ArrayList<ServerUsageRecyclerReq> list;
    ServerUsageAdapter adapter;
    RecyclerView recycler;

    private void Handle_clickers(){
        whatsapp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed renewal message, signed with the app_name string from
                // Admin.tinyDB, to a fixed number.
                AppSyncWhatsappToNo.sendToNo(context,"910000000000","Kindly renew the server for the FullStack Inventory application as soon as possible.\n\n- "+ Admin.tinyDB.getString("app_name"));
            }
        });
        logout_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Handle_logout(context);
            }
        });

    }
    /**
     * Uses integer math throughout. For example, summed counts of 250 become a total of 25, a tax
     * of 25*18/100 = 450/100 = 4 (truncated), and an amount to pay of 29.
     */
    private void Handle_costing() {
        // Divides total_cost in place, so it must run exactly once per fill; a second call would
        // shrink it again.
        total_cost=total_cost/10;
        tax_cost=(total_cost*18)/100;
        total_cost_txt.setText(total_cost+"/-");
        tax_cost_txt.setText(tax_cost+"/-");
        amount_to_pay_txt.setText((total_cost+tax_cost)+"/-");
    }
    private void Handle_init_views(){
        logout_txt=findViewById(R.id.logout_txt);
        whatsapp_btn=findViewById(R.id.whatsapp_btn);
        // This id comes from com.teamup.demo.R, not from the app's own R class.
        recycler=findViewById(com.teamup.demo.R.id.recycler);
        total_cost_txt=findViewById(R.id.total_cost_txt);
        tax_cost_txt=findViewById(R.id.tax_cost_txt);
        amount_to_pay_txt=findViewById(R.id.amount_to_pay_txt);
        next_expiry_date_txt=findViewById(R.id.next_expiry_date_txt);
    }
    private void Handle_model_server_usage() {
        list=new ArrayList<>();
        adapter=new ServerUsageAdapter(list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        ModelServerUsage.load();
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // active.
        ModelServerUsage.response_data.observe(this, new Observer<ArrayList<ServerUsageResponseItem>>() {
            @Override
            public void onChanged(ArrayList<ServerUsageResponseItem> response_data) {
                // A null update is ignored silently, while an empty list shows the failure toast.
                if(response_data!=null){
                    if(response_data.size()>0){
                       // Resetting before the refill stops repeated updates from adding onto the
                       // previous total and rows.
                       total_cost=0;
                       list.clear();
                        Handle_recycler_finling(response_data);
                        // The expiry date of the first item is passed with 365 and the dd/MM/yyyy
                        // pattern; the empty-string concatenation turns the result into text.
                        next_expiry_date_txt.setText(""+AppSyncDaysTheory.addDaysToDate(response_data.get(0).getServer_expiery_date(),365,"dd/MM/yyyy"));
                    }
                    else{
                        AppSyncToast.showToast(context,"Failed to load server usage");
                    }
                }
            }
        });
    }

    /**
     * Reads only the first response item. Every count added to the cost must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private void Handle_recycler_finling(ArrayList<ServerUsageResponseItem> response_data) {
        ServerUsageRecyclerReq temp1=new ServerUsageRecyclerReq();
        temp1.setTitle("Products");
        temp1.setCount(response_data.get(0).getProductsCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getProductsCount());
        list.add(temp1);

        ServerUsageRecyclerReq temp2=new ServerUsageRecyclerReq();
        temp2.setTitle("Inward Transactions");
        // The inward and outward counts are shown but not added to total_cost; only the combined
        // transactions count is billed.
        temp2.setCount(response_data.get(0).getTransactionsInCount());
        list.add(temp2);

        ServerUsageRecyclerReq temp3=new ServerUsageRecyclerReq();
        temp3.setTitle("Outward Transactions");
        temp3.setCount(response_data.get(0).getTransactionsOutCount());
        list.add(temp3);


        ServerUsageRecyclerReq temp5=new ServerUsageRecyclerReq();
        temp5.setTitle("Transactions");
        temp5.setCount(response_data.get(0).getTotalTransactionsCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getTotalTransactionsCount());
        list.add(temp5);

        ServerUsageRecyclerReq temp6=new ServerUsageRecyclerReq();
        temp6.setTitle("Suppliers");
        temp6.setCount(response_data.get(0).getSuppliersCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getSuppliersCount());
        list.add(temp6);

        ServerUsageRecyclerReq temp7=new ServerUsageRecyclerReq();
        temp7.setTitle("Accounts");
        temp7.setCount(response_data.get(0).getLoginsCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getLoginsCount());
        list.add(temp7);

        ServerUsageRecyclerReq temp8=new ServerUsageRecyclerReq();
        temp8.setTitle("Units");
        temp8.setCount(response_data.get(0).getUnitsCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getUnitsCount());
        list.add(temp8);

        ServerUsageRecyclerReq temp9=new ServerUsageRecyclerReq();
        temp9.setTitle("Categories");
        temp9.setCount(response_data.get(0).getCategoriesCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getCategoriesCount());
        list.add(temp9);

        ServerUsageRecyclerReq temp10=new ServerUsageRecyclerReq();
        temp10.setTitle("Warehouses");
        temp10.setCount(response_data.get(0).getWarehouseCount());
        total_cost=total_cost+Integer.parseInt(response_data.get(0).getWarehouseCount());
        list.add(temp10);


        // The adapter is notified once, after all rows are added, and costing runs last because it
        // needs the finished sum.
        adapter.notifyDataSetChanged();
        Handle_costing();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity.
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_server_finished);
        context=this;
        Handle_init_views();
        Handle_model_server_usage();
        Handle_clickers();
    }
}
