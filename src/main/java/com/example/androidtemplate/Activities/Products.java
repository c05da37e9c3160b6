/*
 * Lists the products of one chosen category in a paged, searchable, sortable list and lets the
 * user add, edit, delete, move and label them. Server work goes through ModelProducts, QueryMaker,
 * ModelFileUpload2 and Admin.makeItQuery, and the replies come back on LiveData observed here.
 * Add, update, delete and move replies patch the local list and counts directly, while category,
 * search, sort and refresh changes reload from page 0. Child screens for units, categories, racks,
 * images and scanning are opened after setting `code`, and onResume reads `code` together with
 * Admin.selected to decide which returned selection to apply. Product position, id and sort state
 * live in static fields, and Handle_variable_clear resets most of them on each onCreate.
 */
package com.example.androidtemplate.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.example.androidtemplate.Adapters.ProductAdapter;
import com.example.androidtemplate.Models.ModelAddOpeningStock;
import com.example.androidtemplate.Models.ModelFileUpload2;
import com.example.androidtemplate.Models.ModelProducts;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncAlertWithList;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncShareScreenShot;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Both dialog libraries call back into this activity: yes/no answers arrive through
 * greenSignal/redSignal, and list-row picks arrive through selectedFromAlertDialogList.
 */
public class Products extends AppCompatActivity implements AppSyncYesNoDialog.dialogSayings, AppSyncAlertWithList.AlertDialogList {

    /**
     * Backing list shared with ProductAdapter; each change to it in this class is followed by
     * notifyDataSetChanged.
     */
    ArrayList<ProductsItem> list;
    ProductAdapter adapter;
    /**
     * Static selection state read by the menu actions, the QR dialog and the delete/move queries;
     * Handle_variable_clear restores most of these defaults, such as "1" for in_multiples and "0"
     * for price.
     */
    public static String supplier = "", avail_stock = "", in_multiples = "1", unit = "", product_id = "", price = "0", unique_id = "", selected_product_name = "", product_second_unit_type = "";
    /**
     * Zero-based page index: when it is 0 the next products response replaces the list, and higher
     * values append to it.
     */
    static int page;
    RecyclerView recycler;
    RecyclerView.LayoutManager layoutManager;
    NestedScrollView nested_scroller;
    ImageView more_img, cross_img,scan_img;
    RelativeLayout noter_reler;
    Button load_more_btn;
    ProgressBar prog;
    EditText searchEdt;
    ImageView searchImg,removeCategoryImg;
    SwipeRefreshLayout swiper;
    /**
     * code names the pending child-screen selection, such as "select_unit" or "select_rack", so
     * onResume knows which field the returned value belongs to.
     */
    String search = "", code = "", current_category_id = "";
    ExtendedFloatingActionButton addBtn;
    TextView total_products_txt, category_txt, unit_txt, rack_txt, second_unit_txt, opening_stock_label_txt;
    /**
     * last_loaded is the size of the latest page; when it equals per_page_count (30) another page
     * may exist, so load-more stays available. products_count mirrors the server total and is
     * adjusted locally on add and delete.
     */
    int last_loaded = 0, products_count = 0, per_page_count = 30;
    /**
     * Index into list of the product the menu acts on; the update, delete and move handlers all
     * use it.
     */
    public static int product_postiton;
    /**
     * Item built from the add/update form and kept so the success handler can insert or replace it
     * in the list without reloading.
     */
    ProductsItem productsItem;
    CircleImageView product_img;
    /**
     * path is the image URL sent with add/update requests, filled by the upload observer or from
     * the edited product; opening_stock is held from submit until the add reply supplies the new
     * id.
     */
    String path = "", opening_stock = "";
    String currentPhotoPath = "";
    boolean loading = false;
    /**
     * Rack chosen in the form and sent with the item; both are reset to empty each time the sheet
     * opens.
     */
    String rack_id = "", rack_name = "";
    Context context;
 /**
  * Reset to null in Handle_set_data; its unique id is what the print loop sends as the barcode.
  */
 public static ProductsItem selected_product_item;


    /**
     * On a successful capture, stores a server URL built from the photo's file name under
     * "product_img", compresses the photo to WEBP at quality 30 in the public Pictures folder,
     * previews it and uploads it. If compression throws, `file` still points at the uncompressed
     * photo and that file is uploaded. The upload reply is handled in Handle_ModelFileUpload.
     */
    ActivityResultLauncher<Intent> StartActivityForResult_for_camera_image = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        result.getData();
                        AppSyncToast.showToast(context, "Image Captured");
                        AppSyncPleaseWait.showDialog(context, "uploading");
                        File file = new File(currentPhotoPath);

