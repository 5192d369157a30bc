/*
 * Stand-in for the Kuaishou open SDK's KwaiAuthRequest (com.kwai.auth; the SDK is not served by the
 * registry): a sign-in request; its state comes back with the answer.
 */
package com.kwai.auth;

public class KwaiAuthRequest {
    private final String state;

    private KwaiAuthRequest(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public static class Builder {
        private String state;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(state);
        }
    }
}
