/*
 * Entry screen for the app. A saved STATUS preference sends an already logged-in merchant straight
 * to the India or Kenya home screen; otherwise the intro layout offers login and register buttons.
 * The "country" intent extra is parsed once in onCreate into _country. Both login and register
 * branch on that value and pass the raw JSON on to the screen they open.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.SharedPrefencesVariable;

import org.json.JSONException;
import org.json.JSONObject;

public class NorlaToMerchant extends Activity {
	Button loginImage;
	Button registerImage;
	String jsonString;
	String _country;
	JSONObject jsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String status = SharedPrefencesVariable.loadSavedPreferences(getApplicationContext(), "STATUS");

		// Navigating does not end onCreate: there is no return or finish, so the intro layout
		// below is still set and this activity stays under the home screen.
		if (status.equals("loggedin")) {
			LogClass.i("SharedPrefences!!!!!!!!!", "logged in");
			navigateToHome();
		} else if (status.equals("loggedin_ke")) {
			LogClass.i("SharedPrefences!!!!!!!!!", "logged in");
			navigateToKenyaHome();
		}
		setContentView(R.layout.activity_intro);

		loginImage = (Button) findViewById(R.id.login_button_id);
		registerImage = (Button) findViewById(R.id.register_button_id);

		jsonString = getIntent().getStringExtra("country");
		System.out.println("jsonString== " + jsonString);

		// _country stays null when the extra is absent or its JSON lacks country_code, because
		// getString throws and the exception is only printed.
		if (jsonString != null) {
			try {
				jsonObject = new JSONObject(jsonString);

				_country = jsonObject.getString("country_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void login(View v) {
		// Only the exact code "UP_IN" picks the Indian login screen, and every other code goes to
		// the Kenya flow. The unparsed JSON is passed on under the same "country" key so the next
		// screen can read it the same way.
		if (_country.equals("UP_IN")) {
			Intent loginIntent = new Intent(getApplicationContext(), LoginMerchantActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginIntent.putExtra("country", jsonString);
			startActivity(loginIntent);
		} else {
			Intent loginIntent = new Intent(getApplicationContext(), KenyaLoginMerchantAcitivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginIntent.putExtra("country", jsonString);
			startActivity(loginIntent);
		}
	}

	public void register(View v) {
		// Same country split as login: "UP_IN" opens RegistrationPage and any other code opens
		// KenyaRegistration, each getting the original JSON string.
		if (_country.equals("UP_IN")) {
			Intent registerIntent = new Intent(getApplicationContext(), RegistrationPage.class);
			registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			registerIntent.putExtra("country", jsonString);
			startActivity(registerIntent);
		} else {
			Intent registerIntent = new Intent(getApplicationContext(), KenyaRegistration.class);
			registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			registerIntent.putExtra("country", jsonString);
			startActivity(registerIntent);
		}
	}

	public void navigateToHome() {
		Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
	}

	public void navigateToKenyaHome() {
		Intent homeIntent = new Intent(getApplicationContext(), KenyaMainActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
	}
}
