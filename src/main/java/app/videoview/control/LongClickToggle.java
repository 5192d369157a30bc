/*
 * Toggles video playback on long press: it pauses if the video is playing and starts it otherwise,
 * then posts a PlayState with the new playing flag to the default EventBus. Returning true
 * consumes the long click.
 */
package app.videoview.control;

import android.view.View;

import cn.bririlia.animmaker.view.video.ShVideoView;

import org.greenrobot.eventbus.EventBus;
import playstate.PlayState;

public final class LongClickToggle implements View.OnLongClickListener {
  public final ShVideoView view;

  public LongClickToggle(ShVideoView view) {
    this.view = view;
  }

  @Override
  public boolean onLongClick(View v) {
    ShVideoView view = this.view;
    if (view.isPlaying()) {
      view.pause();
      EventBus.getDefault().post(new PlayState(false));

    } else {
      view.start();
      EventBus.getDefault().post(new PlayState(true));
    }
    return true;
  }
}
