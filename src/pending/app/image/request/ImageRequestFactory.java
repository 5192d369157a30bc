package app.image.request;

import androidx.fragment.app.l_2;

import app.image.config.ImageConfig;
import app.image.loader.ImageLoader;
import app.image.task.ImageRequest;

/**
 * Builds a new ImageRequest, makes it the one current request, and sets the shared loader and
 * enabled flag as a side effect.
 */
public class ImageRequestFactory {
    public static ImageRequest createRequest(l_2 activity, boolean highPriority, boolean enabled, ImageLoader loader) {
        if (ImageConfig.loader != loader) {
            ImageConfig.loader = loader;
        }
        ImageRequest imageRequest;
        if (highPriority) {
            // The previous request is reset before the new one replaces ImageRequest.current.
            ImageRequest.reset();
            imageRequest = new ImageRequest(activity, 3);
            ImageRequest.current = imageRequest;
        } else {
            ImageRequest.reset();
            imageRequest = new ImageRequest(activity, 2);
            ImageRequest.current = imageRequest;
        }
        // Applied after the request exists, so the flag always ends as the latest caller's value.
        ImageConfig.enabled = enabled;
        return imageRequest;
    }
}
