/*
 * Marker type without methods, passed as payload to result callbacks.
 */
package com.norlato.merchant.util;

public interface Refreshable {
}
