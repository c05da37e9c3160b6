/*
 * Builds one stock entry of several products as an inward or outward transaction, then writes it
 * to the server as a single multi-row SQL insert. Products reach the cart from a picker screen, a
 * camera scan, a hardware scanner typing into a hidden field, or a whole product group, and every
 * path appends CartReq rows to the shared static list behind the RecyclerView. Pickers open other
 * screens after setting the static code, and onResume dispatches on that code when the user comes
 * back. Submitting an outward cart first sends it to a server stock check, while an inward cart is
 * inserted directly. A "stock_entry" reply on Admin.query_done triggers the optional invoice,
 * print dialog, email and WhatsApp steps before the cart is cleared.
 */
package com.example.androidtemplate.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.usb.UsbConnection;
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections;
import com.example.androidtemplate.Adapters.CartAdapter;
import com.example.androidtemplate.Controllers.Controller_thermal_pdf_generate;
import com.example.androidtemplate.Models.ModelCheckCart;
import com.example.androidtemplate.Models.ModelFileUpload2;
import com.example.androidtemplate.Models.ModelProductsOfGroup;
import com.example.androidtemplate.Models.ModelScannedProduct;
import com.example.androidtemplate.Models.ModelSendMailOfInvoice;
import com.example.androidtemplate.Models.ModelSendTransactionToWhatsapp;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.SendNotification;
import com.example.androidtemplate.Modules.ThermalPrint;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.CartReq;
import com.example.androidtemplate.Reqs.ProductsOfGroupResponse;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.example.androidtemplate.Reqs.StockCheckDataResponse;
import com.example.androidtemplate.Reqs.SuppliersItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncDialog;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncPlaySounds;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncRandomString;
import com.teamup.app_sync.AppSyncSaveArrayList;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddTransaction extends androidx.appcompat.app.AppCompatActivity {
  LinearLayoutCompat scanning_option_liner, attach_imgae_liner,after_cart_liner, supplier_liner,toolbar_liner;
  Button submit_btn;
  EditText remark_edt, scanner_code_edt;
  TextView header_title_txt, add_product_to_cart, add_item_guideline_txt, out_txt, in_txt, date_txt, supplier_txt, select_product_group_txt, clear_cart_txt, totalTxt, scan_product_to_cart_txt, machine_scan_txt, attach_image_txt, title_head_txt;
  RecyclerView recycler;
  CartAdapter adapter;
  /**
   * Date written into every transaction row. It starts as today's date, and only an admin can pick
   * another one through date_txt.
   */
  String date = "";
  /**
   * Shared by every row of one submission and by its invoice. Handle_clear_cart makes a new one,
   * so each entry after a submit gets a fresh number.
   */
  String invoice_number = "";
  /**
   * Static "in" or "out" direction, read by onCreate before any view is set up to pick the toolbar
   * colour and title. It must therefore be set before this screen starts; any value other than
   * "in" gets the outward red look.
   */
  public static String type = "";
  /**
   * Name of the chosen party, passed to the thermal print call and cleared with the cart.
   */
  String supplier_name = "";
  String remark = "";
  /**
   * URL of the uploaded image for the current cart, written into each transaction row;
   * Handle_clear_cart resets it.
   */
  String transaction_img_url = "";
  /**
   * Copy of the image URL that outlives the cart clear, because the invoice insert can run after
   * the cart has been cleared (from the print dialog's PDF button). It is cleared once an
   * "invoice" query reply arrives.
   */
  String last_img_url = "";
  ProgressBar progress_circular;
  CheckBox invoice_checkbox, thermal_printer;
  ImageView go_back_img;
  Context context;
  /**
   * Cart total rounded to two decimals, recomputed by Handle_grand_total.
   */
  double grand_total = 0.0;

  public static MutableLiveData<String> refresh_cart = new MutableLiveData<>();
  /**
   * Any value posted here makes this screen recompute the total; the value itself is ignored.
   */
  public static MutableLiveData<String> refresh_total = new MutableLiveData<>();
  /**
   * Static supplier id written into each transaction row. It is set from Suppliers.supplier_id
   * when a supplier is picked, and cleared in onCreate and after each successful entry.
   */
  public static String selected_supplier_id = "";
  /**
   * Static cart shared with other classes. Handle_cart_recycler replaces it with a new list on
   * every onCreate, so it is null until the first screen of this kind is created.
   */
  public static ArrayList<CartReq> list;
  /**
   * Handles the reply to the server stock check that precedes an outward submit. On success the
   * entry is submitted. On failure the row named by the reply's position gets an error flag and
   * the stock the server reports, and the adapter redraws so the row can show it.
   */
  private void Handle_ModelCheckCart() {
    ModelCheckCart.response_data.observe(this, new Observer<StockCheckDataResponse>() {
      @Override
      public void onChanged(StockCheckDataResponse stockCheckDataResponse) {
        if (stockCheckDataResponse != null) {
          AppSyncPleaseWait.stopDialog(context);
          if (stockCheckDataResponse.isStatus()) {
            Handle_submission();
          }else {
            AppSyncToast.showToast(context,stockCheckDataResponse.getMessage());
            // The position indexes straight into list, so it relies on the checked JSON array
            // having been built from list in the same order.
            list.get(stockCheckDataResponse.getDisplayResponse().getPosition()).setIs_error(true);
            list.get(stockCheckDataResponse.getDisplayResponse().getPosition()).setAvail_stock(stockCheckDataResponse.getDisplayResponse().getAvailStock());
            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "stockCheckDataResponse : "+stockCheckDataResponse.getDisplayResponse().getAvailStock().toString());
            adapter.notifyDataSetChanged();
          }
        }
      }
    });
  }

  /**
   * Upload reply for the attached image. The "url" field becomes both the current image URL and
   * the copy kept for the invoice, and the button turns green to show an image is attached.
   */
  private void Handle_ModelFileUpload2() {
    ModelFileUpload2.response_data.observe(this, new Observer<JsonObject>() {
      @Override
      public void onChanged(JsonObject jsonObject) {
        if (jsonObject != null) {
          transaction_img_url = jsonObject.get("url").getAsString();
          last_img_url = transaction_img_url;
          attach_image_txt.setText("Image Selected");
          AppSyncBackkgroundTint.setBackgroundTint(R.color.Green_Apple,attach_image_txt,context);
          AppSyncPleaseWait.stopDialog(context);
          AppSyncToast.showToast(context, "image uploaded successfully");
        }
      }
    });
  }

  public static BluetoothConnection selected_bluetooth_printer;

  /**
   * Reply to loading a product group; a true status hands the whole group to the cart, anything
   * else only shows a toast.
   */
  private void Handle_ModelProductsOfGroup() {
    ModelProductsOfGroup.response_data.observe(this, new Observer<ProductsOfGroupResponse>() {
      @Override
      public void onChanged(ProductsOfGroupResponse productsOfGroupResponse) {
        if (productsOfGroupResponse != null) {
          AppSyncPleaseWait.stopDialog(context);
          if (productsOfGroupResponse.getStatus()) {
            Handle_add_product_to_cart(productsOfGroupResponse);
          } else {
            AppSyncToast.showToast(context, "No items in selected group");
          }
        }
      }
    });
  }

  /**
   * Adds the product whose details sit in the static Products fields, filled either by the product
   * picker or by the scan reply observer. If the product id is already in the cart, the duplicate
   * check raises that row's quantity instead and no new row is added.
   */
  private void Handle_add_product_to_cart() {
    if (Handle_checking_cart_duplicates(Products.product_id)) {
      CartReq cartReq = new CartReq();
      cartReq.setProduct_name(Admin.selected_txt);
      cartReq.setWarehouse_id(Admin.last_warehouse_id);
      cartReq.setProduct_id(Products.product_id);
      cartReq.setUnit(Products.unit);
      cartReq.setPrice(Products.price);
      cartReq.setIn_multiple(Products.in_multiples);
      cartReq.setBuy_price(Products.selected_product_item.getBuy_price());
      // A changed price of "0" tells Handle_grand_total to use the list price, so both changed
      // fields must be set here and never left null.
      cartReq.setChanged_price("0");
      cartReq.setChanged_buy_price("0");
      cartReq.setSecond_unit_type(Products.product_second_unit_type);
      cartReq.setAs_it_is(true);
      // A single add always starts at quantity 1; Handle_qty_change_check may later scale it by
      // in_multiple while as_it_is is true.
      cartReq.setQnty("1");
      cartReq.setQnty("1");
      cartReq.setOriginal_qty(Products.selected_product_item.getIn_multiple());
      cartReq.setAvail_stock(Products.avail_stock);
      // The row description is the product's supplier when that text is non-empty, otherwise "No
      // Supplier".
      cartReq.setDesc(AppSyncTextUtils.check_empty_and_null(Products.supplier)? Products.supplier:"No Supplier");
      list.add(cartReq);
      adapter.notifyDataSetChanged();
      Handle_grand_total();
    }
  }

  /**
   * Appends every product of a loaded group, using each product's default quantity and current
   * stock. There is no duplicate check here: a product already in the cart gets a second row. An
   * empty group adds nothing and leaves the total untouched.
   */
  private void Handle_add_product_to_cart(ProductsOfGroupResponse productsOfGroupResponse) {
    if (productsOfGroupResponse != null) {
      if (productsOfGroupResponse.getProductsOfGroupData().size() > 0) {
        for (int i = 0; i < productsOfGroupResponse.getProductsOfGroupData().size(); i++) {
          CartReq cartReq = new CartReq();
          cartReq.setProduct_name(productsOfGroupResponse.getProductsOfGroupData().get(i).getTitle());
          cartReq.setWarehouse_id(Admin.last_warehouse_id);
          cartReq.setProduct_id(productsOfGroupResponse.getProductsOfGroupData().get(i).getProductId());
          cartReq.setUnit(productsOfGroupResponse.getProductsOfGroupData().get(i).getUnit());
          cartReq.setPrice(productsOfGroupResponse.getProductsOfGroupData().get(i).getPrice());
          cartReq.setIn_multiple(productsOfGroupResponse.getProductsOfGroupData().get(i).getInMultiple());
          cartReq.setBuy_price(productsOfGroupResponse.getProductsOfGroupData().get(i).getBuyPrice());
          cartReq.setChanged_price("0");
          cartReq.setChanged_buy_price("0");
          cartReq.setSecond_unit_type(productsOfGroupResponse.getProductsOfGroupData().get(i).getSecondUnitType());
          cartReq.setAs_it_is(true);
          cartReq.setQnty(productsOfGroupResponse.getProductsOfGroupData().get(i).getDefaultQty());
          cartReq.setOriginal_qty(productsOfGroupResponse.getProductsOfGroupData().get(i).getDefaultQty());
          cartReq.setAvail_stock(productsOfGroupResponse.getProductsOfGroupData().get(i).getCurr_stock());
          list.add(cartReq);
        }
        adapter.notifyDataSetChanged();
        Handle_grand_total();
      }

    }
  }

  /**
   * The area below the cart is shown only when the list exists and has rows; the null check
   * matters because this can run in onCreate before Handle_cart_recycler creates the list.
   */
  private void Handle_after_cart_liner() {
    after_cart_liner.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * Looks up a code from the camera scanner; the reply arrives in Handle_scanner_model_data, which
   * closes the wait dialog.
   */
  private void Handle_after_product_scanning(String code_scanned) {
    AppSyncPleaseWait.showDialog(context, "adding", true);
    ModelScannedProduct.load(0, code_scanned);
  }

  /**
   * Runs after the server confirms the transaction insert. The invoice and the print dialog both
   * read the cart, so they must run before Handle_clear_cart at the end. The print dialog gets the
   * JSON, invoice number and party name captured now, because the clear replaces the invoice
   * number and empties the name.
   */
  private void Handle_after_stock_entry(String query_done) {
    AppSyncToast.showToast(context, "Transactions added successfully");
    Admin.products_refresh_needed = true;
    Admin.transactions_refresh_needed = true;
    Admin.invoices_refresh_needed = true;
    selected_supplier_id = "";
    supplier_txt.setText("");
    Handle_close_all_dialog();
    if (invoice_checkbox.isChecked()) {
      Handle_ask_customer();
    }
    if (thermal_printer.isChecked()) {
      // The cart is turned into JSON text now, so the thermal print button still prints this entry
      // after the cart is cleared.
      String listToJsonArray = AppSyncSaveArrayList.getListToJsonArray(list).toString();
      String inv_num = invoice_number;
      Handle_show_print_dialog(listToJsonArray, inv_num, supplier_name);
    }
    // Email and WhatsApp notices are sent only when their stored option is exactly "1", and use
    // the invoice number of the entry just saved.
    if (Admin.tinyDB.getString("email_notification_option").equals("1")) {
      ModelSendMailOfInvoice.INSTANCE.load(context, invoice_number);
    }
    if (Admin.tinyDB.getString("whatsapp_notifications").equals("1")) {
      ModelSendTransactionToWhatsapp.INSTANCE.load(context, invoice_number, type);
    }
    Handle_clear_cart();
    remark_edt.setText("");
  }

  /**
   * Writes or updates the invoice row for the current invoice number, then generates the invoice
   * PDF from the same cart. Party details come from the supplier item picked on the Suppliers
   * screen; with none picked, the name, mobile, address and id are all empty strings. The discount
   * is always sent as "0".
   */
  private void Handle_ask_customer() {
    String customer_name = "";
    String customer_mobile = "";
    String customer_address = "";
    String customer_id = "";
    if (Suppliers.selected_SuppliersItem != null) {
      customer_name = Suppliers.selected_SuppliersItem.getTitle();
      customer_mobile = Suppliers.selected_SuppliersItem.getMobile();
      customer_address = Suppliers.selected_SuppliersItem.getDescription();
      customer_id = Suppliers.selected_SuppliersItem.getId();
    }
    String remark = remark_edt.getText().toString();
    AppSyncPleaseWait.showDialog(context, "generating", true);
    // On a duplicate key the existing invoice row gets the new name, mobile, address and tax
    // instead of a second row. The invoice keeps last_img_url, not transaction_img_url, because
    // the image copy survives the cart clear.
    Admin.makeItQuery("INSERT INTO `invoices` (`id`, `name`, `mobile`, `discount`, `tax`, `deleted`, `date`, `inv_number`, `warehouse_id`, `added_by`, `remark`, `purchase_code`, `address`, `party_id`, `transaction_img_url`) VALUES (NULL, '" + escape_sql_value(customer_name) + "', '" + escape_sql_value(customer_mobile) + "', '0', '" + tax_charge + "', '0', '" + escape_sql_value(String.valueOf(AppSyncCurrentDate.getDate())) + "', '" + escape_sql_value(invoice_number) + "', '" + escape_sql_value(String.valueOf(Admin.last_warehouse_id)) + "', '" + escape_sql_value(Admin.tinyDB.getString("userid")) + "', '" + escape_sql_value(remark) + "', '" + escape_sql_value(String.valueOf(Admin.purchase_code)) + "' , '" + escape_sql_value(customer_address) + "', '" + escape_sql_value(customer_id) + "', '" + escape_sql_value(last_img_url) + "') ON DUPLICATE KEY update name = '" + escape_sql_value(customer_name) + "', mobile = '" + escape_sql_value(customer_mobile) + "', discount = '0', address = '" + escape_sql_value(customer_address) + "', tax = '" + tax_charge + "' ", "invoice");
    // The PDF is built from list, so this call must come before any Handle_clear_cart that
    // follows.
    Controller_thermal_pdf_generate.generate(context, customer_name, "0", customer_address, list, invoice_number, AppSyncTextUtils.check_empty_and_null(String.valueOf(tax_charge)) ? String.valueOf(tax_charge) : "0", customer_mobile, "0", remark, type);
  }

  /**
   * Creates a new empty cart and binds it, replacing any list left in the static field by an
   * earlier instance of this screen.
   */
  private void Handle_cart_recycler() {
    list = new ArrayList<>();
    adapter = new CartAdapter(list);
    recycler.setLayoutManager(new LinearLayoutManager(this));
    recycler.setAdapter(adapter);
  }

  /**
   * Returns true when the product id is not yet in the cart, matching ids without regard to case.
   * On a match it adds 1 to that row's quantity and returns false. For example, a row holding "2"
   * becomes "3.0", since the value is rebuilt from a double. An empty quantity is left as it is,
   * but the method still returns false.
   */
  private boolean Handle_checking_cart_duplicates(String product_id) {
    for (int i = 0; i < list.size(); i++) {
      if (product_id.equalsIgnoreCase(list.get(i).getProduct_id())) {
        AppSyncToast.showToast(context, "Quantity increased @ " + (i + 1) + " postion");
        if (AppSyncTextUtils.check_empty_and_null(list.get(i).getQnty())) {
          double v = Double.parseDouble(list.get(i).getQnty());
          v = v + 1;
          list.get(i).setQnty("" + v);
          adapter.notifyDataSetChanged();
          Handle_grand_total();
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false at the first row whose quantity is empty or not above zero, naming that product
   * in a toast. An empty or null list passes.
   */
  private boolean Handle_checking_quantities() {
    // Quantities are converted to base units first, so the check and everything submitted
    // afterwards see the converted values, even when the check fails.
    Handle_qty_change_check();
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        if (AppSyncTextUtils.check_empty_and_null(list.get(i).getQnty())) {
          double v = Double.parseDouble(list.get(i).getQnty());
          if (v > 0) {

          } else {
            AppSyncToast.showToast(context, "Please enter quantity more than 0 for " + list.get(i).getProduct_name());
            return false;
          }
        } else {
          AppSyncToast.showToast(context, "Please enter quantity for " + list.get(i).getProduct_name());
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Wires every tap on this screen. Buttons that open another screen first set the static code, so
   * that onResume can tell which choice to apply on return.
   */
  private void Handle_clcikers() {
    supplier_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        code = "select_supplier";
        Admin.supplier_manage = false;
        startActivity(new Intent(context, Suppliers.class));
        Admin.OverrideNow(context);
      }
    });
    machine_scan_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        scanner_code_edt.getText().clear();
        // Toggles the hidden field that receives input from a hardware scanner. The text is
        // cleared first so a half-typed code from an earlier scan is never looked up.
        if (scanner_code_edt.getVisibility() == View.VISIBLE) {
          scanner_code_edt.setVisibility(View.GONE);
          scanner_code_edt.clearFocus();
        } else {
          scanner_code_edt.setVisibility(View.VISIBLE);
          scanner_code_edt.requestFocus();
        }
      }
    });
    select_product_group_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        code = "select_group";
        GroupsManage.Companion.setManage(false);
        Admin.HandleActivityOpener(context, GroupsManage.class);
      }
    });
    submit_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Submit order: the cart must be non-empty, the quantities must pass, and Bluetooth must
        // be on when thermal printing is ticked. Only after that does the direction decide between
        // the server stock check and a direct insert.
        if (list.size() > 0) {
          if (Handle_checking_quantities()) {
            if (thermal_printer.isChecked()){
              if (!Admin.isBluetoothEnabled()){
                AppSyncDialog.showDialog(context,"Bluetooth","Your Thermal printer checkbox is enabled which needs bluetooth to be enabled.","ok");
                return;
              }
            }
            // Outward entries are checked against stock on the server first; the ModelCheckCart
            // observer calls Handle_submission only if the check passes.
            if (type.equalsIgnoreCase("out")){
              try {
                // Error flags from an earlier failed check are cleared so only the row named by
                // the new reply is marked.
                Handle_remove_previous_errrors();
                AppSyncPleaseWait.showDialog(context, "updating stocks..", true);
                JsonParser jsonParser = new JsonParser();
                JsonArray jsonArray = jsonParser.parse(AppSyncSaveArrayList.getListToJsonArray(list).toString()).getAsJsonArray();
                ModelCheckCart.load(jsonArray);
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              Handle_submission();
            }
          }
        } else {
          AppSyncToast.showToast(context, "cart empty");
        }
      }
    });
    in_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Handle_in_out_selection("in");
      }
    });
    out_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Handle_in_out_selection("out");
      }
    });
    add_product_to_cart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        code = "select_product";
        Admin.product_manage = false;
        Admin.HandleActivityOpener(context, Products.class);
      }
    });
    attach_image_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        code = "select_image";
        Admin.selected = true;
        startActivity(new Intent(context, ImageSelection.class));
        Admin.OverrideNow(context);
      }
    });
    add_item_guideline_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The empty-cart hint opens the product picker just like the add button.
        add_product_to_cart.callOnClick();
      }
    });
    clear_cart_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Handle_clear_cart();
      }
    });
    totalTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Handle_grand_total();
      }
    });
    scan_product_to_cart_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The camera scanner opens only with camera permission; otherwise permission is requested
        // and the user has to tap again.
        if (AppSyncPermissions.check_camera_permission(context)) {
          startActivity(new Intent(context, Scanner2.class));
          Admin.OverrideNow(context);
        } else {
          AppSyncPermissions.CAMERA_PERMISSION(context, 32);
        }
      }
    });
    thermal_printer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The ticked state is saved before Handle_set_data runs, because that method sets the
        // checkbox from the stored value.
        Admin.tinyDB.putBoolean("thermal_print", thermal_printer.isChecked());
        handlePermissionOfBle();
        Handle_set_data();
        handlePermission_bluetooth_connect_permission();
      }
    });
  }

  /**
   * Empties the cart and rebinds a new adapter to it. It also makes a new invoice number, clears
   * the picked supplier item, the image URL and tint, and the party name. Handle_after_stock_entry
   * clears selected_supplier_id and supplier_txt itself. It does not touch last_img_url, which the
   * invoice may still need.
   */
  private void Handle_clear_cart() {
    list.clear();
    adapter = new CartAdapter(list);
    recycler.setAdapter(adapter);
    totalTxt.setText("0.00/-");
    // A new number here keeps the next entry's rows from sharing the invoice number of the one
    // just submitted.
    Handle_invoice_number();
    Handle_grand_total();
    Suppliers.selected_SuppliersItem = null;
    AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite,attach_image_txt,context);
    transaction_img_url = "";
    supplier_name = "";
  }

  private void Handle_close_all_dialog() {
    AppSyncPleaseWait.stopDialog(context);
    AppSyncBottomSheetDialog.dismiss(context);
  }

  /**
   * Sets the date to today at start-up and lets only an admin choose another one.
   */
  private void Handle_date_selection() {
    date_txt.setText(AppSyncCurrentDate.getDate() + "");
    date = date_txt.getText().toString();
    date_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Admin.is_admin) {
          Calendar mcurrentDate = Calendar.getInstance();
          int mYear = mcurrentDate.get(Calendar.YEAR);
          int mMonth = mcurrentDate.get(Calendar.MONTH);
          int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
          DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
              Calendar myCalendar = Calendar.getInstance();
              myCalendar.set(selectedyear, selectedmonth, selectedday);
              try {
                // DatePicker months start at zero, so 1 is added; picking March passes 2, which
                // becomes 3 before formatting.
                date_txt.setText(AppSyncDaysTheory.ConvertTo("d", "" + selectedday, "dd") +
                        "/" + AppSyncDaysTheory.ConvertTo("m", "" + (selectedmonth + 1), "mm") + "/" + selectedyear);
                date = date_txt.getText().toString();
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }
          }, mYear, mMonth, mDay);
          mDatePicker.show();
        } else {
          AppSyncToast.showToast(context, "Only admin can change the date");
        }
      }
    });
  }

  /**
   * Sums price times quantity minus the row discount over every row. The changed price is used
   * unless it is "0", in which case the list price is used. Empty values count as 0. For example,
   * price "10", quantity "3" and discount "2" give 30 - 2 = 28. A non-numeric value throws
   * NumberFormatException.
   */
  @SuppressLint("SetTextI18n")
  private void Handle_grand_total() {
    double sub_total = 0;
    if (list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        double discount_per_item = Double.parseDouble(AppSyncTextUtils.check_empty_and_null(list.get(i).getDiscount()) ? list.get(i).getDiscount() : "0");
        String price = "";
        // getChanged_price is compared with equals, so every row must carry a non-null changed
        // price; both add paths set it to "0".
        if (list.get(i).getChanged_price().equals("0")) {
          if (AppSyncTextUtils.check_empty_and_null(list.get(i).getPrice())) {
            price = list.get(i).getPrice();
          } else {
            price = "0";
          }
        } else {
          if (AppSyncTextUtils.check_empty_and_null(list.get(i).getChanged_price())) {
            price = list.get(i).getChanged_price();
          } else {
            price = "0";
          }
        }
        String qty = "0";
        if (AppSyncTextUtils.check_empty_and_null(list.get(i).getQnty())) {
          qty = list.get(i).getQnty();
        } else {
          qty = "0";
        }
        double qtu = Double.parseDouble(qty);
        double item_price = Double.parseDouble(price);
        double item_total = ((item_price * qtu));
        sub_total = sub_total + item_total + -discount_per_item;
      }
    }
    // Formatted with Locale.ROOT so the decimal separator is always a dot that parseDouble can
    // read back, e.g. 28.456 gives "28.46" and 28.46. The label just below uses the device locale.
    grand_total = Double.parseDouble(String.format(Locale.ROOT, "%.2f", sub_total));
    totalTxt.setText(String.format("%.2f", sub_total) + "/-");
    add_item_guideline_txt.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    Handle_after_cart_liner();
  }

  private void Handle_in_out_selection(String the_type) {
    AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, in_txt, context);
    AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, out_txt, context);
    type = AppSyncTextUtils.check_empty_and_null(the_type) ? the_type : "in";
    // With neither right stored, the screen closes at once and nothing after this runs.
    if (!Admin.tinyDB.getBoolean("inward_b") && !Admin.tinyDB.getBoolean("outward_b")) {
      AppSyncToast.showToast(context, "no access to make transaction");
      finish();
      Admin.OverrideNow(context);
      return;
    }
    if (!Admin.tinyDB.getBoolean("inward_b") && the_type.equals("in")) {
      Handle_in_out_selection("out");
    }
    if (!Admin.tinyDB.getBoolean("outward_b") && the_type.equals("out")) {
      Handle_in_out_selection("in");
    }
    // Reads type, not the_type, so after a recursive switch the tint follows the direction that
    // was actually stored.
    AppSyncBackkgroundTint.setBackgroundTint(type.equalsIgnoreCase("in") ? R.color.Green_Apple : R.color.Red, type.equalsIgnoreCase("in") ? in_txt : out_txt, context);
    Handle_set_data();
  }

  /**
   * Must run before any handler that touches views; onCreate calls it first among the Handle_
   * steps.
   */
  private void Handle_init_views() {
    scanning_option_liner = findViewById(R.id.scanning_option_liner);
    attach_imgae_liner = findViewById(R.id.attach_imgae_liner);
    attach_image_txt = findViewById(R.id.attach_image_txt);
    after_cart_liner = findViewById(R.id.after_cart_liner);
    select_product_group_txt = findViewById(R.id.select_product_group_txt);
    add_item_guideline_txt = findViewById(R.id.add_item_guideline_txt);
    supplier_liner = findViewById(R.id.supplier_liner);
    title_head_txt = findViewById(R.id.title_head_txt);
    progress_circular = findViewById(R.id.progress_circular);
    machine_scan_txt = findViewById(R.id.machine_scan_txt);
    scanner_code_edt = findViewById(R.id.scanner_code_edt);
    submit_btn = findViewById(R.id.submit_btn);
    date_txt = findViewById(R.id.date_txt);
    recycler = findViewById(R.id.recycler);
    supplier_txt = findViewById(R.id.supplier_txt);
    in_txt = findViewById(R.id.in_txt);
    out_txt = findViewById(R.id.out_txt);
    add_product_to_cart = findViewById(R.id.add_product_to_cart);
    clear_cart_txt = findViewById(R.id.clear_cart_txt);
    remark_edt = findViewById(R.id.remark_edt);
    invoice_checkbox = findViewById(R.id.invoice_checkbox);
    thermal_printer = findViewById(R.id.thermal_printer);
    totalTxt = findViewById(R.id.totalTxt);
    scan_product_to_cart_txt = findViewById(R.id.scan_product_to_cart_txt);
  }

  /**
   * The checkbox state is persisted on every change and restored from storage when the screen
   * starts.
   */
  private void Handle_invoice_checkbox() {
    invoice_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Admin.tinyDB.putBoolean("invoice", isChecked);
      }
    });
    invoice_checkbox.setChecked(Admin.tinyDB.getBoolean("invoice"));
  }

  /**
   * Joins a random number, five uppercase letters and today's date in ddMMyyyy form into one
   * invoice number, shared by every row of the next submission.
   */
  private void Handle_invoice_number() {
    invoice_number = AppSyncRandomNumber.generateRandomNumber(5) + "" + AppSyncRandomString.generateUPPERCASE(5) + AppSyncCurrentDate.getDateTimeInFormat("ddMMyyyy");
  }

  private void Handle_live_refresh_total() {
    refresh_total.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String refresh) {
        Handle_grand_total();
      }
    });
  }

  /**
   * Asks for storage access when missing, using request code 32.
   */
  private void Handle_permissions() {
    if (!AppSyncPermissions.check_read_write_permission(this)) {
      AppSyncPermissions.READ_WRITE_STORAAGE(this, 32);
    }
  }

  private void Handle_printing_receipt_through_thermal_printer() {
  }

  /**
   * Converts each non-empty quantity into base units. A row still marked as_it_is is multiplied by
   * its in_multiple, and the flag then stays true only when in_multiple is 1. A second pass
   * therefore does not multiply again: quantity "2" with in_multiple "12" becomes "24.0" once and
   * stays 24. Other rows are multiplied by 1, which only rewrites "5" as "5.0".
   */
  private void Handle_qty_change_check() {
    for (int i = 0; i < list.size(); i++) {
      String qty = list.get(i).getQnty();
      if (AppSyncTextUtils.check_empty_and_null(qty)) {
        double quantity = Double.parseDouble(qty);
        // in_multiple must hold a whole number, because Integer.parseInt throws on text such as
        // "1.5".
        double product_in_multiple = Integer.parseInt(list.get(i).getIn_multiple());
        if (list.get(i).isAs_it_is()) {
          quantity = quantity * product_in_multiple;
          list.get(i).setQnty(quantity + "");
          list.get(i).setAs_it_is(product_in_multiple == 1);
        } else {
          double kg = 1;
          quantity = quantity * kg;
          list.get(i).setQnty(quantity + "");
        }
      }
    }
  }

  /**
   * Reacts to replies carrying the same tags this activity passes as the second argument of
   * Admin.makeItQuery. A "stock_entry" reply plays a sound and runs the after-entry steps; an
   * "invoice" reply drops the kept image URL. The value is then reset to "" so the same reply is
   * not handled twice when LiveData delivers its last value again.
   */
  private void Handle_query_done() {
    Admin.query_done.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String query_done) {
        if (AppSyncTextUtils.check_empty_and_null(query_done)) {
          Handle_close_all_dialog();
          if (query_done.contains("stock_entry")) {
            try {
              // A missing or unplayable sound is ignored so it cannot stop the after-entry steps.
              AppSyncPlaySounds.playFromAsset(context,"success_ding.mp3");
            } catch (Exception e) {

            }
            Handle_after_stock_entry(query_done);
          } else if (query_done.contains("invoice")) {
            last_img_url = "";
            AppSyncPleaseWait.stopDialog(context);
          }
          Admin.query_done.setValue("");
        }
      }
    });
  }

  private void Handle_remove_previous_errrors() {
    for (CartReq item: list){
      item.setIs_error(false);
    }
    adapter.notifyDataSetChanged();
  }
  /**
   * Prepares the hidden field that a hardware scanner types into, starting hidden with no spinner.
   */
  private void Handle_scanner_code_edt() {
    scanner_code_edt.setFocusable(true);
    scanner_code_edt.setEnabled(true);
    scanner_code_edt.setVisibility(View.GONE);
    progress_circular.setVisibility(View.GONE);
    // Waits for the scanner to finish typing before looking up the product
    scanner_code_edt.addTextChangedListener(new TextWatcher() {
      // The Handler uses the main thread, so the delayed lookup may touch views directly.
      private final Handler handler = new Handler();
      private Runnable runnable;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (scanner_code_edt.getVisibility() == View.VISIBLE) {
          // Each new character cancels the pending lookup, so the lookup runs once the text has
          // been still for 1200 ms. A scanner typing "ABC123" quickly triggers one lookup about
          // 1.2 s after the last character.
          if (runnable != null) {
            handler.removeCallbacks(runnable);
          }
          // Spaces anywhere in the code are removed, e.g. "AB 12" is looked up as "AB12".
          String code = scanner_code_edt.getText().toString().trim().replace(" ", "");
          if (AppSyncTextUtils.check_empty_and_null(code)) {
            runnable = new Runnable() {
              @Override
              public void run() {
                Scanner.code_scanned = code;
                progress_circular.setVisibility(View.VISIBLE);
                AppSyncPleaseWait.showDialog(context, "adding", true);
                ModelScannedProduct.load(0, Scanner.code_scanned);
                // The shared scanned code is cleared right after the lookup starts, so onResume
                // does not send it a second time.
                Scanner.code_scanned = "";
                // Emptying the field calls onTextChanged again, but the empty text schedules
                // nothing.
                scanner_code_edt.setText("");
              }
            };
            handler.postDelayed(runnable, 1200);
          }
        } else {
          progress_circular.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    scanner_code_edt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppSyncKeyboardSettings.hideKeyBoard(context);
      }
    });
    scanner_code_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the field and spinner. While it has focus the soft keyboard is kept
        // hidden, since the text comes from the scanner.
        if (!hasFocus) {
          machine_scan_txt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
          scanner_code_edt.setVisibility(View.GONE);
          progress_circular.setVisibility(View.GONE);
        } else {
          AppSyncKeyboardSettings.hideKeyBoard(context);
          machine_scan_txt.setTextColor(getResources().getColor(R.color.Green_Apple));
        }
      }
    });
  }

  /**
   * Only the first product of a scan reply is used. Its details are copied into the static
   * Products fields and added through the same path as a picker choice, so a repeat scan raises
   * that row's quantity. An empty reply shows "No Such product".
   */
  private void Handle_scanner_model_data() {
    ModelScannedProduct.response_data.observe(this, new Observer<ProductsResponse>() {
      @Override
      public void onChanged(ProductsResponse scannedProductResponse) {
        if (scannedProductResponse != null) {
          progress_circular.setVisibility(View.GONE);
          if (scannedProductResponse.getProducts().size() > 0) {
            Products.product_id = scannedProductResponse.getProducts().get(0).getId();
            Products.unit = scannedProductResponse.getProducts().get(0).getUnit();
            Products.price = scannedProductResponse.getProducts().get(0).getPrice();
            Products.in_multiples = scannedProductResponse.getProducts().get(0).getIn_multiple();
            Products.avail_stock = scannedProductResponse.getProducts().get(0).getStock();
            Products.product_second_unit_type = scannedProductResponse.getProducts().get(0).getSecond_unit_type();
            Products.selected_product_item = scannedProductResponse.getProducts().get(0);
            Admin.selected_txt = scannedProductResponse.getProducts().get(0).getTitle();
            Handle_add_product_to_cart();
          } else {
            AppSyncToast.showToast(context, "No Such product");

          }
          AppSyncPleaseWait.stopDialog(context);
        }
      }
    });
  }

  /**
   * Names the picker the user left for: "select_product", "select_supplier", "select_group" or
   * "select_image". Handle_selection reads it on return and then clears it.
   */
  public static String code = "";

  /**
   * Applies the choice made on the screen named by code, then clears code so the same choice is
   * never applied twice. onResume calls this only while Admin.selected is true.
   */
  private void Handle_selection() {
    if (AppSyncTextUtils.check_empty_and_null(code)) {
      if (code.equalsIgnoreCase("select_product")) {
        Handle_add_product_to_cart();
      }
      if (code.equalsIgnoreCase("select_supplier")) {
        Handle_supplier_selection();
      }
      // A group choice loads that group's products; the ModelProductsOfGroup observer adds them to
      // the cart.
      if(code.equals("select_group")){
        AppSyncPleaseWait.showDialog(context, "loading..", true);
        ModelProductsOfGroup.load(GroupsManage.selected_product_group.getId(), 0, "");
      }
      // An image is uploaded only if the image screen reports a selection, and that flag is reset
      // first so a later resume does not upload it again.
      if(code.equals("select_image")){
        if(ImageSelection.Companion.getSelected()){
          AppSyncPleaseWait.showDialog(context,"Uploading..",true);
          ImageSelection.Companion.setSelected(false);
          ModelFileUpload2.load(ImageSelection.file);
        }
      }
      code = "";
    }
  }

  /**
   * Shows or hides the product group, image and barcode options from stored settings, each visible
   * only when its setting is exactly "1". It restores the thermal printer tick from storage. When
   * connection or printer size are unset, it stores "bluetooth" and "80".
   */
  private void Handle_set_data() {
    if (Admin.product_grouping_system && Admin.tinyDB.getString("product_groups_option").equals("1")) {
      select_product_group_txt.setVisibility(View.VISIBLE);
    } else {
      select_product_group_txt.setVisibility(View.GONE);
    }
    if (Admin.tinyDB.getString("transaction_image_option").equals("1")) {
      attach_imgae_liner.setVisibility(View.VISIBLE);
    } else {
      attach_imgae_liner.setVisibility(View.GONE);
    }
    if (Admin.tinyDB.getString("product_barcoding").equals("1")) {
      scanning_option_liner.setVisibility(View.VISIBLE);
    } else {
      scanning_option_liner.setVisibility(View.GONE);
    }
    thermal_printer.setChecked(Admin.tinyDB.getBoolean("thermal_print"));
    // Only an empty connection setting is overwritten; a stored choice is kept.
    if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("connection"))){

    }else {
      Admin.tinyDB.putString("connection", "bluetooth");
    }
    // Runs in onCreate before the print dialog can open, so on an empty store this "80" is the
    // default that wins over the dialog's "58".
    if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("printer_size"))){

    }else {
      Admin.tinyDB.putString("printer_size", "80");
    }
    Handle_after_cart_liner();
  }
  /**
   * Opens the print options dialog for the entry just submitted. Its connection, auto-cut and size
   * rows toggle stored settings. The PDF button builds the invoice from copies taken before the
   * cart was cleared, and the thermal button prints the JSON captured in Handle_after_stock_entry.
   */
  private void Handle_show_print_dialog(String listToJsonArray, String inv_num, String supplier_name){
    // The submitted cart, party and remark, which Handle_after_stock_entry clears once this opens.
    ArrayList<CartReq> printed_list = new ArrayList<>(list);
    // Taken before Handle_after_stock_entry clears the cart, which sets the selected supplier item
    // to null.
    SuppliersItem printed_party = Suppliers.selected_SuppliersItem;
    String printed_remark = remark_edt.getText().toString();
    try {
      AppSyncCustomDialog.showDialog(context, R.layout.diallog_print_options, R.color.BlackTransparent, true);
      View view2 = AppSyncCustomDialog.view2;
      if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("connection"))){

      }else {
        Admin.tinyDB.putString("connection", "bluetooth");
      }
      if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("printer_size"))){

      }else {
        Admin.tinyDB.putString("printer_size", "58");
      }
      TextView current_connection_type_txt = view2.findViewById(R.id.current_connection_type_txt);
      TextView current_printer_size_txt = view2.findViewById(R.id.current_printer_size_txt);
      TextView auto_cut_status_txt = view2.findViewById(R.id.auto_cut_status_txt);
      current_connection_type_txt.setText(Admin.tinyDB.getString("connection"));
      current_printer_size_txt.setText(Admin.tinyDB.getString("printer_size") + "mm");
      auto_cut_status_txt.setText(String.valueOf(Admin.tinyDB.getBoolean("auto_cut")));
      // Each tap flips the stored connection between "wired" and "bluetooth"; any value other than
      // "wired" switches to "wired".
      view2.findViewById(R.id.connection_switch_liner).setOnClickListener(view -> {
        Admin.tinyDB.putString("connection",Admin.tinyDB.getString("connection").equals("wired")? "bluetooth" : "wired");
        AppSyncToast.showToast(context,"Connection switched successfully");
        current_connection_type_txt.setText(Admin.tinyDB.getString("connection"));
      });
      view2.findViewById(R.id.auto_cut_liner).setOnClickListener(view -> {
        boolean auto_cut_bool = Admin.tinyDB.getBoolean("auto_cut");
        Admin.tinyDB.putBoolean("auto_cut",!auto_cut_bool);
        AppSyncToast.showToast(context,"Auto cut switched successfully");
        auto_cut_status_txt.setText(String.valueOf(!auto_cut_bool));
      });
      // Flips the stored printer size between "58" and "80"; any value other than "58" becomes
      // "58".
      view2.findViewById(R.id.size_switch_liner).setOnClickListener(view -> {
        Admin.tinyDB.putString("printer_size",Admin.tinyDB.getString("printer_size").equals("58")? "80" : "58");
        AppSyncToast.showToast(context,"Connection switched successfully");
        current_printer_size_txt.setText(Admin.tinyDB.getString("printer_size") + "mm");
      });
      view2.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AppSyncCustomDialog.stopPleaseWaitDialog(context);
        }
      });
      view2.findViewById(R.id.pdf_card).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The invoice of the submitted entry, then the cart is cleared again.
          list.addAll(printed_list);
          // The cart, invoice number, party and remark are put back from the copies so the invoice
          // matches the submitted entry, then the cart is cleared again and a new invoice number
          // made.
          invoice_number = inv_num;
          Suppliers.selected_SuppliersItem = printed_party;
          remark_edt.setText(printed_remark);
          Handle_ask_customer();
          Handle_clear_cart();
          remark_edt.setText("");
        }
      });
      // Prints from the JSON text and values captured at submit time, so later cart changes do not
      // affect the printout.
      view2.findViewById(R.id.thermal_card).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           ThermalPrint.INSTANCE.print(context, listToJsonArray, inv_num, supplier_name);
        }
      });
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Turns the whole cart into one INSERT with a row per product and sends it tagged "stock_entry";
   * the reply is handled in Handle_query_done. Every row shares the type, date, remark, user,
   * warehouse, invoice number, supplier, image URL and current time. A non-empty admin
   * notification is sent unless the device is marked single.
   */
  private void Handle_submission() {
    remark = remark_edt.getText().toString();
    if (AppSyncTextUtils.check_empty_and_null(type)) {
      if (list.size() > 0) {
        Handle_grand_total();
        // Any wait dialog left from the stock check is closed before the submitting dialog opens.
        AppSyncPleaseWait.stopDialog(context);
        AppSyncPleaseWait.showDialog(context, "submitting..", true);
        String command = "";
        for (int i = 0; i < list.size(); i++) {
          // The values follow the column list of the INSERT below one for one, with NULL for id
          // and extra_details_id, so a column added there needs a value added here at the same
          // place. A null field comes out as the text null inside the quotes.
          command += "(NULL, '" + escape_sql_value(list.get(i).getProduct_id()) + "', '" + escape_sql_value(type) + "', '" + escape_sql_value(list.get(i).getQnty()) + "', '" + escape_sql_value(date) + "', '" + escape_sql_value(remark) + "', '" + escape_sql_value(Admin.tinyDB.getString("userid")) + "', '" + escape_sql_value(Admin.tinyDB.getString("last_warehouse_id")) + "', '" + escape_sql_value(invoice_number) + "', '" + escape_sql_value(selected_supplier_id) + "', '" + escape_sql_value(String.valueOf(Admin.purchase_code)) + "', '" + escape_sql_value(list.get(i).getChanged_price()) + "', NULL, '" + escape_sql_value(String.valueOf(AppSyncCurrentDate.getDateTimeInFormat("hh:mm a"))) + "', '"+escape_sql_value(list.get(i).getChanged_buy_price())+"', '"+escape_sql_value(transaction_img_url)+"', '"+escape_sql_value(list.get(i).getDiscount())+"')";
          // A separator goes after every row but the last: two rows give "(...), (...)".
          if (i != list.size() - 1) {
            command += ", ";
          }
        }
        Admin.makeItQuery("INSERT INTO `transactions` (`id`, `product_id`, `type`, `qnt`, `date`, `remark`, `login_id`, `warehouse_id`, `inv_number`, `supplier_id`, `purchase_code`, `changed_price`, `extra_details_id`, `time`, `changed_buy_price`, `transaction_img_url`, `discount`) VALUES " + command, "stock_entry");
        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "cmd : " + AppSyncSaveArrayList.getListToJsonArray(list));
        String the_type = type.equalsIgnoreCase("in") ? "Inward" : "Outward";
        // The notice is sent only when is_single_device is exactly "0", to the topic made of the
        // stored purchase code followed by "admin".
        if (Admin.tinyDB.getString("is_single_device").equals("0")) {
          SendNotification.sendNotification(Admin.tinyDB.getString("purchase_code") + "admin", the_type + " made for " + list.size() + " products", "Transaction made by " + Admin.tinyDB.getString("name") + " in " + Admin.tinyDB.getString("last_warehouse"), context, "transactions");
        }
      } else {
        AppSyncToast.showToast(context, "Please add something to cart");
      }
    } else {
      AppSyncToast.showToast(context, "Please select type");
    }
  }

  // Escapes a value placed inside a single-quoted SQL literal
  private static String escape_sql_value(String value) {
    // Doubles each backslash first and then each single quote, so "a'b" becomes "a''b"; doing
    // quotes first would not change this result, but the backslash step must see only the original
    // backslashes. A null value returns null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Applies a supplier chosen on the Suppliers screen: its name from Admin.selected_txt and its id
   * from Suppliers.supplier_id.
   */
  private void Handle_supplier_selection() {
    supplier_txt.setText(Admin.selected_txt + "");
    supplier_name = Admin.selected_txt;
    selected_supplier_id = Suppliers.supplier_id;
    code = "";
  }

  /**
   * The supplier row appears only when the suppliers system is on.
   */
  private void Handle_systems() {
    supplier_liner.setVisibility(Admin.suppliers_system ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    Admin.OverrideNow(this);
  }

  /**
   * Sets up the screen. type must already hold the direction, because the toolbar colour and title
   * are picked before anything else. Views are found before any Handle_ step uses them. The static
   * supplier id and supplier item are cleared so a choice from an earlier visit does not carry
   * over.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppSyncChangeNavigationColor.change(this);
    setContentView(R.layout.activity_add_transaction);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    context = this;
    header_title_txt = findViewById(R.id.title_head_txt);
    toolbar_liner = findViewById(R.id.toolbar_liner);
    go_back_img = findViewById(R.id.go_back_img);
    header_title_txt.setTextColor(getResources().getColor(R.color.whiite));
    AppSyncBackkgroundTint.setTintToImage(R.color.whiite,go_back_img,context);
    String title;
    if (type.equals("in")) {
      toolbar_liner.setBackgroundColor(getResources().getColor(R.color.Green_Apple));
      title = "Add Inward Transactions";
    } else {
      toolbar_liner.setBackgroundColor(getResources().getColor(R.color.Red));
      title = "Add Outward Transactions";
    }
    Admin.HandleToolBar(this, "" + title, go_back_img, header_title_txt);
    selected_supplier_id = "";
    Suppliers.selected_SuppliersItem = null;
    Handle_init_views();
    Handle_set_data();
    Handle_clcikers();
    Handle_date_selection();
    // The cart is created after Handle_set_data, which is why Handle_after_cart_liner checks list
    // for null.
    Handle_cart_recycler();
    Handle_invoice_checkbox();
    // Re-applies the stored direction, which also checks the user's inward and outward rights and
    // may close the screen.
    Handle_in_out_selection(type);
    Handle_query_done();
    Handle_invoice_number();
    Handle_permissions();
    Handle_ModelCheckCart();
    Handle_scanner_code_edt();
    Handle_scanner_model_data();
    Handle_systems();
    Handle_ModelProductsOfGroup();
    Handle_live_refresh_total();
    // Looks for a USB printer at start-up and asks for USB permission if one is connected.
    printUsb();
    handlePermission_bluetooth_connect_permission();
    Handle_ModelFileUpload2();
  }

  /**
   * Applies a choice made on another screen, then any code left by the camera scanner. The code is
   * cleared right after its lookup starts, so returning again does not add the product twice.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (Admin.selected) {
      Admin.selected = false;
      Handle_selection();
    }
    if(AppSyncTextUtils.check_empty_and_null(Scanner.code_scanned)){
      Handle_after_product_scanning(Scanner.code_scanned);
      Scanner.code_scanned = "";
    }
  }
     private int PERMISSION_REQUEST_CODE = 123;
  private UsbManager usbManager;
  private UsbDevice usbDevice;
  /**
   * Action of the broadcast that carries the user's answer to the USB permission request.
   */
  private String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
  double final_total = 0, tax_charge = 0;
  /**
   * Receives that answer. The device and the granted flag come from extras the system puts on the
   * permission intent.
   */
  private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (ACTION_USB_PERMISSION.equals(action)) {
        synchronized (this) {
          usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
          usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            if (usbManager != null && usbDevice != null) {
            }
          }
        }
      }
    }
  };
  /**
   * Picks the first connected USB printer, registers the permission receiver and asks the user for
   * access to that device. With no USB printer connected nothing is registered or requested, and
   * any exception is only logged.
   */
  public void printUsb() {
    try {
      UsbConnection usbConnection = UsbPrintersConnections.selectFirstConnected(this);
      usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
      if (usbConnection != null && usbManager != null) {
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // From Android 12 the PendingIntent must be mutable so the system can add the device and
        // granted extras to it.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?PendingIntent.FLAG_MUTABLE:0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Above Android 13 the receiver is registered as not exported, so only this app's own
        // permission broadcast reaches it.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.TIRAMISU) {
          this.registerReceiver(usbReceiver, filter , Context.RECEIVER_NOT_EXPORTED);
        }
        else {
          this.registerReceiver(usbReceiver, filter);
        }
        usbDevice = usbConnection.getDevice();
        usbManager.requestPermission(usbConnection.getDevice(), permissionIntent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requests the three Bluetooth permissions together if any is missing, with request code 123.
   * When all are granted and the stored connection is "wired", it looks for a USB printer instead.
   */
  private void handlePermissionOfBle() {
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {

      // Request the required permissions
      androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN},
              PERMISSION_REQUEST_CODE);
    } else {
      if(Admin.tinyDB.getString("connection").equals("wired")){
        printUsb();}
    }
  }
  /**
   * On Android 12 and later asks for Bluetooth connect and scan; on older versions an empty list
   * is passed. Any exception is only logged.
   */
  private void handlePermission_bluetooth_connect_permission(){
    try {
      AppSyncPermissions.askPermissions(this,Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?new String[]{ Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}: new String[]{});
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
