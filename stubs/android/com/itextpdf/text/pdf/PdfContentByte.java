package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class PdfContentByte {

	private final com.lowagie.text.pdf.PdfContentByte content;

	PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
		this.content = content;
	}

	public void addImage(Image image, float a, float b, float c, float d, float e, float f)
			throws DocumentException {
		try {
			content.addImage((com.lowagie.text.Image) image.openPdf(), a, b, c, d, e, f);
		} catch (com.lowagie.text.DocumentException ex) {
			throw new DocumentException(ex);
		}
	}
}
