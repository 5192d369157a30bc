/*
 * Stand-in for the Douyin open SDK's ImageObject (com.bytedance.sdk.open.aweme.base; not served here).
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject implements IMediaObject {
    public ArrayList<String> mImagePaths;

    @Override
    public String mimeType() {
        return "image/*";
    }

    @Override
    public ArrayList<String> paths() {
        return mImagePaths;
    }
}
