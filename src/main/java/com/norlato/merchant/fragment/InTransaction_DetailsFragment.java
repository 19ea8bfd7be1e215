/*
 * Shows one transaction's details, parsed from a JSON string passed in the fragment arguments, and
 * offers two outputs: a PDF receipt saved to external storage and a receipt printed over
 * Bluetooth. The fields parsed in onCreateView are shared state that both createPDF and
 * printReceipt read. Printing is asynchronous: the click handler opens the device picker,
 * onActivityResult asks BluetoothService to connect, and the service reports back through
 * mHandler, which starts collect_receipt_data, then printReceipt, which sends each command through
 * sendDataByte2BT. The download button runs createPDF, which builds the table through setTable and
 * setValues and then calls notifyUser.
 */
package com.norlato.merchant.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.BluetoothService;
import com.norlato.merchant.util.DeviceListActivity;
import com.norlato.merchant.util.PreferenceConnector;

import gems.com.command.sdk.Command;
import gems.com.command.sdk.PrintPicture;
import gems.com.command.sdk.PrinterCommand;
import gems.com.command.sdk.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zj.com.customize.sdk.Other;

public class InTransaction_DetailsFragment extends BaseFragment{

	/**
	 * Application context passed in by the constructor; createPDF and notifyUser use it for
	 * resources and the notification service.
	 */
	private Context context;
	private MainActivity activity;
	TextView  _tillCommission;

	TextView  _trxnRefId, _category, _serviceName, _number, _amount, _status, 
	_dateTime;
	/**
	 * Filled from the JSON in onCreateView; if a key is missing, parsing stops there and the
	 * fields after it stay null.
	 */
	String date, category, serviceName, number, amount, status, trxnRefId,jsonString, tillCommission;
	TextView print_receipt;
	private ImageView image_bg;
	/**
	 * Of these request codes, only REQUEST_CONNECT_DEVICE is handled in onActivityResult.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_CHOSE_BMP = 3;
	private static final int REQUEST_CAMER = 4;

	public ProgressDialog dialog;
	final String iTaxNumber = "P000000000A";
	/**
	 * Labels (list1) and values (list2) are paired by index to form the rows of the PDF table.
	 */
	List<String> list1 = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();
	Button _download;
	private Object add;

	private NotificationManager notificationManager;
	private Notification notify;

	private Handler handler = new Handler();
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Created with mHandler, so the service's state changes and messages arrive in that handler.
	 */
	private BluetoothService mService = null;
	NumberFormat format1 = NumberFormat.getCurrencyInstance(new Locale("en", "in"));


	public InTransaction_DetailsFragment(MainActivity mainActivity, Context applicationContext) {
		System.out.println("*****  inside MerhantTransactionFragmentDemo *******");
		this.activity = mainActivity;
		this.context = applicationContext;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_transaction_details, container, false);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


		mService = new BluetoothService(getActivity(), mHandler);

