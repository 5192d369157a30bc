package app.sequence;

/** An animated image split into frames; each frame keeps its encoded image bytes. */
public final class FrameSequence {

    public static final class Frame {
        public final byte[] data;

        public Frame(byte[] data) {
            this.data = data;
        }
    }
}
