/*
 * Stand-in for the recharge plans API (api.plansinfo.com/api.php): the plans of one operator (op_code) in one
 * telecom circle (zone_code), from stubs/data/plans.json. A plan lists the circles it is sold in, or "ALL".
 * The answer is the API's shape: status ["1"] with the parallel arrays am, val, des and tp, or status ["0"].
 */
package com.norlato.stub;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Plans {

    private Plans() {
    }

    public static void register(Backend b) {
        b.route("/api.php", call -> plans(b.store, call));
    }

    private static JSONObject plans(Store s, Call call) throws Exception {
        String zone = String.valueOf(call.param("zone_code")).trim();
        String operator = String.valueOf(call.param("op_code")).trim();
        JSONArray am = new JSONArray(), val = new JSONArray(), des = new JSONArray(), tp = new JSONArray();
        synchronized (s) {
            JSONArray plans = s.list("recharge_plans");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.optJSONObject(i);
                if (plan.optString("op_code").equals(operator) && soldIn(plan.optJSONArray("zones"), zone)) {
                    am.put(plan.optString("am"));
                    val.put(plan.optString("val"));
                    des.put(plan.optString("des"));
                    tp.put(plan.optString("tp"));
                }
            }
        }
        JSONObject answer = new JSONObject().put("status", new JSONArray().put(am.length() > 0 ? "1" : "0"));
        if (am.length() > 0) {
            answer.put("am", am).put("val", val).put("des", des).put("tp", tp);
        }
        return answer;
    }

    private static boolean soldIn(JSONArray zones, String zone) {
        for (int i = 0; zones != null && i < zones.length(); i++) {
            if (zones.optString(i).equals("ALL") || zones.optString(i).equals(zone)) {
                return true;
            }
        }
        return false;
    }
}
