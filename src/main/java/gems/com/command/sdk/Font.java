/*
 * Holds the layout settings for rendering printed text: typeface, size, stroke width, alignment,
 * characters-per-width factor and margins. Header, foot, left, right and line spacing are stored
 * as multiples of the font size, and their getters return pixels by multiplying by the current
 * size, so setSize should be called before these values are read; while size is 0 they all read as
 * 0.
 */
package gems.com.command.sdk;

import android.graphics.Typeface;

/**
 * 打印配置
 * 
 */
public class Font {
	/**
	 * 字体
	 */
	private Typeface tyepface;
	/**
	 * 字号
	 */
	private int size = 0;
	/**
	 * 左对齐
	 */
	public final String ALIGN_LEFT = "ALIGN_LEFT";
	/**
	 * 右对齐
	 */
	public final String ALIGN_RIGHT = "ALIGN_RIGHT";
	/**
	 * 居中
	 */
	public final String ALIGN_CENTER = "ALIGN_CENTER";
	/**
	 * 对齐方式
	 */
	private String align = "";

	/**
	 * 样式(默认为加粗)
	 */
	private int strokeWidth = 3;
	/**
	 * 中文2字节,英文为1字节
	 */
	private int tByte = 2;
	/**
	 * 头部空行
	 */
	private float header = (float) 0.5;
	/**
	 * 尾部空行
	 */
	private float foot = (float) 0;
	/**
	 * 左侧空行
	 */
	private float left = (float) 0.5;
	/**
	 * 右侧空行
	 */
	private float right = (float) 0.5;
	/**
	 * 行间距
	 */
	private float line = (float) 0.5;

	public float getHeader() {
		// Scaled by the size: with the default 0.5 and size 24 this returns 12 pixels.
		return header * size;
	}

	public void setHeader(float header) {
		this.header = header;
	}

	public float getFoot() {
		return foot * size;
	}

	public void setFoot(float foot) {
		this.foot = foot;
	}

	public float getLeft() {
		return left * size;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getRight() {
		return right * size;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getLine() {
		// Gap added between text rows, scaled the same way; 0.5 at size 24 gives 12.
		return line * size;
	}

	public void setLine(float line) {
		this.line = line;
	}

	public Typeface getTyepface() {
		return tyepface;
	}

	public void setTyepface(Typeface tyepface) {
		this.tyepface = tyepface;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public int gettByte() {
		return tByte;
	}

	public void settByte(int tByte) {
		// FormatText divides by this value, so 1 doubles the characters per line and 0 makes it
		// throw ArithmeticException.
		this.tByte = tByte;
	}

}
