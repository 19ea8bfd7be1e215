package gems.com.command.sdk;

import java.io.UnsupportedEncodingException;

/**
 * ESC/POS commands built from parameters.
 */
public class PrinterCommand {

	/**
	 * ESC @: clears the print buffer and resets the printer to its power-on settings.
	 */
	public static byte[] POS_Set_PrtInit() {
		return new byte[] { 0x1B, 0x40 };
	}

	/**
	 * A barcode of str: GS w (module width), GS h (height in dots), GS f (font of the readable
	 * text), GS H (where that text goes: 0 none, 1 above, 2 below, 3 both) and GS k m n d1..dn.
	 * nType is the ESC/POS m of the second GS k form, 65 UPC-A to 73 CODE128 (72 is CODE93).
	 * Returns null for a type, width or height the printer does not take, or an empty str.
	 */
	public static byte[] getCodeBarCommand(String str, int nType, int nWidthX, int nHeight,
			int nHriFontType, int nHriFontPosition) {
		if (nType < 65 || nType > 73 || nWidthX < 2 || nWidthX > 6 || nHeight < 1
				|| nHeight > 255 || str == null || str.length() == 0) {
			return null;
		}
		byte[] data;
		try {
			data = str.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (data.length > 255) {
			return null;
		}
		byte[] command = new byte[16 + data.length];
		command[0] = 0x1D;
		command[1] = 0x77;
		command[2] = (byte) nWidthX;
		command[3] = 0x1D;
		command[4] = 0x68;
		command[5] = (byte) nHeight;
		command[6] = 0x1D;
		command[7] = 0x66;
		command[8] = (byte) (nHriFontType & 0x01);
		command[9] = 0x1D;
		command[10] = 0x48;
		command[11] = (byte) (nHriFontPosition & 0x03);
		command[12] = 0x1D;
		command[13] = 0x6B;
		command[14] = (byte) nType;
		command[15] = (byte) data.length;
		System.arraycopy(data, 0, command, 16, data.length);
		return command;
	}

}
