package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class Rectangle {

	final com.lowagie.text.Rectangle rectangle;

	public Rectangle(float width, float height) {
		rectangle = new com.lowagie.text.Rectangle(width, height);
	}

	public float getWidth() {
		return rectangle.getWidth();
	}

	public float getHeight() {
		return rectangle.getHeight();
	}
}
