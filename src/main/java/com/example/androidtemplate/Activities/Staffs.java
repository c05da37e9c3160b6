/*
 * Shows the staff logins in a swipe-to-refresh list and lets the user add, update, delete or
 * assign warehouses to one. The list is copied from the shared ModelAllLogin live data. A bottom
 * sheet form collects name, email, role, permission flags and an image path, and
 * ModelAddUpdateStaff sends them, with the result arriving through its live data observer.
 * Deletion goes through a yes/no dialog and Admin.makeItQuery, whose completion tag comes back
 * through Admin.query_done. Image picking opens ImageSelection, onResume starts the upload, and
 * the returned URL lands in path.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.androidtemplate.Adapters.StaffsAdapter;
import com.example.androidtemplate.Models.ModelAllLogin;
import com.example.androidtemplate.Models.ModelFileUpload2;
import com.example.androidtemplate.Models.apis.ModelAddUpdateStaff;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.LoginsResponseItem;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Implements the list-alert and yes/no dialog callbacks, so the chosen menu option and the
 * confirmed action are delivered back to this activity.
 */
public class Staffs extends androidx.appcompat.app.AppCompatActivity implements AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings {

    Context context;

    RecyclerView recycler;

    SwipeRefreshLayout swiper;

    ExtendedFloatingActionButton addBtn;

    /**
     * Index into list of the row that the dialog options act on; it is public static so it can be
     * set from outside this activity, and it is reset to 0 on each create.
     */
    public static int staff_postion;
    /**
     * Id used in the delete query and handed to the warehouse screen; it is cleared to empty on
     * each create.
     */
    public static String staff_id = "";

    /**
     * Backing list for the adapter; it is refilled from the live data, then edited locally after
     * an add, update or delete.
     */
    ArrayList<LoginsResponseItem> list;

    StaffsAdapter adapter;

    /**
     * Item built from the form on submit; both response observers skip results while it is null,
     * so nothing is applied before a form has been submitted here.
     */
    LoginsResponseItem loginsResponseItem;

    CircleImageView staff_img;

    /**
     * Marker set before opening ImageSelection so onResume knows to start an upload; every resume
     * clears it.
     */
    String code = "";

    /**
     * Image URL for the form: the existing one when updating, replaced by the uploaded URL, and
     * sent with the add or update.
     */
    String path = "";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(R.layout.activity_staffs);
        Admin.HandleToolBar(this, "Staff Management",
                (ImageView) findViewById(com.teamup.demo.R.id.go_back_img),
                (TextView) findViewById(com.teamup.demo.R.id.title_head_txt));

