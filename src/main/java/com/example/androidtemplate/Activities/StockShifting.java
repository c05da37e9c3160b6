/*
 * Moves a quantity of one product from the user's current warehouse to another warehouse the user
 * picks. The product and destination come back from picker screens and are read in onResume. A
 * submit tap validates the inputs, asks ModelCheckCart to check stock, and then writes one 'in'
 * row and one 'out' row through Admin.makeItQuery. The reply arrives through Admin.query_done,
 * which shows a success dialog, resets the form and raises the shared refresh flags, so the
 * observers registered in onCreate must exist before the user can submit.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;

import com.appolica.flubber.Flubber;
import com.example.androidtemplate.Models.ModelCheckCart;
import com.example.androidtemplate.Models.ModelSendStockShiftingToWhatsapp;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.SendNotification;
import com.example.androidtemplate.Reqs.CartReq;
import com.example.androidtemplate.Reqs.StockCheckDataResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncRandomString;
import com.teamup.app_sync.AppSyncSaveArrayList;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.demo.R;

import java.util.ArrayList;

public class StockShifting extends AppCompatActivity {

    TextView product_txt,warehouse_txt,current_warehouse_txt,stock_txt;
    EditText qnt_edt;
    /**
     * Both stay empty until a picker returns; the submit handler refuses to continue while either
     * is empty.
     */
    String product_id="",warehouse_id="";
    Button submit_btn;
    Context context;
    /**
     * Names the picker that was last opened ("select_product" or "select_warehouse") so onResume
     * knows which picker result to read.
     */
    String code ="";
    String qnt = "";
    String product_name = "";
    String inv_number = "";
    /**
     * Display name of the destination warehouse; it is passed to the WhatsApp model after a
     * successful shift.
     */
    String last_warehouse_selected = "";
    /**
     * Set just before ModelCheckCart.load and cleared on the first non-null response, so the
     * observer ignores any value it receives without a submit tap.
     */
    boolean stock_check_pending = false;

    private void Handle_ModelCheckCart() {
        ModelCheckCart.response_data.observe(this, new Observer<StockCheckDataResponse>() {
            @Override
            public void onChanged(StockCheckDataResponse stockCheckDataResponse) {
                // The flag is cleared before the response is handled, so each stock check leads to
                // at most one submission.
                if(stockCheckDataResponse!=null && stock_check_pending){
                    stock_check_pending = false;
                    AppSyncPleaseWait.stopDialog(context);
                    if(stockCheckDataResponse.isStatus()){
                        Handle_submission();
                    }
                    else{
                        AppSyncToast.showToast(context,stockCheckDataResponse.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Compares the picked destination with Admin.last_warehouse_id, the source warehouse, ignoring
     * case; if they match the user sees a toast and nothing is sent.
     */
    private boolean Handle_same_warehouse_checking(){
        if(Admin.last_warehouse_id.equalsIgnoreCase(warehouse_id)){
            AppSyncToast.showToast(context,"Select different warehouse");
            return false;
        }
        return true;
    }
    /**
     * Resets the form after a successful shift; stock_txt becomes "##", so a new submission cannot
     * parse stock until another product is picked.
     */
    private void Handle_clear_all(){
        product_id = "";
        product_name = "";
        warehouse_id = "";
        qnt = "";
        warehouse_txt.setText("Select End Warehouse");
        qnt_edt.setText("");
        stock_txt.setText("##");
        product_txt.setText("Select Product");
    }
    /**
     * Runs only after the stock check passes, and rechecks the quantity against the available
     * stock shown on screen before building the insert.
     */
    private void Handle_submission(){
        double avail_stock;
        double input_qnt;
        // Catches text that is not a number, such as "##" when no product has been picked, and
        // stops with a toast instead of crashing.
        try {
            avail_stock = Double.parseDouble(stock_txt.getText().toString());
            input_qnt = Double.parseDouble(qnt);
        } catch (NumberFormatException e) {
            AppSyncToast.showToast(context,"Enter Quantity");
            return;
        }
        // For example, with stock 12 and quantity 5 the shift goes ahead; with quantity 15 a toast
        // appears and the quantity field plays a morph animation.
        if(avail_stock>=input_qnt){

            AppSyncPleaseWait.showDialog(context,"shifting",true);
            // The invoice number is "StockShifting" followed by the random number and the
            // uppercase random string; only the 'out' row stores it.
            inv_number = "StockShifting"+ AppSyncRandomNumber.generateRandomNumber(5)+ AppSyncRandomString.generateUPPERCASE(5);
            // One statement inserts both sides of the move with the same quantity and date: 'in'
            // for the destination warehouse_id and 'out' for the source Admin.last_warehouse_id.
            String jq_d = "INSERT INTO `transactions` (`id`, `product_id`, `type`, `qnt`, `date`, `remark`, `login_id`, `warehouse_id`, `inv_number`, `purchase_code`) VALUES " +
                    "(NULL, '"+product_id+"', 'in', '"+qnt+"', '"+ AppSyncCurrentDate.getDate()+"', 'Stock Shifting', '"+Admin.tinyDB.getString("userid")+"', '"+warehouse_id+"', 'StockShifting in', '"+Admin.purchase_code+"'), " +
                    "(NULL, '"+product_id+"', 'out', '"+qnt+"', '"+ AppSyncCurrentDate.getDate()+"', 'Stock Shifting', '"+Admin.tinyDB.getString("userid")+"', '"+Admin.last_warehouse_id+"', '"+inv_number+"', '"+Admin.purchase_code+"') ";
            // The "stock_shifting" tag is how the query_done observer below recognises this
            // query's reply.
            Admin.makeItQuery(jq_d,"stock_shifting");
        }
        else{
            AppSyncToast.showToast(context,"No enough stock available for shifting");
            Flubber.with()
                    .animation(Flubber.AnimationPreset.MORPH)
                    .repeatCount(0)
                    .delay(0)
                    .duration(1000)                              // Duration of 1000ms
                    .createFor(qnt_edt)                           // Apply it to the view
                    .start();
        }
    }
    /**
     * Shows the completion dialog; both the close icon and the OK button only dismiss it.
     */
    private void Handle_success(){
        AppSyncCustomDialog.showDialog(context,com.example.androidtemplate.R.layout.dialog_warehouse_shifting_done, com.example.androidtemplate.R.color.BlackTransparent,true);
        // The custom dialog library keeps the inflated layout in this static field, so it must be
        // read right after showDialog.
        View view2 = AppSyncCustomDialog.view2;
        LinearLayoutCompat liner = (LinearLayoutCompat) view2.findViewById(R.id.liner);
        Flubber.with()
                .animation(Flubber.AnimationPreset.ALPHA)
                .repeatCount(0)
                .delay(0)
                .duration(500)
                .createFor(liner)                           // Apply it to the view
                .start();
        Button ok_btn = view2.findViewById(com.example.androidtemplate.R.id.ok_btn);
        ImageView close_img = view2.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);

            }
        });
    }
    /**
     * Handles replies from Admin.makeItQuery, acting only on replies whose tag contains
     * "stock_shifting".
     */
    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(AppSyncTextUtils.check_empty_and_null(s)){
                    if(s.contains("stock_shifting")){
                        // A push notification to the admin topic is sent only when
                        // is_single_device is "0".
                        if(Admin.tinyDB.getString("is_single_device").equals("0")){
                            SendNotification.sendNotification(Admin.tinyDB.getString("purchase_code")+"admin","Stock shifting done for "+product_name,"Transaction made by "+Admin.tinyDB.getString("name"),context,"transactions");
                        }
                        if(Admin.tinyDB.getString("whatsapp_notifications").equals("1")){
                            // inv_number is passed here before the next line clears it, so this
                            // order must stay.
                            ModelSendStockShiftingToWhatsapp.INSTANCE.load(context,inv_number,"out",last_warehouse_selected);
                        }
                        inv_number = "";
                        AppSyncPleaseWait.stopDialog(context);
                        Handle_success();
                        // Runs after the success dialog opens; product_name was already used in
                        // the notification text above.
                        Handle_clear_all();
                        // These shared flags let other screens reload products and transactions
                        // after the shift.
                        Admin.products_refresh_needed = true;
                        Admin.transactions_refresh_needed = true;

                    }
                    // Clears the shared value once it is handled, so a later observer does not
                    // handle the same reply again.
                    Admin.query_done.setValue("");
                }
            }
        });
    }
    /**
     * Shows the source warehouse name saved in tinyDB; the id used for the queries is
     * Admin.last_warehouse_id.
     */
    private void Handle_set_data(){
        current_warehouse_txt.setText(""+Admin.tinyDB.getString("last_warehouse"));
    }
    /**
     * Reads the picker result from shared static fields; code decides whether they hold a product
     * or a warehouse.
     */
    private void Handle_after_selection(){
        if(code.equalsIgnoreCase("select_product")){
            product_name = Admin.selected_txt;
            product_txt.setText(""+ Admin.selected_txt);
            product_id = Products.product_id;
            // The available stock is kept only as view text, and Handle_submission parses it back
            // from there.
            stock_txt.setText(""+Products.avail_stock);
        }
        else if(code.equalsIgnoreCase("select_warehouse")){
            last_warehouse_selected = Admin.selected_txt;
            warehouse_txt.setText(""+Admin.selected_txt);
            warehouse_id = Warehouses.warehouse_id;
        }
    }
    /**
     * The submit handler checks in this order: different warehouse, then quantity, then product,
     * then destination, and stops at the first failure with a toast.
     */
    private void Handle_clcikers() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Handle_same_warehouse_checking()){
                    qnt = qnt_edt.getText().toString();
                    if(AppSyncTextUtils.check_empty_and_null(qnt)){
                        if(AppSyncTextUtils.check_empty_and_null(product_id)){
                            if(AppSyncTextUtils.check_empty_and_null(warehouse_id)){
                                ArrayList<CartReq> list = new ArrayList<>();
                                CartReq cartReq = new CartReq();
                                // The stock check is made against the source warehouse, because
                                // that is where stock leaves.
                                cartReq.setWarehouse_id(Admin.last_warehouse_id);
                                cartReq.setProduct_id(product_id);
                                cartReq.setQnty(qnt);
                                cartReq.setProduct_name(product_name);
                                list.add(cartReq);
                                AppSyncPleaseWait.showDialog(context,"validating..",true);
                                // Turns the one-item list into a Gson JsonArray for
                                // ModelCheckCart.load.
                                JsonArray jsonArray =   new JsonParser().parse(AppSyncSaveArrayList.getListToJsonArray(list).toString()).getAsJsonArray();
                                Log.wtf("Hulk-"+getClass().getName()+"-"+ Admin.getLineNumber(),"jsonArray : " + jsonArray);
                                // Must be set before load so a quick response is not ignored by
                                // the observer.
                                stock_check_pending = true;
                                ModelCheckCart.load(jsonArray);
                            }
                            else{
                                AppSyncToast.showToast(context,"Select warehouse in which stock is been shifted");
                            }

                        }
                        else{
                            AppSyncToast.showToast(context,"Select product");
                        }

                    }
                    else{
                        AppSyncToast.showToast(context,"Enter Quantity");
                    }
                }

            }
        });
        product_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // code is set before the picker starts so onResume can read the right static
                // fields on return.
                code = "select_product";
                Admin.product_manage = false;
                startActivity(new Intent(context, Products.class));
                Admin.OverrideNow(context);
            }
        });
        warehouse_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = "select_warehouse";
                Admin.warehouse_manage = false;
                startActivity(new Intent(context, Warehouses.class));
                Admin.OverrideNow(context);
            }
        });
    }
    private void Handle_init_views() {
        submit_btn = findViewById(R.id.submit_btn);
        product_txt = findViewById(com.example.androidtemplate.R.id.product_txt);
        qnt_edt = findViewById(com.example.androidtemplate.R.id.qnt_edt);
        warehouse_txt = findViewById(com.example.androidtemplate.R.id.warehouse_txt);
        current_warehouse_txt = findViewById(com.example.androidtemplate.R.id.current_warehouse_txt);
        stock_txt = findViewById(R.id.stock_txt);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when a picker was opened from this screen; code is cleared either way, so a
        // later resume does nothing unless a new pick was made.
        if(AppSyncTextUtils.check_empty_and_null(code)){
            if(Admin.selected){
                Admin.selected = false;
                Handle_after_selection();
            }
            code = "";
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(com.example.androidtemplate.R.layout.activity_stock_shifting);
        com.example.androidtemplate.Modules.Admin.HandleToolBar(StockShifting.this, "Stock Shifting", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        context = this;
        Handle_init_views();
        Handle_clcikers();
        // Both observers are registered here with this activity as lifecycle owner, before any
        // submit tap can trigger their sources.
        Handle_query_done();
        Handle_set_data();
        Handle_ModelCheckCart();
    }
}
