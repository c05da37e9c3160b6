/*
 * Three steps run in order: a file picked through the launcher is parsed by Handle_read_file into
 * the list, a category is picked by a round trip to Category that onResume completes, and submit
 * sends one QueryMaker.add_products call per row with the tag import_products. pending holds the
 * number of calls still unanswered; Handle_query_done counts it down from Admin.query_done and
 * closes the screen at zero. The chosen category is also stored in Admin.tinyDB as last_category
 * and last_category_id.
 */
package com.example.androidtemplate.Activities.ReadExcel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.Category;
import com.example.androidtemplate.Adapters.ImportProductsAdapter;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Imports products from an .xls file: each row after the header gives title, unit, stock level,
 * buy price and sell price; the rows are listed, then added to the chosen category.
 */
public class ReadProducts extends androidx.appcompat.app.AppCompatActivity {

    Context context;
    final ArrayList<ProductsItem> list = new ArrayList<>();
    ImportProductsAdapter adapter;
    String code = "";
    String category_id = "";
    /**
     * Set to list.size() on submit and decremented once per matching reply; it is 0 when idle.
     */
    int pending = 0;

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    final ActivityResultLauncher<Intent> pick_file = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A cancelled pick or missing data leaves the current list untouched.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Handle_read_file(result.getData());
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_products);
        context = this;
        Admin.HandleToolBar(this, "Import products", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        adapter = new ImportProductsAdapter(list);
        ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);
        Handle_clickers();
        Handle_query_done();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picked category is read only when this screen asked for one, Admin.selected reports
        // a pick and the item is non-null.
        if (code.equals("select_category") && Admin.selected && Category.selected_CategoriesItem != null) {
            category_id = Category.selected_CategoriesItem.getId();
            Admin.tinyDB.putString("last_category", Category.selected_CategoriesItem.getCatTitle());
            Admin.tinyDB.putString("last_category_id", category_id);
            ((TextView) findViewById(R.id.category_txt)).setText(Category.selected_CategoriesItem.getCatTitle());
        }
        // Cleared on every resume, whatever the outcome, so one pick is never applied twice.
        Admin.selected = false;
        code = "";
    }

    private void Handle_clickers() {
        // The type filter asks for .xls files, matching HSSFWorkbook below, which reads only that
        // older binary format.
        findViewById(R.id.pick_file_txt).setOnClickListener(v -> pick_file.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("application/vnd.ms-excel")));
        findViewById(R.id.category_txt).setOnClickListener(v -> {
            code = "select_category";
            Admin.category_manage = false;
            Admin.HandleActivityOpener(context, Category.class);
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> {
            // Checked before the category, so with no rows parsed the category is not asked for.
            if (list.isEmpty()) {
                AppSyncToast.showToast(context, "Pick an .xls file first");
            } else if (AppSyncTextUtils.check_empty_and_null(category_id, context, "Select category")) {
                AppSyncPleaseWait.showDialog(context, "adding..", true);
                // Example: a sheet with 12 data rows sets pending to 12 and sends 12 requests; the
                // twelfth matching reply brings it to 0.
                pending = list.size();
                for (ProductsItem item : list) {
                    // Title, stock level, unit and sell price go as separate arguments alongside
                    // the item itself, with the last two arguments empty.
                    QueryMaker.add_products(item.getTitle(), item.getStockLevel(), "import_products", item, item.getUnit(), category_id, item.getPrice(), "", "");
                }
            }
        });
    }

    private void Handle_read_file(Intent data) {
        // Cleared first, so a new file replaces earlier rows, and a file that fails part-way
        // leaves only the rows read before the error.
        list.clear();
        DataFormatter formatter = new DataFormatter();
        // try-with-resources closes the stream whether or not parsing succeeds.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // Only the first sheet is read.
            Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            for (Row row : sheet) {
                // Row 0 is the header; rows whose first cell is blank after trimming are skipped,
                // so trailing empty rows add nothing.
                if (row.getRowNum() == 0 || formatter.formatCellValue(row.getCell(0)).trim().isEmpty()) {
                    continue;
                }
                ProductsItem item = new ProductsItem();
                // DataFormatter returns each cell's displayed text, so a numeric 12.5 comes
                // through as "12.5" and a missing cell as an empty string.
                item.setTitle(formatter.formatCellValue(row.getCell(0)).trim());
                item.setUnit(formatter.formatCellValue(row.getCell(1)).trim());
                item.setStockLevel(formatter.formatCellValue(row.getCell(2)).trim());
                item.setBuy_price(formatter.formatCellValue(row.getCell(3)).trim());
                item.setPrice(formatter.formatCellValue(row.getCell(4)).trim());
                item.setRemark("");
                // Fields the sheet does not carry get fixed values: in_multiple "1", and empty
                // remark, second unit type and rack id.
                item.setIn_multiple("1");
                item.setSecond_unit_type("");
                item.setRack_id("");
                list.add(item);
            }
        } catch (Exception e) {
            AppSyncToast.showToast(context, "Could not read the file: " + e.getMessage());
        }
        // Runs after success and failure alike, so the list shows whatever rows were read.
        adapter.notifyDataSetChanged();
    }

    // Each product's reply counts down; the screen closes when all are in.
    private void Handle_query_done() {
        Admin.query_done.observe(this, s -> {
            // The pending > 0 test ignores import_products replies before any submit or after the
            // count has finished.
            if (AppSyncTextUtils.check_empty_and_null(s) && s.contains("import_products") && pending > 0) {
                pending--;
                if (pending == 0) {
                    AppSyncPleaseWait.stopDialog(context);
                    AppSyncToast.showToast(context, list.size() + " products added");
                    // Closes only once the last reply has been counted.
                    finish();
                    Admin.OverrideNow(context);
                }
            }
        });
    }
}
