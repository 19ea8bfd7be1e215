/*
 * Receives a response string, a Refreshable payload and an integer code.
 */
package com.norlato.merchant.util;

public interface Resultcallback {
	public void ResulBack(String resonse, Refreshable data, int refreshCode);
}
