/*
 * Stand-in for the PayU Android SDK (a billing service that can't be had): runs a web-service command.
 * There is no PayU server here, so the answer only names the command it was asked.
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
            response.put("command", command);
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
