/*
 * Cancels a bus booking in two server calls. Tapping cancel_book checks that the till code and
 * booking number are filled, then posts both to the confirm-cancel service. Unless that reply's
 * apiStatus reports success 'false', CancelBooking posts the same two values to the cancel service
 * and shows the server's message. Each call shows the progress bar before posting and dismisses it
 * first in either handler; failures become snackbar messages chosen by status code.
 */
package com.norlato.merchant.busticket;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelBusTicket extends BaseFragmentActivity implements View.OnClickListener
{
  private TextView	           cancelbook_txt;
  private AsyncHttpClient	     client;
  private CoordinatorLayout    coordinatorLayout;

  private EditText		    edit_till_code;
  private EditText		    editbooking_no;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    setContentView (R.layout.cancel_busticket);
    actionBarUpdate ();
    coordinatorLayout = (CoordinatorLayout)findViewById (R.id.coordinateLayoutbill);
    cancelbook_txt = (TextView)findViewById (R.id.cancel_book);

    cancelbook_txt.setOnClickListener(this);
    edit_till_code = (EditText)findViewById (R.id.till_code_id);
    editbooking_no = (EditText)findViewById (R.id.booking_number_id);


    // One client is shared by both calls and by onBackPressed, which cancels requests through it.
    client = new AsyncHttpClient();
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId ())
    {
    case R.id.cancel_book:
      ConfirmCancelBooking();
      break;

    default:
      break;
    }
  }

  void ConfirmCancelBooking()
  {
    // The till code is checked before the booking number, and only the first missing one is
    // reported. Both are trimmed, so whitespace-only input counts as empty.
    if (edit_till_code.getText ().toString ().trim ().equals (""))
      SnackbarAlert1(this, coordinatorLayout,"Please fill your till code !",4000);
    else if (editbooking_no.getText ().toString ().trim ().equals (""))
      SnackbarAlert1(this, coordinatorLayout,"Please fill your booking code !",4000);
    else
    {
      showProgressBar();
      RequestParams params = new RequestParams();
      params.put("upBookingId",editbooking_no.getText ().toString ().trim ());
      params.put("tillCode", edit_till_code.getText ().toString ().trim ());
      // A 10000 ms timeout is set again before each post.
      client.setTimeout(10000);
      client.post(UrlPatternSetting.at("https://www.payments-service.example/service/busBooking/ConfirmCancel"),
	  params, new AsyncHttpResponseHandler()
      {
	@Override
	public void onSuccess(String content)
	{
	  super.onSuccess(content);
	  dismissProgressBar();
	  Log.e("response",""+content);
	  JSONObject json_apistatus;
	  try
	  {
	    // A missing or non-object "apiStatus" throws JSONException, which is logged and reported
	    // to the user; no cancellation is attempted.
	    json_apistatus = new JSONObject(content).getJSONObject("apiStatus");
	    String mesage=json_apistatus.optString("message");
	    // optString gives '' when success is absent, so only the literal 'false' stops the flow.
	    // Any other value, including a missing one, goes on to CancelBooking.
	    String success=json_apistatus.optString("success");
	    Log.e("success",""+success);
	    if(success.equals("false"))
	    {
	      ShowAlertDynamicMsg(CancelBusTicket.this, mesage);
	    }
	    else
	    {
	      CancelBooking();
	    }

	  }
	  catch (JSONException e1)
	  {
	    e1.printStackTrace();
	    SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,"Unexpected response from server !",4000);
	  }
	}

	@Override
	public void onFailure(int statusCode, Throwable error,String content)
	{
	  super.onFailure(statusCode, error, content);
	  dismissProgressBar();

	  // 404 and 500 get their own messages; any other code gets the generic connectivity message.
	  if (statusCode==404)
	  {
	    SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,"Requested resource not found !",4000);
	  }
	  else if (statusCode==500)
	  {
	    SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,"Something went wrong at server end !",4000);
	  }
	  else
	  {
	    SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,
		"Unexpected Error occcured! [Most common Error: Device" +
		" might not be connected to Internet or remote server is not" +
		" up and running]",4000);
	  }
	}
      });
    }
  }

  /**
   * Called only from a confirm reply that is not 'false'. It rereads both fields at call time
   * instead of reusing the confirm parameters. It shows its own progress bar because the confirm
   * handler has already dismissed it.
   */
  void CancelBooking()
  {
    showProgressBar();
    RequestParams params = new RequestParams();
    params.put("upBookingId",editbooking_no.getText ().toString ().trim ());
    params.put("tillCode", edit_till_code.getText ().toString ().trim ());
    client.setTimeout(10000);
    client.post(UrlPatternSetting.at("https://www.payments-service.example/service/busBooking/Cancel"),
	params, new AsyncHttpResponseHandler()
    {
      @Override
      public void onSuccess(String content)
      {
	super.onSuccess(content);
	dismissProgressBar();
	Log.e("response",""+content);
	JSONObject json_apistatus;
	try
	{
	  json_apistatus = new JSONObject(content).getJSONObject("apiStatus");
	  String mesage=json_apistatus.optString("message");
	  String success=json_apistatus.optString("success");
	  Log.e("success",""+success);

	  // Both branches show the server's message, so the user sees only its wording change between
	  // outcomes.
	  if(success.equals("false"))
	  {
	    ShowAlertDynamicMsg(CancelBusTicket.this, mesage);
	  }
	  else
	  {
	    ShowAlertDynamicMsg(CancelBusTicket.this, mesage);
	  }
	}
	catch (Exception e1)
	{
	  // Any exception here, not only JSONException, ends in the snackbar that asks the user to
	  // check the booking status.
	  e1.printStackTrace();
	  SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,"Unexpected response from server, please check the booking status !",4000);
	}
      }

      @Override
      public void onFailure(int statusCode, Throwable error,String content)
      {
	super.onFailure(statusCode, error, content);
	dismissProgressBar();

	if (statusCode==404)
	{
	  SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,"Requested resource not found !",4000);
	}
	else if (statusCode==500)
	{
	  SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,"Something went wrong at server end !",4000);
	}
	else
	{
	  SnackbarAlert1(CancelBusTicket.this, coordinatorLayout,
	      "Unexpected Error occcured! [Most common Error: Device might" +
	      " not be connected to Internet or remote server is not up and" +
	      " running]",4000);
	}
      }
    });
  }


  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Runs after super.onBackPressed; the true flag lets requests already in flight be
    // interrupted.
    client.cancelRequests(this, true);
  }
}
