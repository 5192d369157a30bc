package app.create.click;

import java.util.List;

import app.api.GlideImageLoader;

import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.huantansheng.easyphotos.EasyPhotos;

/**
 * Storage granted for the new activity's cover: opens the album, whose pick comes back to the
 * activity under request code 101 and goes on to the cropper.
 */
public final class StoragePermissionCallback implements OnPermissionCallback {
    public final CreateActivityActivity activity;

    public StoragePermissionCallback(CreateActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        EasyPhotos.createAlbum(activity, false, false, GlideImageLoader.getInstance()).start(101);
    }
}
