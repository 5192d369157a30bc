/*
 * Stand-in for EasyPhotos (see Photo): entry point that prepares an album start.
 */
package com.huantansheng.easyphotos;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;

/**
 * Writes the options into Setting's statics, then replaces and returns the shared AlbumBuilder.
 */
public final class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth, ImageEngine engine) {
        Setting.imageEngine = engine;
        Setting.isShowCamera = isShowCamera;
        Setting.useWidth = useWidth;
        AlbumBuilder.clear();
        AlbumBuilder.instance = new AlbumBuilder(activity, isShowCamera ? 3 : 2);
        return AlbumBuilder.instance;
    }
}
