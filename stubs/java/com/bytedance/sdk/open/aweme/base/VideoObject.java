/*
 * Stand-in for the Douyin open SDK's VideoObject (com.bytedance.sdk.open.aweme.base; not served here).
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject implements IMediaObject {
    public ArrayList<String> mVideoPaths;

    @Override
    public String mimeType() {
        return "video/*";
    }

    @Override
    public ArrayList<String> paths() {
        return mVideoPaths;
    }
}
