/*
 * Stand-in for the QQ open SDK's UiError (com.tencent.tauth; the SDK is not served by the registry):
 * an error code with its message and detail.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
