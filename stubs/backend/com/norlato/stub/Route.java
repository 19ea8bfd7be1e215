/* Stand-in for the merchant app's servers (payments backend, plans API, bus API): one route of the test server. */
package com.norlato.stub;

public interface Route {
    /** Returns a JSONObject/JSONArray (sent as JSON), a String (sent as is) or a Reply. */
    Object answer(Call call) throws Exception;
}
