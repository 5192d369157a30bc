/*
 * Handles both directions of the music screen's hand-off. As an activity-result callback, it
 * stores the clip screen's returned Intent in the view model and publishes that Intent's
 * "clip_path" into shortAudioPath. As an observer of a String path, it returns that path as the
 * activity's result, adds the clip range from the stored Intent when one exists, and finishes the
 * activity.
 */
package app.audio.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.page.music.MusicActivity;

/**
 * 音乐选择结果处理
 */
public final class MusicResultHandler implements ActivityResultCallback<ActivityResult>, Observer {
    public final MusicActivity activity;

    public MusicResultHandler(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        MusicActivity musicActivity = this.activity;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            String stringExtra;
            Intent intent = activityResult.getData();
            // A missing Intent or a missing "clip_path" extra gives an empty path, but the Intent
            // (possibly null) is still stored below.
            if (intent == null || (stringExtra = intent.getStringExtra("clip_path")) == null) {
                stringExtra = "";
            }
            // The clip Intent is stored before the path is set, so anything reacting to the new
            // path can already read the matching range.
            musicActivity.getViewModel().setClipResult(intent);
            musicActivity.getViewModel().getShortAudioPath().setValue(stringExtra);
        }
    }

    @Override
    public void onChanged(Object obj) {
        Activity activity = this.activity;
        String str = (String) obj;
        Intent intent = new Intent();
        intent.putExtra("clip_path", str);
        // A trimmed clip keeps the range chosen on the clip screen.
        Intent clip = this.activity.getViewModel().getClipResult();
        if (clip != null) {
            // Each bound falls back to 0 when the clip Intent lacks that extra.
            intent.putExtra("clip_from", clip.getIntExtra("clip_from", 0));
            intent.putExtra("clip_to", clip.getIntExtra("clip_to", 0));
        }
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
