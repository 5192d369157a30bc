/*
 * Stand-in for the Kuaishou open SDK's InternalResponse (com.kwai.auth.common; the SDK is not served
 * by the registry): the result of a sign-in, carrying the auth code.
 */
package com.kwai.auth.common;

public class InternalResponse {
    private final String code;

    public InternalResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
