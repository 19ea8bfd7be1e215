package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public interface Element {

	int ALIGN_LEFT = com.lowagie.text.Element.ALIGN_LEFT;
	int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
	int ALIGN_RIGHT = com.lowagie.text.Element.ALIGN_RIGHT;

	/**
	 * The OpenPDF element this stands for.
	 */
	com.lowagie.text.Element openPdf();
}
