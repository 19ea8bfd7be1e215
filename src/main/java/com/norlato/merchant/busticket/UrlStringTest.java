/*
 * Exposes a base API address as a static constant, passed through UrlPatternSetting.at.
 */
package com.norlato.merchant.busticket;

import com.norlato.merchant.util.UrlPatternSetting;

public class UrlStringTest {

	public static final String url = UrlPatternSetting.at("http://agent.etravelsmart.com/etsAPI/api/");

}
