/*
 * Stand-in for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg; RxFFmpeg is not served by the
 * registry, see RxFFmpegInvoke): one event of a running command.
 */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISH = 1;

    public final int state;
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
