/*
 * Shows one transaction's details, parsed from a JSON string in the launching intent, and on a
 * button tap writes them into a PDF receipt on external storage. onCreate fills the string fields,
 * which createPDF later reads, so onCreate has to run before any download. createPDF fills two
 * parallel lists of labels and values, setTable and setValues turn them into a two-column table,
 * and images are placed around it. notifyUser then opens the file in a PDF viewer and posts a
 * notification that reopens it. Helpers for a progress dialog and a second, separate notification
 * are also defined.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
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
import com.itextpdf.text.Font.FontFamily;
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

public class TransactionDetailsActivity extends Activity {

	/**
	 * Null until showProgressBar runs; showProgressBar and dismissProgressBar both read it.
	 */
	public ProgressDialog dialog;
	private Handler handler = new Handler();

	/**
	 * Filled in onCreate from the intent JSON; any field not reached stays null, which TextView
	 * shows as empty text and string concatenation turns into "null".
	 */
	String jsonString,date, category, serviceName, amount,
			status, trxnRefId, number, tillCommission;

	TextView _trxnRefId, _category, _number, _serviceName, _amount, _status,
			_dateTime, _tillCommission;
	
	Button _download;
	final String iTaxNumber = "P000000000X";// iTax number
	/**
	 * Parallel lists: the label at index i in list1 pairs with the value at index i in list2, and
	 * both are rebuilt on each createPDF call.
	 */
	List<String> list1 = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();
	
	private NotificationManager notificationManager;

	private Notification notify;
	private Object add;
	// notification id
	private static final int MY_NOTIFICATION_ID = 1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_details);

		jsonString = getIntent().getStringExtra("transaction_details");

		try {
			// Keys are read in this order and getString throws on a missing key, so one absent key
			// leaves that field and every field after it null.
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

		_trxnRefId = (TextView) findViewById(R.id.trxn_ref_id_1);
		_category = (TextView) findViewById(R.id.category_id_1);
		_serviceName = (TextView) findViewById(R.id.service_id_1);
		_number = (TextView) findViewById(R.id.transaction_number_id_1);
		_amount = (TextView) findViewById(R.id.transaction_amount_id_1);
		_status = (TextView) findViewById(R.id.transaction_status_id_1);
		_dateTime = (TextView) findViewById(R.id.transaction_date_id_1);
		_download = (Button) findViewById(R.id.download_bt);
		_tillCommission=(TextView)findViewById(R.id.till_commssion_id_1);

		_trxnRefId.setText(trxnRefId);
		_category.setText(category);
		_serviceName.setText(serviceName);
		_amount.setText(amount);
		_number.setText(number);
		_status.setText(status);
		_dateTime.setText(date);
		_tillCommission.setText(tillCommission);
		
		// createPDF runs on the UI thread; the two declared exception types are only printed.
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
	 * Builds a receipt PDF in the "NorlaTo Receipts" folder on external storage, then opens it
	 * and posts a notification. The file name comes from serviceName, so a second receipt for the
	 * same service overwrites the first.
	 */
	public void createPDF() throws NumberFormatException, ParseException{

		// start from empty lists so repeated downloads don't duplicate rows
		list1.clear();
		list2.clear();

		// Six labels and six values are added in the same order, so each table row lines up;
		// adding a label here needs a matching value below.
		list1.add("Date : ");
		list1.add("Category : ");
		list1.add("Service : ");
		list1.add("Number : ");
		list1.add("Amount : ");
		list1.add("Status : ");

		list2.add(date);
		list2.add(category);
		list2.add(serviceName);
		list2.add(number);
		list2.add(amount);
	// Upper-casing writes back into the field, so status stays upper case after the first
	// download; null passes through unchanged.
	status = status == null ? null : status.toUpperCase();
		list2.add(status);
	
		Font trfont = new Font(FontFamily.TIMES_ROMAN, 12, Font.BOLDITALIC,new BaseColor(130, 130, 140));
		Font dataFont= new Font(FontFamily.TIMES_ROMAN, 12, Font.NORMAL,new BaseColor(160, 160, 160));
		Font datefont = new Font(FontFamily.TIMES_ROMAN, 12, Font.BOLD,new BaseColor(130, 130, 140));
		Font thanksFont = new Font(FontFamily.TIMES_ROMAN, 14, Font.BOLDITALIC,new BaseColor(130, 130, 140));
		// This size only applies until setPageSize(A4) below, which is called before open, so the
		// first page is A4.
		Document doc = new Document(new Rectangle(792, 612));
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "NorlaTo Receipts";
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();

			Log.d("PDFCreator", "PDF Path: " + path);
			String filename = serviceName+"_receipt"+".pdf";
			System.out.println("transactiondetails:::::::" + filename);
			File file = new File(dir, filename);
			// Opening the stream truncates an existing file of the same name; if it can't be
			// created, the IOException is caught and logged below.
			FileOutputStream fOut = new FileOutputStream(file);
			// The writer ties doc to fOut; doc.close in the finally block finishes the PDF and
			// closes the stream with it.
			PdfWriter docPdfWriter = PdfWriter.getInstance(doc, fOut);

			Paragraph fromTotoDate = new Paragraph("Date : " + date, datefont);
			fromTotoDate.setAlignment(Element.ALIGN_RIGHT);	
			fromTotoDate.setIndentationRight(5);

			// set the metadata and open the document
			doc.addAuthor("receiptAuthor");
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator("www.merchant-receipts.example");
			doc.setPageSize(PageSize.A4);
			// open must come after the metadata and page size and before any doc.add call.
			doc.open();

			// Set values for two lists and insert in a table	
			PdfPTable table= setTable(list1,list2);
			
			// Transaction ID
				Paragraph trId = new Paragraph("Transaction Id : " + trxnRefId, trfont);	
			trId.setAlignment(Element.ALIGN_RIGHT);	
			trId.setIndentationRight(65f);

			// Four blank lines push the transaction id down below the header area.
			Paragraph p = new Paragraph("\n\n\n\n");
			Paragraph nextline = new Paragraph("\n");

			doc.add(fromTotoDate);
			doc.add(p);
			doc.add(trId);
			
			String listSize = String.valueOf(list1.size());
			
			// The drawable is decoded, re-encoded as PNG and handed to iText as bytes. Its
			// absolute position is in points from the page's bottom-left corner, so on A4 (595 by
			// 842) it spans x 76 to 521 and y 516 to 754, and it doesn't move with the text flow.
			Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.trreceipt);		
			ByteArrayOutputStream streamTrReceipt = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt);
			Image trDetails_Icon = Image.getInstance(streamTrReceipt.toByteArray());
			trDetails_Icon.scaleAbsolute(445, 238);
			trDetails_Icon.setAbsolutePosition(76, 516);				 
			doc.add(trDetails_Icon);
			
			doc.add(nextline);
			doc.add(table);

			Paragraph thanktouMessage = new Paragraph("Thanks for Being with NorlaTo ! ", thanksFont);
			thanktouMessage.setAlignment(Element.ALIGN_CENTER);
			doc.add(nextline);
			doc.add(thanktouMessage);
			
			Font contFont = new Font(FontFamily.TIMES_ROMAN, 10, Font.NORMAL,new BaseColor(130, 130, 140));
			doc.add(nextline);
			Paragraph cont = new Paragraph("For more info contact us on www.merchant-receipts.example ",contFont);
			cont.setAlignment(Element.ALIGN_RIGHT);
			cont.setIndentationRight(20);
			doc.add(cont);
			// Index 1 of list2 is the category value.
			System.out.println("list2.get(1) = "+list2.get(1));
				Bitmap bmp1 = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.trans);		
				ByteArrayOutputStream streamTrReceipt1 = new ByteArrayOutputStream();
				bmp1.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt1);
				System.out.println("list2.get(1) = "+list2.get(1)+"ELSE");

				// background image behind the page content
				float width = PageSize.A4.getWidth() - 40;
				float height = PageSize.A4.getHeight()/2 - 25;
				Image background = Image.getInstance(streamTrReceipt1.toByteArray());
				PdfContentByte canvas = docPdfWriter.getDirectContentUnder();
				canvas.addImage(background, width, 0 , 0 , height, 20, 430);

			// Any exception from opening the viewer or posting the notification is swallowed, so
			// control still reaches the finally block that closes the document.
			try {

				notifyUser(filename);

			} catch (Exception e) {
			}

		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
		} catch (IOException e) {
			Log.e("PDFCreator", "ioException:" + e);
		}
		finally
		{
			// Runs on success and on failure, so the document and its stream are closed either
			// way.
			doc.close();

		}
	}


	/**
	 * Rebuilds the file path from the same directory and file name as createPDF; the two must
	 * match, or the viewer gets a missing file.
	 */
	public void notifyUser(String filename){

		String pdfFmode = "application/pdf";

		// Open the saved PDF from the SD card
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File  file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NorlaTo Receipts/"+filename);	
		intent.setDataAndType(Uri.fromFile(file), pdfFmode);		
		// NO_HISTORY keeps the viewer off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);		
		startActivity(intent);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and swaps in the
		// newest file's data, so tapping the notification opens the latest receipt.
		PendingIntent contentIntent = PendingIntent.getActivity(this,0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 

		// Display Notification
		NotificationCompat.Builder b = new NotificationCompat.Builder(this);
		// setDefaults is called twice in this chain; the second call replaces the first, leaving
		// sound and lights, while vibration comes from the explicit pattern below.
		b.setAutoCancel(true)				
		.setDefaults(Notification.DEFAULT_ALL)
		.setWhen(System.currentTimeMillis())
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker("Pdf generated")
		.setContentTitle("PDF has been saved into SD card in folder NorlaTo Receipts")
		.setContentText("")
		.setDefaults(Notification.DEFAULT_SOUND |Notification.DEFAULT_LIGHTS )
		.setContentIntent(contentIntent)				
		.setContentInfo("Info");		
		// Wait 500 ms, then vibrate for 1000 ms, once.
		long[] pattern = {500,1000};   
		b.setVibrate(pattern);

		Notification note = b.build();
		note.defaults |= Notification.DEFAULT_SOUND;  
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(ns);		
		// Id 1 is fixed, so each new receipt notification replaces the one before it.
		mNotificationManager.notify(1,b.build());
	}


	/**
	 * Builds a notification whose tap opens NotifyActivity with serviceName as an extra, then
	 * shows a toast.
	 */
	public void notification() {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);

		CharSequence tickerText = "Notification!";

		int icon = R.drawable.ic_launcher;

		long when = System.currentTimeMillis();

		notify = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();

		CharSequence contentTitle = "Hello";
		CharSequence contentText = "Testing";

		Intent notificationIntent = new Intent(this, NotifyActivity.class);
		notificationIntent.putExtra("serviceName", serviceName);

		// SINGLE_TOP with CLEAR_TOP reuses an existing NotifyActivity and clears activities above
		// it instead of stacking a new copy.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);


		PendingIntent contentIntent = PendingIntent.getActivity(
				context.getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notify.flags |= Notification.FLAG_AUTO_CANCEL;

		System.out.println("serviceName== "+serviceName);

		// recoverBuilder wraps the legacy Notification in a Builder so the title, text and tap
		// intent can be set on it.
		notify = Notification.Builder.recoverBuilder(context, notify).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent).build();			 

		// Id 0 is different from notifyUser's id 1, so both notifications can show at the same
		// time.
		nm.notify(0, notify);

		Toast.makeText(getApplicationContext(), "notify msg",
				Toast.LENGTH_LONG).show();

	}
	
