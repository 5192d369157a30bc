/*
 * Stand-in for EasyPhotos (see Photo): the picker's settings for the next album start.
 */
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class Setting {
    public static ImageEngine imageEngine;
    /** FileProvider authority for camera shots. */
    public static String fileProviderText = "";
    /** "video" picks videos; anything else picks images. */
    public static List<String> filterTypes = new ArrayList<>();
    public static int videoMinSecond = 0;
    public static int videoMaxSecond = Integer.MAX_VALUE;
    public static boolean isShowCamera = false;
    public static boolean useWidth = false;
    /** Crop the single picked photo in the album; this stand-in's album offers no crop, so it stays off. */
    public static boolean isCrop = false;
}
