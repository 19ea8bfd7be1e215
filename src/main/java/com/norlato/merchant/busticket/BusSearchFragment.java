/*
 * Runs the bus search screen. Each time it is created it empties the local bus database, the
 * shared fare list and the saved filter preferences, then parses the serviceName extra into
 * service id and charge preferences. Source and destination names are read from preferences.
 * Tapping either one opens GetCityListFragment and finishes this screen, so a fresh onCreate runs
 * with whatever is saved. The date comes from the nested DatePickerFragment, which writes straight
 * into the date TextView. Search checks the three inputs in order and hands them, plus a
 * BlockTicketParcelable, to ServiceProviderBusList_Fragment; the cancel link opens
 * CancelBusTicket.
 */
package com.norlato.merchant.busticket;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BusSearchFragment extends BaseFragmentActivity
{
  private TextView	      cancel_busticket_txt;
  private Toolbar	      toolbar;
  private ActionBar	      actionBar;

  /* shows the source city name */
  private TextView	      from_txt;
  /* shows the destination city name */
  private TextView	      to_txt;

  /* contains date txt from activity */
  private TextView	      date_txt;
  private int		      yr, mon, dy;
  private TextView	      searchbus_txt;
  Intent		      msgIntent;

  int			      k		     = 1;
  DatabaseControllerBus	      db;
  /**
   * Set only by loadSpinnerData when the serviceName extra is a single '$'-separated record;
   * otherwise it stays empty and that empty value is still written to preferences.
   */
  private String	      Svcid	     = "";
  private String	      svc_charge     = "";

  private TextView	      countdowntimer;
  public int		      seconds	     = 60;
  public int		      minutes	     = 10;

  private String	      datecheck;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Created before deleteAllData below and kept for onBackPressed, which empties the same store
    // again.
    db=new DatabaseControllerBus(this);

    setContentView (R.layout.bus_searchlayout);
    actionBarUpdate ();

    // Runs on every creation, including when the screen is rebuilt after a city is chosen, so bus
    // rows and fares from an earlier search are not carried into this one.
    db.deleteAllData ();

    Utility.busfare_array.clear ();

    // writing preferences value
    PreferenceConnector.writeString(this, "SORTED_DATASHOW", "false");
    // These resets clear sorting, layout and every filter name, selection index and count. They
    // rerun on every creation, so filter choices never survive into a new search.
    PreferenceConnector.writeString(this, "layout_data", "");
    PreferenceConnector.writeString(this, "DATABASE_ACTIVE", "false");
    PreferenceConnector.writeString(this, "Booleancheck_Value_Travels", "");
    PreferenceConnector.writeString(this, "Booleancheck_Value_BusType", "");
    PreferenceConnector.writeString(this,
	    "Booleancheck_Value_BoardingType", "");
    PreferenceConnector.writeString(this,
	    "Booleancheck_Value_DropingType", "");
    PreferenceConnector.writeString(this, "filterTYPE", "");
    PreferenceConnector.writeInteger(this, "filtersCOUNT", 0);
    PreferenceConnector.writeString(this, "Filter_Combo", "");
    PreferenceConnector.writeString(this, "Booleancheck_Value_firsttime", "");
    PreferenceConnector.writeString(this, "Booleancheck_Value_secondtime", "");
    PreferenceConnector.writeString(this, "filtersBUSNAME", "");
    PreferenceConnector.writeString(this, "filtersBUSTYPE", "");
    PreferenceConnector.writeString(this, "filtersBORDING_P", "");
    PreferenceConnector.writeString(this, "filtersDROPING_P", "");
    PreferenceConnector.writeString(this, "filtersDEPARTURE_TIME", "");
    PreferenceConnector.writeInteger(this, "filterSelected_busName", 0);
    PreferenceConnector.writeInteger(this, "filterSelected_board_point", 0);
    PreferenceConnector.writeInteger(this, "filterSelected_droping_point", 0);
    PreferenceConnector.writeInteger(this, "filterSelected_bustype", 0);

    PreferenceConnector.writeInteger(this, "filtercount_bustype", 0);
    PreferenceConnector.writeInteger(this, "filtercount_busName", 0);
    PreferenceConnector.writeInteger(this, "filtercount_board_point", 0);
    PreferenceConnector.writeInteger(this, "filtercount_droping_point", 0);
    PreferenceConnector.writeInteger(this, "filtercount_departure", 0);
    PreferenceConnector.readString(this, "ASYNCDATA_DOWNLOAD", "false");

    // Uses only the intent and preferences, so it can run before the views are bound.
    loadSpinnerData();

    cancel_busticket_txt = (TextView)findViewById (R.id.cancelbooking_txt);
    from_txt = (TextView)findViewById (R.id.source_txt);
    to_txt = (TextView)findViewById (R.id.destin_txt);
    date_txt = (TextView)findViewById (R.id.date);
    searchbus_txt = (TextView)findViewById (R.id.searchbus_txt);
    // 'Enter City' is both the default shown and the sentinel that the search click rejects, so
    // these literals must stay identical to the ones checked there.
    from_txt.setText (PreferenceConnector.readString(this, "source_name",
	    "Enter City"));
    to_txt.setText (PreferenceConnector.readString(this, "dest_name",
	    "Enter City"));

    from_txt.setOnClickListener (new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
	// writing preferences value
	PreferenceConnector.writeString(BusSearchFragment.this,
		"ASYNCDATA_DOWNLOAD", "True");

	// Finishing here means coming back goes through onCreate again, which reruns every reset above
	// and rereads source_name and dest_name. check_key tells the list which end of the trip is
	// being chosen.
	Intent in = new Intent (getApplicationContext(),
	    GetCityListFragment.class);
	in.putExtra ("check_key", "fromSource");
	startActivity(in);
	finish();
      }
    });
    to_txt.setOnClickListener (new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {

	PreferenceConnector.writeString(BusSearchFragment.this,
		"ASYNCDATA_DOWNLOAD", "True");

	Intent in = new Intent (BusSearchFragment.this,
	    GetCityListFragment.class);
	// Same flow as the source field, with 'fromdest' as the key.
	in.putExtra ("check_key", "fromdest");
	startActivity(in);
	finish();
      }
    });
    date_txt.setOnClickListener (new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
	// A new fragment is made on every tap, so its dateSet flag always starts false.
	DialogFragment newFragment = new DatePickerFragment();
	newFragment.show (getSupportFragmentManager(), "datePicker");
      }
    });
    searchbus_txt.setOnClickListener (new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
	PreferenceConnector.writeString(BusSearchFragment.this,
		"ASYNCDATA_DOWNLOAD", "True");
	// Checks run source, then destination, then date, and only the first failure is reported. The
	// date is rejected when blank, when it still holds the 'yyyy-MM-dd' placeholder that
	// DatePickerFragment writes after a cancelled pick, or when it reads 'Select Date'.
	if (from_txt.getText ().toString ().equals ("Enter City") ||
	from_txt.getText ().toString ().trim ().length () == 0)
	  Toast.makeText(BusSearchFragment.this,
		  "Please select your source", Toast.LENGTH_LONG).show();
	else if (to_txt.getText ().toString ().equals ("Enter City") ||
	to_txt.getText ().toString ().trim ().length () == 0)
	  Toast.makeText(BusSearchFragment.this,
		  "Please select your destination", Toast.LENGTH_LONG).show();
	else if (date_txt.getText ().toString ().trim ().length () == 0 ||
	date_txt.getText ().toString ().equals ("yyyy-MM-dd") ||
			 date_txt.getText ().toString ().equals ("Select Date"))
	  Toast.makeText(BusSearchFragment.this, "Please select date", Toast.LENGTH_LONG)
		  .show();
	else
	{
	  // City names are reread from the same preference keys that filled the TextViews in onCreate,
	  // so they match what the checks above accepted.
	  BlockTicketParcelable blockticket = new BlockTicketParcelable();
	  blockticket.setSourceCity (PreferenceConnector.readString(
		  BusSearchFragment.this, "source_name", "Enter City"));
	  blockticket.setDestCity (PreferenceConnector.readString(
		  BusSearchFragment.this, "dest_name", "Enter City"));
	  blockticket.setDate_journey (date_txt.getText ().toString ());

	  Intent in = new Intent (BusSearchFragment.this,
	      ServiceProviderBusList_Fragment.class);
	  in.putExtra ("sourcecity", PreferenceConnector.readString(
		  BusSearchFragment.this, "source_name", "Enter City"));
	  in.putExtra ("destina_city", PreferenceConnector.readString(
		  BusSearchFragment.this, "dest_name", "Enter City"));
	  in.putExtra ("journey_date", date_txt.getText ().toString ());
	  in.putExtra ("block_data", blockticket);
	  // This screen is not finished here, so going back from the results returns to it.
	  startActivity(in);
	}
      }
    });
    cancel_busticket_txt.setOnClickListener (new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
	Intent in = new Intent (BusSearchFragment.this,
	    CancelBusTicket.class);
	startActivity(in);
      }
    });
  }

  /**
   * Parses the serviceName extra into four maps keyed by the first field and into a list of keys,
   * then stores Svcid and svc_charge in preferences. ';' separates records and '$' separates
   * fields. A null, empty or 'cancle' extra skips everything, including the preference writes.
   */
  void loadSpinnerData()
  {

    ArrayList<String> list = new ArrayList<String>();

    HashMap<String, String> ht1 = new HashMap<String, String>();
    HashMap<String, String> ht2 = new HashMap<String, String>();
    HashMap<String, String> ht3 = new HashMap<String, String>();
    HashMap<String, String> ht4 = new HashMap<String, String>();

    String getData = getIntent ().getStringExtra ("serviceName");

    if (getData != null && !getData.equals ("cancle") && !getData.equals (""))
    {
      if (getData.contains (";"))
      {
	System.out.println("getdata contains ;");
	if (getData.contains ("$"))
	{
	  System.out.println("if block ===== ");
	  // Each record needs at least four '$' fields. With exactly five, the fifth goes to ht4;
	  // otherwise ht4 gets 'DEFAULT' and the first four fields are used. For example,
	  // 'A$B$C$D;E$F$G$H$I' maps A to B, C, D, DEFAULT and maps E to F, G, H, I. Svcid and
	  // svc_charge are not set on this path.
	  String[] split_string = getData.split ("\\;");
	  int split_string_index = split_string.length;
	  System.out.println("split_string_index ====== " +
		  split_string_index);
	  for (int i = 0; i < split_string.length; i++)
	  {
	    String data = split_string[i];
	    System.out.println("data ====== " + data);
	    // A record with fewer than four fields makes the else branch below throw
	    // ArrayIndexOutOfBoundsException.
	    String[] data1 = data.split ("\\$");

	    String key1;

	    if (data1.length == 5)
	    {
	      key1 = data1[0];
	      System.out.println(key1);
	      String key2 = data1[1];
	      System.out.println(key2);
	      String key3 = data1[2];
	      System.out.println(key3);
	      String key4 = data1[3];
	      System.out.println(key4);
	      String key5 = data1[4];
	      System.out.println(key5);

	      Log.e("key3", key3 + "");

	      ht1.put (key1, key2);
	      System.out.println("extra Parameter h1= " + ht1.get (key1));
	      ht2.put (key1, key3);
	      System.out.println("extra Parameter ht2=   " + ht2.get (key1));
	      ht3.put (key1, key4);
	      System.out.println("extra Parameter ht3= " + ht3.get (key1));
	      ht4.put (key1, key5);
	      System.out.println("extra Parameter ht4= " + ht4.get (key1));
	    }
	    else
	    {
	      key1 = data1[0];
	      System.out.println(key1);
	      String key2 = data1[1];
	      System.out.println(key2);
	      String key3 = data1[2];
	      System.out.println(key3);

	      Log.e("key2", key2 + "");

	      String key4 = data1[3];
	      System.out.println(key4);
	      ht1.put (key1, key2);
	      System.out.println(ht1.get (key1));
	      ht2.put (key1, key3);
	      System.out.println(ht2.get (key1));
	      ht3.put (key1, key4);
	      System.out.println(ht3.get (key1));
	      ht4.put (key1, "DEFAULT");
	      System.out.println(ht4.get (key1));
	    }
	    list.add (key1);
	    System.out.println("==========a==========");
	  }
	}
	else
	{
	  System.out.println("else block ===== ");
	  // Each ';' piece is mapped to itself in ht1, but only the last piece reaches list because
	  // the add sits after the loop. For example, 'A;B' gives ht1 {A=A, B=B} and list [B].
	  String[] split_string = getData.split ("\\;");
	  int split_string_index = split_string.length;
	  System.out.println("split_string_index 1 ====== " +
		  split_string_index);
	  String key1 = "";
	  for (int i = 0; i < split_string.length; i++)
	  {
	    key1 = split_string[i];
	    ht1.put (key1, key1);
	    System.out.println(ht1.get (key1));
	  }
	  list.add (key1);
	  System.out.println("==========b==========");
	}
      }
      else
      {
	System.out.println("getdata not contains");
	if (getData.contains ("$"))
	{
	  System.out.println("if block 1 ===== ");
	  // A single record follows the same field rules as above, but here the ht1 and ht2 values
	  // also become Svcid and svc_charge. For example, 'A$B$C$D' gives Svcid 'B', svc_charge 'C'
	  // and ht4 'DEFAULT'.
	  String[] data2 = getData.split ("\\$");
	  System.out.println("data2 ===== " + data2);
	  String key1;
	  if (data2.length == 5)
	  {
	    key1 = data2[0];
	    System.out.println(key1);
	    String key2 = data2[1];
	    System.out.println(key2);
	    String key3 = data2[2];
	    System.out.println(key3);
	    String key4 = data2[3];
	    System.out.println(key4);
	    String key5 = data2[4];
	    System.out.println(key5);
	    ht1.put (key1, key2);
	    Log.e("Key 2", "" + ht1.get (key1));
	    Svcid = "" + ht1.get (key1);
	    ht2.put (key1, key3);
	    svc_charge = "" + ht2.get (key1);
	    Log.e("Key 3", "" + ht2.get (key1));
	    ht3.put (key1, key4);
	    Log.e("Key 4", "" + ht3.get (key1));
	    ht4.put (key1, key5);
	    Log.e("Key 5", "" + ht4.get (key1));
	  }
	  else
	  {
	    key1 = data2[0];
	    System.out.println(key1);
	    String key2 = data2[1];
	    System.out.println(key2);
	    String key3 = data2[2];
	    System.out.println(key3);
	    String key4 = data2[3];
	    Log.e("Key 4====", key4);

	    ht1.put (key1, key2);
	    System.out.println(ht1.get (key1));
	    ht2.put (key1, key3);
	    Svcid = "" + ht1.get (key1);
	    svc_charge = "" + ht2.get (key1);

	    System.out.println(ht2.get (key1));
	    ht3.put (key1, key4);
	    System.out.println(ht3.get (key1));
	    ht4.put (key1, "DEFAULT");
	    System.out.println(ht4.get (key1));
	  }

	  list.add (key1);
	  System.out.println("==========aa==========");
	}
	else
	{
	  System.out.println("else block 1 ===== ");
	  // With neither separator, the whole extra is one key mapped to itself, and Svcid and
	  // svc_charge stay empty.
	  String key1 = getData;
	  ht1.put (key1, key1);
	  System.out.println(ht1.get (key1));

	  list.add (key1);
	  System.out.println("==========bb==========");
	}
      }
      // Written on every parsed path, so a multi-record or plain extra stores empty strings under
      // both keys.
      PreferenceConnector.writeString(BusSearchFragment.this, "SvcIDBus",
	      Svcid);
      PreferenceConnector.writeString(BusSearchFragment.this, "Svc_ChargeBus",
	      svc_charge);
    }
  }

  /**
   * Compares the given class name against each running service. Passing Integer.MAX_VALUE puts no
   * practical cap on how many services are returned.
   */
  private boolean isMyServiceRunning(Class<?> serviceClass)
  {
    ActivityManager manager = (ActivityManager)
	getSystemService (Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service :
	manager.getRunningServices (Integer.MAX_VALUE))
    {
      if (serviceClass.getName ().equals (service.service.getClassName ()))
      {
	return true;
      }
    }
    return false;
  }

  @Override
  protected void onPause()
  {
    super.onPause ();
  }

  @Override
  protected void onStop()
  {
    super.onStop ();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy ();
  }

  @Override
  public void onBackPressed()
  {
    // Resets the flag that the city and search taps set to 'True'. The database is emptied after
    // super.onBackPressed, while this object and db are still usable.
    PreferenceConnector.writeString(this, "ASYNCDATA_DOWNLOAD", "false");
    super.onBackPressed ();
    db.deleteAllData ();

  }

  /**
   * A public static class, as the support FragmentManager requires of any fragment it shows. It keeps
   * its own yr, mon, dy and datecheck and writes the screen's date text.
   */
  @SuppressLint({ "NewApi", "SimpleDateFormat" })
  public static class DatePickerFragment extends DialogFragment
      implements DatePickerDialog.OnDateSetListener
  {
    private String    formattedDate;
    private boolean   dateSet = false;
    private int	      yr, mon, dy;
    private String    datecheck;
    private TextView  date_txt;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      // The picker opens on today's date. date_txt is looked up in the host activity, so the host
      // layout must contain R.id.date.
      final Calendar c = Calendar.getInstance();
      int year = c.get (Calendar.YEAR);
      int month = c.get (Calendar.MONTH);
      int day = c.get (Calendar.DAY_OF_MONTH);
      date_txt = (TextView) getActivity ().findViewById (R.id.date);
      DatePickerDialog picker = new DatePickerDialog(getActivity (), this,
	  year, month, day);
      return picker;

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
      yr = year;
      // DatePicker months are zero-based, so the stored month is shifted up by one.
      mon = month + 1;
      dy = day;
      // datecheck has no zero padding, while formattedDate is today in padded yyyy-MM-dd. They are
      // equal only when today is picked and both month and day have two digits; for example, month
      // 3 gives '-3-' against '-03-'. In that equal case both branches write identical text.
      datecheck = "" + yr + "-" + mon + "-" + dy;
      Calendar c = Calendar.getInstance();
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
      formattedDate = df.format(c.getTime());
      dateSet = true;
      if (formattedDate.equals(datecheck))
	date_txt.setText(formattedDate);
      else
	date_txt.setText("" + yr + "-" + mon + "-" + dy);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
      super.onDismiss(dialog);
      // Runs on every dismissal, including after a date is set, and then rewrites the same text.
      // Without a pick, datecheck is cleared. The field keeps a digits-dash-digits-dash-digits
      // value from an earlier pick; otherwise it gets the 'yyyy-MM-dd' placeholder that the search
      // click rejects.
      if (dateSet)
      {
	if (formattedDate.equals(datecheck))
	  date_txt.setText(formattedDate);
	else
	{
	  datecheck = "" + yr + "-" + mon + "-" + dy;
	  Log.e("date check", "===========" + datecheck);
	  date_txt.setText("" + yr + "-" + mon + "-" + dy);
	}
      }
      else
      {
	datecheck = "";
	if (!date_txt.getText ().toString ().matches ("\\d+-\\d+-\\d+"))
	  date_txt.setText("yyyy-MM-dd");
      }
    }

  }
}
