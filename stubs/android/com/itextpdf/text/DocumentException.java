package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class DocumentException extends Exception {

	public DocumentException(Exception cause) {
		super(cause);
	}
}
