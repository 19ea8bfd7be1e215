/*
 * Builds a transaction receipt PDF with iText and writes it to demo.pdf under /sdcard/.
 * downloadReceipt lays out a right-aligned date, the transaction id, a two-column table from
 * setTable, then thank-you and contact lines. setTable pairs each list1 entry with the list2 entry
 * at the same index, and setValues styles and adds one cell. Errors are printed rather than
 * thrown, so the caller gets back the PdfWriter, which stays null when the writer could not be
 * created.
 */
package com.norlato.merchant.list;

import android.app.Activity;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;

public class PDFGeneration extends Activity {

    /**
     * Expects list2 to have at least as many entries as list1 and at least two entries, because
     * list2.get(1) is read after the body is added.
     */
    public PdfWriter downloadReceipt(List<String> list1, List<String> list2, String trxnId, String trxnDate) {
        PdfWriter docWriter = null;
        boolean flag=false;
        Font trfont=null,datefont,thanksFont;
        //setting fonts
        trfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLDITALIC, new BaseColor(130,130,140));
        datefont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(130,130,140));
        thanksFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLDITALIC, new BaseColor(130,130,140));
        // The 792 by 612 rectangle is replaced by A4 through setPageSize before open, and iText
        // applies a page size set before open to the first page, so pages come out A4.
        Document doc = new Document(new Rectangle(792,612));
        try {

            Paragraph fromTotoDate, p;
            fromTotoDate = new Paragraph("Date : " + trxnDate, datefont);
            fromTotoDate.setAlignment(Element.ALIGN_RIGHT);
            fromTotoDate.setIndentationRight(5);

            // getInstance binds the writer to the document and opens a stream on /sdcard/demo.pdf,
            // replacing any existing file; if this throws, docWriter stays null and null is
            // returned.
            docWriter = PdfWriter.getInstance(doc, new FileOutputStream(new File("/sdcard/", "demo.pdf")));
            doc.addAuthor("sampleAuthor");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("www.paymerchant.example");
            doc.setPageSize(PageSize.A4);
            doc.open();

            // Built here but added only after the date, four blank lines and the transaction id,
            // so the table sits below that header block.
            PdfPTable table = setTable(list1, list2);

            Paragraph tId = new Paragraph("Transaction Id : " + trxnId, trfont);
            tId.setAlignment(Element.ALIGN_RIGHT);
            tId.setIndentationRight(65);
            p = new Paragraph("\n\n\n\n");
            Paragraph tab = new Paragraph("\n");
            doc.add(fromTotoDate);//date added to pdf
            doc.add(p);
            doc.add(tId);//trans id added to pdf
            switch (String.valueOf(list1.size())) {
                case "5": {

                    System.out.println("OTHERS");
                    break;
                }
                case "6": {
                    System.out.println("OTHERS");
                    break;
                }

            }
            doc.add(tab);
            doc.add(table);
            Paragraph thanktouMessage = new Paragraph("Thanks for Being with PayMerchant ! ",thanksFont);
            thanktouMessage.setAlignment(Element.ALIGN_CENTER);
            doc.add(tab);
            doc.add(thanktouMessage);

            Font contFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL, new BaseColor(130,130,140));
            doc.add(tab);
            Paragraph cont = new Paragraph("For more info contact us on www.paymerchant.example ",contFont);
            cont.setAlignment(Element.ALIGN_RIGHT);
            cont.setIndentationRight(20);
            doc.add(cont);

            // With fewer than two list2 entries this throws IndexOutOfBoundsException, which ends
            // the body here; the generic catch prints it and finally still closes the document
            // with the content added so far.
            System.out.println("list2.get(1) = " + list2.get(1));

            switch (String.valueOf(list1.size())) {
                case "8": {

                    System.out.println("list2.get(1) = " + list2.get(1) + "ELSE");
                    float x1 = PageSize.A4.getWidth() - 40;
                    float y1 = (PageSize.A4.getHeight() / 2) + 30;

                    break;
                }
                case "6": {
                    System.out.println("list2.get(1) = " + list2.get(1) + "ELSE");
                    float x1 = PageSize.A4.getWidth() - 40;
                    float y1 = (PageSize.A4.getHeight() / 2) - 25;
                    break;
                }
                case "5": {
                    System.out.println("list2.get(1) = " + list2.get(1) + "ELSE");
                    float x1 = PageSize.A4.getWidth() - 40;
                    float y1 = (PageSize.A4.getHeight() / 2) - 53;
                    break;
                }

            }
            System.out.println("Transaction Receipt pdf GENERATED SUCCESSFULY");
            File dd = new File("/sdcard/", "demo.pdf");
            try {
                // createNewFile only creates the file when it is absent, so it returns false once
                // the writer above has made demo.pdf; the append-mode stream and writer are then
                // closed without writing anything.
                dd.createNewFile();
                FileOutputStream fOut = new FileOutputStream(dd, true);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);

                myOutWriter.close();

                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (doc != null) {
                // Close the document
                doc.close();
            }
            if (flag) {
                docWriter.close();
            }
        }
        return docWriter;
    }


    /**
     * Returns a table at 80 percent of page width with one row per list1 index, the list1 entry in
     * bold beside the list2 entry. If list2 is shorter, the loop throws, the error is printed and
     * the rows added so far are returned; entries are joined to an empty string, so a null entry
     * shows as the text null.
     */
    public PdfPTable setTable(List<String> list1, List<String> list2) throws NumberFormatException,
            UnsupportedEncodingException, ParseException {

        System.out.println("Inside setTable ");

        PdfPTable table = null;
        try {
            Font otherfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(130,130,140));
            Font headerfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(130,130,140));
            Font paymentFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(120,120,130));
            table = new PdfPTable(2);
            // One header row means the first label and value pair repeats at the top of each page
            // the table spans.
            table.setHeaderRows(1);
            table.setWidthPercentage(80);

            for (int i = 0; i < list1.size(); i++) {
                setValues(table, "" + list1.get(i), 0, otherfont);
                setValues(table, ""+list2.get(i), 0,headerfont);


            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }

        return table;
    }

    /**
     * Trims the text first; align 0 is Element.ALIGN_LEFT. Cells fill the two columns in order, so
     * calls must come in label, value pairs.
     */
    private void setValues(PdfPTable table, String text, int align,Font font) {

        PdfPCell cell = new PdfPCell(new Phrase(text.trim(),font));
        cell.setHorizontalAlignment(align);
        cell.setMinimumHeight(25);
        cell.setBorderColor(new BaseColor(160,160,160));
        cell.setBorderWidth(0.5f);
        table.addCell(cell);
    }




}
