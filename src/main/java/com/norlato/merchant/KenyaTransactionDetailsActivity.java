/*
 * Displays one transaction parsed from a JSON intent extra and, when the download button is
 * pressed, writes it out as a PDF receipt on external storage. onCreate reads the JSON into string
 * fields and copies them into TextViews, and createPDF later reads those same fields. createPDF
 * refills two index-aligned lists of labels and values. setTable turns each label/value pair into
 * a row of a two-column table, and setValues builds each styled cell. showProgressBar and
 * dismissProgressBar show and hide a non-cancelable dialog on the main thread.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaTransactionDetailsActivity extends Activity{
	TextView _trxnRefId, _category, _serviceName, _number, _amount, _status, _dateTime, _tillCommission;
	Button _download;
	/**
	 * Values parsed from the extra. getString throws on the first missing key, so fields assigned
	 * before that key keep their values and the rest stay null.
	 */
	String trxnRefId, category, serviceName, number, amount, status, date, tillCommission;
	public ProgressDialog dialog;

	String jsonString;

	/**
	 * Fixed value shown in the first row of the receipt table, paired with the first label in
	 * list1.
	 */
	final String iTaxNumber = "P051406480I";
	/**
	 * list1 holds the row labels and list2 the value at the same index. setTable reads list2 for
	 * every index of list1, so list2 must be at least as long as list1.
	 */
	List<String> list1 = new ArrayList<String>();    
	List<String> list2 = new ArrayList<String>();

	/**
	 * Created along with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();


	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_transaction_details); 
		jsonString = getIntent().getStringExtra("transaction_details");

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			date = jsonObj.getString("date_time");
			category = jsonObj.getString("category");
			serviceName = jsonObj.getString("service_name"); 
			amount = jsonObj.getString("amount");
			trxnRefId = jsonObj.getString("transaction_ref_id"); 
			status = jsonObj.getString("status");
			number = jsonObj.getString("number"); 
			tillCommission = jsonObj.getString("commission");

		} catch (JSONException e) { 
			e.printStackTrace();    
		}

		_trxnRefId = (TextView)findViewById(R.id.trxn_ref_id_1); 
		_category = (TextView)findViewById(R.id.category_id_1);
		_serviceName =(TextView)findViewById(R.id.service_id_1);
		_number = (TextView)findViewById(R.id.transaction_number_id_1);
		_amount = (TextView)findViewById(R.id.transaction_amount_id_1);
		_status = (TextView)findViewById(R.id.transaction_status_id_1);
		_dateTime = (TextView)findViewById(R.id.transaction_date_id_1);
		_download = (Button)findViewById(R.id.download_bt);
		_tillCommission = (TextView)findViewById(R.id.till_commssion_id_1);

		_trxnRefId.setText(trxnRefId);
		_category.setText(category);
		_serviceName.setText(serviceName);
		_amount.setText(amount);
		_number.setText(number);
		_status.setText(status);
		_dateTime.setText(date);
		_tillCommission.setText(tillCommission);

		// createPDF runs synchronously on the UI thread. Its IO and document errors are handled
		// inside it, so only its declared exceptions are caught here.
		_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				try {
					createPDF();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}  

			}
		});


	} 
	/**
	 * Builds the receipt and saves it as serviceName + "_receipt.pdf" in a folder under the
	 * external storage root, replacing any earlier file of that name. Text is added in flow order:
	 * date, blank lines, transaction id, table, thanks and contact line. Two images are placed at
	 * fixed coordinates. A DocumentException or IOException shows a failure toast, and the finally
	 * block closes the document in every case.
	 */
	public void createPDF() throws NumberFormatException, ParseException{
		// start from empty rows so repeated downloads do not duplicate the table
		list1.clear();
		list2.clear();

		list1.add("I-Tax Number : ");
		list1.add("Category : ");
		list1.add("Service : ");
		list1.add("Number : "); 
		list1.add("Amount : ");
		list1.add("Status : ");

		list2.add(iTaxNumber);
		list2.add(category);
		list2.add(serviceName);
		list2.add(number);
		list2.add(amount);
		// Uppercases the stored field itself, so later downloads see it already uppercased. A null
		// status stays null.
		status = status == null ? null : status.toUpperCase();
		list2.add(status);

		Font trfont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD|Font.ITALIC, new BaseColor(130, 130, 140));
		Font headerfont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL, new BaseColor(160, 160, 160));
		final Font datefont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD, new BaseColor(130, 130, 140)); //for date
		final Font thanksFont = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD|Font.ITALIC, new BaseColor(130, 130, 140));

		// This landscape size is replaced by A4 before open. Only a size set before open applies
		// to the first page, so the pages come out A4 portrait.
		Rectangle pagesize = new Rectangle(792f, 612f);   	  
		Document document = new Document(pagesize);
		try { 
			String _pathTrReceipt =Environment.getExternalStorageDirectory().getAbsolutePath() +"/NorlaTo Receipts"; 

			File dir = new File(_pathTrReceipt); 
			if(!dir.exists()) 
				dir.mkdirs();          
			Log.d("PDFCreator", "PDF Path: " + _pathTrReceipt);

			// If serviceName is null, string concatenation turns it into "null", giving a file
			// named null_receipt.pdf.
			String filename = serviceName+"_"+"receipt.pdf";
			File file = new File(dir, filename);
			FileOutputStream fOut = new FileOutputStream(file); 

			// The writer must be attached before open so that everything added afterwards is
			// written to fOut.
			PdfWriter docPdfWriter = PdfWriter.getInstance(document, fOut);    
			Paragraph fromTotoDate = new Paragraph("Date : "+date, datefont); 
			fromTotoDate.setAlignment(Element.ALIGN_RIGHT);
			fromTotoDate.setIndentationRight(5);
			document.addAuthor("Merchant Receipts");    
			document.addCreationDate();    
			document.addProducer();    
			document.addCreator("www.merchant-pay.example");
			document.setPageSize(PageSize.A4); 
			document.open();  
			PdfPTable table = setTable(list1,list2);
			Paragraph trId = new Paragraph("Transaction Id : "+trxnRefId, trfont);
			trId.setAlignment(Element.ALIGN_RIGHT);
			trId.setIndentationRight(65);
			Paragraph p = new Paragraph("\n\n\n\n");  
			Paragraph nextline = new Paragraph("\n");  

			document.add(fromTotoDate);
			document.add(p); 
			document.add(trId); 

			int listLength = list1.size();
			String listSize = String.valueOf(listLength); // convert int to string 

			Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.trreceipt);  
			ByteArrayOutputStream streamTrReceipt = new ByteArrayOutputStream();    
			bmp.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt);  
			Image trDetails_Icon = Image.getInstance(streamTrReceipt.toByteArray());

			// An absolute position ignores the text flow. The image's lower-left corner sits at
			// (76, 516) points, so with a height of 238 its top reaches 754.
			trDetails_Icon.scaleAbsolute(445, 238);
			trDetails_Icon.setAbsolutePosition(76, 516);
			document.add(trDetails_Icon);
			document.add(nextline);
			document.add(table);
			Paragraph thanktouMessage = new Paragraph("Thanks for Being with NorlaTo ! ", thanksFont);
			thanktouMessage.setAlignment(Element.ALIGN_CENTER);
			document.add(nextline);
			document.add(thanktouMessage);


			final Font contFont = new Font(Font.FontFamily.TIMES_ROMAN, 10.0f, Font.NORMAL, new BaseColor(130, 130, 140));
			document.add(nextline);
			Paragraph cont = new Paragraph("For more info contact us on www.merchant-pay.example ", contFont);
			cont.setAlignment(Element.ALIGN_RIGHT);
			cont.setIndentationRight(20);
			document.add(cont);

			System.out.println("list2.get(1) = "+list2.get(1));

			Bitmap bmp1 = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.trans);
			ByteArrayOutputStream streamTrReceipt1 = new ByteArrayOutputStream();    
			bmp1.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt1);
			System.out.println("list2.get(1) = "+list2.get(1) + "ELSE");

			// With A4 at 595 by 842 points, width works out to 555 and height to 396.
			float width = PageSize.A4.getWidth()-40;//paper width 
			float height = PageSize.A4.getHeight()/2-25;//paper height 
			Image background =  Image.getInstance(streamTrReceipt1.toByteArray());
			// The under-content layer is drawn beneath all text and the table. The matrix
			// stretches the image to 555 by 396 with its lower-left corner at (20, 430), covering
			// x from 20 to 575 and y from 430 to 826.
			PdfContentByte canvas = docPdfWriter.getDirectContentUnder();
			canvas.addImage(background, width, 0, 0, height, 20,430);
			// The toast appears before the close in the finally block finishes writing the file.
			Toast.makeText(getApplicationContext(), "PDF has been generated and has saved into SD card in folder NorlaTo Receipts", Toast.LENGTH_LONG).show();

		} catch (DocumentException de) {    
			Log.e("PDFCreator", "DocumentException:" + de);
			Toast.makeText(getApplicationContext(), "Receipt could not be saved", Toast.LENGTH_LONG).show();
		} catch (IOException e) {    
			Log.e("PDFCreator", "ioException:" + e);
			Toast.makeText(getApplicationContext(), "Receipt could not be saved", Toast.LENGTH_LONG).show();
		} finally {    
			document.close();
		} 
	}  
	/**
	 * Makes a two-column table at 80 percent of page width, with one row per list index: a bold
	 * label cell followed by a normal value cell. The first row is marked as a header row, so it
	 * repeats if the table breaks across pages. Any exception during building is printed and
	 * swallowed, so the caller may get a partial table or null.
	 */
	public PdfPTable setTable(List<String> list1,List<String> list2) throws NumberFormatException, UnsupportedEncodingException, ParseException {
		PdfPTable table = null;   
		System.out.println("Inside setTable ");
		try { 
			final Font otherfont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD, new BaseColor(130, 130, 140));
			final Font headerfont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.NORMAL, new BaseColor(130, 130, 140));
			final Font datefont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f, Font.BOLD, new BaseColor(120, 120, 130)); //for date

			table = new PdfPTable(2);   
			table.setHeaderRows(1);   
			table.setWidthPercentage(80);  


			for(int i=0;i<list1.size();i++){
				setValues(table, ""+list1.get(i),0,otherfont);
				setValues(table, ""+list2.get(i),0,headerfont);  
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return table; 
	} 
	/**
	 * Trims the text and adds one cell at least 25 points tall with a thin grey border. An align
	 * of 0 is Element.ALIGN_LEFT.
	 */
	private void setValues(PdfPTable table, String text, int align, Font font) {

		PdfPCell c = new PdfPCell(new Phrase(text.trim(),font)); 
		c.setHorizontalAlignment(align);
		c.setMinimumHeight(25f);
		c.setBorderColor(new BaseColor(160, 160, 160));
		c.setBorderWidth(0.5f);
		table.addCell(c);   
	}
	/**
	 * ProgressDialog.show already displays the dialog, and the custom layout and non-cancelable
	 * flag are applied to it after that. The posted runnable shows it again only if it is no
	 * longer showing.
	 */
	public void showProgressBar(){
		dialog = ProgressDialog.show(this, "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);

		handler.postDelayed(new Runnable() {
			public void run() { 
				if (dialog != null && !dialog.isShowing()) { 
					dialog.show();
				}
			}
		},0);

	}
	/**
	 * Going through runOnUiThread lets this be called from any thread. The checks make a missing
	 * or already hidden dialog a no-op.
	 */
	public void dismissProgressBar(){
		runOnUiThread(new Runnable() { 
			public void run() {
				if (dialog != null && dialog.isShowing()) { 
					dialog.dismiss(); 
				}
			}
		});
	}




}
