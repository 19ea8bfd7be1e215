package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class Phrase implements Element {

	final com.lowagie.text.Phrase phrase;

	public Phrase(String string, Font font) {
		this(new com.lowagie.text.Phrase(string, font.font));
	}

	Phrase(com.lowagie.text.Phrase phrase) {
		this.phrase = phrase;
	}

	@Override
	public com.lowagie.text.Element openPdf() {
		return phrase;
	}
}
