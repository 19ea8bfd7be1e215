package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class PdfWriter {

	private final com.lowagie.text.pdf.PdfWriter writer;

	private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
		this.writer = writer;
	}

	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		try {
			return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.openPdf(), os));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public PdfContentByte getDirectContentUnder() {
		return new PdfContentByte(writer.getDirectContentUnder());
	}

	public void close() {
		writer.close();
	}
}
