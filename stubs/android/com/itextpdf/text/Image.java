package com.itextpdf.text;

import java.io.IOException;

/**
 * Stand-in for iText 5 (AGPL, not to be used): only the members the receipt screens call, handing the
 * work on to OpenPDF (com.lowagie.text), which writes the PDF.
 */
public class Image implements Element {

	private final com.lowagie.text.Image image;

	private Image(com.lowagie.text.Image image) {
		this.image = image;
	}

	public static Image getInstance(byte[] imgb) throws DocumentException, IOException {
		try {
			return new Image(com.lowagie.text.Image.getInstance(imgb));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}

	public void scaleAbsolute(float newWidth, float newHeight) {
		image.scaleAbsolute(newWidth, newHeight);
	}

	public void setAbsolutePosition(float absoluteX, float absoluteY) {
		image.setAbsolutePosition(absoluteX, absoluteY);
	}

	@Override
	public com.lowagie.text.Element openPdf() {
		return image;
	}
}
