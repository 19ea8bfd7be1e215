package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class PdfPCell {

	final com.lowagie.text.pdf.PdfPCell cell;

	public PdfPCell(Phrase phrase) {
		cell = new com.lowagie.text.pdf.PdfPCell((com.lowagie.text.Phrase) phrase.openPdf());
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		cell.setHorizontalAlignment(horizontalAlignment);
	}

	public void setMinimumHeight(float minimumHeight) {
		cell.setMinimumHeight(minimumHeight);
	}

	public void setBorderColor(BaseColor borderColor) {
		cell.setBorderColor(borderColor.openPdf());
	}

	public void setBorderWidth(float borderWidth) {
		cell.setBorderWidth(borderWidth);
	}
}
