package com.norlato.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the transaction notification; shows the service the notification was about.
 */
public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView serviceTV = new TextView(this);
		serviceTV.setPadding(24, 24, 24, 24);
		serviceTV.setText(getIntent().getStringExtra("serviceName"));
		setContentView(serviceTV);
	}
}
