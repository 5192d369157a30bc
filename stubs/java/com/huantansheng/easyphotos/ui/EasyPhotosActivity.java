/*
 * Stand-in for EasyPhotos (see Photo): instead of its own album grid, this screen asks the system
 * picker for one image (or one video when Setting.filterTypes says "video") and returns it as a
 * Photo list under "keyOfEasyPhotosResult", as the real album does.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String type = Setting.filterTypes.contains("video") ? "video/*" : "image/*";
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
        } else {
            String type = getContentResolver().getType(uri);
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(uri, "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString(), type));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        }
        finish();
    }
}
