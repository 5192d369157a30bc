/*
 * Stand-in for EasyPhotos (see Photo): one album start; start() opens the picker screen for a result.
 */
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    public static AlbumBuilder instance;

    private final Activity activity;
    private final Fragment fragment;
    public final int startupType;

    public AlbumBuilder(Activity activity, int startupType) {
        this.activity = activity;
        this.fragment = null;
        this.startupType = startupType;
    }

    public AlbumBuilder(Fragment fragment, int startupType) {
        this.activity = fragment.requireActivity();
        this.fragment = fragment;
        this.startupType = startupType;
    }

    /**
     * This stub only drops the instance, so Setting values such as filterTypes carry over from an
     * earlier album start; the library's clear also resets Setting.
     */
    public static void clear() {
        instance = null;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
