package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class Paragraph extends Phrase {

	public Paragraph(String string) {
		super(new com.lowagie.text.Paragraph(string));
	}

	public Paragraph(String string, Font font) {
		super(new com.lowagie.text.Paragraph(string, font.font));
	}

	public void setAlignment(int alignment) {
		((com.lowagie.text.Paragraph) phrase).setAlignment(alignment);
	}

	public void setIndentationRight(float indentation) {
		((com.lowagie.text.Paragraph) phrase).setIndentationRight(indentation);
	}
}
