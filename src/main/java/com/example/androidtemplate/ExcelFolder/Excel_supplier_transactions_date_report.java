/*
 * Writes a supplier-wise transaction report to a one-sheet HSSF (.xls) workbook and saves it
 * through Admin.saveFile under a name with a random suffix. A title item heads the caller's list,
 * so the header row passes through the same cell rules as the data. Each entry becomes a row of
 * eleven cells: row index, date, item, type, quantity, unit, remark, supplier, warehouse, name and
 * email.
 */
package com.example.androidtemplate.ExcelFolder;

import android.content.Context;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.SupplierWiseReportDataItem;
import com.teamup.app_sync.AppSyncRandomString;
import com.teamup.app_sync.AppSyncTextUtils;

import java.io.File;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Excel_supplier_transactions_date_report {

    private static HSSFWorkbook wb;
    private static File file;

    public static void generate(Context context, List<SupplierWiseReportDataItem> products, String nameFile) {
        wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(nameFile);
        SupplierWiseReportDataItem d = new SupplierWiseReportDataItem();
        d.setDate("Date");
        d.setRemark("Remark");
        d.setType("Type");
        d.setProductTitle("Item");
        d.setUnit("Unit Type");
        d.setSecondUnitType("Unit Type");
        d.setQnt("Qnt");
        d.setInMultiple("In Multiples");
        d.setWarehouseTitle("Warehouse");
        d.setName("Name");
        d.setSupplierName("Supplier");
        d.setDeleted("Deleted");
        d.setEmail("Email");
        // The header goes into the caller's list for the rows and is taken out again after them.
        // Its "Deleted" and "In Multiples" values are not "1", so its item and unit cells print
        // the header text unchanged.
        products.add(0, d);
        for (int i = 0; i < products.size(); i++) {
            HSSFRow row = sheet.createRow(i);
            for (int j = 0; j < 11; j++) {
                HSSFCell cell = row.createCell(j);
                String textValue = "";
                if (j == 0) {
                    textValue = "" + i;
                } else if (j == 1) {
                    textValue = "" + products.get(i).getDate();
                } else if (j == 2) {
                    // A Deleted value of "1" appends " (deleted)" to the title. Any other value,
                    // including the header's "Deleted", leaves the title as it is.
                    textValue = "" + (products.get(i).getDeleted().equals("1") ? products.get(i).getProductTitle() + " (deleted)" : products.get(i).getProductTitle());
                } else if (j == 3) {
                    textValue = "" + products.get(i).getType();
                } else if (j == 4) {
                    textValue = "" + (products.get(i).getQnt());
                } else if (j == 5) {
                    // For items marked "1" in In Multiples the cell shows Unit. Otherwise it shows
                    // the second unit type when check_empty_and_null accepts it, or the literal
                    // "Units". A null In Multiples flag is not caught here.
                    textValue = "" + (products.get(i).getInMultiple().equals("1") ? products.get(i).getUnit() : AppSyncTextUtils.check_empty_and_null(products.get(i).getSecondUnitType()) ? products.get(i).getSecondUnitType() : "Units");
                } else if (j == 6) {
                    textValue = "" + (products.get(i).getRemark());
                } else if (j == 7) {
                    // When check_empty_and_null rejects the supplier name the cell gets an empty
                    // string. No supplier setting is consulted.
                    textValue = "" + (AppSyncTextUtils.check_empty_and_null(products.get(i).getSupplierName()) ? products.get(i).getSupplierName() : "");
                } else if (j == 8) {
                    textValue = "" + (products.get(i).getWarehouseTitle());
                } else if (j == 9) {
                    textValue = "" + (products.get(i).getName());
                } else if (j == 10) {
                    textValue = "" + (products.get(i).getEmail());
                }

                // Each of the eleven columns has a branch, so every created cell gets a value.
                cell.setCellValue(textValue);
            }
        }
        products.remove(0);

        // ".xls" is stripped and added back after the generateUPPERCASE(3) suffix, so "report.xls"
        // becomes "report_" plus that suffix plus ".xls".
        nameFile = nameFile.replace(".xls", "");
        nameFile = nameFile + "_" + AppSyncRandomString.generateUPPERCASE(3) + ".xls";
        Admin.saveFile(nameFile, context, file, wb);


    }
}
