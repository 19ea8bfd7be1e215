/*
 * Displays the terms-and-conditions layout that the registration form's terms label opens.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.os.Bundle;

public class KenyaTermsConditionPage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kenya_terms_condition);
	}
}