		// Needs arguments that hold the key "transaction_details"; that JSON is the only source of
		// the displayed data.
		jsonString = getArguments().getString("transaction_details");
		try {
			// getString throws JSONException on the first missing key, so the fields read before
			// it keep their values and the rest stay unassigned.
			JSONObject jsonObj = new JSONObject(jsonString);
			date = jsonObj.getString("date_time");
			category = jsonObj.getString("category");
			serviceName = jsonObj.getString("service_name");
			amount = jsonObj.getString("amount");
			trxnRefId = jsonObj.getString("transaction_ref_id");
			status = jsonObj.getString("status");
			number = jsonObj.getString("number");
			tillCommission = jsonObj.getString("commission");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	

		print_receipt = (TextView) view.findViewById(R.id.print_reeipt);
		image_bg = (ImageView) view.findViewById(R.id.image_bg);
		_trxnRefId = (TextView)view.findViewById(R.id.trxn_ref_id_1);
		_category = (TextView)view.findViewById(R.id.category_id_1);
		_serviceName = (TextView)view.findViewById(R.id.service_id_1);
		_number = (TextView)view.findViewById(R.id.transaction_number_id_1);
		_amount = (TextView)view.findViewById(R.id.transaction_amount_id_1);
		_status = (TextView)view.findViewById(R.id.transaction_status_id_1);
		_dateTime = (TextView)view.findViewById(R.id.transaction_date_id_1);
		_download = (Button) view.findViewById(R.id.download_bt);
		_tillCommission = (TextView)view.findViewById(R.id.till_commssion_id_1);


		// printReceipt later reads this same bitmap back from image_bg as the printed logo; if the
		// asset cannot be opened, image_bg keeps its layout image.
		Bitmap bm_for_BP = getImageFromAssetsFile("up_logo_white_bg.bmp");
		if(bm_for_BP != null)
		{
			image_bg.setImageBitmap(bm_for_BP);
		}

		(_trxnRefId).setText(trxnRefId);
		(_category).setText(category);
		(_serviceName).setText(serviceName);
		(_amount).setText(amount);
		(_number).setText(number);
		(_status).setText(status);
		(_dateTime).setText(date);
		(_tillCommission).setText(tillCommission);

		print_receipt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{

				// A null default adapter means the device has no Bluetooth.
				if (mBluetoothAdapter == null) {
					Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
					return;
				}
				// The result of the enable request is not handled, so the user taps again once
				// Bluetooth is on.
				if(!mBluetoothAdapter.isEnabled())
				{    			
					Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableIntent, REQUEST_ENABLE_BT);	    			
				}
				else
				{
					// Resets the service before the picker opens; a new connection is only started
					// from onActivityResult once a device is chosen.
					mService.stop();
					mService.connectionLost();
					Intent serverIntent = new Intent(getActivity(), DeviceListActivity.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);

				}				
			}
		});



		_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Document and I/O errors are handled inside createPDF; only the declared
					// exceptions reach this point.
					createPDF();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});

		return view;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// Ends the printer connection when the fragment leaves its activity; exceptions are logged
		// so detaching continues.
		try {
			mService.stop();
			mService.connectionLost();
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mBluetoothAdapter != null) mBluetoothAdapter.isEnabled();
	}



	/**
	 * Rebuilds the rows and writes "<serviceName>_receipt.pdf" into the "NorlaTo Receipts" folder,
	 * so a service named "Airtime" gives "Airtime_receipt.pdf", and a later receipt for the same
	 * service overwrites the file.
	 */
	public void createPDF() throws NumberFormatException, ParseException
	{	
		// start from empty rows so repeated downloads don't duplicate the table
		list1.clear();
		list2.clear();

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
        // Changes the field itself, so the status stays uppercase for later output too; null stays
        // null.
        status = status == null ? null : status.toUpperCase();
		list2.add(status);


		Font trfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLDITALIC, new BaseColor(130, 130, 140));   
		Font headerfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(160, 160, 160));   
		Font otherfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(130, 130, 140));
		Font thanksFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLDITALIC, new BaseColor(130, 130, 140));


		// The 792 x 612 rectangle is replaced by A4 through setPageSize, which runs before open,
		// so the pages are A4 (595 x 842 points).
		Document doc = new Document(new Rectangle(792, 612));

		try 
		{


			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/NorlaTo Receipts";
			File dir = new File(path);
			if(!dir.exists())
				dir.mkdirs();
			Log.d("PDFCreator", "PDF Path: " + path);        
			String filename =  serviceName  + "_receipt.pdf";
			System.out.println("transactiondetails:::::::" + filename);
				
			File file = new File(dir, filename);
			FileOutputStream fOut = new FileOutputStream(file);
			// The writer must be bound to the document before doc.open for content to be written
			// to the file.
			PdfWriter docPdfWriter = PdfWriter.getInstance(doc, fOut);

			Paragraph fromTotoDate = new Paragraph("Date : " + date, otherfont);  	
			fromTotoDate.setAlignment(Paragraph.ALIGN_RIGHT);
			fromTotoDate.setIndentationRight(5); 

			doc.addAuthor("receiptAuthor");
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator("www.merchant-portal.example");
			doc.setPageSize(PageSize.A4);
			doc.open(); 

			// list1 labels go in the bold left column and list2 values in the right column.
			PdfPTable table = (PdfPTable) setTable(list1, list2);
			Paragraph trId = new Paragraph("Transaction Id : " + trxnRefId, trfont);   
			trId.setAlignment(Paragraph.ALIGN_RIGHT);
			trId.setIndentationRight(65);

			Paragraph p = new Paragraph("\n\n\n\n");
			Paragraph nextline = new Paragraph("\n");

			Image trDetails_Icon ;
			doc.add(fromTotoDate);
			doc.add(p);
			doc.add(trId);         			
			int size=list1.size();

			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.trreceipt);
			ByteArrayOutputStream streamTrReceipt = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt);
			// iText measures from the lower-left corner, so this 445 x 238 image sits at x 76 to
			// 521 and y 516 to 754 on the A4 page.
			trDetails_Icon = Image.getInstance(streamTrReceipt.toByteArray());
			trDetails_Icon.scaleAbsolute(445, 238);
			trDetails_Icon.setAbsolutePosition(76, 516);
			doc.add(trDetails_Icon);

			doc.add(nextline);
			doc.add(table);

			Paragraph thanktouMessage = new Paragraph("Thanks for Being with NorlaTo ! ", thanksFont);  	
			thanktouMessage.setAlignment(Paragraph.ALIGN_CENTER);
			doc.add(nextline);		
			doc.add(thanktouMessage);

			Font contFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL, new BaseColor(130, 130, 140));
			doc.add(nextline);
			Paragraph cont = new Paragraph("For more info contact us on www.merchant-portal.example ", contFont);  	
			cont.setAlignment(Paragraph.ALIGN_RIGHT);
			cont.setIndentationRight(20); 
			doc.add(cont);

			System.out.println("list2.get(1) = " + list2.get(1));

			Bitmap bmp1 = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.trans );

			ByteArrayOutputStream streamTrReceipt1 = new ByteArrayOutputStream();
			bmp1.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt1);

			System.out.println("list2.get(1) = " + list2.get(1) + "ELSE");

			// On A4 this gives 595 - 40 = 555 wide and 842 / 2 - 25 = 396 high; the image is
			// placed at (20, 430), covering x 20 to 575 and y 430 to 826.
			float width = PageSize.A4.getWidth() - 40;
			float height = PageSize.A4.getHeight()/2 - 25;
			Image background = Image.getInstance(streamTrReceipt1.toByteArray());
			// The under-content layer draws beneath the text and table, so this image serves as a
			// background.
			PdfContentByte canvas = docPdfWriter.getDirectContentUnder();
			canvas.addImage(background,width,0,0,height,20,430);

			// Errors from opening the viewer or posting the notification are logged here and do
			// not reach the outer handlers.
			try{
				notifyUser(filename);
			}catch(Exception e){
				e.printStackTrace();
			}


		}catch(DocumentException de){
			// Failures are only logged; the caller gets no signal that the PDF was not written.
			Log.e("PDFCreator", "DocumentException:" + de);
		}catch(IOException e){
			Log.e("PDFCreator", "ioException:" + e);
		}
		finally{
			// Closing in finally runs after both success and failure, which finishes the PDF when
			// writing succeeded.
			doc.close();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode)
	    {
	    case REQUEST_CONNECT_DEVICE:

	        // When DeviceListActivity returns with a device to connect
	        if(resultCode == Activity.RESULT_OK)
	        {
	            // Get the device MAC address
	            String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
	            // getRemoteDevice rejects malformed addresses, so the format is checked first; the
	            // connection outcome arrives later in mHandler.
	            if(BluetoothAdapter.checkBluetoothAddress(address))
	            {
	                // Get the BluetoothDevice object
	                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);            
	                // Attempt to connect to the device
	                mService.connect(device);            
	            }
	        }
	        break;

	    default:
	        break;
	    }
	    
	}

	/**
	 * Returns 0 on success and -1 if building or printing the receipt throws. The LinkedHashMap
	 * keeps insertion order, which is the order the rows are printed.
	 */
	int collect_receipt_data()
	{
		try 
		{


			LinkedHashMap<String, String> rcptData = new LinkedHashMap<>();

			rcptData.put("txn id", trxnRefId);
			rcptData.put("date & time", date);
			rcptData.put("txn status",status);
			rcptData.put("operator",  serviceName);
			rcptData.put("msisdn", number);						
			// Gives, for example, "RS 150" for an amount of "150".
			rcptData.put("amount",  "RS " +amount);
			Log.e("rcp", "===" + rcptData.toString());


			printReceipt(category, rcptData);

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Sends, in order: printer init with the logo, the category heading, a separator, outlet and
	 * agent lines, the aligned key/value rows, a separator, a barcode of trxnRefId, the thanks
	 * line and three line feeds.
	 */
	void printReceipt(String catName, LinkedHashMap<String, String> rcptData)
	{
		Boolean is80mm=true;

		String finalData = "";

		// mfont1 is the smaller left-aligned font for the outlet and agent lines; mfont is the
		// larger centered font for the heading, separators and thanks line.
		gems.com.command.sdk.Font mfont1 = new gems.com.command.sdk.Font();
		mfont1.setSize(25);
		mfont1.setAlign("ALIGN_LEFT");
		mfont1.setStrokeWidth(15);
		mfont1.settByte((byte)1);
		mfont1.setHeader((float)0.2);
		mfont1.setFoot((float)0.2);
		mfont1.setLine((float)0.2);

		gems.com.command.sdk.Font mfont = new gems.com.command.sdk.Font();
		mfont.setSize(35);
		mfont.setAlign("ALIGN_CENTER");
		mfont.setStrokeWidth(20);
		mfont.settByte((byte)1);
		mfont.setHeader((float)0.2);
		mfont.setFoot((float)0.2);
		mfont.setLine((float)0.2);

		Typeface typeface_for_smallFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		Typeface typeface_for_bigFont = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);

		mfont1.setTyepface(typeface_for_smallFont);
		mfont.setTyepface(typeface_for_bigFont);

		// This init command is only sent together with the logo, inside the null check below.
		byte[] buffer = PrinterCommand.POS_Set_PrtInit();//init printer

		// Target width in printer dots for the bitmap conversion.
		int nPaperWidth = 576;	

		//******** Image Print starts ******************
		int nMode = 0;
		// Reads back the bitmap set in onCreateView.
		Bitmap mBitmap = ((BitmapDrawable) image_bg.getDrawable()).getBitmap();
		if(mBitmap != null)
		{
			byte[] data = PrintPicture.POS_PrintBMP(mBitmap, nPaperWidth, nMode);
			sendDataByte2BT(buffer);
			sendDataByte2BT(data);
		}                 
		//******** Image Print Ends   ******************   
		TextUtil mTextUtil = new TextUtil();


		byte[] line_Format = mTextUtil.printXtext(mfont, catName + "\n", is80mm);
		sendDataByte2BT(line_Format);
		line_Format = mTextUtil.printXtext(mfont, "------------------------------", is80mm);
		sendDataByte2BT(line_Format);
		// Merchant names come from the "merchant" preferences and the outlet code from
		// PreferenceConnector; missing values print as empty strings.
		SharedPreferences pref = getActivity().getSharedPreferences("merchant", 0);
		String tillFName = pref.getString("merchant_firstName", "");
		String tillLName = pref.getString("merchant_lastname", "");
		String outledID = PreferenceConnector.readString(getActivity(), "OutletTillcode", "");
		String outletID = "OUTLET ID     : " + outledID;

		line_Format = mTextUtil.printXtext(mfont1,outletID, is80mm);
		sendDataByte2BT(line_Format);

		String agentName = "AGENT NAME  : " + tillFName +" " + tillLName;
		line_Format = mTextUtil.printXtext(mfont1, agentName, is80mm);
		sendDataByte2BT(line_Format);

		line_Format = mTextUtil.printXtext(mfont, "------------------------------", is80mm);
		sendDataByte2BT(line_Format);
		// each row: 16-char key, ": ", 25-char value, newline
		for (String key: rcptData.keySet()){
			// A null value throws here, which stops printing partway; collect_receipt_data then
			// returns -1.
			String value = rcptData.get(key).toUpperCase(Locale.ENGLISH);
			char[] valueArr = value.toCharArray();
			char[] keyArr = key.toUpperCase(Locale.ENGLISH).toCharArray();
			// For the key "txn id", cells 0 to 15 hold "TXN ID" plus 10 spaces, cell 16 ':' and
			// cell 17 a space, cells 18 to 42 the value, and cell 43 '\n'. Keys longer than 16
			// characters and values longer than 25 are cut, so a 30-character id loses its last 5.
			char[] afterTrim = new char[44];

			for(int j = 0; j <= 15; j++){
				if(keyArr.length > j){
					afterTrim[j] = keyArr[j];
				}else{
					afterTrim[j] = ' ';
				}								
			}	

			afterTrim[16] = ':';
			afterTrim[17] = ' ';

			for(int j=0; j < 25; j++){
				if(valueArr.length > j){
					afterTrim[j + 18] = valueArr[j];
				}else{		
					afterTrim[j + 18] = ' ';
				}
			}
			afterTrim[43] = '\n';
			String formattedData = new String(afterTrim);
			Log.e("data Printed = ", "==========" + formattedData + "====") ;
			finalData = finalData.concat(formattedData);
		}
		byte[][] allbuf = null;
		try {
			String str = finalData;
			// All rows are encoded in a single GBK byte array; if encoding fails, allbuf stays
			// null.
			allbuf = new byte[][]{str.getBytes("GBK")};
		} catch (UnsupportedEncodingException e) {				
			e.printStackTrace();
		}catch (Exception e) {				
			e.printStackTrace();
		}

		line_Format = Other.byteArraysToBytes(allbuf);
		sendDataByte2BT(line_Format);


		line_Format = mTextUtil.printXtext(mfont, "------------------------------", is80mm);
		sendDataByte2BT(line_Format);				


		// Encodes the transaction reference as a barcode, using the printer command's fixed
		// numeric arguments.
		line_Format = PrinterCommand.getCodeBarCommand(trxnRefId, 72, 3, 65, 0, 2);//print barcode
		sendDataByte2BT(line_Format);

		sendDataByte2BT(Command.LF);
		String thanks = "Thank You. Keep this receipt.";
		line_Format = mTextUtil.printXtext(mfont, thanks, is80mm);
		sendDataByte2BT(line_Format);	         	

		sendDataByte2BT(Command.LF);
		sendDataByte2BT(Command.LF);
		sendDataByte2BT(Command.LF);	         	

	}

	/**
	 * Writes are dropped without notice when the printer is not connected, so every command sent
	 * before the connection is lost.
	 */
	public void sendDataByte2BT(byte[] data)
	{
		// 3: printer connected
		if(mService.getState()==3) 
		{
			mService.write(data);      		
		}
	}

	/**
	 * Builds a two-column table with one row per entry of the first list; the second list must be
	 * at least as long. setHeaderRows(1) repeats the first row at the top of each page when the
	 * table spans pages. Returns null if an exception occurs before the table is created.
	 */
	public PdfPTable setTable(List<String> list22, List<String> list11)
			throws NumberFormatException, UnsupportedEncodingException, ParseException 
	{
		System.out.println("Inside setTable ");  		
		PdfPTable table = null; 



		try
		{

			Font otherfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(130, 130, 140));
			Font headerfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(130, 130, 140));
			Font transdttlfont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(120, 120, 130));

			table = new PdfPTable(2);
			table.setHeaderRows(1);
			table.setWidthPercentage(80);
			for (int i = 0; i < list22.size(); i++) {

				// The "" prefix turns a null entry into the text "null" instead of throwing.
				setValues(table, "" + list22.get(i), Element.ALIGN_LEFT, otherfont);
				setValues(table, "" + list11.get(i), Element.ALIGN_LEFT, headerfont); 
			}

		}
		catch (Exception  e)
		{
			e.printStackTrace();
			System.out.println(e);
		}	      

		return table;
	}

	private void setValues(PdfPTable tb, String value, int alignment, Font font)
	{

		// The text is trimmed, and the minimum height of 25 keeps rows even when the text is
		// short.
		PdfPCell cell = new PdfPCell(new Phrase(value.trim(),font));
		cell.setHorizontalAlignment(alignment);       
		cell.setMinimumHeight(25);
		cell.setBorderColor(new BaseColor(160, 160, 160));
		cell.setBorderWidth(0.5f);
		tb.addCell(cell);

	}

	/**
	 * Opens the PDF in a viewer right away through a file Uri, then posts a notification whose tap
	 * reopens the same intent.
	 */
	public void notifyUser(String filename){

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NorlaTo Receipts/"+filename);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		startActivity(intent);
		// prepare intent which is triggered if the
		// notification is selected
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder b = new NotificationCompat.Builder(context);
		b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
		.setSmallIcon(R.drawable.ic_launcher).setTicker("Pdf generated").setContentTitle("PDF has been saved into SD card in folder NorlaTo Receipts").setContentText("")

		.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
		.setContentIntent(contentIntent)
		.setContentInfo("Info");

		b.setVibrate(new long[] { 500, 1000});
		Notification note=b.build();
		note.defaults |= Notification.DEFAULT_SOUND;

		// Get a notification manager object.
		NotificationManager notificationManager = 
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed id means each new receipt notification replaces the one before it.
		notificationManager.notify(MY_NOTIFICATION_ID, b.build());

	}





	private static final int MY_NOTIFICATION_ID=1;
	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;	
	public static final int MESSAGE_CONNECTION_LOST = 6;
	public static final int MESSAGE_UNABLE_CONNECT = 7;
	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static final boolean DEBUG = true;

	/**
	 * Printing starts automatically each time the service reports STATE_CONNECTED, so each
	 * successful connection prints the receipt once.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				switch(msg.arg1)
				{
				case BluetoothService.STATE_CONNECTED:
					Toast.makeText(getActivity(), "Connect to printer.....", Toast.LENGTH_LONG).show();
					collect_receipt_data();
					break;
				}
				break;

			case MESSAGE_DEVICE_NAME:
				Toast.makeText(getActivity(), "Connected to device", Toast.LENGTH_SHORT).show();
				break;	                
			case MESSAGE_UNABLE_CONNECT:
			    Toast.makeText(getActivity(), "Unable to connect device", Toast.LENGTH_LONG).show();
				break;	                
			}
		}
	};


	/**
	 * Returns null when the asset cannot be opened or decoded; onCreateView checks for null before
	 * using the result.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) 
	{
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try
		{
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return image;
	}

}
