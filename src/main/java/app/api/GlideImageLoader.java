/*
 * Implements the EasyPhotos image engine on top of Glide, through one lazily created shared
 * instance. Each method starts a Glide request tied to the given context. One method is a blocking
 * bitmap fetch at a fixed size. The other three are asynchronous loads into an ImageView that
 * differ in decode type and transition.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 图片加载
 */

public class GlideImageLoader implements ImageEngine {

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
    public Bitmap getCacheBitmap(Context context, Uri uri, int w, int h) throws Exception {
        // submit(w, h).get() blocks the calling thread until the bitmap is decoded at that target
        // size and rethrows load failures, so it belongs off the main thread.
        return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(w, h)
                .get();
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        RequestManager requestManager = Glide.with(context);
        // decodeTypeOf limits decoding to an animated GifDrawable, which is then shown with a
        // cross-fade.
        requestManager
                .as(GifDrawable.class)
                .apply(RequestOptions.decodeTypeOf(GifDrawable.class))
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, ImageView imageView) {
        // asBitmap yields a still image, so a GIF shows only its first frame.
        Glide
                .with(context)
                .asBitmap()
                .load(uri)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide
                .with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }

}
