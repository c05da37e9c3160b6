/*
 * Writes a transaction report with prices to a one-sheet HSSF (.xls) workbook and saves it through
 * Admin.saveFile. A title item is put at the front of the caller's list for the header row and
 * removed once the rows are built. Each entry gives fifteen cells: the row index, the same ten
 * descriptive columns as the supplier report, the unit buy and sell prices, and line totals of
 * price times quantity.
 */
package com.example.androidtemplate.ExcelFolder;

import android.content.Context;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.DateDataReportItem;
import com.teamup.app_sync.AppSyncRandomString;
import com.teamup.app_sync.AppSyncTextUtils;

import java.io.File;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Excel_transactions_date_report {

    private static HSSFWorkbook wb;
    private static File file;

    public static void generate(Context context, List<DateDataReportItem> products, String nameFile) {
        wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(nameFile);
        DateDataReportItem d = new DateDataReportItem();
        d.setDate("Date");
        d.setRemark("Remark");
        d.setType("Type");
        d.setProductTitle("Item");
        d.setUnit("Unit Type");
        d.setSecond_unit_type("Unit Type");
        d.setQnt("Qnt");
        d.setIn_multiple("In Multiples");
        d.setWarehouseTitle("Warehouse");
        d.setName("Name");
        d.setSupplierName("Supplier");
        d.setDeleted("Deleted");
        d.setEmail("Email");
        d.setBuy_price("Buy Price");
        d.setPrice("Sell Price");
        // The header goes into the caller's list for the rows and is taken out again after them.
        // Its flags are not "1", so its item and unit cells print the header text unchanged.
        products.add(0, d);
        for (int i = 0; i < products.size(); i++) {
            HSSFRow row = sheet.createRow(i);
            for (int j = 0; j < 15; j++) {
                HSSFCell cell = row.createCell(j);
                String textValue = "";
                if (j == 0) {
                    textValue = "" + i;
                } else if (j == 1) {
                    textValue = "" + products.get(i).getDate();
                } else if (j == 2) {
                    textValue = "" + (products.get(i).getDeleted().equals("1") ? products.get(i).getProductTitle() + " (deleted)" : products.get(i).getProductTitle());
                } else if (j == 3) {
                    textValue = "" + products.get(i).getType();
                } else if (j == 4) {
                    textValue = "" + (products.get(i).getQnt());
                } else if (j == 5) {
                    // The header row takes the second-unit branch and prints "Unit Type".
                    textValue = "" + (products.get(i).getIn_multiple().equals("1") ? products.get(i).getUnit() : AppSyncTextUtils.check_empty_and_null(products.get(i).getSecond_unit_type()) ? products.get(i).getSecond_unit_type() : "Units");
                } else if (j == 6) {
                    textValue = "" + (products.get(i).getRemark());
                } else if (j == 7) {
                    textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getSupplierName()) ? products.get(i).getSupplierName() : "");
                } else if (j == 8) {
                    textValue = "" + (products.get(i).getWarehouseTitle());
                } else if (j == 9) {
                    textValue = "" + (products.get(i).getName());
                } else if (j == 10) {
                    textValue = "" + (products.get(i).getEmail());
                } else if (j == 11) {
                    // A buy price that check_empty_and_null rejects is written as "0" rather than
                    // left blank.
                    textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getBuy_price()) ? products.get(i).getBuy_price() : "0");
                } else if (j == 12) {
                    textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getPrice()) ? products.get(i).getPrice() : "0");
                } else if (j == 13) {
                    // The header's price fields hold titles, not numbers, so row 0 gets a fixed
                    // label here instead of going through the parsing below.
                    if (i == 0) {
                        textValue = "Total Buy Price";
                    } else {
                        // The total is the buy price times the quantity, both parsed with
                        // Double.parseDouble and printed in double form. For example, "2.5" and
                        // "4" give "10.0". A rejected price gives "0", while a price or quantity
                        // that does not parse throws out of generate.
                        textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getBuy_price()) ? (Double.parseDouble(products.get(i).getBuy_price()) * Double.parseDouble(products.get(i).getQnt())) : "0");
                    }
                } else if (j == 14) {
                    if (i == 0) {
                        textValue = "Total Sell Price";
                    } else {
                        // The sell total follows the same rule: a price of "12" with quantity "3"
                        // prints "36.0".
                        textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getPrice()) ? (Double.parseDouble(products.get(i).getPrice()) * Double.parseDouble(products.get(i).getQnt())) : "0");
                    }
                }

                cell.setCellValue(textValue);
            }
        }
        products.remove(0);

        // The file name keeps one ".xls" at the end after the random suffix, while the sheet keeps
        // the name as it was passed in.
        nameFile = nameFile.replace(".xls", "");
        nameFile = nameFile + "_" + AppSyncRandomString.generateUPPERCASE(3) + ".xls";
        Admin.saveFile(nameFile, context, file, wb);


    }
}
