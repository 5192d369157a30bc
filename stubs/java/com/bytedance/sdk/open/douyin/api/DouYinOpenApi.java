/*
 * Stand-in for the Douyin open SDK's DouYinOpenApi (com.bytedance.sdk.open.douyin.api; not served
 * here). share() returns whether the request reached Douyin.
 */
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean share(Share.Request request);
}
