/*
 * Lets the user pick one paired Bluetooth device. onCreate fills the list from the adapter's
 * bonded set and keeps the devices in a parallel list. The click handler maps a tapped row's
 * position back to its device, returns that device's address to the caller, and finishes.
 */
package com.norlato.merchant.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlato.merchant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices. Picking one returns RESULT_OK with its MAC address in
 * EXTRA_DEVICE_ADDRESS; leaving without a pick returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	/**
	 * Filled in the same order as the adapter rows, so a row position indexes its device directly.
	 */
	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set first, so back or any exit without a tap reports cancelled; a tap replaces this
		// result before finishing.
		setResult(Activity.RESULT_CANCELED);

		ArrayAdapter<String> pairedDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> bonded = adapter.getBondedDevices();
		for (BluetoothDevice device : bonded) {
			devices.add(device);
			// Each row shows the name on one line and the address on the next.
			pairedDevices.add(device.getName() + "\n" + device.getAddress());
		}

		ListView list = (ListView) findViewById(R.id.paired_devices);
		list.setEmptyView(findViewById(R.id.none_paired));
		list.setAdapter(pairedDevices);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, devices.get(position).getAddress());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