                        String filename = file.getName();
                        // The stored URL uses the name of the uncompressed file, taken before
                        // compression runs.
                        Admin.tinyDB.putString("product_img", Admin.BASE_URL + "Uploads/" + filename);
                        try {
                            file = new Compressor(context).setQuality(30).setCompressFormat(Bitmap.CompressFormat.WEBP).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()).compressToFile(new File(currentPhotoPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        AppSyncCustomDialog.stopPleaseWaitDialog(context);
                        Glide.with(context).load(file).placeholder(com.example.androidtemplate.R.drawable.no_image_placeholder_no_img).into(product_img);

                        ModelFileUpload2.load(file);
                    }
                }
            });


    EditText unique_code_edt;
    /**
     * Observes upload replies for the activity's lifetime: a non-null reply's "url" becomes path,
     * which submit later sends, and the preview switches to the uploaded image. Clearing
     * currentPhotoPath marks the capture as handled.
     */
    private void Handle_ModelFileUpload() {
        ModelFileUpload2.response_data.observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                if (jsonObject != null) {
                    path = jsonObject.get("url").getAsString();

                    Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "path : " + path);
                    Glide.with(context).load(path).placeholder(com.example.androidtemplate.R.drawable.image_place_holder).into(product_img);
                    AppSyncPleaseWait.stopDialog(context);
                    currentPhotoPath = "";
                    AppSyncToast.showToast(context, "image uploaded successfully");
                }
            }
        });
    }

    /**
     * Opens the add/edit bottom sheet. With is_update true it prefills from list at
     * product_postiton and submits an update; otherwise it starts empty apart from the last used
     * unit and submits an add with current_category_id. Section visibility follows app settings
     * read from Admin and tinyDB.
     */
    private void Handle_add_update_products(boolean is_update) {
        AppSyncBottomSheetDialog.showSquared(context, com.example.androidtemplate.R.layout.bottom_add_update_product, true);

        View view = AppSyncBottomSheetDialog.view2;

        // product_img is reassigned to the sheet's image so the capture and upload callbacks draw
        // into the open form.
        product_img = view.findViewById(com.teamup.demo.R.id.product_img);
        EditText opening_stock_edt = view.findViewById(com.teamup.demo.R.id.opening_stock_edt);
        EditText title_edt = view.findViewById(com.teamup.demo.R.id.title_edt);
        EditText in_multiple_edt = view.findViewById(R.id.in_multiple_edt);
        EditText remark_edt = view.findViewById(com.teamup.demo.R.id.remark_edt);

        rack_txt = view.findViewById(R.id.rack_txt);
        TextView generate_random_txt = view.findViewById(R.id.generate_random_txt);
        second_unit_txt = view.findViewById(R.id.second_unit_txt);
        TextView advance_option_txt = view.findViewById(R.id.advance_option_txt);
        unique_code_edt = view.findViewById(com.teamup.demo.R.id.unique_code_edt);
        EditText stock_level_edt = view.findViewById(R.id.stock_level_edt);
        EditText price_edt = view.findViewById(com.teamup.demo.R.id.price_edt);
        EditText buy_price_edt = view.findViewById(R.id.buy_price_edt);

        ImageView go_back_img = view.findViewById(com.teamup.demo.R.id.go_back_img);
        ImageView scan_img = view.findViewById(R.id.scan_img);
        Button submit_btn = view.findViewById(com.teamup.demo.R.id.submit_btn);
        LinearLayoutCompat low_stock_liner = view.findViewById(R.id.low_stock_liner);
        LinearLayoutCompat multiple_unit_stsyem_liner = view.findViewById(R.id.multiple_unit_stsyem_liner);
        LinearLayoutCompat scanning_option_liner = view.findViewById(R.id.scanning_option_liner);
        LinearLayoutCompat buy_price_liner = view.findViewById(com.teamup.demo.R.id.buy_price_liner);
        LinearLayoutCompat advance_options_liner = view.findViewById(R.id.advance_options_liner);
        LinearLayoutCompat advance_option_liner = view.findViewById(R.id.advance_option_liner);
        LinearLayoutCompat rack_liner = view.findViewById(R.id.rack_liner);
        opening_stock_label_txt = view.findViewById(R.id.opening_stock_label_txt);
        TextView title_head_txt = view.findViewById(com.teamup.demo.R.id.title_head_txt);
        TextView clear_selected_units_txt = view.findViewById(R.id.clear_selected_units_txt);
        TextView multi_part_unit_info_txt = view.findViewById(R.id.multi_part_unit_info_txt);
        unit_txt = view.findViewById(com.teamup.demo.R.id.unit_txt);


        // The advanced section starts collapsed; advance_option_txt toggles it.
        advance_option_liner.setVisibility(View.GONE);
        if (Admin.multiple_unit_system) {
            multiple_unit_stsyem_liner.setVisibility(View.VISIBLE);
            multi_part_unit_info_txt.setVisibility(View.VISIBLE);
        } else {
            multiple_unit_stsyem_liner.setVisibility(View.GONE);
            multi_part_unit_info_txt.setVisibility(View.GONE);
        }
        // The barcode input row shows only when "product_barcoding" is "1".
        if (Admin.tinyDB.getString("product_barcoding").equals("1"))
            scanning_option_liner.setVisibility(View.VISIBLE);
        else
            scanning_option_liner.setVisibility(View.GONE);

        /* low stock */ if (Admin.tinyDB.getString("is_single_device").equals("0")) {
            // The low-stock row shows only when "is_single_device" is "0".
            low_stock_liner.setVisibility(View.VISIBLE);
        } else {
            low_stock_liner.setVisibility(View.GONE);
        }
        /* price view */ if (Admin.buying_price_system) {
            buy_price_liner.setVisibility(View.VISIBLE);
        } else {
            buy_price_liner.setVisibility(View.GONE);
        }

        // The image picker shows only when "product_image_option" is "1".
        if (Admin.tinyDB.getString("product_image_option").equals("1")) {
            product_img.setVisibility(View.VISIBLE);
        } else {
            product_img.setVisibility(View.GONE);

        }
        if (Admin.racks_system) {
            rack_liner.setVisibility(View.VISIBLE);
        } else {
            rack_liner.setVisibility(View.GONE);
        }

        go_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncBottomSheetDialog.dismiss(context);
            }
        });

        clear_selected_units_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all three fields returns the form to single-unit mode; on submit an
                // empty multiple is sent as "1".
                in_multiple_edt.setText("");
                second_unit_txt.setText("");
                unit_txt.setText("");
            }
        });

        /* racks */

        rack_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rack picker opens in selection mode; onResume applies
                // RacksManage.selected_rack through Handle_rack_selection.
                code = "select_rack";
                RacksManage.Companion.setManage(false);

                Admin.HandleActivityOpener(context, RacksManage.class);
            }
        });

        advance_option_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance_option_liner.setVisibility(advance_option_liner.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        generate_random_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the code field from the random number helper, called with 16.
                unique_code_edt.setText("" + AppSyncRandomNumber.generateRandomNumber(16));
            }
        });


        scan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only with camera permission; otherwise permission is requested
                // with request code 32 and the user has to tap again.
                if (AppSyncPermissions.check_camera_permission(context)) {
                    startActivity(new Intent(context, Scanner2.class));
                    Admin.OverrideNow(context);
                } else {
                    AppSyncPermissions.CAMERA_PERMISSION(context, 32);
                }
            }
        });
        // Cleared before prefilling so a new product never inherits the image or rack of a
        // previously edited one.
        path = "";
        rack_id = "";
        rack_name = "";
        if (is_update) {
            // Only the "admin" role may edit the remark; other roles see it dimmed and disabled.
            if (Admin.tinyDB.getString("role").equals("admin")) {
                remark_edt.setEnabled(true);
                remark_edt.setAlpha(1);
            } else {
                remark_edt.setEnabled(false);
                remark_edt.setAlpha(0.3f);
            }
            advance_options_liner.setVisibility(View.GONE);
            title_head_txt.setText("Update Product");
            submit_btn.setText("Update");
            title_edt.setText("" + list.get(product_postiton).getTitle());
            price_edt.setText("" + list.get(product_postiton).getPrice());
            buy_price_edt.setText("" + list.get(product_postiton).getBuy_price());
            stock_level_edt.setText("" + list.get(product_postiton).getStockLevel());
            unit_txt.setText("" + list.get(product_postiton).getUnit());
            rack_txt.setText("" + list.get(product_postiton).getRack_name());
            // A null or empty unique id shows as blank instead of the text "null" that string
            // concatenation would give.
            unique_code_edt.setText("" + (AppSyncTextUtils.check_empty_and_null(list.get(product_postiton).getUnique_id()) ? list.get(product_postiton).getUnique_id() : ""));
            path = list.get(product_postiton).getImg_url();
            rack_id = list.get(product_postiton).getRack_id();
            rack_name = list.get(product_postiton).getRack_name();

            // A named second unit is shown with its multiple. Without a name but with a multiple
            // other than "1", the generic label "Units" is used; for example, a multiple of "12"
            // with no second unit type shows "Units" and 12.
            if (AppSyncTextUtils.check_empty_and_null(list.get(product_postiton).getSecond_unit_type())) {
                second_unit_txt.setText("" + list.get(product_postiton).getSecond_unit_type());
                in_multiple_edt.setText("" + list.get(product_postiton).getIn_multiple());
            } else if(!list.get(product_postiton).getIn_multiple().equals("1"))
            {
                second_unit_txt.setText("Units");
                in_multiple_edt.setText("" + list.get(product_postiton).getIn_multiple());
            }


            if (AppSyncTextUtils.check_empty_and_null(list.get(product_postiton).getImg_url())) {
                Glide.with(context).load("" + list.get(product_postiton).getImg_url()).placeholder(com.example.androidtemplate.R.drawable.no_image_placeholder_no_img).into(product_img);

            }
            if (AppSyncTextUtils.check_empty_and_null(list.get(product_postiton).getRemark())) {
                remark_edt.setText("" + list.get(product_postiton).getRemark());
            }
        } else {
            advance_options_liner.setVisibility(View.VISIBLE);
            title_head_txt.setText("Add Product");

            // New products start with the unit saved as "last_unit" by Handle_unit_selection.
            if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_unit"))) {
                unit_txt.setText("" + Admin.tinyDB.getString("last_unit"));
            }

        }


        product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image is picked up in onResume when ImageSelection reports a
                // selection, and then uploaded.
                code = "select_image";
                Admin.HandleActivityOpener(context, ImageSelection.class);
            }
        });
        unit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both unit labels open the same Units screen; code tells Handle_unit_selection
                // which field receives the result.
                code = "select_unit";
                Admin.unit_manage = false;
                startActivity(new Intent(context, Units.class));
                Admin.OverrideNow(context);
            }
        });
        second_unit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = "second_select_unit";
                Admin.unit_manage = false;
                startActivity(new Intent(context, Units.class));
                Admin.OverrideNow(context);
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = title_edt.getText().toString().trim();
                String stock_level = stock_level_edt.getText().toString().trim();
                String remark = remark_edt.getText().toString().trim();
                String price = price_edt.getText().toString().trim();
                String buy_price = buy_price_edt.getText().toString().trim();
                String unique_code = unique_code_edt.getText().toString().trim();
                String in_multiple = in_multiple_edt.getText().toString().trim();
                String unit = unit_txt.getText().toString().trim();
                String secondUnit = second_unit_txt.getText().toString().trim();
                // opening_stock is a field so Handle_after_add_products can post it once the new
                // id is known.
                opening_stock = "";
                opening_stock = opening_stock_edt.getText().toString().trim();

                // A filled multiple needs a second unit that differs from the main unit; an empty
                // multiple means single unit and is sent as "1". For example, "Box"/"Box"/"12" is
                // rejected, while "Box"/"Pcs"/"12" passes.
                if (AppSyncTextUtils.check_empty_and_null(in_multiple)) {
                    if (!AppSyncTextUtils.check_empty_and_null(secondUnit)) {
                        AppSyncToast.showToast(context, "Please select second unit or leave how much qty blank");
                        return;
                    }
                    if (unit.equalsIgnoreCase(secondUnit)) {
                        AppSyncToast.showToast(context, "Both units cannot be same");
                        return;
                    }
                } else {
                    in_multiple = "1";
                }

                // Title and unit are required; nothing is sent while either is empty.
                if (!AppSyncTextUtils.check_empty_and_null(title)) {
                    AppSyncToast.showToast(context, "Please enter product title");
                } else if (!AppSyncTextUtils.check_empty_and_null(unit)) {
                    AppSyncToast.showToast(context, "Please select unit");
                } else {
                    productsItem = new ProductsItem();
                    productsItem.setIn_multiple(in_multiple);
                    // An empty buy price is sent as "0".
                    productsItem.setBuy_price(AppSyncTextUtils.check_empty_and_null(buy_price) ? buy_price : "0");
                    productsItem.setSecond_unit_type(secondUnit);


                    productsItem.setRack_id(rack_id);
                    productsItem.setRack_name(rack_name);
                    productsItem.setRemark(remark);


                    if (is_update) {
                        // An update keeps the existing category title, while an add takes the last
                        // selected category from tinyDB.
                        productsItem.setCat_title(list.get(product_postiton).getCat_title());
                        AppSyncPleaseWait.showDialog(context, "updating..", true);
                        QueryMaker.update_products(title, stock_level, "update_products", productsItem, unit, list.get(product_postiton), price, unique_code, path);

                    } else {
                        productsItem.setCat_title(Admin.tinyDB.getString("last_category"));
                        AppSyncPleaseWait.showDialog(context, "adding..", true);
                        QueryMaker.add_products(title, stock_level, "add_products", productsItem, unit, current_category_id, price, unique_code, path);
                    }

                    // Set as soon as the request is sent, before any reply arrives, so product
                    // lists reload on their next check.
                    Admin.products_refresh_needed = true;

                }
            }
        });


    }

    /**
     * Runs on the add reply. It takes the new id as the part at index 2 of the reply split on " -
     * ", puts the form item at the top of the list and raises the total by one. If the form had a
     * non-zero opening stock and an id came back, the item shows that stock locally and
     * ModelAddOpeningStock posts it; for example, "5" sets both stock and total in to "5".
     */
    private void Handle_after_add_products(String response_txt) {
        AppSyncToast.showToast(context, "products added successfully");
        // Setting page to 0 makes the next list response replace the list instead of appending to
        // it.
        page = 0;
        search = "";
        Handle_close_all_dialog();
        String product_id = AppSyncSplitString.spit(response_txt, " - ", 2);
        productsItem.setId(product_id);
        list.add(0, productsItem);
        products_count++;
        total_products_txt.setText("" + products_count);
        if (AppSyncTextUtils.check_empty_and_null(opening_stock) && AppSyncTextUtils.check_empty_and_null(product_id) && Double.parseDouble(opening_stock) != 0) {
            productsItem.setStock("" + opening_stock);
            productsItem.setTotalIn("" + opening_stock);

            ModelAddOpeningStock.load(context, product_id, "" + opening_stock);
            opening_stock = "";
        }
        adapter.notifyDataSetChanged();
        Handle_check_noter();

    }

    /**
     * Shared by the delete and move replies: both drop the item at product_postiton, lower the
     * count and flag products and categories for reload.
     */
    private void Handle_after_deleting(String response_txt) {
        AppSyncToast.showToast(context, "" + response_txt);
        Handle_close_all_dialog();
        list.remove(product_postiton);
        adapter.notifyDataSetChanged();
        products_count--;
        total_products_txt.setText("" + products_count);
        Admin.products_refresh_needed = true;
        Admin.categories_refresh_needed = true;
        Handle_check_noter();
    }

    /**
     * Replaces the row at product_postiton with the form item; the total count stays the same.
     */
    private void Handle_after_update_products(String response_txt) {
        AppSyncToast.showToast(context, "products updated successfully");
        page = 0;

        Handle_close_all_dialog();
        list.set(product_postiton, productsItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests camera and storage access; this is called from onCreate and again before the QR
     * dialog opens.
     */
    private void Handle_camera_permission() {
        AppSyncPermissions.askPermissions(this, new String[]{"android.permission.CAMERA"});
        AppSyncPermissions.askPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});

    }

    /**
     * Applies a category picked in Category: its title and id are shown and saved to tinyDB, then
     * page 0 is reloaded with no search.
     */
    private void Handle_category_selection() {
        category_txt.setText("" + Admin.selected_txt);
        Admin.tinyDB.putString("last_category", Admin.selected_txt);
        current_category_id = Category.category_id;
        Admin.tinyDB.putString("last_category_id", current_category_id);

        swiper.setRefreshing(true);
        page = 0;
        search = "";
        ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));


    }

    /**
     * The empty-state view shows only while list is empty.
     */
    private void Handle_check_noter() {
        noter_reler.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void Handle_clickers() {
        more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handle_show_product_menu();
            }
        });

        // The scanned value is applied in onResume as a search.
        scan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = "scanning_code";
                Admin.HandleActivityOpener(context, Scanner2.class);
            }
        });


        /* add btn */

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs a saved category id; otherwise the user is told to pick a category
                // first.
                if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_category_id")))
                    Handle_add_update_products(false);
                else
                    AppSyncToast.showToast(context, "please select category and then try creating product again");
            }
        });

        /* category manage */

        category_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = "select_category";
                Admin.category_manage = false;
                startActivity(new Intent(context, Category.class));
                Admin.OverrideNow(context);
            }
        });

        removeCategoryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when a category is set: it forgets the category in memory and in
                // tinyDB, empties the list and flags a reload.
                if (AppSyncTextUtils.check_empty_and_null(current_category_id)) {
                    current_category_id = "";
                    Admin.tinyDB.remove("last_category_id");
                    Admin.tinyDB.remove("last_category");
                    category_txt.setText("Select Category");

                    list.clear();
                    adapter.notifyDataSetChanged();
                    Admin.products_refresh_needed = true;
                    Handle_check_noter();
                }
            }
        });

    }

    /**
     * Closes the wait dialog and the form sheet after a reply.
     */
    private void Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(context);
        AppSyncPleaseWait.stopDialog(context);
        AppSyncBottomSheetDialog.dismiss(context);
    }

    /**
     * Marks the product's deleted flag for product_id within this purchase code instead of
     * removing the row. The reply is tagged "deleting" and handled in Handle_query_done.
     */
    private void Handle_deletion() {
        AppSyncPleaseWait.showDialog(context, "deleting..", true);
        String qry = "UPDATE `products` SET `deleted` = '1' WHERE `products`.`id` =" + product_id + " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(qry, "deleting");
        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "product_id : " + product_id);
    }

    /**
     * When "first_time_products" is set, the add button gets empty text.
     */
    private void Handle_first_time() {
        if (Admin.tinyDB.getBoolean("first_time_products")) {
            addBtn.setText("");
        } else {
            addBtn.setText("Add Product");
        }
    }

    /**
     * READ_MEDIA_IMAGES exists only from Android 13 (TIRAMISU), so older versions skip the
     * request.
     */
    private void Handle_image_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppSyncPermissions.askPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
        }
    }

    /**
     * Restores the last category title and id from tinyDB, and shows the clear icon only when an
     * id exists. A "category_lock_id" other than empty or "0" pins the category: the picker is
     * dimmed and disabled and the clear icon is hidden.
     */
    private void Handle_last_category_selected()
    {
        category_txt.setText( "" + (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_category"))? Admin.tinyDB.getString("last_category") : "Select Category"));
        current_category_id = Admin.tinyDB.getString("last_category_id");

        if (AppSyncTextUtils.check_empty_and_null(current_category_id)) {
            removeCategoryImg.setVisibility(View.VISIBLE);
        }
        else
        {
            removeCategoryImg.setVisibility(View.GONE);
        }

        if(AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("category_lock_id")) && !Admin.tinyDB.getString("category_lock_id").equals("0"))
        {
            category_txt.setClickable(false);
            category_txt.setEnabled(false);
            category_txt.setAlpha(0.3f);
            removeCategoryImg.setVisibility(View.GONE);
        }

    }

    /**
     * The add button shows only when the "products_b" flag and Admin.product_manage are both true.
     */
    private void Handle_manage() {
        addBtn.setVisibility(Admin.tinyDB.getBoolean("products_b") ? Admin.product_manage ? View.VISIBLE : View.GONE : View.GONE);
    }

    /**
     * Titles are compared, so a move to any category with the same title as the current one is
     * refused. The reply is tagged "move_to_another_category".
     */
    private void Handle_move_to_category_selection() {
        if (category_txt.getText().toString().equals(Admin.selected_txt)) {
            AppSyncToast.showToast(context, "Cant move to same category");
        } else {
            AppSyncPleaseWait.showDialog(context, "moving..", true);
            QueryMaker.move_product_to_another_category(product_id, Category.category_id, "move_to_another_category");
        }
    }

    /**
     * Automatic paging: when a scroll settles with the load-more button inside the scroller's
     * visible area, the last page was full (30) and the button is still showing, the button is
     * hidden, the spinner shown and a click simulated. Hiding the button first stops further
     * scroll events from requesting the same page again until the observer sets its visibility. A
     * 30-item page leads to the next load; a 12-item page hides the button for good.
     */
    private void Handle_pagination() {
        RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Rect scrollBounds = new Rect();
                nested_scroller.getHitRect(scrollBounds);// use nestedscroller here
                if (load_more_btn.getLocalVisibleRect(scrollBounds)) {

                    if (last_loaded == per_page_count && load_more_btn.getVisibility() == View.VISIBLE) {
                        load_more_btn.setVisibility(View.GONE);
                        prog.setVisibility(View.VISIBLE);
                        load_more_btn.callOnClick();
                        Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "end of item " );
                    }
                }
            }
        };
        recycler.addOnScrollListener(recyclerScrollListener);

        load_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page is incremented before the load so the observer appends instead of
                // replacing.
                page++;
                ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
            }
        });

    }

    /**
     * Bluetooth connect and scan permissions, requested after a print failure on Android 12 and
     * later.
     */
    private void Handle_permission() {
        AppSyncPermissions.askPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN});
    }

    /**
     * Reply tags are matched by substring in a fixed order, so any tag containing "deleting" is
     * treated as a deletion. Resetting the value to "" after handling means a replay of the latest
     * LiveData value finds nothing to redo, and the empty value itself is skipped.
     */
    private void Handle_query_done() {
        Admin.query_done.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response_type) {
                if (AppSyncTextUtils.check_empty_and_null(response_type)) {

                    if (response_type.contains("deleting")) {
                        Handle_after_deleting("Product deleted successfully");
                    } else if (response_type.contains("add_products")) {
                        Admin.categories_refresh_needed = true;

                        Handle_after_add_products(response_type);
                    } else if (response_type.contains("update_products")) {
                        Handle_after_update_products(response_type);
                    } else if (response_type.contains("move_to_another_category")) {
                        Handle_after_deleting("Product moved successfully");
                    } else if (response_type.contains("Try Again")) {
                        AppSyncToast.showToast(context, "Try Again");
                    }
                    Admin.query_done.setValue("");
                }
            }
        });
    }

    /**
     * Copies the rack chosen in RacksManage into the fields sent with the form and shows its name.
     */
    private void Handle_rack_selection() {
        rack_name = RacksManage.selected_rack.getRackName();
        rack_id = RacksManage.selected_rack.getId();
        rack_txt.setText("" + RacksManage.selected_rack.getRackName());
    }

    /**
     * A search needs non-empty text and a category, and it restarts at page 0. The cross icon
     * shows while the field has text; tapping it clears the search and reloads.
     */
    private void Handle_search_bar() {
        cross_img.setVisibility(View.GONE);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = searchEdt.getText().toString();
                if (AppSyncTextUtils.check_empty_and_null(search)) {
                    if (AppSyncTextUtils.check_empty_and_null(current_category_id, context, "please select category")) {
                        page = 0;
                        swiper.setRefreshing(true);
                        ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
                    }
                } else {
                    searchEdt.setError("Please type something");
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action runs the same search as the search icon.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchImg.callOnClick();
                    AppSyncKeyboardSettings.hideKeyBoard(context);
                    return true;
                }
                return false;
            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cross_img.setVisibility(AppSyncTextUtils.check_empty_and_null(searchEdt.getText().toString()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSyncTextUtils.check_empty_and_null(current_category_id, context, "please select category")) {
                    page = 0;
                    search = "";
                    searchEdt.setText("");
                    ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
                }
            }
        });
    }

    /**
     * Resets selected_product_item, shows the scan icon only when barcoding is on, and writes
     * defaults for empty settings: "no" for category lock and "default" for product sort.
     */
    private void Handle_set_data() {
        selected_product_item = null;
        if (Admin.tinyDB.getString("product_barcoding").equals("1")) {
            scan_img.setVisibility(View.VISIBLE);
        } else {
            scan_img.setVisibility(View.GONE);

        }

        if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("category_lock"))) {
            Admin.tinyDB.putString("category_lock", "no");
        }
        if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("product_sort"))) {
            Admin.tinyDB.putString("product_sort", "default");
        }
    }

    /**
     * Builds the sort/lock menu; the chosen label comes back in selectedFromAlertDialogList, which
     * matches these exact strings.
     */
    private void Handle_show_product_menu() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Default Sort");
        list.add("Alphabetical Sort");
        list.add("Sort by Stock Count");
        list.add("Lock category in product search");
        AppSyncAlertWithList.showListDialog(context, list, R.drawable.products_ico, "Select Option");
    }


    /**
     * Label dialog for the selected product: it shows the app name, product name and unique_id
     * with its QR image. Share sends a screenshot of shot_layout, and print sends labels to a
     * Bluetooth printer.
     */
    private void Handle_show_qr() {
       Handle_camera_permission();
        Handle_image_permission();

        AppSyncCustomDialog.showDialog(context, R.layout.dialog_qr_code_of_product, R.color.BlackTransparent, true);

        View view = AppSyncCustomDialog.view2;

        Button print_btn = view.findViewById(R.id.print_btn);
        Button share_btn = view.findViewById(R.id.share_btn);
        EditText times_print_edt = view.findViewById(R.id.times_print_edt);
        LinearLayoutCompat times_print_liner = view.findViewById(R.id.times_print_liner);

        TextView app_name_txt = view.findViewById(R.id.app_name_txt);
        TextView code_txt = view.findViewById(R.id.code_txt);
        TextView item_txt = view.findViewById(R.id.item_txt);
        LinearLayoutCompat shot_layout = view.findViewById(R.id.shot_layout);
        ImageView qr_code_img = view.findViewById(R.id.qr_code_img);
        ImageView close_img = view.findViewById(com.teamup.demo.R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSyncCustomDialog.stopPleaseWaitDialog(context);
            }
        });
        app_name_txt.setText("" + Admin.tinyDB.getString("app_name"));
        item_txt.setText("" + selected_product_name);
        code_txt.setText("" + unique_id);

        Admin.setQrtoImage(unique_id, qr_code_img);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        /* capture layout shot */

                AppSyncShareScreenShot.shotIt(context, shot_layout, "" + selected_product_name);

            }
        });

        // Printing takes two taps: the first reveals the copies field and renames the button, and
        // the second reads the count. A count of 0 is refused; a count of 3 calls printReceipt
        // with (3,1), (3,2) and (3,3), so one connection serves all copies.
        times_print_liner.setVisibility(View.GONE);
        print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



        /* receipt printer */
                if(times_print_liner.getVisibility() == View.VISIBLE)
                {
                   String total_copeis = times_print_edt.getText().toString();

                   if(AppSyncTextUtils.check_empty_and_null(total_copeis, context, "Please enter how many times you want to print"))
                   {
                       int times = Integer.parseInt(total_copeis);
                       if(times == 0) {
                           AppSyncToast.showToast(context,"Times value should be more than 0");
                           return;
                       }

                       Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "unique_code : " + selected_product_item.getUnique_id());
                      for(int i =0;i<times;i++) {
                          printReceipt(selected_product_name, selected_product_item.getUnique_id(),times, i+1);

                      }
                   }



                }
                else
                {
                    print_btn.setText("Send Print");
                    times_print_liner.setVisibility(View.VISIBLE);

                }



            }
        });


    }

    /**
     * The main unit is also saved as "last_unit" for the next new product; a second unit is named
     * in the opening stock label.
     */
    private void Handle_unit_selection() {
        if (code.equals("select_unit")) {


            Admin.tinyDB.putString("last_unit", Admin.selected_txt);
            unit_txt.setText("" + Admin.selected_txt);
        } else if (code.equals("second_select_unit")) {
            second_unit_txt.setText("" + Admin.selected_txt);
            opening_stock_label_txt.setText("Opening Stock (optional) in " + Admin.selected_txt);
        }

    }

    /**
     * Clears shared static state and the cached products response on each onCreate; the null
     * response makes handle_recycler_model fetch fresh data.
     */
    private void Handle_variable_clear() {
        avail_stock = "";
        unit = "";
        supplier = "";
        product_postiton = 0;
        product_id = "";
        price = "0";
        in_multiples = "1";
        code = "";
        page = 0;
        ModelProducts.response_data.setValue(null);
    }

    private void handle_init_views() {
        more_img = findViewById(com.teamup.demo.R.id.more_img);
        scan_img = findViewById(R.id.scan_img);
        nested_scroller = findViewById(com.teamup.demo.R.id.nested_scroller);
        recycler = findViewById(com.teamup.demo.R.id.recycler);
        swiper = findViewById(com.teamup.demo.R.id.swiper);
        load_more_btn = findViewById(com.teamup.demo.R.id.load_more_btn);
        prog = findViewById(com.teamup.demo.R.id.prog);
        searchEdt = findViewById(com.teamup.demo.R.id.searchEdt);
        searchImg = findViewById(com.teamup.demo.R.id.searchImg);
        addBtn = findViewById(com.teamup.demo.R.id.addBtn);
        total_products_txt = findViewById(R.id.total_products_txt);
        noter_reler = findViewById(R.id.noter_reler);
        cross_img = findViewById(com.teamup.demo.R.id.cross_img);
        category_txt = findViewById(com.teamup.demo.R.id.category_txt);
        removeCategoryImg = findViewById(R.id.removeCategoryImg);

    }

    /**
     * Binds the adapter to list, then loads the current page when there is no cached response or a
     * refresh was flagged, provided a category is set. The observer accepts results only while a
     * category is set: page 0 replaces the list and later pages append, and the total, count and
     * load-more button are updated from the response.
     */
    private void handle_recycler_model() {
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);

        adapter = new ProductAdapter(list);
        recycler.setAdapter(adapter);

        noter_reler.setVisibility(View.GONE);
        if (!AppSyncTextUtils.check_empty_and_null(current_category_id)) {

            list.clear();
            adapter.notifyDataSetChanged();

        }


        // Also picks up the refresh flags set by add, delete and move.
        if (ModelProducts.response_data.getValue() == null || Admin.products_refresh_needed) {
            if (AppSyncTextUtils.check_empty_and_null(current_category_id, context, "please select category")) {
                ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                swiper.setRefreshing(true);
                ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
            }
        }

        ModelProducts.response_data.observe(this, new Observer<ProductsResponse>() {
            @Override
            public void onChanged(ProductsResponse productsResponse) {
                if (productsResponse != null) {
                    if (AppSyncTextUtils.check_empty_and_null(current_category_id)) {

                        if (page == 0)
                            list.clear();

                        last_loaded = productsResponse.getProducts().size();
                        prog.setVisibility(View.GONE);
                        loading = false;
                        list.addAll(productsResponse.getProducts());
                        adapter.notifyDataSetChanged();

                        swiper.setRefreshing(false);
                        total_products_txt.setText("" + productsResponse.getTotalProducts());
                        products_count = Integer.parseInt(productsResponse.getTotalProducts());
                        Admin.products_refresh_needed = false;
                        loading = false;
                        Handle_check_noter();

                        // A full page of 30 keeps the button visible; a shorter page marks the end
                        // of the list.
                        load_more_btn.setVisibility(per_page_count == last_loaded ? View.VISIBLE : View.GONE);

                        int total_items_loaded = productsResponse.getProducts().size();
                    }

                }
            }
        });

    }

    /**
     * Pull-to-refresh resets the search and the page; without a category the spinner is stopped at
     * once.
     */
    private void handle_swiper() {
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppSyncTextUtils.check_empty_and_null(current_category_id, context, "please select category")) {
                    page = 0;
                    search = "";
                    searchEdt.setText("");
                    ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
                } else {
                    swiper.setRefreshing(false);
                }
            }
        });


    }


    /**
     * Connection kept across the copies of one print run; see printReceipt.
     */
    EscPosPrinter printer = null;



    /**
     * Connects to the first paired Bluetooth printer with fixed printer settings; returns null if
     * the connection fails.
     */
    private EscPosPrinter Handle_get_my_printer() {
        EscPosPrinter printer = null;
        BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
        try {
            printer = new EscPosPrinter(connection, 203, 80f, 48);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
        }
        return printer;
    }
    /**
     * Prints one label with the name and a Code 128 barcode. It connects on the first copy or when
     * no printer is held, and disconnects after the last copy (current_time == times). On any
     * error it disconnects and drops the printer so the next copy reconnects, asks for Bluetooth
     * permissions on Android 12 and later, and shows a toast.
     */
    private void printReceipt(String shop_name, String barcode, int times, int current_time) {
        try {      Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "current  : " + current_time );
            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "times  : " + times);
            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "(current == times)  : " +(current_time == times));
            if(current_time == 1 || printer == null)
            printer = Handle_get_my_printer();

            // [C] centres each line in the library's formatted-text markup; the name is printed in
            // the small font.
            String formattedText = "[C]<font size='small'>"+shop_name+"</font>\n" +
                    "[C]<barcode type='128' height='10'>" + barcode + "</barcode>";
            printer.printFormattedText(formattedText);
            if(current_time == times)
                printer.disconnectPrinter();


        } catch (Exception e) {
            if (printer != null) {
                printer.disconnectPrinter();
                printer = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Handle_permission();            }
            AppSyncToast.showToast(context, "Error printing receipt");
            Log.wtf("Hulk-" + getClass().getName() + "-" + Admin.getLineNumber(), "Err- : " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);

    }

    /**
     * Order matters: static state and the cached response are cleared first, views are found next,
     * and the saved category is restored before handle_recycler_model decides whether to load. The
     * observers are registered once here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        setContentView(com.example.androidtemplate.R.layout.activity_products);


        Admin.HandleToolBar(this, "Products", findViewById(com.teamup.demo.R.id.go_back_img), findViewById(com.teamup.demo.R.id.title_head_txt));

        context = this;

        Handle_variable_clear();

        handle_init_views();

        Handle_set_data();
        Handle_last_category_selected();

        handle_recycler_model();
        handle_swiper();
        Handle_pagination();
        Handle_search_bar();
        Handle_clickers();
        Handle_query_done();
        Handle_manage();
        Handle_ModelFileUpload();
        Handle_camera_permission();
        Handle_image_permission();
        Handle_first_time();
    }

    /**
     * Applies what child screens left behind: an Admin.selected pick routed by code, an image from
     * ImageSelection that is then uploaded, and a scanned code. A scan started from the list's
     * icon becomes a search. Any scanned code also fills the form's unique code field if the form
     * has been opened, and Scanner.code_scanned is then cleared so it is applied only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Admin.selected) {
            Admin.selected = false;
            if (AppSyncTextUtils.check_empty_and_null(code)) {
                if (code.equalsIgnoreCase("select_unit")) {
                    Handle_unit_selection();
                } else if (code.equalsIgnoreCase("select_category")) {
                    Handle_category_selection();
                } else if (code.equalsIgnoreCase("move_to_category")) {
                    Handle_move_to_category_selection();
                } else if (code.equalsIgnoreCase("second_select_unit")) {
                    Handle_unit_selection();
                } else if (code.equalsIgnoreCase("select_rack")) {
                    Handle_rack_selection();
                }
                code = "";
            }
        }
        if (ImageSelection.Companion.getSelected()) {
            ImageSelection.Companion.setSelected(false);
            AppSyncPleaseWait.showDialog(context, "uploading..", true);
            ModelFileUpload2.load(ImageSelection.file);
        }
        // This check has to run before the block below clears Scanner.code_scanned.
        if (code.equalsIgnoreCase("scanning_code") && AppSyncTextUtils.check_empty_and_null(Scanner.code_scanned)) {

            searchEdt.setText("" + Scanner.code_scanned);
            searchImg.callOnClick();

            code = "";
        }
        if (AppSyncTextUtils.check_empty_and_null(Scanner.code_scanned)) {
            if (unique_code_edt != null) {unique_code_edt.setText(""+Scanner.code_scanned);}
            Scanner.code_scanned = "";
        }

    }

    @Override
    public void greenSignal() {

    }

    /**
     * "delete_product" is the tag passed when the delete confirmation is shown.
     */
    @Override
    public void greenSignal(String callback) {
        if (callback.equalsIgnoreCase("delete_product"))
            Handle_deletion();
    }

    @Override
    public void redSignal() {

    }

    @Override
    public void redSignal(String callback) {

    }

    /**
     * Routes the chosen row label. Product actions work on the static selection (product_postiton,
     * product_id, unique_id), while the sort and lock entries save the setting and reload page 0
     * with the current search.
     */
    @Override
    public void selectedFromAlertDialogList(String callback) {
        if (callback.equalsIgnoreCase("Delete Product")) {
            AppSyncYesNoDialog.showDialog(context, "Are you sure you want to delete this product?", "delete_product");
        } else if (callback.equalsIgnoreCase("Update Product")) {
            AppSyncBottomSheetDialog.dismiss(context);
            Handle_add_update_products(true);
        } else if (callback.equalsIgnoreCase("Show QR / Barcode")) {
            // The QR dialog needs a unique_id.
            if (AppSyncTextUtils.check_empty_and_null(unique_id, context, "No unique id assigned")) {
                Handle_show_qr();
            }
        } else if (callback.equalsIgnoreCase("Move to another Category")) {
            Admin.category_manage = false;
            code = "move_to_category";
            Admin.HandleActivityOpener(context, Category.class);
            AppSyncToast.showToast(context, "Select category to move product");
        } else if (callback.equals("Lock category in product search")) {
            // Toggles the stored lock between "yes" and "no".
            Admin.tinyDB.putString("category_lock", Admin.tinyDB.getString("category_lock").equals("yes") ? "no" : "yes");
            AppSyncToast.showToast(context, "Category search lock: " +Admin.tinyDB.getString("category_lock"));
            swiper.setRefreshing(true);
            page = 0;
            ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
        } else if (callback.equals("Sort by Stock Count")) {
            Admin.tinyDB.putString("product_sort", "stock_count");
            page = 0;
            ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
        } else if (callback.equals("Default Sort")) {
            Admin.tinyDB.putString("product_sort", "default");
            page = 0;
            ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
        } else if (callback.equals("Alphabetical Sort")) {
            Admin.tinyDB.putString("product_sort", "alphabetical_sort");
            page = 0;
            ModelProducts.load(context, page, search, current_category_id, Admin.tinyDB.getString("product_sort"));
        }
    }

    @Override
    public void AlertDialogWithListDismissed() {

    }
}
