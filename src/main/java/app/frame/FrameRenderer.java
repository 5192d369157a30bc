package app.frame;

import android.graphics.Bitmap;

import app.sequence.FrameSequence;

/** Turns one frame into a bitmap; each decoding thread keeps its own renderer. */
public interface FrameRenderer {

    /** reuse may be null, or a bitmap the renderer may draw into instead of allocating one. */
    Bitmap render(FrameSequence.Frame frame, Bitmap reuse);
}
