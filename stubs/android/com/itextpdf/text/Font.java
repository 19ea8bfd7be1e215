package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class Font {

	public enum FontFamily {
		TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

		final int code;

		FontFamily(int code) {
			this.code = code;
		}
	}

	public static final int NORMAL = com.lowagie.text.Font.NORMAL;
	public static final int BOLD = com.lowagie.text.Font.BOLD;
	public static final int ITALIC = com.lowagie.text.Font.ITALIC;
	public static final int BOLDITALIC = com.lowagie.text.Font.BOLDITALIC;

	final com.lowagie.text.Font font;

	public Font(FontFamily family, float size, int style, BaseColor color) {
		font = new com.lowagie.text.Font(family.code, size, style, color.openPdf());
	}
}
