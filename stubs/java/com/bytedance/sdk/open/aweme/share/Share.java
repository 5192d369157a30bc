/*
 * Stand-in for the Douyin open SDK's Share (com.bytedance.sdk.open.aweme.share; not served here): a
 * share request with its media and hashtags.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;

import java.util.ArrayList;

public class Share {
    public static class Request {
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;
    }
}
