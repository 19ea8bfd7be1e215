package com.norlato.merchant.busticket;

/**
 * The bus screens call PreferenceConnector from this package; it is the one cached-value store of
 * com.norlato.merchant.util.PreferenceConnector.
 */
public class PreferenceConnector extends com.norlato.merchant.util.PreferenceConnector {
}
