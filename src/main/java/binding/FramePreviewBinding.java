/*
 * Holds the views of the frame preview dialog so FramePreviewDialog can use them directly; each
 * field is set once in the constructor from the argument of the same name.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaygoo.widget.RangeSeekBar;
import com.yuyashuai.frameanimation.FrameAnimationView;

/**
 * Views of frame_preview, in ascending id order as FramePreviewDialog passes them: close, music and
 * preview images, the controls container, the animation, the frame-range and speed bars, and the
 * count, interval and time labels.
 */
public final class FramePreviewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView musicButton;

    @NonNull
    public final FrameLayout controlsLayout;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final FrameAnimationView animationView;

    /**
     * frameBar and intervalBar are both RangeSeekBars, and the class comment calls the second one
     * the speed bar.
     */
    @NonNull
    public final RangeSeekBar frameBar;

    @NonNull
    public final RangeSeekBar intervalBar;

    /**
     * The three labels for count, interval and time are passed in that order.
     */
    @NonNull
    public final TextView countLabel;

    @NonNull
    public final TextView intervalLabel;

    @NonNull
    public final TextView timeLabel;

    /**
     * The order matches the class comment's ascending id order. It has three ImageViews, two
     * RangeSeekBars and three TextViews, so swapping two of one type still compiles but wires the
     * wrong view, for example frameBar and intervalBar.
     */
    public FramePreviewBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView closeButton,
            @NonNull ImageView musicButton,
            @NonNull FrameLayout controlsLayout,
            @NonNull ImageView previewImage,
            @NonNull FrameAnimationView animationView,
            @NonNull RangeSeekBar frameBar,
            @NonNull RangeSeekBar intervalBar,
            @NonNull TextView countLabel,
            @NonNull TextView intervalLabel,
            @NonNull TextView timeLabel) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.musicButton = musicButton;
        this.controlsLayout = controlsLayout;
        this.previewImage = previewImage;
        this.animationView = animationView;
        this.frameBar = frameBar;
        this.intervalBar = intervalBar;
        this.countLabel = countLabel;
        this.intervalLabel = intervalLabel;
        this.timeLabel = timeLabel;
    }
}
