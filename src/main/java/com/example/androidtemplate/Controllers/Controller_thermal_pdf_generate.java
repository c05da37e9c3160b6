/*
 * Builds a narrow receipt PDF with iText, saves it as Invoice_<ids>.pdf in the external Documents
 * folder, and opens it in a PDF viewer through a FileProvider content URI. generate drives the
 * process: it creates the shared static Document and then adds the sections in order. The sections
 * are the shop header from stored settings, the invoice number and customer details, the item
 * table, the totals table and the terms. Every helper writes to the same static document, tables
 * and cell fields, and the totals step reads the sums left by the item step, so the sections must
 * run in this order and two calls must not overlap.
 */
package com.example.androidtemplate.Controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.CartReq;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.teamup.app_sync.AppSyncCurrentDate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.teamup.app_sync.AppSyncTextUtils.check_empty_and_null;

public class Controller_thermal_pdf_generate {

    /**
     * Black, used for table text and customer details; headings use a fixed dark blue instead.
     */
    static BaseColor baseColor = new BaseColor(0, 0, 0);

    /**
     * Holds the most recently generated file; each generate call replaces it.
     */
    public static File pdfFile;

    /**
     * Shared by all helpers and usable only between document.open and document.close in generate.
     */
    static Document document;
    static PdfPTable table1,table2;
    /**
     * Scratch cells: callers fill icel1 to icel4, or only icel3 and icel4 for the totals table,
     * and then call a formatting helper that appends them as one row.
     */
    static PdfPCell icel1=null,icel2=null,icel3=null,icel4=null,icel5=null;

    /**
     * Running sums. Add_book_deatials resets and fills qnt and total; Add_book_total_deatials
     * overwrites discount and total_tax and reads all four. Because they are static, they keep the
     * last invoice's values between calls.
     */
    static double qnt=0,total=0,discount=0,total_tax = 0;

