/*
 * Stand-in for RxFFmpeg (com.github.microshow:RxFFmpeg, JitPack only, not served by the registry;
 * it wraps a native ffmpeg). runCommandRxJava() runs the command on RxJava's io scheduler through
 * the FFmpegKit stand-in's FFmpegCommandRunner, which honours only these commands: GIF palettegen
 * and paletteuse from a concat list of images, video to GIF (-s WxH, optional -ss/-t), and audio
 * extract (-vn: the audio track copied into an MPEG-4 file). Progress and the finish event arrive on
 * the main thread, as with the library; any other command ends in onError with the reason.
 * Built on RxJava 3 rather than the library's RxJava 2; the callers use no Rx type directly.
 */
package io.microshow.rxffmpeg;

import com.arthenica.ffmpegkit.FFmpegCommandRunner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            try {
                FFmpegCommandRunner.run(command, (percent, timeMs) ->
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, percent, timeMs)));
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
