/*
 * Stand-in for the Douyin open SDK's IMediaObject (com.bytedance.sdk.open.aweme.base; not served
 * here): shared media, given as local file paths.
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public interface IMediaObject {
    /** "video/*" or "image/*". */
    String mimeType();

    ArrayList<String> paths();
}
