package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.InvoiceDetailAdapter;
import com.example.androidtemplate.Controllers.Controller_thermal_pdf_generate;
import com.example.androidtemplate.Controllers.Dialog_delete_yes_no;
import com.example.androidtemplate.Models.ModelInvoiceTransactions;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.CartReq;
import com.example.androidtemplate.Reqs.InvoiceTransactionsItem;
import com.example.androidtemplate.Reqs.InvoiceTransactionsResponse;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCall;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.demo.R;

import java.util.ArrayList;

/**
 * Activity that shows one invoice picked on the Invoices screen: its header fields come from
 * Invoices.list at Invoices.invoice_postiton, and its transactions load in pages through
 * ModelInvoiceTransactions and arrive via the response_data LiveData.
 */
public class InvoiceDetails extends androidx.appcompat.app.AppCompatActivity implements AppSyncAlertWithList.AlertDialogList {
    RecyclerView recycler;
    InvoiceDetailAdapter adapter;
    SwipeRefreshLayout swiper;
     Context context;
     Button load_more_btn;
     ProgressBar prog;
    public static String price="0";
     TextView total_invoices_txt;
     TextView total_bill_price_txt;
     TextView invoice_number_txt;
     TextView cust_name_txt;
     TextView mobile_txt;
     TextView added_by_txt;
     TextView remark_txt;
     TextView email_txt;
     TextView warehouse_name_txt;
     ImageView deleteImg;
    ImageView print_img;
    RelativeLayout noter_reler;
    /**
     * Static, so it outlives this activity instance; Handle_variable_clear resets it to 0 on every
     * onCreate before the first load uses it.
     */
    static int page=0;
    ArrayList<InvoiceTransactionsItem> list;
 String code="";
     /**
      * Size of the most recent page received; the scroll listener compares it with 40 to decide
      * whether another page may exist.
      */
     int last_loaded=0;
    InvoiceTransactionsItem invoiceTransactionsItem;
    int invoice_count=0;
    String remark="";
    /**
     * Index into list of the row removed when a "deleting_transaction" query completes; it must
     * point at that transaction when the deletion finishes.
     */
    public  static  int invoice_transaction_postiton=0;
    /**
     * Set when a scroll-triggered load starts and cleared in the response observer, so repeated
     * idle-at-bottom events do not request the same page twice.
     */
    boolean loading=false;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(InvoiceDetails.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(InvoiceDetails.this);

        setContentView(com.example.androidtemplate.R.layout.activity_invoice_details);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep the
        // default status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ImageView go_back_img=(ImageView) findViewById(R.id.go_back_img);
        TextView title_head_txt=(TextView) findViewById(R.id.title_head_txt);
        Admin.HandleToolBar(InvoiceDetails.this,"Invoice Details",go_back_img,title_head_txt);

        context =InvoiceDetails.this;


        // Order matters: statics are reset before the first load reads page, and views are bound
        // before any handler touches them.
        Handle_variable_clear();
        handle_init_views();
        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_query_done();
        Handle_set_data();
        Handle_clicker();
    }


    /**
     * These statics keep their values from earlier visits, so without this reset a new screen
     * could start on a stale page, row index or transaction id.
     */
    private void Handle_variable_clear() {
        invoice_transaction_postiton=0;
        page=0;
        Transactions.transaction_id="";

    }

