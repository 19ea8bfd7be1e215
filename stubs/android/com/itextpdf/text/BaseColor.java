package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class BaseColor {

	private final java.awt.Color color;

	public BaseColor(int red, int green, int blue) {
		color = new java.awt.Color(red, green, blue);
	}

	/**
	 * The OpenPDF colour this stands for.
	 */
	public java.awt.Color openPdf() {
		return color;
	}
}
