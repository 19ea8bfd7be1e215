/*
 * Fixed service addresses, plus at(), which moves an address onto the server named by the
 * merchant.server system property. The path and query are kept and the scheme and host are
 * replaced.
 */
package com.norlato.merchant.util;

public class UrlPatternSetting {

	public static final String xmlUrl = "https://www.paygate.example/pos/uploadPos";
	public static final String xmlUrl1 = "https://www.paygate.example/simplePosRequest/inputStr";

	public static final String offXmlUrl = "https://www.paygate.example/UP_IN_offline.xml";
	public static final String kenyaoffXmlUrl = "https://www.paygate.example/UP_KE_offline.xml";
	
	public static final String BILL_URL = "https://www.paygate.example/mobile_payU.jsp";
	
	  public static final String WEB_SERVICES = "https://www.paygate.example/service";
	  /**
	   * The receipt upload address is the same address as WEB_SERVICES.
	   */
	  public static final String uploadBankReceiptUrl = WEB_SERVICES;


	/**
	 * The given address, or, when the system property merchant.server is set (e.g.
	 * http://127.0.0.1:41234), the same path and query on that server.
	 */
	public static String at(String url) {
		String server = System.getProperty("merchant.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', hostStart + 3);
		// An address with no slash after the host gives an empty rest, so the result is the server
		// address alone.
		String rest = pathStart < 0 ? "" : url.substring(pathStart);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}

}