/*******************************************************************************************
 * Builds a two-column PDF table:
 * <String> list1 has the field names and <String> list2 contains their values
 *******************************************************************************************/

	public PdfPTable setTable(List<String> list1 ,List<String> list2) throws NumberFormatException, UnsupportedEncodingException, ParseException{

		System.out.println("Inside setTable ");		
		// Passed as the cell alignment; 0 is Element.ALIGN_LEFT.
		int p = 0;
		PdfPTable table = null;
		try{ 
			Font otherfont = new Font(FontFamily.TIMES_ROMAN, 12, Font.BOLD,new BaseColor(130, 130, 140));
			Font headerfont = new Font(FontFamily.TIMES_ROMAN, 12, Font.NORMAL,new BaseColor(130, 130, 140));
			Font dataFont= new Font(FontFamily.TIMES_ROMAN, 12, Font.BOLD,new BaseColor(120, 120, 130));
			// Two columns, so each loop pass adds one full row: the label cell, then the value
			// cell.
			table = new PdfPTable(2);
			
			// The first row (Date) is treated as a header and repeats if the table breaks across
			// pages.
			table.setHeaderRows(1);
			table.setWidthPercentage(80);	
			
			// Loops over list1's size, so list2 must be at least as long; otherwise the index
			// exception is caught below and a partial table comes back.
			for(int i=0; i<list1.size(); i++){

				// Prefixing with "" turns a null value into the text "null", so trim in setValues
				// never sees null.
				setValues(table,""+list1.get(i), p, otherfont);
				setValues(table,""+list2.get(i), p, headerfont);
			}	

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
		return table;         
	}

	private void setValues(PdfPTable table, String text,int align, Font font) {

		// trim removes leading and trailing whitespace; every cell has a 25 pt minimum height and
		// a thin grey border.
		PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
		cell.setHorizontalAlignment(align);
		cell.setMinimumHeight(25f);
		cell.setBorderColor(new BaseColor(160, 160, 160));
		cell.setBorderWidth(0.5f);
		table.addCell(cell);
	}


	public void showProgressBar() {
		// show already displays the dialog; its content is then replaced with the custom layout,
		// and it can't be cancelled by the user.
		dialog = ProgressDialog.show(TransactionDetailsActivity.this, "",
				"");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);
		// A delay of 0 runs this on the next pass of the handler's loop, and it re-shows the
		// dialog only if it was hidden by then.
		handler.postDelayed(new Runnable() {
			public void run() {

				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		}, 00);
	}
	
	public void dismissProgressBar() {
		// Posting to the UI thread lets background work call this; it does nothing when no dialog
		// exists or it is already hidden.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();

				}

			}
		});
	}
	

}
