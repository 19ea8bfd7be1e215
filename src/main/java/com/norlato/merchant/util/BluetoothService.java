package com.norlato.merchant.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (SPP) link to a Bluetooth receipt printer. It reports to the caller's Handler with the
 * codes the receipt screens define: 1 state change (the new state in arg1, 3 = connected), 4 the
 * device name (key "device_name"), 5 a message (key "toast"), 6 connection lost, 7 unable to
 * connect. Bytes are written only while connected.
 */
public class BluetoothService {

	private static final String TAG = "BluetoothService";
	// Serial Port Profile, the service receipt printers offer
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private static final int MESSAGE_STATE_CHANGE = 1;
	private static final int MESSAGE_DEVICE_NAME = 4;
	private static final int MESSAGE_TOAST = 5;
	private static final int MESSAGE_CONNECTION_LOST = 6;
	private static final int MESSAGE_UNABLE_CONNECT = 7;

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState;

	public BluetoothService(Context context, Handler handler) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mState = STATE_NONE;
		mHandler = handler;
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Drops any link and connects to device in the background.
	 */
	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		cancelThreads();
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();

		Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);

		setState(STATE_CONNECTED);
	}

	/**
	 * Closes the link, if any.
	 */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/**
	 * Sends out to the printer; does nothing when not connected or out is null.
	 */
	public void write(byte[] out) {
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED || out == null) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void connectionFailed() {
		setState(STATE_NONE);
		sendToast(MESSAGE_UNABLE_CONNECT, "Unable to connect device");
	}

	/**
	 * Tells the caller that the link is gone.
	 */
	public void connectionLost() {
		sendToast(MESSAGE_CONNECTION_LOST, "Device connection was lost");
	}

	private void sendToast(int what, String text) {
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString("toast", text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private BluetoothSocket mmSocket;

		ConnectThread(BluetoothDevice device) {
			mmDevice = device;
		}

		public void run() {
			if (mAdapter != null) {
				// discovery slows a connection down
				mAdapter.cancelDiscovery();
			}
			try {
				mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mmSocket.connect();
			} catch (IOException e) {
				Log.e(TAG, "connect failed", e);
				cancel();
				synchronized (BluetoothService.this) {
					if (mConnectThread != this) {
						return;
					}
					mConnectThread = null;
					connectionFailed();
				}
				return;
			}
			synchronized (BluetoothService.this) {
				if (mConnectThread != this) {
					cancel();
					return;
				}
				mConnectThread = null;
				connected(mmSocket, mmDevice);
			}
		}

		void cancel() {
			try {
				if (mmSocket != null) {
					mmSocket.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		private volatile boolean cancelled;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			InputStream in = null;
			OutputStream out = null;
			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "streams not had", e);
			}
			mmInStream = in;
			mmOutStream = out;
		}

		// The printer sends nothing the screens use; reading only notices when the link drops.
		public void run() {
			byte[] buffer = new byte[256];
			try {
				while (mmInStream.read(buffer) >= 0) {
				}
			} catch (IOException e) {
				Log.e(TAG, "read failed", e);
			}
			if (!cancelled) {
				synchronized (BluetoothService.this) {
					if (mConnectedThread == this) {
						mConnectedThread = null;
						setState(STATE_NONE);
					}
				}
				connectionLost();
			}
		}

		void write(byte[] buffer) {
			try {
				mmOutStream.write(buffer);
				mmOutStream.flush();
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		void cancel() {
			cancelled = true;
			interrupt();
			try {
				mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
