package com.norlato.merchant.util;

/**
 * These are the endpoint addresses used by the networking code.
 */
public class UrlPatternSetting {

	public static final String xmlUrl = "https://www.paygate.example/pos/uploadPos";
	public static final String xmlUrl1 = "https://www.paygate.example/simplePosRequest/inputStr";

	public static final String offXmlUrl = "https://www.paygate.example/UP_IN_offline.xml";
	public static final String kenyaoffXmlUrl = "https://www.paygate.example/UP_KE_offline.xml";
	
	public static final String BILL_URL = "https://www.paygate.example/mobile_payU.jsp";
	
	  public static final String WEB_SERVICES = "https://www.paygate.example/service";
	  /**
	   * This is an alias, so changing WEB_SERVICES also moves bank receipt uploads.
	   */
	  public static final String uploadBankReceiptUrl = WEB_SERVICES;

}
