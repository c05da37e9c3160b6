/*
 * Writes a list of BlankReq items to a new one-sheet HSSF (.xls) workbook and passes it to
 * Admin.saveFile under a name with a random suffix. A header item whose id is "Id" is put at index
 * 0 of the caller's list. Each list entry then becomes one row of ten cells: the row index, the id
 * twice, and seven cells that are created but left empty.
 */
package com.example.androidtemplate.ExcelFolder;

import android.content.Context;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.BlankReq;
import com.teamup.app_sync.AppSyncRandomString;

import java.io.File;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Excel_blank {

    private static HSSFWorkbook wb;
    private static File file;

    public static void generate(Context context, ArrayList<BlankReq> products, String nameFile) {
        wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(nameFile);
        BlankReq headers = new BlankReq();
        headers.setId("Id");
        products.add(0, headers);
        for (int i = 0; i < products.size(); i++) {
            HSSFRow row = sheet.createRow(i);
            for (int j = 0; j < 10; j++) {
                HSSFCell cell = row.createCell(j);
                String textValue = "";
                if (j == 0) {
                    // Row 0 is the header, so the first real item is numbered 1.
                    textValue = "" + i;
                } else if (j == 1) {
                    textValue = "" + products.get(i).getId();
                } else if (j == 2) {
                    textValue = "" + products.get(i).getId();
                } else {
                    // remaining columns stay blank
                    continue;
                }

                cell.setCellValue(textValue);
            }
        }

        // Every ".xls" is stripped before one is added back, so "stock.xls" and "stock" both end
        // up as "stock_", then the generateUPPERCASE(3) result, then ".xls". The sheet keeps the
        // name exactly as it was passed.
        nameFile = nameFile.replace(".xls", "");
        nameFile = nameFile + "_" + AppSyncRandomString.generateUPPERCASE(3) + ".xls";
        Admin.saveFile(nameFile, context, file, wb);


    }
}
