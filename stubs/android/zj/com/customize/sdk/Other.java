package zj.com.customize.sdk;

/**
 * Stand-in for the printer SDK's zj.com.customize.sdk.Other (not to be had): only the member the
 * receipt screens call, written from those calls.
 */
public class Other {

	/**
	 * The arrays one after another in a single array; null when data is null.
	 */
	public static byte[] byteArraysToBytes(byte[][] data) {
		if (data == null) {
			return null;
		}
		int length = 0;
		for (byte[] part : data) {
			length += part.length;
		}
		byte[] all = new byte[length];
		int at = 0;
		for (byte[] part : data) {
			System.arraycopy(part, 0, all, at, part.length);
			at += part.length;
		}
		return all;
	}

}
