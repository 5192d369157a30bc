/*
 * Starts a timeline audio clip once its MediaPlayer finishes preparing, but only if the timeline
 * is playing and has already reached the clip's start. Readiness is recorded on the ClipPlayer
 * state in every case.
 */
package app.timeline;

import android.media.MediaPlayer;

import app.brushes2.ExportAudioClip;

public final class ClipPreparedListener implements MediaPlayer.OnPreparedListener {

    public final FrameSequencePlayer.ClipPlayer playerState;
    public final FrameSequencePlayer owner;
    public final ExportAudioClip clip;

    public ClipPreparedListener(FrameSequencePlayer.ClipPlayer playerState, FrameSequencePlayer owner, ExportAudioClip clip) {
        this.playerState = playerState;
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        FrameSequencePlayer.ClipPlayer player = playerState;
        FrameSequencePlayer sequencePlayer = owner;
        ExportAudioClip clip = this.clip;
        player.setReady(true);
        if (sequencePlayer.getPlaying()) {
            // Before the clip's start the clip is only marked ready, not started. The seek offset
            // into the clip comes from the owner, and the seeked flag records that it was applied.
            if (sequencePlayer.getPositionMs() >= clip.getStartMs()) {
                mediaPlayer.seekTo(sequencePlayer.clipSeekPosition(clip, mediaPlayer));
                player.setSeeked(true);
                mediaPlayer.start();
            }
        }
    }

}
