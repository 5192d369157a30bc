/*
 * Sets up the global photo-album request. It installs the given image engine in Setting, resets
 * any previous AlbumBuilder, and stores a new builder as AlbumBuilder.instance in mode 3 or 2
 * depending on highPriority. It then records enabled in Setting.useWidth and returns the builder.
 */
package app.image.request;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;

public class ImageRequestFactory {
    public static AlbumBuilder createRequest(FragmentActivity activity, boolean highPriority, boolean enabled, ImageEngine loader) {
        // The static engine is replaced only when a different instance is passed.
        if (Setting.imageEngine != loader) {
            Setting.imageEngine = loader;
        }
        AlbumBuilder imageRequest;
        if (highPriority) {
            // The previous request is reset before the new one replaces AlbumBuilder.instance.
            AlbumBuilder.clear();
            imageRequest = new AlbumBuilder(activity, 3);
            AlbumBuilder.instance = imageRequest;
        } else {
            AlbumBuilder.clear();
            imageRequest = new AlbumBuilder(activity, 2);
            AlbumBuilder.instance = imageRequest;
        }
        // This is a global setting, so it also applies to any later request that does not set it
        // again.
        Setting.useWidth = enabled;
        return imageRequest;
    }
}
