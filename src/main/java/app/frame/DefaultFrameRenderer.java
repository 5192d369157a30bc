package app.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sequence.FrameSequence;

/**
 * Decodes a frame's image bytes. A recycled bitmap is decoded into when the platform can reuse it;
 * a frame that does not decode gives null.
 */
public final class DefaultFrameRenderer implements FrameRenderer {
    public final Context context;

    public DefaultFrameRenderer(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap render(FrameSequence.Frame frame, Bitmap reuse) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (reuse != null && reuse.isMutable() && !reuse.isRecycled()) {
            options.inBitmap = reuse;
        }
        try {
            return BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length, options);
        } catch (IllegalArgumentException e) {
            // The recycled bitmap does not fit this frame: decode into a new one.
            options.inBitmap = null;
            return BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length, options);
        }
    }
}
