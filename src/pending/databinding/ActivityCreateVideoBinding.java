package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bririlia.animmaker.page.create_video.CameraFramingView;
import cn.bririlia.animmaker.page.create_video.timeline.FrameTimelineView;

/**
 * Views of activity_create_video, in the order CreateVideoActivity passes them (ascending id).
 * Fields are matched to positions by view class and name order; positions no caller reads are not kept.
 */
public final class ActivityCreateVideoBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView cameraButton;

    @NonNull
    public final TextView clipSpeedText;

    @NonNull
    public final TextView closeCameraButton;

    @NonNull
    public final TextView easeButton;

    @NonNull
    public final TextView frameDurationText;

    @NonNull
    public final TextView framingButton;

    @NonNull
    public final TextView linearButton;

    @NonNull
    public final TextView loopButton;

    @NonNull
    public final TextView rotationText;

    @NonNull
    public final TextView singleCameraButton;

    @NonNull
    public final ImageView framePreview;

    @NonNull
    public final CameraFramingView cameraFramingView;

    @NonNull
    public final LinearLayout clipPanel;

    @NonNull
    public final LinearLayout frameDurationPanel;

    @NonNull
    public final LinearLayout framingPanel;

    @NonNull
    public final LinearLayout idlePanel;

    @NonNull
    public final FrameLayout frameBorderLayout;

    @NonNull
    public final SeekBar clipSpeedSeekBar;

    @NonNull
    public final SeekBar rotationSeekBar;

    @NonNull
    public final FrameTimelineView timelineView;

    @NonNull
    public final LayoutTitleBarBinding titleBar;

    @NonNull
    public final TextView trackStatusText;

    public ActivityCreateVideoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView cameraButton,
            @NonNull TextView clipSpeedText,
            @NonNull TextView closeCameraButton,
            @NonNull TextView easeButton,
            @NonNull TextView frameDurationText,
            @NonNull TextView framingButton,
            @NonNull TextView linearButton,
            @NonNull TextView loopButton,
            @NonNull TextView rotationText,
            @NonNull TextView singleCameraButton,
            @NonNull TextView text11,
            @NonNull TextView text12,
            @NonNull TextView text13,
            @NonNull TextView text14,
            @NonNull TextView text15,
            @NonNull TextView text16,
            @NonNull ImageView framePreview,
            @NonNull ImageView image2,
            @NonNull ImageView image3,
            @NonNull CameraFramingView cameraFramingView,
            @NonNull LinearLayout clipPanel,
            @NonNull LinearLayout frameDurationPanel,
            @NonNull LinearLayout framingPanel,
            @NonNull LinearLayout idlePanel,
            @NonNull LinearLayout layout5,
            @NonNull LinearLayout layout6,
            @NonNull LinearLayout layout7,
            @NonNull LinearLayout layout8,
            @NonNull ImageView image4,
            @NonNull FrameLayout frameBorderLayout,
            @NonNull SeekBar clipSpeedSeekBar,
            @NonNull SeekBar rotationSeekBar,
            @NonNull FrameLayout frame2,
            @NonNull LinearLayout layout9,
            @NonNull FrameTimelineView timelineView,
            @NonNull LayoutTitleBarBinding titleBar,
            @NonNull TextView trackStatusText,
            @NonNull TextView text18,
            @NonNull TextView text19,
            @NonNull LinearLayout layout10) {
        this.root = rootView;
        this.cameraButton = cameraButton;
        this.clipSpeedText = clipSpeedText;
        this.closeCameraButton = closeCameraButton;
        this.easeButton = easeButton;
        this.frameDurationText = frameDurationText;
        this.framingButton = framingButton;
        this.linearButton = linearButton;
        this.loopButton = loopButton;
        this.rotationText = rotationText;
        this.singleCameraButton = singleCameraButton;
        this.framePreview = framePreview;
        this.cameraFramingView = cameraFramingView;
        this.clipPanel = clipPanel;
        this.frameDurationPanel = frameDurationPanel;
        this.framingPanel = framingPanel;
        this.idlePanel = idlePanel;
        this.frameBorderLayout = frameBorderLayout;
        this.clipSpeedSeekBar = clipSpeedSeekBar;
        this.rotationSeekBar = rotationSeekBar;
        this.timelineView = timelineView;
        this.titleBar = titleBar;
        this.trackStatusText = trackStatusText;
    }
}
