/*
 * Records microphone audio to a file through one lazily created shared instance that moves between
 * three state codes. A caller sets audioPath and sets curState to 1. startRecording then builds
 * and starts a MediaRecorder and moves the state to 2. stopRecording, which acts only from state
 * 2, frees the recorder, moves the state to 3 and clears audioPath. Calls made in any other state
 * do nothing.
 */
package app.api;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 音频录制类
 */
public class AudioRecorder {

    public MediaRecorder mediaRecorder;
    public int curState = 3;
    public String audioPath;
    public static volatile AudioRecorder instance;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null)
                    instance = new AudioRecorder();
            }
        }
        return instance;
    }


    public void startRecording() {
        if (curState == 1) {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs the audio source set before the output format, and the format
            // set before the encoder and the output file, all before prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  // 设置麦克风
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(audioPath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // On failure the state stays at 1 and the recorder is dropped, so a later call
                // retries with a fresh one.
                mediaRecorder.release();
                mediaRecorder = null;
                return;
            }
            curState = 2;
        }
    }

    public void stopRecording() {
        if (curState == 2) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            curState = 3;
            audioPath = null;
        }
    }

}
