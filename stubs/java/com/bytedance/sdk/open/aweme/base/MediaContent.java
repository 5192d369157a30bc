/*
 * Stand-in for the Douyin open SDK's MediaContent (com.bytedance.sdk.open.aweme.base; the SDK is only
 * on ByteDance's own repository, not served here): what a share carries.
 */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;
}
