/* Stand-in for the merchant app's servers: one request as the routes see it. */
package com.norlato.stub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    public final String path;
    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    Call(String path, String method) {
        this.path = path;
        this.method = method;
    }

    public String param(String name) {
        return params.get(name);
    }
}
