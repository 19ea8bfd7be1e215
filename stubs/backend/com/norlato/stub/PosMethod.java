/* Stand-in for the merchant app's servers: one method of the POS upload protocol. */
package com.norlato.stub;

import java.util.Map;

public interface PosMethod {
    /** Answers a decoded methodCall; the returned entries are sent back as a methodResponse. */
    Map<String, String> answer(Map<String, String> request, Call call) throws Exception;
}
