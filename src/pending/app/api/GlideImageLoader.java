package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import gif.GifDrawable;
import loader.ImageLoader;
import options.ImageOptions;

/**
 * 图片加载
 */

public class GlideImageLoader implements ImageLoader {

    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null)
                    instance = new GlideImageLoader();
            }
        }
        return instance;
    }

    @Override
    public Bitmap loadBitmapSync(Context context, Uri uri, int w, int h) throws Exception {
        return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(w, h)
                .get();
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        RequestManager requestManager = Glide.with(context);
        requestManager
                .as(GifDrawable.class)
                .apply(RequestManager.l)
                .load(uri)
                .transition(ImageOptions.defaults())
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, Uri uri, ImageView imageView) {
        Glide
                .with(context)
                .m()
                .load(uri)
                .transition(ImageOptions.defaults())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide
                .with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

}
