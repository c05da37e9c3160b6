/*
 * Builds a legacy .xls workbook from product records and hands it to Admin.saveFile under a name
 * with a random suffix. A header record holding the column labels is inserted at the front of the
 * caller's list, so one loop writes the header and the data alike. Each record becomes one row of
 * eight text cells: category, title, stock, total in, total out, stock level, sell price and buy
 * price. Buy price cells are filled only when Admin.buying_price_system is true.
 */
package com.example.androidtemplate.Controllers;

import android.content.Context;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncRandomString;

import java.io.File;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Controller_products_excel {

    /**
     * Replaced with a new workbook on each call.
     */
    private static HSSFWorkbook wb;
    /**
     * Passed to Admin.saveFile as it stands; generate does not assign it.
     */
    private static File file;

    /**
     * Mutates items: a header record is added at index 0, so calling again with the same list
     * writes two header rows.
     */
    public static void generate(Context context, ArrayList<ProductsItem> items, String name) {


        wb = new HSSFWorkbook();
        HSSFSheet cellSheet = wb.createSheet(name);


        //ADD FIRST ROW
        ProductsItem list = new ProductsItem();
        list.setDeleted("Deleted");
        list.setCategoryId("Category Id");
        list.setStockLevel("Stock Level");
        list.setTotalIn("Total In");
        list.setId("Id");
        list.setTitle("Title");
        list.setStock("Stock");
        list.setTotalOut("Total Out");
        list.setPrice("Sell Price");
        list.setBuy_price("Buy Price");
        list.setUnit("Unit");
        list.setCat_title("Category");

        items.add(0, list);
        //END

        try {
            // Row x holds items.get(x), so the header is row 0; five products plus the header give
            // rows 0 to 5.
            for (int x = 0; x < items.size(); x++) {
                HSSFRow rowTitle = cellSheet.createRow(x);

                // Eight fixed columns, 0 to 7, each chosen by its own branch below.
                for (int y = 0; y < 8; y++) {
                    if (y == 0) {
                        HSSFCell cellTitle = rowTitle.createCell(y);
                        // String concatenation turns a null field into the text "null" rather than
                        // an empty cell.
                        cellTitle.setCellValue("" + (items.get(x).getCat_title()));
                    }
                    //Title
                    else if (y == 1) {
                        HSSFCell cellTitle = rowTitle.createCell(y);
                        cellTitle.setCellValue("" + (items.get(x).getTitle()));
                    }
                    //Stock
                    else if (y == 2) {
                        try {
                            HSSFCell cellTitle = rowTitle.createCell(y);
                            cellTitle.setCellValue("" + items.get(x).getStock());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    //Total In
                    else if (y == 3) {
                        try {
                            HSSFCell cellTitle = rowTitle.createCell(y);
                            cellTitle.setCellValue("" + items.get(x).getTotalIn());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    //Total Out
                    else if (y == 4) {
                        try {
                            HSSFCell cellTitle = rowTitle.createCell(y);
                            cellTitle.setCellValue("" + items.get(x).getTotalOut());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    //Stock Level
                    else if (y == 5) {
                        HSSFCell cellTitle = rowTitle.createCell(y);
                        cellTitle.setCellValue("" + items.get(x).getStockLevel());
                    }
                    //Price
                    else if (y == 6) {
                        HSSFCell cellTitle = rowTitle.createCell(y);
                        cellTitle.setCellValue("" + items.get(x).getPrice());
                    }
                    //Buying price
                    else if (y == 7) {
                        // The cell is always created but stays blank, header included, when buying
                        // prices are off.
                        HSSFCell cellTitle = rowTitle.createCell(y);
                        if(Admin.buying_price_system) {
                            cellTitle.setCellValue("" + items.get(x).getBuy_price());
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The file name is the sheet name, an underscore, three random uppercase characters and
        // ".xls"; e.g. "Products" gives "Products_" plus three letters plus ".xls".
        Admin.saveFile(name + "_" + AppSyncRandomString.generateUPPERCASE(3) + ".xls", context, file, wb);

    }


}