    /**
     * Writes the item table: a header row, then one row per cart entry with product, quantity with
     * unit, unit price and line amount. It also accumulates total and qnt for the totals section.
     * A which_type of "out" prices entries at the selling price; any other value uses the buy
     * price.
     */
    private static void
    Add_book_deatials(ArrayList<CartReq> list,Chunk lineSeparator,String which_type) throws DocumentException {
        Paragraph mm = new Paragraph("Invoice Details",
                FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD, new BaseColor(46, 56, 86)));
        mm.setAlignment(Element.ALIGN_LEFT);
        document.add(mm);
        document.add(lineSeparator);
        // Four columns with relative widths 2:1:2:2, so the Qty column is half as wide as each of
        // the others.
        table1 = new PdfPTable(4);
        table1.setWidths(new int[]{2, 1, 2, 2});
        table1.setWidthPercentage(100);
        icel1 = new PdfPCell(new Phrase("Product",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        icel2 = new PdfPCell(new Phrase("Qty",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        icel3 = new PdfPCell(new Phrase("Price",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        icel4 = new PdfPCell(new Phrase("Total",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        handle_icell_formatting();
        // Reset here so a second invoice does not add onto the previous invoice's sums.
        total = 0;
        qnt=0;
        for (int index_of_book_deatials = 0; index_of_book_deatials < list.size(); index_of_book_deatials++) {

            double pice= 0.0;
            // Uses the second unit type when it is present, otherwise the plain unit; throughout
            // this class a true result from check_empty_and_null is treated as the value being
            // present.
            String what_type_of_unit=check_empty_and_null(list.get(index_of_book_deatials).getSecond_unit_type())?
                    list.get(index_of_book_deatials).getSecond_unit_type(): list.get(index_of_book_deatials).getUnit();

            icel1 = new PdfPCell(new Phrase("" + list.get(index_of_book_deatials).getProduct_name(),
                    FontFactory.getFont("Helvetica", 10, Font.NORMAL, baseColor)));

            icel2 = new PdfPCell(new Phrase(list.get(index_of_book_deatials).getQnty()+" "+what_type_of_unit,
                    FontFactory.getFont("Helvetica", 10, Font.NORMAL, baseColor)));

            try{

                // Default when the chosen price string is empty, so the entry is priced at 0.
                String pp = "0.00";
                // A changed price of exactly the string "0" means no override, so the base price
                // is used; any other non-empty value replaces it. For example, changed_price "0"
                // with price "12.5" gives 12.5, while changed_price "11" gives 11.
                if (which_type.equals("out")) {

                    if (list.get(index_of_book_deatials).getChanged_price().equals("0")) {
                        if (check_empty_and_null(list.get(index_of_book_deatials).getPrice()))
                            pp = list.get(index_of_book_deatials).getPrice();
                    } else {
                        if (check_empty_and_null(list.get(index_of_book_deatials).getChanged_price()))
                            pp = list.get(index_of_book_deatials).getChanged_price();
                    }
                } else {
                    if (list.get(index_of_book_deatials).getChanged_buy_price().equals("0")) {
                        if (check_empty_and_null(list.get(index_of_book_deatials).getBuy_price()))
                            pp = list.get(index_of_book_deatials).getBuy_price();
                    } else {
                        if (check_empty_and_null(list.get(index_of_book_deatials).getChanged_buy_price()))
                            pp = list.get(index_of_book_deatials).getChanged_buy_price();
                    }
                }
                // A price string that is not a number throws here and leaves pice at 0.0.
                pice= Double.parseDouble(pp);
            }catch (NumberFormatException a){
                // unparsable price counts as 0
            }

            // Printed with Java's default double formatting, so 12 shows as "12.0" and the value
            // is not rounded to two places.
            icel3 = new PdfPCell(new Phrase("" + pice,
                    FontFactory.getFont("Helvetica", 10, Font.NORMAL, baseColor)));

            // The line amount is price times quantity, for example 12.5 x 2 = 25.0, which is added
            // to total. qnt sums the raw quantities regardless of unit, so 2 kg and 3 pcs give
            // 5.0.
            total += (pice * Double.parseDouble(list.get(index_of_book_deatials).getQnty()));

            qnt += Double.parseDouble(list.get(index_of_book_deatials).getQnty());

            icel4 = new PdfPCell(new Phrase("" + (pice * Double.parseDouble(list.get(index_of_book_deatials).getQnty())),
                    FontFactory.getFont("Helvetica", 10, Font.NORMAL, baseColor)));

            // Appends this entry's four cells as one row of table1.
            handle_icell_formatting();
        }
        document.add(table1);
    }
    /**
     * Writes the summary table as label/value rows: quantity, total, the optional discount and tax
     * rows, then the final amount. Missing discount or tax strings count as 0.
     */
    private static void Add_book_total_deatials(Chunk lineSeparator,
                                                String discounts,String totaltax,String tax_pers) throws DocumentException {
        document.add(lineSeparator);
        table2 = new PdfPTable(2);
        table2.setWidths(new int[]{1, 1});
        table2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        // At 45% width and right-aligned, the summary sits in the right part of the page below the
        // items.
        table2.setWidthPercentage(45);

        // Empty or null inputs fall back to "0"; a non-numeric string throws NumberFormatException
        // here.
        discount = Double.parseDouble(check_empty_and_null(discounts)?discounts:"0");
        total_tax = Double.parseDouble(check_empty_and_null(totaltax)?totaltax:"0");

        icel3 = new PdfPCell(new Phrase("Qnt",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        icel4 = new PdfPCell(new Phrase("" + qnt ,
                FontFactory.getFont("Helvetica", 12, Font.NORMAL, baseColor)));
        handle_icell_formatting_table_2();

        icel3 = new PdfPCell(new Phrase("Total",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        icel4 = new PdfPCell(new Phrase("" + String.format("%.2f",Double.parseDouble(""+total)),
                FontFactory.getFont("Helvetica", 12, Font.NORMAL, baseColor)));
        handle_icell_formatting_table_2();


        // A discount or tax of zero or less leaves its row out entirely.
        if (discount > 0) {
            icel3 = new PdfPCell(new Phrase("Discount",
                    FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
            icel4 = new PdfPCell(new Phrase("" + (discount),
                    FontFactory.getFont("Helvetica", 12, Font.NORMAL, baseColor)));
            handle_icell_formatting_table_2();
        }
        if (total_tax > 0){
            // The percentage only labels the row; the tax amount arrives ready-made in totaltax
            // and is not computed from it.
            if (check_empty_and_null(tax_pers)){
                icel3 = new PdfPCell(new Phrase("Total Tax ("+tax_pers+"%)",
                        FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
            }  else{
                icel3 = new PdfPCell(new Phrase("Total Tax",
                        FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
            }
            icel4 = new PdfPCell(new Phrase("" + String.format("%.2f",total_tax),
                    FontFactory.getFont("Helvetica", 12, Font.NORMAL, baseColor)));
            handle_icell_formatting_table_2();
        }
        icel3 = new PdfPCell(new Phrase("Final Amt.",
                FontFactory.getFont("Helvetica", 12, Font.BOLD, baseColor)));
        // Final amount = total + total_tax - discount; for example, 100 + 18 - 5 prints "113.00".
        // %.2f uses the default locale's decimal separator.
        icel4 = new PdfPCell(new Phrase("" + String.format("%.2f",Double.parseDouble(""+(total+total_tax-discount))),
                FontFactory.getFont("Helvetica", 12, Font.NORMAL, baseColor)));
        handle_icell_formatting_table_2();

        document.add(table2);
    }
    /**
     * Adds the fixed E. & O. E. line and the terms text, ending with the separator passed in,
     * which generate supplies as a dotted line.
     */
    private static void
    Add_terms_and_cond(Chunk lineSeparator) throws DocumentException {
        Paragraph mm = new Paragraph("E. & O. E.",
                FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD, new BaseColor(46, 56, 86)));
        mm.setAlignment(Element.ALIGN_LEFT);
        document.add(mm);
        Paragraph hh = new Paragraph(
                "Terms and Condition\n" +

                        "1. Goods once sold will not be taken back\n" +
                        "2. Bill is valid as per terms only\n" +
                        "3. This is a computer generated invoice and hence does not require any signature\n",
                FontFactory.getFont(FontFactory.HELVETICA, 9, Font.NORMAL, new BaseColor(46, 56, 86)));
        hh.setAlignment(Element.ALIGN_LEFT);
        document.add(hh);
        document.add(lineSeparator);
    }
    /**
     * Adds the centered invoice number, then a Details block with today's date from
     * AppSyncCurrentDate and the gstin argument on its own line as given. Name, mobile and address
     * lines appear only for values that are present.
     */
    private static void
    Add_top_info(Context context, Chunk lineSeparator,String no,String name,
                 String address,String mobile,String gstin) throws DocumentException {
        document.add(lineSeparator);
        Paragraph cc = new Paragraph("No. : " + no,
                FontFactory.getFont(FontFactory.HELVETICA, 15, Font.BOLD, new BaseColor(46, 56, 86)));
        cc.setAlignment(Element.ALIGN_CENTER);
        document.add(cc);
        document.add(lineSeparator);
        Paragraph event_info = new Paragraph("Details",
                FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD, new BaseColor(46, 56, 86)));
        event_info.setAlignment(Element.ALIGN_LEFT);
        document.add(event_info);
        Paragraph event_info2rr = new Paragraph(
                "Date : " + AppSyncCurrentDate.getDate() + "\n"+gstin+"\n" +
                        ""+(check_empty_and_null(name)?"Name : " + "\t"+name+"\n":"")+"" +
                        ""+(check_empty_and_null(mobile)?"Mobile : " + "\t"+mobile+"\n":"")+"" +
                        ""+(check_empty_and_null(address)?"Address : " + "\t"+address+"\n":""),
                FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL, baseColor));
        cc.setAlignment(Element.ALIGN_CENTER);
        document.add(event_info2rr);
        document.add(lineSeparator);
    }
    /**
     * context must be an Activity, because it is cast for the transition after the viewer is
     * launched. ids names both the file and the printed number, so reusing an ids overwrites the
     * earlier file.
     */
    public static void generate(Context context, String name, String discount, String address,
                                ArrayList<CartReq> list, String ids,String total_tax,
                                String phoneno,String pers_taxPercentage,String gstin,String which_type) {
        File myDir = new File(Environment.getExternalStorageDirectory() + "/Documents");
        // mkdir creates only the final Documents folder; if it fails, opening the stream below
        // fails and the method returns without writing a PDF.
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        pdfFile = new File(myDir.getAbsolutePath(), "Invoice_"+ids+".pdf");
        try {
            // createNewFile returns false when the file already exists, which does no harm because
            // FileOutputStream truncates it.
            pdfFile.createNewFile();
        } catch (Exception e) {
            Log.wtf("Hulk-err-58",e.getMessage());;
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // 288 x 720 points is 4 x 10 inches at 72 points per inch, a receipt-width page; longer
        // content continues onto further pages of the same size.
        Rectangle rectangle = new Rectangle(288, 720);
        // Margins of 3 points on every side leave almost the whole narrow page usable.
        document = new Document(rectangle, 3, 3, 3, 3);
        try {
            // The writer must be attached before document.open, or the added content never reaches
            // the file.
            PdfWriter.getInstance(document, output);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        document.open();

        try {
            handle_add_top();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        Paragraph mm = new Paragraph("    ", FontFactory.getFont(FontFactory.HELVETICA, 18, Font.NORMAL, new BaseColor(46, 56, 86)));
        mm.setAlignment(Element.ALIGN_CENTER);
        // The dotted separator ends the terms section; the solid one divides all the other
        // sections.
        Chunk dottedLineSeparator = new Chunk(new DottedLineSeparator());
        Chunk lineSeparator = new Chunk(new LineSeparator());

        try {
            Add_top_info(context,lineSeparator,ids,name,address,phoneno,gstin);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // The three body sections share one try, so a DocumentException in one skips the rest, but
        // the document is still closed below.
        try {
            Add_book_deatials(list,lineSeparator,which_type);
            Add_book_total_deatials(lineSeparator,discount,total_tax,pers_taxPercentage);
            Add_terms_and_cond(dottedLineSeparator);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Finishes the PDF; the viewer must be launched only after this point, or it would read an
        // incomplete file.
        document.close();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context,"com.teamup.demo.provider",pdfFile);
        intent.setDataAndType(uri,"application/pdf");
        // Lets the receiving viewer read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * Adds the centered shop header from values stored in Admin.tinyDB. It prints the invoice
     * title, or "Receipt" when none is set, then the shop name, the description in parentheses and
     * the phone numbers after "Ph.". It ends with the address plus a GSTIN line only when a GSTIN
     * is stored.
     */
    private static void handle_add_top() throws DocumentException {
        String invoice_header_in_set = Admin.tinyDB.getString("invoice_header");
        Paragraph event_information = new Paragraph(
                !check_empty_and_null(invoice_header_in_set) ? "Receipt" : invoice_header_in_set,
                FontFactory.getFont(FontFactory.HELVETICA, 14, Font.BOLD, new BaseColor(46, 56, 86)));
        event_information.setAlignment(Element.ALIGN_CENTER);
        document.add(event_information);

        event_information = new Paragraph(Admin.tinyDB.getString("shop_name"),
                FontFactory.getFont(FontFactory.HELVETICA, 12, Font.BOLD, new BaseColor(46, 56, 86)));
        event_information.setAlignment(Element.ALIGN_CENTER);
        document.add(event_information);

        // The parentheses are added whatever the stored value is, including an empty one.
        String shop_description = "("+Admin.tinyDB.getString("shop_description") + ")";
        event_information = new Paragraph(shop_description,
                FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD, new BaseColor(46, 56, 86)));
        event_information.setAlignment(Element.ALIGN_CENTER);
        document.add(event_information);

        String shop_number= "Ph. ("+Admin.tinyDB.getString("shop_numbers") + ")";
        event_information = new Paragraph(shop_number,
                FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD, new BaseColor(46, 56, 86)));
        event_information.setAlignment(Element.ALIGN_CENTER);
        document.add(event_information);

        String add_gstin = Admin.tinyDB.getString("shop_address")+"\n"+
                (check_empty_and_null(Admin.tinyDB.getString("shop_gstin"))?"GSTIN : "+Admin.tinyDB.getString("shop_gstin"):"");
        event_information = new Paragraph(add_gstin,
                FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD, new BaseColor(46, 56, 86)));
        event_information.setAlignment(Element.ALIGN_CENTER);
        document.add(event_information);

    }
    /**
     * Requires icel1 to icel4 to be set and table1 to exist. Adds exactly one row of four
     * centered, bottom-padded cells; the header row and every item row pass through here.
     */
    private static void handle_icell_formatting() {
        icel1.setHorizontalAlignment(Element.ALIGN_CENTER);
        icel2.setHorizontalAlignment(Element.ALIGN_CENTER);
        icel3.setHorizontalAlignment(Element.ALIGN_CENTER);
        icel4.setHorizontalAlignment(Element.ALIGN_CENTER);
        icel1.setPaddingBottom(10);
        icel2.setPaddingBottom(10);
        icel3.setPaddingBottom(10);
        icel4.setPaddingBottom(10);
        table1.addCell(icel1);
        table1.addCell(icel2);
        table1.addCell(icel3);
        table1.addCell(icel4);
    }
    /**
     * The two-column counterpart for the totals table, using icel3 as the label and icel4 as the
     * value.
     */
    private static void handle_icell_formatting_table_2() {
        icel3.setHorizontalAlignment(Element.ALIGN_CENTER);
        icel4.setHorizontalAlignment(Element.ALIGN_CENTER);
        icel3.setPaddingBottom(10);
        icel4.setPaddingBottom(10);
        table2.addCell(icel3);
        table2.addCell(icel4);
    }
}
