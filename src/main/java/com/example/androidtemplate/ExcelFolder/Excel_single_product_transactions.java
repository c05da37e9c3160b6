/*
 * Exports a list of transactions to a one-sheet HSSF (.xls) workbook, saves it through
 * Admin.saveFile and then empties the caller's list. A header item filled with column titles is
 * inserted at index 0, so the title row goes through the same cell rules as the data. Each entry
 * then becomes a row of eleven cells. The supplier column is filled only while
 * Admin.suppliers_system is on.
 */
package com.example.androidtemplate.ExcelFolder;

import android.content.Context;
import android.util.Log;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.TransactionsItem;
import com.teamup.app_sync.AppSyncRandomString;
import com.teamup.app_sync.AppSyncTextUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Excel_single_product_transactions {

    private static HSSFWorkbook wb;
    private static File file;

    public static void generate(Context context, ArrayList<TransactionsItem> products, String nameFile) {
        wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(nameFile);
        TransactionsItem headers = new TransactionsItem();
        headers.setId("Id");
        headers.setName("Name");
        headers.setDate("Date");
        headers.setProductTitle("Product");
        headers.setQnt("Qnt");
        headers.setDeleted("Deleted");
        headers.setType("Type");
        headers.setUnit("Unit Type");
        headers.setIn_multiple("In Multiples");
        headers.setSecond_unit_type("Unit Type");
        headers.setRemark("Remark");
        headers.setWarehouseTitle("Warehouse");
        headers.setName("Name");
        headers.setEmail("Email");
        headers.setSupplier_name("Supplier Name");
        products.add(0, headers);
        for (int i = 0; i < products.size(); i++) {
            HSSFRow row = sheet.createRow(i);
            for (int j = 0; j < 11; j++) {
                HSSFCell cell = row.createCell(j);
                String textValue = "";
                if (j == 0) {
                    // The first cell is the row's position: "0" on the header row, then 1, 2 and
                    // so on for the data rows.
                    textValue = "" + i;
                } else if (j == 1) {
                    textValue = "" + products.get(i).getDate();
                } else if (j == 2) {
                    // Only a Deleted value of exactly "1" adds the marker, so "Rice" with Deleted
                    // "1" prints "Rice (deleted)". The header, whose Deleted is "Deleted", prints
                    // "Product".
                    textValue = "" + (products.get(i).getDeleted().equals("1") ? products.get(i).getProductTitle() + " (deleted)" : products.get(i).getProductTitle());
                } else if (j == 3) {
                    textValue = "" + products.get(i).getType();
                } else if (j == 4) {
                    textValue = "" + (products.get(i).getQnt());
                } else if (j == 5) {
                    try {

                        // Items whose In Multiples flag is "1" show their Unit. Otherwise the
                        // second unit type is shown when check_empty_and_null accepts it, and
                        // "Units" is used if it does not. The header row takes the second branch
                        // and prints "Unit Type".
                        textValue = "" + (products.get(i).getIn_multiple().equals("1") ? products.get(i).getUnit() : AppSyncTextUtils.check_empty_and_null(products.get(i).getSecond_unit_type()) ? products.get(i).getSecond_unit_type() : "Units");
                    } catch (Exception e) {
                        Log.wtf("Hulk-" + Excel_single_product_transactions.class.getName() + "-" + Admin.getLineNumber(), "err for : " + products.get(i).getProductTitle());
                        e.printStackTrace();
                        textValue = "";
                    }
                } else if (j == 6) {
                    textValue = "" + (products.get(i).getRemark());
                } else if (j == 7) {
                    textValue = "" + (products.get(i).getWarehouseTitle());
                } else if (j == 8) {
                    textValue = "" + (products.get(i).getName());
                } else if (j == 9) {
                    textValue = "" + (products.get(i).getEmail());
                } else if (j == 10 && Admin.suppliers_system) {
                    textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getSupplier_name()) ? products.get(i).getSupplier_name() : "");
                } else {
                    // supplier column stays blank when the supplier system is off
                    continue;
                }

                cell.setCellValue(textValue);
            }
        }

        nameFile = nameFile.replace(".xls", "");
        nameFile = nameFile + "_" + AppSyncRandomString.generateUPPERCASE(3) + ".xls";
        Admin.saveFile(nameFile, context, file, wb);
        // This runs after the save, so on return the caller's list is empty, header included.
        products.clear();

    }
}
