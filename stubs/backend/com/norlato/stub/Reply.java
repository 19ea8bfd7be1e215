/* Stand-in for the merchant app's servers: an answer with its own HTTP status. */
package com.norlato.stub;

public final class Reply {
    public final int status;
    public final String body;

    private Reply(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public static Reply of(int status, String body) {
        return new Reply(status, body);
    }
}
