/*
 * Turns text into printable bitmap data in three steps that share instance state. FormatText
 * splits the text into lines that fit the paper width and font and stores them with the line count
 * and font. transferText must run after it, since it draws those stored lines onto a white bitmap
 * using the stored alignment and spacing. printXtext runs both in order and passes the bitmap and
 * width to PrintPicture.POS_PrintBMP.
 */
package gems.com.command.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextUtil {

	/**
	 * 要打印的文字
	 */
	private String[] context = new String[1024];
	/**
	 * 打印行数
	 */
	private int heigt;
	/**
	 * 打印宽度 80mm纸宽为576, 否则为384
	 */
	private int WIDTH = 0;

	/**
	 * 打印配置
	 */
	private Font font;

	/**
	 * 格式化文档,生成打印对象组
	 * 
	 * 
	 */
	public void FormatText(Font font, String text, Boolean is80)
			throws Exception {
		int hang = 0;
		if (is80) {
			WIDTH = 576;
		} else {
			// Width in dots: 576 for 80mm paper, 384 otherwise.
			WIDTH = 384;
		}
		// 获取每行显示字符数
		int StringNumOfLine = ((int) (WIDTH - font.getLeft() - font.getRight()) / font
				.getSize()) * 2 / font.gettByte();
		// 文档按行切割
		String[] paragraphs = text.split("\n");
		// Characters per line, e.g. width 384, size 24, default margins 12+12: (360/24)=15, *2/2 =
		// 15 per line, so a 40-character paragraph becomes rows of 15, 15 and 10. Size 0 throws
		// here. split drops trailing empty strings, so "a\n\n" yields one row, while "" yields one
		// empty row.
		for (int i = 0; i < paragraphs.length; i++) {
			String lineString = paragraphs[i];
			// 如果字符串长度大于单行字符数
			if (lineString.length() > StringNumOfLine) {
				int begin = 0;
				int end = begin + StringNumOfLine;
				// 按行切分字符,生成一个数组
				while (end <= lineString.length()) {
					String currString = lineString.substring(begin, end);
					// context holds 1024 rows; more throws ArrayIndexOutOfBoundsException out of
					// FormatText.
					context[hang++] = currString;
					begin += StringNumOfLine;
					end = begin + StringNumOfLine;
				}
				// Adds the leftover shorter than a full row.
				if (begin < lineString.length()) {
					context[hang++] = lineString.substring(begin,
							lineString.length());
				}
			} else {
				context[hang++] = lineString;
			}
		}
		// Stored for transferText, which reads only the first heigt rows; earlier, longer content
		// beyond that stays in the array.
		heigt = hang;
		this.font = font;

		Log.v("word num", heigt + "");
		Log.v("font", "size=" + font.getSize() + ",align=" + font.getAlign());
	}

	/**
	 * 返回打印行数
	 */
	public int getHeigt() {
		return heigt;
	}

	/**
	 * 返回打印宽度
	 */
	public int getWIDTH() {
		return WIDTH;
	}

	/**
	 * 返回要打印的字符串数组
	 */
	public String[] getContext() {
		return context;
	}

	/**
	 * Returns null if drawing throws. A copy that can't be saved to storage is only logged.
	 */
	public Bitmap transferText() {
		Bitmap bitmap = null;
		try {
			TextPaint tPaint;
			// 创建画笔
			tPaint = new TextPaint();
			tPaint.setStrokeWidth(font.getStrokeWidth());
			tPaint.setTextSize(font.getSize()); // 字体大小
			tPaint.setColor(Color.BLACK);// 采用的颜色
			tPaint.setTypeface(font.getTyepface());

			Paint.FontMetrics fm = tPaint.getFontMetrics();
			Log.d("Aige", "ascent\ufffd?" + fm.ascent);
			Log.d("Aige", "top\ufffd?" + fm.top);
			Log.d("Aige", "leading\ufffd?" + fm.leading);
			Log.d("Aige", "descent\ufffd?" + fm.descent);
			Log.d("Aige", "bottom\ufffd?" + fm.bottom);
			/**
			 * 计算每段文字的长度和高度
			 */

			String text = getContext()[0];
			float baseX = 0;

			float baseY = 0;
			// 以字体度量的高度作为行高
			int txtHeigt = (int) Math.ceil(fm.descent - fm.ascent);
			// Bitmap height is header + foot + rows*txtHeigt + gaps between rows, e.g. 12 + 0 +
			// 3*28 + 2*12 = 120. With zero rows and default spacing the height is 0, createBitmap
			// throws, and null is returned.
			baseY = txtHeigt + font.getHeader();// 底线位置
			// 要打印的bitmap大小
			bitmap = Bitmap.createBitmap(WIDTH, (int) (font.getHeader()
					+ font.getFoot() + heigt * txtHeigt + (heigt - 1) * font.getLine()), Bitmap.Config.ARGB_8888);// 设置画布大小

			Canvas canvas = new Canvas(bitmap);// 将内容画在画布上

			canvas.drawColor(Color.WHITE);// 设定背景颜色

			String text2[] = getContext();
			for (int i = 0; i < getHeigt(); i++) {
				text = text2[i];
				float textLength = tPaint.measureText(text);

				// baseX表示在当前行写文字的基准X轴
				if (font.getAlign().equals(font.ALIGN_CENTER)) {
					// 将文字排在居中
					baseX = (int) (canvas.getWidth() / 2 - textLength / 2
							+ font.getLeft() / 2 - font.getRight() / 2);
					// Text wider than the paper would start left of the edge (384/2 - 400/2 = -8),
					// so it falls back to the left margin.
					if (baseX < 0) {
						baseX = font.getLeft();
					}
				} else if (font.getAlign().equals(font.ALIGN_LEFT)) {
					baseX = font.getLeft();
				} else if (font.getAlign().equals(font.ALIGN_RIGHT)) {
					// Right edge of the text lands on the right margin.
					baseX = WIDTH - font.getRight() - textLength;
				}
				// 画文字
				canvas.drawText(text2[i], baseX, baseY, tPaint);
				// Moves the baseline down one row height plus the line gap.
				baseY = baseY + txtHeigt + font.getLine();// 每行文字的高度
			}
			/*
			 * 将bitmap保存到文件中
			 */
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			String file = Environment.getExternalStorageDirectory() + "/"
					+ "demo.jpg";
			System.out.println(file);
			// the copy on storage is only for looking at: the bitmap is printed without it
			try {
				FileOutputStream os = new FileOutputStream(new File(file));
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);// 压缩成图片
					os.flush();
				} finally {
					// Closes the stream even when compress fails.
					os.close();
				}
			} catch (IOException e) {
				// A failed save is only logged; the bitmap is still returned.
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any drawing failure, including a null font when FormatText was never called, yields
			// null.
			bitmap = null;
		}
		return bitmap;
	}

	public byte[] printXtext(final Font font, final String text,
			final Boolean is80) {
		byte[] bitmap = null;
		try {
			FormatText(font, text, is80);// 格式化字符串
			Bitmap bmp = transferText();// 转化为图片
			bitmap = PrintPicture.POS_PrintBMP(bmp, WIDTH, 0);
		} catch (Exception e) {
			// Failures from formatting are logged and null is returned.
			e.printStackTrace();
		}
		return bitmap;
	}

}
