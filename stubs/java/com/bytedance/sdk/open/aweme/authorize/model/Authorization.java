/*
 * Stand-in for the Douyin open SDK's Authorization (com.bytedance.sdk.open.aweme.authorize.model; not
 * served here): a sign-in request (scope, state, and the caller's activity that receives the answer)
 * and its answer, carrying the auth code.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static class Request {
        public String scope;
        public String state;
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;
    }
}
