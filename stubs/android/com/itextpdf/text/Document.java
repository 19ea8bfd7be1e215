package com.itextpdf.text;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class Document {

	private final com.lowagie.text.Document document;

	public Document(Rectangle pageSize) {
		document = new com.lowagie.text.Document(pageSize.rectangle);
	}

	public boolean addAuthor(String author) {
		return document.addAuthor(author);
	}

	public boolean addCreationDate() {
		return document.addCreationDate();
	}

	public boolean addProducer() {
		return document.addProducer();
	}

	public boolean addCreator(String creator) {
		return document.addCreator(creator);
	}

	public boolean setPageSize(Rectangle pageSize) {
		return document.setPageSize(pageSize.rectangle);
	}

	public void open() {
		document.open();
	}

	public boolean add(Element element) throws DocumentException {
		try {
			return document.add(element.openPdf());
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void close() {
		document.close();
	}

	/**
	 * The OpenPDF document this stands for.
	 */
	public com.lowagie.text.Document openPdf() {
		return document;
	}
}
