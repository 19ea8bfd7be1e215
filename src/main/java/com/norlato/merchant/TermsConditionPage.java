/*
 * Shows the terms and conditions layout and finishes when the user presses back.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.os.Bundle;

public class TermsConditionPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_condition1);
		
	}

	 @Override
	 public void onBackPressed() {
	 super.onBackPressed();
	 finish();
	 
	 }
	

}
