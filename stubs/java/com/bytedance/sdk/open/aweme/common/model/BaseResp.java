/*
 * Stand-in for the Douyin open SDK's BaseResp (com.bytedance.sdk.open.aweme.common.model; the SDK is
 * only on ByteDance's own repository, not served here): what Douyin answers, with its error code
 * (0 is success).
 */
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    public int errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
