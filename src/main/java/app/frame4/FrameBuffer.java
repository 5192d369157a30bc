/*
 * Interface for a pixel buffer that exposes raw bytes, row and pixel strides, dimensions, a bitmap
 * view, clearing and release.
 */
package app.frame4;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameBuffer {

    ByteBuffer getBuffer();

    int getRowStride();

    int getPixelStride();

    int getWidth();

    int getHeight();

    void clear();

    Bitmap getBitmap();

    void recycle();

    interface Marker {
    }
}