        context = this;
        // The order matters: statics are cleared before anything reads them, views are found
        // before the list, swiper and button code use them, and the observers are attached after
        // list and adapter exist.
        Handle_variable_clear();
        handle_init_views();
        handle_recycler_model();
        handle_swiper();
        Handle_query_done();
        Handle_clickers();
        Handle_manage();
        Handle_first_time();
        Handle_ModelFileUpload2();
    }



    private void handle_init_views() {
        recycler = findViewById(com.teamup.demo.R.id.recycler);
        swiper = findViewById(com.teamup.demo.R.id.swiper);
        addBtn =  findViewById(com.teamup.demo.R.id.addBtn);
    }

    private void handle_recycler_model() {
        list = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        swiper.setRefreshing(true);
        adapter = new StaffsAdapter(list);
        recycler.setAdapter(adapter);
        // Loads only when nothing is cached yet or an earlier add, update or delete marked the
        // data stale; otherwise observe below delivers the cached value at once.
        if (ModelAllLogin.response_data.getValue() == null || Admin.staff_refresh_needed)
            ModelAllLogin.load(context);
        ModelAllLogin.response_data.observe(this, new Observer<ArrayList<LoginsResponseItem>>() {
            @Override
            public void onChanged(ArrayList<LoginsResponseItem> loginsResponseItems) {
                // A null value leaves the spinner running and the old rows in place; a non-null
                // one replaces the whole list and clears the stale flag.
                if (loginsResponseItems != null) {
                    list.clear();
                    list.addAll(loginsResponseItems);
                    adapter.notifyDataSetChanged();
                    swiper.setRefreshing(false);
                    Admin.staff_refresh_needed = false;
                }
            }
        });
    }

    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The observer set up in handle_recycler_model receives the reloaded data and
                // stops the spinner.
                ModelAllLogin.load(context);
            }
        });
    }

    private void Handle_clickers() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handle_add_update_staff(false);
            }
        });
    }

     @Override
     public void selectedFromAlertDialogList(String option) {
        // Option texts are matched ignoring case, and any other text does nothing. Delete only
        // asks for confirmation; the tag delete_Staff routes the answer to greenSignal(String).
        if ((option.equalsIgnoreCase("Delete Staff"))){
                    AppSyncYesNoDialog.showDialog(context,"Are you sure you want to delete this account?","delete_Staff");
            }

        else if (option.equalsIgnoreCase("Update Staff"))
            Handle_add_update_staff(true);
             else if (option.equalsIgnoreCase("Assign Warehouse"))
                 Handle_assigned_wareHouses();
    }

    private void Handle_add_update_staff(boolean is_update) {
        // The sheet's root view is read from the static AppSyncBottomSheetDialog.view2 right after
        // showing it, so every lookup below depends on that order.
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_add_update_staff, true);
        View view2 = AppSyncBottomSheetDialog.view2;
        EditText email_edt = view2.findViewById(R.id.email_edt);
        EditText name_edt = view2.findViewById(R.id.name_edt);
        ImageView goBackImg = view2.findViewById(com.teamup.demo.R.id.go_back_img);
        Button submitBtn = view2.findViewById(com.teamup.demo.R.id.submit_btn);
        TextView titleHeadTxt = view2.findViewById(com.teamup.demo.R.id.title_head_txt);
        RadioButton adminRb = view2.findViewById(R.id.admin_rb);
        RadioButton staffRb = view2.findViewById(R.id.staff_rb);

        CheckBox products_checkbox = view2.findViewById(R.id.products_checkbox);
        CheckBox transactions_checkbox = view2.findViewById(R.id.transactions_checkbox);
        CheckBox logins_checkbox = view2.findViewById(R.id.logins_checkbox);
        CheckBox inward_checkbox = view2.findViewById(R.id.inward_checkbox);
        CheckBox buy_price_cb = view2.findViewById(R.id.buy_price_cb);
        CheckBox stock_shifting_cb = view2.findViewById(R.id.stock_shifting_cb);
        CheckBox manufacturing_feature_cb = view2.findViewById(R.id.manufacturing_feature_cb);
        CheckBox outward_checkbox = view2.findViewById(R.id.outward_checkbox);
        CheckBox status_checkbox = view2.findViewById(R.id.status_checkbox);
        LinearLayoutCompat buying_pricing_liner = view2.findViewById(R.id.buy_pricing_liner);
        // Kept in a field so the upload observer can show the new picture in the open sheet.
        staff_img = view2.findViewById(R.id.staff_img);

        // Optional rows are shown only when their feature is on; for the stored options that means
        // the value equals "1".
        buying_pricing_liner.setVisibility(Admin.buying_price_system ? View.VISIBLE : View.GONE);

        manufacturing_feature_cb.setVisibility(Admin.tinyDB.getString("manufacturing_feature_option")
                .equals("1") ? View.VISIBLE : View.GONE);

        stock_shifting_cb.setVisibility(Admin.tinyDB.getString("stock_shifting_option")
                .equals("1") ? View.VISIBLE : View.GONE);

        titleHeadTxt.setText("Manage Staff");

        goBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });
        // Reset so a new add does not reuse an image chosen in an earlier form.
        path = "";
        if (is_update) {
            submitBtn.setText("Update");
            email_edt.setText("" + list.get(staff_postion).getEmail());
            name_edt.setText("" + list.get(staff_postion).getName());
            // Role and each permission come as strings; a box is ticked only when its value equals
            // "1", ignoring case.
            adminRb.setChecked(list.get(staff_postion).getRole().equalsIgnoreCase("admin"));
            products_checkbox.setChecked(list.get(staff_postion).getProductsB().equalsIgnoreCase("1"));
            transactions_checkbox.setChecked(list.get(staff_postion).getTransactionsB().equalsIgnoreCase("1"));
            logins_checkbox.setChecked(list.get(staff_postion).getLoginsB().equalsIgnoreCase("1"));
            inward_checkbox.setChecked(list.get(staff_postion).getInwardB().equalsIgnoreCase("1"));
            outward_checkbox.setChecked(list.get(staff_postion).getOutwardB().equalsIgnoreCase("1"));
            stock_shifting_cb.setChecked(list.get(staff_postion).getStock_shifitng_b().equalsIgnoreCase("1"));
            manufacturing_feature_cb.setChecked(list.get(staff_postion).getManufacturing_feature().equalsIgnoreCase("1"));
            status_checkbox.setChecked(list.get(staff_postion).getStatus().equalsIgnoreCase("1"));
            buy_price_cb.setChecked(list.get(staff_postion).getBuy_price_b().equalsIgnoreCase("1"));
            // Keeps the current image so an update without a new upload sends the same URL.
            path = list.get(staff_postion).getImg_url();
            // Glide loads only when a URL is present; otherwise the image view keeps its layout
            // default.
            if (AppSyncTextUtils.check_empty_and_null(list.get(staff_postion).getImg_url()))
                Glide.with(context).load(list.get(staff_postion).getImg_url())
                        .placeholder(R.drawable.image_place_holder).into(staff_img);
        }

        staff_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so onResume, which runs when ImageSelection returns, knows
                // to start the upload.
                code = "select_staff_image";
                Admin.HandleActivityOpener(context, ImageSelection.class);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameStr = name_edt.getText().toString();
                String emailStr = email_edt.getText().toString();
                // The role is admin whenever the staff button is unchecked.
                String roleStr = staffRb.isChecked() ? "staff" : "admin";

                // Each permission is sent as "1" when ticked and "0" otherwise, the same encoding
                // the update form reads back.
                String productStr = products_checkbox.isChecked() ? "1" : "0";
                String transactionStr = transactions_checkbox.isChecked() ? "1" : "0";
                String loginsStr = logins_checkbox.isChecked() ? "1" : "0";
                String inwardStr = inward_checkbox.isChecked() ? "1" : "0";
                String outwardStr = outward_checkbox.isChecked() ? "1" : "0";
                String stockShiftStr = stock_shifting_cb.isChecked() ? "1" : "0";
                String statusStr = status_checkbox.isChecked() ? "1" : "0";
                String buyPriceStr = buy_price_cb.isChecked() ? "1" : "0";
                String manufacturing_feature_str = manufacturing_feature_cb.isChecked() ? "1" : "0";

                AppSyncRandomNumber.generateRandomNumber(5);

                // Name is checked before email, so with both empty only the name message is shown.
                if (AppSyncTextUtils.check_empty_and_null(nameStr)) {
                    if (AppSyncTextUtils.check_empty_and_null(emailStr)){
                    loginsResponseItem = new LoginsResponseItem();
                    loginsResponseItem.setName(nameStr);
                    loginsResponseItem.setEmail(emailStr);
                    loginsResponseItem.setRole(roleStr);
                    loginsResponseItem.setProductsB(productStr);
                    loginsResponseItem.setBuy_price_b(buyPriceStr);
                    loginsResponseItem.setTransactionsB(transactionStr);
                    loginsResponseItem.setLoginsB(loginsStr);
                    loginsResponseItem.setInwardB(inwardStr);
                    loginsResponseItem.setOutwardB(outwardStr);
                    loginsResponseItem.setStock_shifitng_b(stockShiftStr);
                    loginsResponseItem.setManufacturing_feature(manufacturing_feature_str);
                    loginsResponseItem.setStatus(statusStr);
                    loginsResponseItem.setCode("---");
                    loginsResponseItem.setImg_url(path);

                    if (is_update) {
                        // The row's id is copied so the local entry keeps it after the update is
                        // applied.
                        loginsResponseItem.setId(list.get(staff_postion).getId());
                        AppSyncPleaseWait.showDialog(context, "updating", true);
                        try {
                        // The stored URL may be null, so it becomes an empty string before being
                        // sent.
                        if (path == null) path = "";
                        // Sends is_update "yes" with the row's id; the response echoes is_update,
                        // which the observer in Handle_query_done uses to pick the update path.
                        ModelAddUpdateStaff.INSTANCE.load(context
                                , emailStr, roleStr, statusStr, transactionStr, productStr, loginsStr, nameStr, inwardStr, outwardStr, stockShiftStr, buyPriceStr, path, "", manufacturing_feature_str
                                , "yes" // is_update
                                , list.get(staff_postion).getId().toString()  // staff_id
                               );
                        } catch (Exception e) {
                            // A failure here is only logged, and the wait dialog shown above is
                            // left open.
                            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "Err : " + e);
                        }
                    } else {
                        AppSyncPleaseWait.showDialog(context, "adding", true);
                        // For a new staff, is_update is "no" and the id is empty; the new id comes
                        // back as staff_id in the response.
                        ModelAddUpdateStaff.INSTANCE.load(context
                                , emailStr, roleStr, statusStr, transactionStr, productStr, loginsStr, nameStr, inwardStr, outwardStr, stockShiftStr, buyPriceStr, path, "", manufacturing_feature_str
                                , "no" // is_update
                                ,"" // staff_id
                        );
                    }
                    // Marks the shared data stale so the next visit to this screen reloads it.
                    Admin.staff_refresh_needed = true;
                }else AppSyncToast.showToast(context,"Please enter email");
                }else AppSyncToast.showToast(context,"Please enter name");
            }
        });
    }

    private void Handle_ModelFileUpload2() {
        ModelFileUpload2.response_data.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                // Skips uploads that finish before any form has been opened, since staff_img is
                // still null then.
                if (jsonObject != null && staff_img != null){
                    // Reads the uploaded file's address from the url member; submit then sends it
                    // as the image.
                    path = jsonObject.get("url").getAsString();
                    Glide.with(context).load(path).placeholder(R.drawable.image_place_holder).into(staff_img);
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncToast.showToast(context,"image uploaded successfully" );
                }
            }
        });
    }

    private void Handle_assigned_wareHouses() {
        // Passes the login id and the role of the selected row through static fields before the
        // screen starts.
        AssignedWarehousesManage.login_id = staff_id;
        AssignedWarehousesManage.role = list.get(staff_postion).getRole();
        startActivity(new Intent(context, AssignedWarehousesManage.class));
        Admin.OverrideNow(context);
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }

    private void Handle_variable_clear() {
        // These statics keep their values from any earlier visit, so they are reset here.
        staff_postion = 0;
        staff_id = "";
    }

    private void Handle_deletion() {
        try {
            AppSyncPleaseWait.showDialog(context, "deleting..", true);
            // The row is flagged deleted rather than removed, and only where the stored purchase
            // code matches.
            String query = "UPDATE `logins` SET `deleted` = '1' WHERE `logins`.`id` = " + staff_id + " AND purchase_code = '"
                    + Admin.tinyDB.getString("purchase_code") + "'";
            // The observer on Admin.query_done reacts to a value containing delete_staff by
            // removing the row locally.
            Admin.makeItQuery(query, "delete_staff");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Handle_query_done() {
        ModelAddUpdateStaff.INSTANCE.getResponse_data().observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                if (jsonObject != null && loginsResponseItem != null) {
                    AppSyncPleaseWait.stopDialog(context);
                    if (jsonObject.get("status").getAsBoolean()) {
                        // The echoed is_update decides whether the row at staff_postion is
                        // replaced or a new row is inserted.
                        if (jsonObject.get("is_update").getAsString().equals("yes")) {
                            Handle_after_update_staff("s");
                        } else {
                           final String staff_id = jsonObject.get("staff_id").getAsString();
                           Handle_after_add_staff(staff_id);
                        }
                    } else AppSyncToast.showToast(context, "" + jsonObject.get("message").getAsString());
                }
            }
        });

        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (AppSyncTextUtils.check_empty_and_null(s)) {
                    // Removes the row at staff_postion and marks the data stale; any error, such
                    // as an index out of range, is only printed.
                    if (s.contains("delete_staff")) {
                        try {
                            Handle_close_all_dialog();
                            list.remove(staff_postion);
                            adapter.notifyDataSetChanged();
                            Admin.staff_refresh_needed = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!s.contains("add_staff") && s.contains("update_staff"))
                        Handle_after_update_staff(s);
                    // Reset to empty so the same completion is not handled twice; the empty value
                    // fails the check above.
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    private void Handle_after_add_staff(String staff_id) {
        AppSyncToast.showToast(context, "staff added successfully");
        Handle_close_all_dialog();
        loginsResponseItem.setId(staff_id);
        // A new staff is inserted at index 0, so it shows at the top.
        list.add(0, loginsResponseItem);
        adapter.notifyDataSetChanged();

    }

    private void Handle_after_update_staff(String s) {
        AppSyncToast.showToast(context, "staff updated successfully");
        Handle_close_all_dialog();
        // Replaces the row in place with the item built from the form.
        list.set(staff_postion, loginsResponseItem);
        adapter.notifyDataSetChanged();
    }

    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    private void Handle_manage() {
        // The add button shows only for an admin who also has staff management on.
        addBtn.setVisibility(Admin.is_admin ? (Admin.staff_manage ? View.VISIBLE : View.GONE) : View.GONE);
    }

    private void Handle_first_time() {
        // The label shows only while the stored first_time_staffs flag is false.
        addBtn.setText(Admin.tinyDB.getBoolean("first_time_staffs") ? "" : "Add Account");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uploads only when returning from image selection with a file picked; code and the
        // selected flag are cleared on every resume, so a later resume does not upload again.
        if (AppSyncTextUtils.check_empty_and_null(code)) {
            if (code.equals("select_staff_image")) {
                if (ImageSelection.Companion.getSelected()) {
                    AppSyncPleaseWait.showDialog(context, "uploading..", true);
                    ModelFileUpload2.load(ImageSelection.file);
                }
            }
        }
        code = "";
        ImageSelection.Companion.setSelected(false);
    }

    @Override
    public void greenSignal() {

    }

    @Override
    public void redSignal() {

    }

    @Override
    public void greenSignal(String from) {
        if (from.equals("delete_Staff")){
            // Deletion is refused while the list has one row or fewer, so the last account cannot
            // be deleted.
            if (list.size() > 1)
                Handle_deletion();
            else
                AppSyncToast.showToast(context,"Cant delete this account\nCreate another account and then try deleting");
        }
    }

    @Override
    public void redSignal(String s) {
    }
}
