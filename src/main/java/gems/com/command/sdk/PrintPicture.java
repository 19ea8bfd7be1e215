package gems.com.command.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image.
 */
public class PrintPicture {

	/**
	 * Scales mBitmap to nWidth dots (rounded up to a multiple of 8, height in proportion), makes it
	 * black and white (a dot is black when its grey level is below the middle; transparent dots are
	 * white) and returns it as one GS v 0 command. nMode is that command's m: 0 normal, 1 double
	 * width, 2 double height, 3 both.
	 */
	public static byte[] POS_PrintBMP(Bitmap mBitmap, int nWidth, int nMode) {
		int width = (nWidth + 7) / 8 * 8;
		int height = Math.max(1, mBitmap.getHeight() * width / mBitmap.getWidth());
		Bitmap scaled = mBitmap;
		if (mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
			scaled = Bitmap.createScaledBitmap(mBitmap, width, height, true);
		}
		int[] pixels = new int[width * height];
		scaled.getPixels(pixels, 0, width, 0, 0, width, height);

		int bytesPerRow = width / 8;
		byte[] command = new byte[8 + bytesPerRow * height];
		command[0] = 0x1D;
		command[1] = 0x76;
		command[2] = 0x30;
		command[3] = (byte) (nMode & 0x03);
		command[4] = (byte) (bytesPerRow & 0xFF);
		command[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
		command[6] = (byte) (height & 0xFF);
		command[7] = (byte) ((height >> 8) & 0xFF);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = pixels[y * width + x];
				int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				if (Color.alpha(c) >= 128 && grey < 128) {
					command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return command;
	}

}
