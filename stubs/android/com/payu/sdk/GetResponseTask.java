/*
 * Stand-in for the PayU Android SDK (not available from any registry): runs a PayU web-service
 * command. There is no PayU server here, so the answer is made from the request: for
 * "vas_for_mobile_sdk", no bank and no card bin is down.
 */
package com.payu.sdk;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GetResponseTask extends AsyncTask<List<NameValuePair>, Void, String> {

    private final PaymentListener listener;

    public GetResponseTask(PaymentListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        String command = "";
        for (NameValuePair pair : params[0]) {
            if (pair.getName().equals("command")) {
                command = pair.getValue();
            }
        }
        JSONObject response = new JSONObject();
        try {
            if (command.equals("vas_for_mobile_sdk")) {
                response.put("netBankingStatus", new JSONObject());
                response.put("issuingBankDownBins", new JSONObject());
            } else {
                response.put("status", 0);
                response.put("msg", "Invalid command " + command);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        listener.onGetResponse(response);
    }
}
