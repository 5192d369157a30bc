/*
 * Stand-in for the Douyin open SDK's IApiEventHandler (com.bytedance.sdk.open.aweme.common.handler;
 * not served here): gets Douyin's answer when the caller's entry activity hands its intent to
 * DouYinOpenApi.handleIntent.
 */
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
