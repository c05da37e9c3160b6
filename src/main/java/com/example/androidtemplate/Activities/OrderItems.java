/*
 * Four request models feed this screen: ModelOrderDetails supplies the rows, while adding,
 * updating and deleting items all answer through Handle_change_done, which flags Orders and
 * reloads the rows. Picking a product is a round trip: the add button sets code and opens
 * Products, and onResume opens the quantity dialog only if that code is set and Admin.selected is
 * true. The static selected_OrderItemsItem, set through Companion, is the item that the yes/no
 * answers and the update dialog act on.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.OrderItemsAdapter;
import com.example.androidtemplate.Models.ModelOrderAddItem;
import com.example.androidtemplate.Models.ModelOrderDetails;
import com.example.androidtemplate.Models.apis.ModelDeleteOrderItem;
import com.example.androidtemplate.Models.apis.ModelSendOrderToWhatsapp;
import com.example.androidtemplate.Models.apis.ModelUpdateOrderItem;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.OrderItemsItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

/**
 * The items of the order stored under order_id: a product picked from Products is added with its
 * quantity; the row menu's yes/no answers update, delete or mark an item ready.
 */
public final class OrderItems extends AppCompatActivity implements AppSyncYesNoDialog.dialogSayings {
    /**
     * greenSignal and the update dialog call methods on it, so it must hold an item before any of
     * them runs.
     */
    public static OrderItemsItem selected_OrderItemsItem;
    private final ArrayList<OrderItemsItem> list = new ArrayList<>();
    private OrderItemsAdapter adapter;
    private Context context;
    /**
     * Records which screen was opened from here; onResume acts on it once and then clears it.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_items);
        context = this;
        Admin.HandleToolBar(this, "Order Items", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        adapter = new OrderItemsAdapter(list);
        ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setOnRefreshListener(this::Handle_load_data);
        ((FloatingActionButton) findViewById(R.id.addBtn)).setOnClickListener(v -> {
            code = "select_product";
            Admin.product_manage = false;
            Admin.HandleActivityOpener(context, Products.class);
        });
        ((Button) findViewById(R.id.whatsapp_btn)).setOnClickListener(v -> {
            AppSyncPleaseWait.showDialog(context, "sending..", true);
            // Sends the order id stored in Admin.tinyDB; the reply's message is shown by the
            // observer in Handle_models.
            ModelSendOrderToWhatsapp.INSTANCE.load(context, Admin.tinyDB.getString("order_id"));
        });
        Handle_models();
        Handle_load_data();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks are needed: code shows this screen asked for a product, and Admin.selected
        // shows one was picked; if either is missing no dialog opens.
        if (code.equals("select_product") && Admin.selected) {
            // Reset at once so a later resume does not treat the same pick as new.
            Admin.selected = false;
            Handle_quantity_dialog(false);
        }
        // Cleared on every resume, so a return without a pick also ends the round trip.
        code = "";
    }

    private void Handle_load_data() {
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
        // The reply arrives on ModelOrderDetails' response_data and is handled in Handle_models.
        ModelOrderDetails.INSTANCE.load(context);
    }

    // Every change answers with status and message, and the items are loaded again.
    private void Handle_models() {
        ModelOrderDetails.INSTANCE.getResponse_data().observe(this, response -> {
            if (response != null) {
                ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(false);
                ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.GONE);
                // Cleared first; rows are added back only when status is true and the item list is
                // present, otherwise the screen shows empty.
                list.clear();
                if (response.getStatus() && response.getOrderItems() != null) {
                    list.addAll(response.getOrderItems());
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Add, update and delete replies share one handler, since each needs the same stop, toast
        // and reload.
        ModelOrderAddItem.INSTANCE.getResponse_data().observe(this, this::Handle_change_done);
        ModelUpdateOrderItem.INSTANCE.getResponse_data().observe(this, this::Handle_change_done);
        ModelDeleteOrderItem.INSTANCE.getResponse_data().observe(this, this::Handle_change_done);
        ModelSendOrderToWhatsapp.INSTANCE.getResponse_data().observe(this, jsonObject -> {
            if (jsonObject != null) {
                AppSyncPleaseWait.stopDialog(context);
                AppSyncToast.showToast(context, jsonObject.get("message").getAsString());
            }
        });
    }

    /**
     * Stops both kinds of dialog, since delete and mark-ready start only the please-wait dialog,
     * while add and update also leave the quantity dialog open.
     */
    private void Handle_change_done(JsonObject jsonObject) {
        if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(context);
            AppSyncCustomDialog.stopPleaseWaitDialog(context);
            AppSyncToast.showToast(context, jsonObject.get("message").getAsString());
            // Sets Orders' refresh_needed flag after any change to this order's items.
            Orders.Companion.setRefresh_needed(true);
            Handle_load_data();
        }
    }

    /**
     * exist chooses the source: true edits selected_OrderItemsItem and prefills its saved
     * quantity, false adds Products.selected_product_item. Example: adding a product with id "42"
     * and quantity "3" calls ModelOrderAddItem.load(context, "42", "3", "0", ""), while updating
     * passes the item's item id, the new quantity, "1" and its remark.
     */
    private void Handle_quantity_dialog(boolean exist) {
        AppSyncCustomDialog.showDialog(context, R.layout.dialog_ask_default_qty, R.color.BlackTransparent, true);
        View v = AppSyncCustomDialog.view2;
        v.findViewById(R.id.close_img).setOnClickListener(view -> AppSyncCustomDialog.stopPleaseWaitDialog(context));
        ((TextView) v.findViewById(R.id.product_title_txt)).setText(exist ? selected_OrderItemsItem.getTitle() : Products.selected_product_item.getTitle());
        if (exist) {
            ((EditText) v.findViewById(R.id.default_qty_edt)).setText(selected_OrderItemsItem.getQuantity());
        }
        ((Button) v.findViewById(R.id.add_product_btn)).setText(exist ? "Update" : "Add");
        v.findViewById(R.id.add_product_btn).setOnClickListener(view -> {
            String quantity = ((EditText) v.findViewById(R.id.default_qty_edt)).getText().toString();
            if (AppSyncTextUtils.check_empty_and_null(quantity, context, "Quantity required")) {
                AppSyncPleaseWait.showDialog(context, exist ? "updating.." : "adding..", true);
                // The same add call serves both cases; the fourth argument is "1" for an existing
                // item and "0" for a new one, and only an existing item keeps its remark.
                ModelOrderAddItem.INSTANCE.load(context, exist ? selected_OrderItemsItem.getItemId() : Products.selected_product_item.getId(),
                        quantity, exist ? "1" : "0", exist ? selected_OrderItemsItem.getRemark() : "");
            }
        });
    }

    @Override
    public void greenSignal(String tag) {
        // Tags are matched exactly; update_or_delete opens the edit dialog for the selected item.
        if (tag.equals("update_or_delete")) {
            Handle_quantity_dialog(true);
        } else if (tag.equals("delete_order_item")) {
            AppSyncPleaseWait.showDialog(context, "deleting..", true);
            // Delete and mark-ready pass the item's own id, whereas the update path passes its
            // item id.
            ModelDeleteOrderItem.INSTANCE.load(context, selected_OrderItemsItem.getId());
        } else if (tag.equals("mark_as_ready_order_item")) {
            AppSyncPleaseWait.showDialog(context, "updating..", true);
            // Marking ready is an update whose second value is "1".
            ModelUpdateOrderItem.INSTANCE.load(context, selected_OrderItemsItem.getId(), "1");
        }
    }

    @Override
    public void greenSignal() {
    }

    @Override
    public void redSignal(String tag) {
    }

    @Override
    public void redSignal() {
    }

    public static final class Companion {
        public final void setSelected_OrderItemsItem(OrderItemsItem item) {
            OrderItems.selected_OrderItemsItem = item;
        }

        private Companion() {
        }
    }

    public static final OrderItems.Companion Companion = new OrderItems.Companion();
}
