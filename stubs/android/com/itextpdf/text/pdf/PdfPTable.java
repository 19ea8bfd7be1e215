package com.itextpdf.text.pdf;

import com.itextpdf.text.Element;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class PdfPTable implements Element {

	private final com.lowagie.text.pdf.PdfPTable table;

	public PdfPTable(int numColumns) {
		table = new com.lowagie.text.pdf.PdfPTable(numColumns);
	}

	public void setHeaderRows(int headerRows) {
		table.setHeaderRows(headerRows);
	}

	public void setWidthPercentage(float widthPercentage) {
		table.setWidthPercentage(widthPercentage);
	}

	public void addCell(PdfPCell cell) {
		table.addCell(cell.cell);
	}

	@Override
	public com.lowagie.text.Element openPdf() {
		return table;
	}
}