    private void Handle_clicker() {
        mobile_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number from the invoice list, not from the TextView, which may hold
                // the "--" placeholder.
                String  str_phone = Invoices.list.get(Invoices.invoice_postiton).getMobile();
                if(AppSyncTextUtils.check_empty_and_null(str_phone)){
                    AppSyncCall.call(context,str_phone);
                }
            }
        });

        print_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the print cart only from the transactions loaded so far, so rows from
                // pages not yet fetched are left out.
                ArrayList<CartReq> reqs=  new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                     CartReq cartReq = new CartReq();
                    cartReq.setQnty(list.get(i).getQnt());
                    cartReq.setPrice(list.get(i).getPrice());
                    cartReq.setBuy_price(list.get(i).getBuy_price());
                    cartReq.setChanged_price(list.get(i).getChanged_price());
                    cartReq.setChanged_buy_price(list.get(i).getChanged_buy_price());
                    cartReq.setDiscount(list.get(i).getDiscount());
                    cartReq.setUnit(list.get(i).getUnit());
                    cartReq.setProduct_name(list.get(i).getProductTitle());
                    reqs.add(cartReq);
                    // Overwritten on each pass, so the remark sent to the printer is that of the
                    // last loaded row.
                    remark=list.get(i).getRemark();
                }
                // Discount and tax fall back to "0" when check_empty_and_null rejects them;
                // Admin.type was set in Handle_set_data.
                Controller_thermal_pdf_generate.generate(context,Invoices.list.get(Invoices.invoice_postiton).getName(),
                        AppSyncTextUtils.check_empty_and_null(Invoices.list.get(Invoices.invoice_postiton).getDiscount())?Invoices.list.get(Invoices.invoice_postiton).getDiscount():"0",
                        "", reqs,
                        Invoices.list.get(Invoices.invoice_postiton).getInvNumber(),
                        AppSyncTextUtils.check_empty_and_null(Invoices.list.get(Invoices.invoice_postiton).getTax())?Invoices.list.get(Invoices.invoice_postiton).getTax():"0",
                        Invoices.list.get(Invoices.invoice_postiton).getMobile(),"", remark, Admin.type);

            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both queries are handed to the dialog under the tag "delete_invoice", which the
                // query_done observer matches to close this screen.
                String yes_query="UPDATE `invoices` SET `deleted` = '1' WHERE `invoices`.`id` = "+Invoices.invoice_id +" AND purchase_code = '"+Admin.purchase_code+"'";
                String no_query="DELETE FROM `transactions` WHERE `transactions`.`inv_number` = '"+ Invoices.invoice_number+"' AND purchase_code = '"+Admin.purchase_code+"'";
               Dialog_delete_yes_no.show(context,yes_query,no_query,"delete_invoice");
            }
        });

    }


    private void Handle_set_data() {
        String name=Invoices.list.get(Invoices.invoice_postiton).getName();
        // check_empty_and_null returns true for a usable value, so a blank name shows "No Name".
        cust_name_txt.setText("" + (!AppSyncTextUtils.check_empty_and_null(name) ? "No Name" : name));
        String staff_name=Invoices.list.get(Invoices.invoice_postiton).getStaff_name();
        added_by_txt.setText("" + (staff_name));
        String email=Invoices.list.get(Invoices.invoice_postiton).getEmail();
        email_txt.setText("" +(email));
        String remark=Invoices.list.get(Invoices.invoice_postiton).getRemark();

        remark_txt.setText("" + (!AppSyncTextUtils.check_empty_and_null(remark) ? "NO Remark" : remark));

        String invoice_number=Invoices.list.get(Invoices.invoice_postiton).getInvNumber();
        invoice_number_txt.setText("" + invoice_number);
        String warehouse_name=Invoices.list.get(Invoices.invoice_postiton).getWarehouse_name();
        warehouse_name_txt.setText("" + warehouse_name);
        // A blank mobile shows "--"; the call handler still reads the raw value, so tapping "--"
        // places no call.
        String mobile=AppSyncTextUtils.check_empty_and_null(Invoices.list.get(Invoices.invoice_postiton).getMobile())?Invoices.list.get(Invoices.invoice_postiton).getMobile():"--";
        mobile_txt.setText("" +mobile);
        // Stored globally so the print handler can pass the invoice type to the PDF generator.
        Admin.type=Invoices.list.get(Invoices.invoice_postiton).getType();

    }

    private void Handle_pagination() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // at the bottom of the list, load the next page if the last batch was a full one
                if (!recyclerView.canScrollVertically(1) && newState== RecyclerView.SCROLL_STATE_IDLE) {
                    // A full batch is 40 rows; a shorter one, say 17, means the last page was
                    // reached and scrolling stops loading.
                    if(last_loaded== 40)
                    {
                        if(!loading){
                            prog.setVisibility(View.VISIBLE);
                            // Reuses the button's handler so the page increment and load live in
                            // one place.
                            load_more_btn.callOnClick();
                            loading=true;
                            Log.wtf("Hulk-"+getClass().getName() + "-" + Admin.getLineNumber(), "end of item ");
                        }


                    }
                }
            }
        });
        load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while a page loads; the response observer hides prog but
                // does not show the button again.
                load_more_btn.setVisibility(View.GONE);
                prog.setVisibility(View.VISIBLE);
                page=page+1;
                ModelInvoiceTransactions.load(page,Invoices.invoice_number);
            }
        });
    }
    private void Handle_query_done() {

        // Shared LiveData reporting finished queries by tag; it is reset to "" after handling
        // because a new observer gets the last value again.
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    AppSyncPleaseWait.stopDialog(context);
                    // contains() matches the tag anywhere in the string, so a value that holds
                    // both tags is handled by this first branch.
                    if(s.contains("delete_invoice")){
                        AppSyncCustomDialog.stopPleaseWaitDialog(context);
                        AppSyncToast.showToast(context,"Invoice deleted");
                        Admin.invoices_refresh_needed=true;
                        finish();
                        Admin.OverrideNow(context);
                    }
                    else if(s.contains("deleting_transaction")){
                        AppSyncBottomSheetDialog.dismiss(context);
                        // Removes the row locally instead of reloading, then recomputes the total
                        // from what remains.
                        list.remove(invoice_transaction_postiton);
                        adapter.notifyDataSetChanged();
                        Handle_total_amount();
                        
                    }
                    // Clearing the value stops the same completion from being handled twice, since
                    // the empty string fails the check above.
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 0 so the response observer clears the list instead of appending
                // duplicates.
                page=0;
                ModelInvoiceTransactions.load(page,Invoices.invoice_number);

            }
        });
    }

    private void handle_recycler_model() {
        // The adapter holds this same list, so the in-place clear, addAll and remove, followed by
        // notifyDataSetChanged, update the rows on screen.
        list=new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(InvoiceDetails.this));
        swiper.setRefreshing(true);
        adapter=new InvoiceDetailAdapter(list);
        recycler.setAdapter(adapter);
        noter_reler.setVisibility(View.GONE);
        // First request for page 0; the observer registered just below consumes the response.
        ModelInvoiceTransactions.load(page,Invoices.invoice_number);

        ModelInvoiceTransactions.response_data.observe(InvoiceDetails.this, new Observer<InvoiceTransactionsResponse>() {
            @Override
            public void onChanged(InvoiceTransactionsResponse res) {
                if(res!=null){
                    // Page 0 means a fresh load or refresh, so the old rows are dropped; higher
                    // pages append.
                    if(page==0){
                        list.clear();
                    }
                    // Recorded before the rows are added so the scroll listener can judge whether
                    // this page was full.
                    last_loaded=res.getInvoiceTransactions().size();
                    prog.setVisibility(View.GONE);
                    loading=false;
                    list.addAll(res.getInvoiceTransactions());
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    total_invoices_txt.setText("" + res.getTotalTransaction());
                    // Throws NumberFormatException if the total count is not a plain integer
                    // string.
                    invoice_count=Integer.parseInt(res.getTotalTransaction());
                    Admin.invoice_detials_refresh_needed=false;
                    loading=false;
                    Handle_check_noter();
                    Handle_total_amount();
                }
            }
        });
    }

    /**
     * Sums each row's unit price times quantity: changed_price "0" with price "50" and qnt "3"
     * gives 150, changed_price "45" with qnt "2" gives 90, so the text reads "240.0/-".
     */
    private void Handle_total_amount() {
        double total=0;
        for (int i = 0; i <list.size() ; i++) {
            String changed_price=list.get(i).getChanged_price();
            String new_price="0";
            // The string "0" marks a row with no changed price; a null changed_price throws here.
            if(changed_price.equals("0")){
                if(AppSyncTextUtils.check_empty_and_null(list.get(i).getPrice())) {
                                new_price = list.get(i).getPrice();

                }
            }else{
                if(AppSyncTextUtils.check_empty_and_null(list.get(i).getChanged_price())) {
                    new_price = list.get(i).getChanged_price();

                }
            }
                // A rejected price leaves new_price at "0", so that row adds nothing; a
                // non-numeric qnt throws NumberFormatException.
                total=total+(Double.parseDouble(new_price)*Double.parseDouble(list.get(i).getQnt()));

        }
        total_bill_price_txt.setText("" + total +"/-");

    }

    private void Handle_check_noter() {
        // The empty-state layout shows only when no rows are loaded.
        noter_reler.setVisibility((list.size()>0)?View.GONE:View.VISIBLE);
    }

    private void handle_init_views() {
        recycler=(RecyclerView) findViewById(R.id.recycler);
        swiper=(SwipeRefreshLayout) findViewById(R.id.swiper);
        load_more_btn=(Button) findViewById(R.id.load_more_btn);
        prog=(ProgressBar) findViewById(R.id.prog);
        total_invoices_txt=(TextView) findViewById(com.example.androidtemplate.R.id.total_invoices_txt);
        noter_reler=(RelativeLayout) findViewById(com.example.androidtemplate.R.id.noter_reler);
        cust_name_txt=(TextView) findViewById(com.example.androidtemplate.R.id.cust_name_txt);
        added_by_txt=(TextView) findViewById(com.example.androidtemplate.R.id.added_by_txt);
        email_txt=(TextView) findViewById(com.example.androidtemplate.R.id.email_txt);
        remark_txt=(TextView) findViewById(R.id.remark_txt);
        total_bill_price_txt=(TextView) findViewById(com.example.androidtemplate.R.id.total_bill_price_txt);
        invoice_number_txt=(TextView) findViewById(com.example.androidtemplate.R.id.invoice_number_txt);
        mobile_txt=(TextView) findViewById(com.example.androidtemplate.R.id.mobile_txt);
        warehouse_name_txt=(TextView) findViewById(com.example.androidtemplate.R.id.warehouse_name_txt);
        deleteImg=(ImageView) findViewById(com.example.androidtemplate.R.id.deleteImg);
        print_img=(ImageView) findViewById(com.example.androidtemplate.R.id.print_img);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Admin.selected is a one-shot flag: it is cleared at once and, if code holds a value,
        // code is reset to "".
        if(Admin.selected){
            Admin.selected=false;
            if(AppSyncTextUtils.check_empty_and_null(code)){
                code="";
            }
        }




    }

    @Override
    public void AlertDialogWithListDismissed() {

    }
    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context,"deleting",true);
        // Uses the id in Transactions.transaction_id, which Handle_variable_clear sets to "" on
        // creation, so it must be set before this runs.
        String query="DELETE FROM `transactions` WHERE `transactions`.`id` = "+ Transactions.transaction_id;
        Admin.makeItQuery(query,"deleting_transaction");
    }

    @Override
    public void selectedFromAlertDialogList(String text) {
        // The match ignores case; any other choice from the list does nothing.
        if(text.equalsIgnoreCase("Delete Transaction")){
            Handle_deletion();
        }
    }
}
