/*
 * Binds the clip screen's layout to typed fields: inflate() builds the view tree and hands it to
 * bind(), which looks up each required child by id in a fixed order. bind() either returns a
 * binding with every field filled or throws with the resource name of the first id it could not
 * find. The back layout is kept as its own LayoutTitleBarBinding rather than as a view, and the
 * constructor only stores what bind() found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

import com.jaygoo.widget.RangeSeekBar;

/** Views of activity_clip. */
public final class ActivityClipBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Holds the included title bar's binding, not its view; bind() builds it with
     * LayoutTitleBarBinding.bind() on the view found under back_layout.
     */
    @NonNull
    public final LayoutTitleBarBinding backLayout;

    @NonNull
    public final RangeSeekBar clipSeeker;

    @NonNull
    public final TextView leftTime;

    @NonNull
    public final TextView maxSeconds;

    @NonNull
    public final TextView player;

    @NonNull
    public final TextView rightTime;

    /**
     * Typed as plain View, so a view of any class under the save id passes the lookup.
     */
    @NonNull
    public final View save;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView playButton;

    public ActivityClipBinding(
            @NonNull LinearLayout rootView,
            @NonNull LayoutTitleBarBinding backLayout,
            @NonNull RangeSeekBar clipSeeker,
            @NonNull TextView leftTime,
            @NonNull TextView maxSeconds,
            @NonNull TextView player,
            @NonNull TextView rightTime,
            @NonNull View save,
            @NonNull TextView time,
            @NonNull TextView playButton) {
        this.root = rootView;
        this.backLayout = backLayout;
        this.clipSeeker = clipSeeker;
        this.leftTime = leftTime;
        this.maxSeconds = maxSeconds;
        this.player = player;
        this.rightTime = rightTime;
        this.save = save;
        this.time = time;
        this.playButton = playButton;
    }

    @NonNull
    public static ActivityClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root gets no layout params from a
        // parent and the caller has to attach it.
        return bind(inflater.inflate(R.layout.activity_clip, null, false));
    }

    @NonNull
    public static ActivityClipBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the id that failed and the
        // message below can name it.
        int id;
        // A missing view breaks out of this block to the throw below; reaching the return means
        // every required view was found.
        missingId: {
            id = R.id.back_layout;
            // ViewBindings.findChildViewById searches only rootView's children and their
            // descendants, so an id carried by rootView itself would count as missing.
            View backLayout = ViewBindings.findChildViewById(rootView, id);
            if (backLayout == null) {
                break missingId;
            }
            LayoutTitleBarBinding backLayoutBinding = LayoutTitleBarBinding.bind(backLayout);
            id = R.id.clip_seeker;
            RangeSeekBar clipSeeker = ViewBindings.findChildViewById(rootView, id);
            if (clipSeeker == null) {
                break missingId;
            }
            id = R.id.left_time;
            TextView leftTime = ViewBindings.findChildViewById(rootView, id);
            if (leftTime == null) {
                break missingId;
            }
            id = R.id.max_seconds;
            TextView maxSeconds = ViewBindings.findChildViewById(rootView, id);
            if (maxSeconds == null) {
                break missingId;
            }
            id = R.id.player;
            TextView player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }
            id = R.id.right_time;
            TextView rightTime = ViewBindings.findChildViewById(rootView, id);
            if (rightTime == null) {
                break missingId;
            }
            id = R.id.save;
            View save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }
            id = R.id.play_button;
            TextView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root class fails
            // here with a ClassCastException even when every child was found.
            return new ActivityClipBinding((LinearLayout) rootView, backLayoutBinding, clipSeeker, leftTime,
                    maxSeconds, player, rightTime, save, time, playButton);
        }
        // Example: if left_time is absent, id still equals R.id.left_time here, and the message
        // ends with that id's full resource name (package, type and entry).
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
