/*
 * Stand-in for FrameAnimation (com.yuyashuai.frameanimation:frameanimation by yuyashuai), which the
 * registry does not serve (jcenter/JitPack only). Holds the types FrameAnimationView plays with: a
 * frame is an image file path (PathData), the repeat mode, the scale type and the listener that is
 * told when playback starts, ends and moves to another frame.
 */
package com.yuyashuai.frameanimation;

public class FrameAnimation {

    /** One frame: the path of an image file; type 0 is a file on disk. */
    public static class PathData {
        public final String path;
        public final int type;

        public PathData(String path, int type) {
            this.path = path;
            this.type = type;
        }
    }

    /** INFINITE starts again at the first frame after the last one; ONCE stops there. */
    public enum RepeatMode {
        ONCE,
        INFINITE
    }

    /** CENTER draws each frame unscaled in the middle of the view. */
    public enum ScaleType {
        CENTER
    }

    public interface FrameAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        /**
         * @param progress          share of the frames shown so far, in (0, 1]
         * @param frameIndex        index of the frame just shown
         * @param totalFrames       number of frames being played
         */
        void onProgress(float progress, int frameIndex, int totalFrames);
    }
}
