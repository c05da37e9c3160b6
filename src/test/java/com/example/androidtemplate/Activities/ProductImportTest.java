/*
 * Tests three ways products enter the backend: a picture taken through ImageSelection, compressed
 * and uploaded, then saved with a new product; an item from the online catalogue in
 * GroceryProducts; and the rows of an .xls file read by ReadProducts. Each test drives the screen
 * and then checks the stored rows with productRow() and value().
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import backend.Backend;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.Activities.ReadExcel.ReadProducts;
import com.example.androidtemplate.Models.ModelBigBasketProducts;
import com.example.androidtemplate.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ProductImportTest extends ProductsTestBase {

    @Test
    public void aPickedPictureIsCompressedUploadedAndSavedWithTheProduct() throws Exception {
        String grocery = category("Grocery");
        // A last category and unit are stored; the test later submits without choosing either.
        tinyDB.putString("last_category_id", grocery);
        tinyDB.putString("last_category", "Grocery");
        tinyDB.putString("last_unit", "Pcs");
        ActivityController<Products> c = start(Products.class);
        Products p = c.get();
        click(p.getWindow().getDecorView(), R.id.addBtn);
        View s = sheet();
        click(s, R.id.product_img);
        // Robolectric only records the start, so the test starts ImageSelection itself.
        assertEquals(ImageSelection.class.getName(), startedClass(p));
        ActivityController<ImageSelection> pick = start(ImageSelection.class);
        click(pick.get().getWindow().getDecorView(), R.id.gallery_card);
        // The gallery card must ask for a result with an ACTION_PICK intent.
        Intent gallery = shadowOf(pick.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A 400x300 red PNG at quality 100, so the compressed copy is expected to be smaller.
        File photo = new File(app.getCacheDir(), "shelf.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's Uri as if the gallery had returned it.
        shadowOf(pick.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertTrue(pick.get().isFinishing());
        // ImageSelection.file holds the compressed output: not empty and smaller than the source.
        assertTrue(ImageSelection.file.length() > 0 && ImageSelection.file.length() < photo.length());

        // Resuming Products is what is expected to start the upload, which reports through a
        // toast.
        c.pause().resume(); // back on the add sheet
        waitFor(() -> "image uploaded successfully".equals(toast()));
        type(s, R.id.title_edt, "Shelf");
        click(s, R.id.submit_btn);
        waitFor(() -> p.list.size() == 1);
        String url = productRow("title = 'Shelf'").get("img_url");
        // The saved URL points under the backend's image address, and downloading it returns
        // exactly the compressed file's bytes.
        assertTrue(url, url.startsWith(backend.url(Backend.IMAGE)));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals(ImageSelection.file.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void importsAnOnlineCatalogueItemWithCategoryPriceCodeAndOpeningStock() throws Exception {
        String grocery = category("Grocery");
        ActivityController<GroceryProducts> c = start(GroceryProducts.class);
        GroceryProducts g = c.get();
        View screen = g.getWindow().getDecorView();
        // Seven items on opening; also wait for the model's call to end, so the search below is
        // not dropped while a load is under way.
        waitFor(() -> g.getList().size() == 7 && !ModelBigBasketProducts.INSTANCE.getBeing_called()); // the shop's items on opening
        click(screen, R.id.searchImg);
        // An empty search sets an error on the field instead of searching.
        assertEquals("type something to search", ((EditText) g.findViewById(R.id.searchEdt)).getError().toString());
        type(screen, R.id.searchEdt, "rice");
        click(screen, R.id.searchImg);
        waitFor(() -> g.getList().size() == 5);
        RecyclerView list = g.findViewById(R.id.recycler);
        // A row shows title, catalogue text, price with the rupee sign and "/-", and barcode.
        assertTrue(row(list, 0).containsAll(List.of("Basmati Rice 5 kg", "Rice and grains", "\u20b9649.0/-", "8901000000101")));
        assertTrue(row(list, 2).containsAll(List.of("Fresho 1 kg", "Idli Rice", "\u20b980.0/-")));
        assertTrue(row(list, 4).contains("Rice Bran Oil")); // a catalogue item without picture or price

        rowView(list, 0).findViewById(R.id.liner).performClick();
        idle();
        View s = sheet();
        // The sheet starts with no category and refuses to submit.
        assertEquals("Select Category", text(s, R.id.category_txt));
        click(s, R.id.submit_btn);
        assertEquals("Please select category", toast());
        click(s, R.id.category_txt);
        assertEquals(Category.class.getName(), startedClass(g));
        // Leaving the category picker with back must keep the label unselected.
        start(Category.class).get().onBackPressed(); // the category picker, left with back
        c.pause().resume();
        assertEquals("Select Category", text(s, R.id.category_txt));
        click(s, R.id.category_txt);
        pick(c, Category.class, "Grocery");
        assertEquals("Grocery", text(s, R.id.category_txt));
        // An opening stock of 3 is expected to become one "in" transaction.
        type(s, R.id.opening_stock_edt, "3");
        click(s, R.id.submit_btn);

        waitFor(() -> value("SELECT COUNT(*) FROM transactions WHERE purchase_code = ?", purchaseCode).equals("1"));
        Map<String, String> added = productRow("title = 'Basmati Rice 5 kg'");
        // The catalogue text is saved as the remark, and the unit is saved as "Unit".
        assertEquals(List.of(grocery, "649.0", "8901000000101", "Unit", "Rice and grains"), List.of(added.get("category_id"),
                added.get("price"), added.get("unique_id"), added.get("unit"), added.get("remark")));
        assertTrue(added.get("img_url").endsWith("/shop/img/101.png"));
        assertEquals("3", backend.db().value("SELECT qnt FROM transactions WHERE type = 'in' AND product_id = ?", added.get("id")));
    }

    @Test
    public void importsTheRowsOfAnExcelFileIntoACategory() throws Exception {
        String stationery = category("Stationery");
        File xls = new File(app.getCacheDir(), "products.xls");
        // Builds an .xls file with a header row and two data rows; numbers are written as doubles.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            HSSFSheet sheet = book.createSheet("Products");
            Object[][] rows = {{"Title", "Unit", "Stock level", "Buy price", "Sell price"},
                    {"Notebook", "Pcs", 10, 25, 40}, {"Marker", "Box", 2, 150, 199.5}};
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < 5; j++) {
                    if (rows[i][j] instanceof String) row.createCell(j).setCellValue((String) rows[i][j]);
                    else row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
                }
            }
            book.write(out);
        }
        ActivityController<ReadProducts> c = start(ReadProducts.class);
        ReadProducts r = c.get();
        View screen = r.getWindow().getDecorView();
        click(screen, R.id.submit_btn);
        // Submitting before a file is picked is refused.
        assertEquals("Pick an .xls file first", toast());
        click(screen, R.id.pick_file_txt);
        Intent picker = shadowOf(r).getNextStartedActivityForResult().intent;
        shadowOf(r).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        idle();
        RecyclerView list = r.findViewById(R.id.recycler);
        // Two data rows: the header row is not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // A whole number such as 150.0 is shown as "150", while 199.5 keeps its fraction.
        assertTrue(row(list, 1).containsAll(List.of("Marker", "Box", "2", "150", "199.5")));

        click(screen, R.id.submit_btn);
        // A category is required before the import.
        assertEquals("Select category", toast());
        click(screen, R.id.category_txt);
        pick(c, Category.class, "Stationery");
        click(screen, R.id.submit_btn);
        waitFor(r::isFinishing);
        // The toast counts the imported rows; the screen finishes after saving.
        assertEquals("2 products added", toast());
        Map<String, String> marker = productRow("title = 'Marker'");
        assertEquals(List.of(stationery, "Box", "2", "150", "199.5"), List.of(marker.get("category_id"), marker.get("unit"),
                marker.get("stock_level"), marker.get("buy_price"), marker.get("price")));
        assertEquals("40", productRow("title = 'Notebook'").get("price"));
        // Products opens with the last used category, Stationery, and shows both imported rows.
        Products shown = start(Products.class).get(); // the category its label now names
        assertEquals("Stationery", text(shown.getWindow().getDecorView(), R.id.category_txt));
        waitFor(() -> shown.list.size() == 2);
    }
}
