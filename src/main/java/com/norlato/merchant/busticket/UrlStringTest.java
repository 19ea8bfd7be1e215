package com.norlato.merchant.busticket;

public class UrlStringTest {

	public static final String url = "http://agent.etravelsmart.com/etsAPI/api/";

}
