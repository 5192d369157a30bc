package app.framesource;

import app.sequence.FrameSequence;

/** Where a FrameDecoder reads its frames from. */
public interface FrameSource {

    /** The frame at index, or null when the source has no frame there. */
    FrameSequence.Frame getFrame(int index);
}
