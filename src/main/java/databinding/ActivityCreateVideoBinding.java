/*
 * Holds the create-video screen's views as final fields, all filled by one 41-argument
 * constructor, so whoever builds it must find each view and pass it in the parameter order. Each
 * parameter is stored exactly once, in the field of the same name, with rootView going into root.
 * The parameters are only partly grouped by class, and their order differs from the order of the
 * fields, so the field list cannot serve as the argument list.
 */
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
 * Fields are matched to positions by view class and name order; the buttons the click listeners serve
 * (app.createvideo FrameClickListener, ToolbarClickListener, ToolbarClickListener2, UploadClickListener) take the
 * remaining positions.
 */
public final class ActivityCreateVideoBinding {
    /**
     * The screen's top-level ConstraintLayout, taken from the rootView parameter.
     */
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

    /**
     * As an argument this is 18th, right after the sixteen TextViews, and is followed by
     * durationMinusButton and durationPlusButton.
     */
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

    /**
     * A FrameLayout, passed 31st, between playButton and the two SeekBars.
     */
    @NonNull
    public final FrameLayout frameBorderLayout;

    @NonNull
    public final SeekBar clipSpeedSeekBar;

    @NonNull
    public final SeekBar rotationSeekBar;

    @NonNull
    public final FrameTimelineView timelineView;

    /**
     * The included title bar's binding rather than a view; its views are reached through it. It is
     * the 37th argument, right after timelineView.
     */
    @NonNull
    public final LayoutTitleBarBinding titleBar;

    /**
     * Passed 38th, right after titleBar, apart from the other TextViews at the start of the
     * argument list.
     */
    @NonNull
    public final TextView trackStatusText;

    @NonNull
    public final TextView exportVideoButton;

    @NonNull
    public final TextView exportGifButton;

    @NonNull
    public final TextView exportPngButton;

    @NonNull
    public final TextView uploadButton;

    @NonNull
    public final TextView musicButton;

    @NonNull
    public final TextView autoDurationButton;

    @NonNull
    public final ImageView durationMinusButton;

    @NonNull
    public final ImageView durationPlusButton;

    /**
     * Passed 30th, after clipLeftButton, and not next to the other ImageViews, which are arguments
     * 18 to 20.
     */
    @NonNull
    public final ImageView playButton;

    @NonNull
    public final LinearLayout rotateLeftButton;

    @NonNull
    public final LinearLayout rotateRightButton;

    @NonNull
    public final LinearLayout deleteKeyButton;

    @NonNull
    public final LinearLayout clipLeftButton;

    /**
     * A FrameLayout, while clipLeftButton and clipRightButton are LinearLayouts, so code that
     * handles the clip buttons together needs View as their common type.
     */
    @NonNull
    public final FrameLayout clearClipButton;

    @NonNull
    public final LinearLayout clipRightButton;

    /**
     * resetFramingButton and addKeyButton are arguments 39 and 40, so together with
     * trackStatusText they are the only TextViews not at the start of the list.
     */
    @NonNull
    public final TextView resetFramingButton;

    @NonNull
    public final TextView addKeyButton;

    @NonNull
    public final LinearLayout deleteClipButton;

    /**
     * Neighbouring parameters often share a class (sixteen TextViews in a row at the start, eight
     * LinearLayouts later), so two swapped arguments still compile and each field silently gets
     * the other's view; argument order must follow this list, not the field declarations.
     */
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
            @NonNull TextView exportVideoButton,
            @NonNull TextView exportGifButton,
            @NonNull TextView exportPngButton,
            @NonNull TextView uploadButton,
            @NonNull TextView musicButton,
            @NonNull TextView autoDurationButton,
            @NonNull ImageView framePreview,
            @NonNull ImageView durationMinusButton,
            @NonNull ImageView durationPlusButton,
            @NonNull CameraFramingView cameraFramingView,
            @NonNull LinearLayout clipPanel,
            @NonNull LinearLayout frameDurationPanel,
            @NonNull LinearLayout framingPanel,
            @NonNull LinearLayout idlePanel,
            @NonNull LinearLayout rotateLeftButton,
            @NonNull LinearLayout rotateRightButton,
            @NonNull LinearLayout deleteKeyButton,
            @NonNull LinearLayout clipLeftButton,
            @NonNull ImageView playButton,
            @NonNull FrameLayout frameBorderLayout,
            @NonNull SeekBar clipSpeedSeekBar,
            @NonNull SeekBar rotationSeekBar,
            @NonNull FrameLayout clearClipButton,
            @NonNull LinearLayout clipRightButton,
            @NonNull FrameTimelineView timelineView,
            @NonNull LayoutTitleBarBinding titleBar,
            @NonNull TextView trackStatusText,
            @NonNull TextView resetFramingButton,
            @NonNull TextView addKeyButton,
            @NonNull LinearLayout deleteClipButton) {
        // The assignments follow the field order, not the parameter order; each copies the
        // parameter of the same name, so reordering the parameters changes only the signature and
        // its callers.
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
        // These six come as arguments 12 to 17, after singleCameraButton, even though their fields
        // are declared after trackStatusText.
        this.exportVideoButton = exportVideoButton;
        this.exportGifButton = exportGifButton;
        this.exportPngButton = exportPngButton;
        this.uploadButton = uploadButton;
        this.musicButton = musicButton;
        this.autoDurationButton = autoDurationButton;
        this.durationMinusButton = durationMinusButton;
        this.durationPlusButton = durationPlusButton;
        // Stored here, in field order, although as an argument it arrives after clipLeftButton.
        this.playButton = playButton;
        this.rotateLeftButton = rotateLeftButton;
        this.rotateRightButton = rotateRightButton;
        this.deleteKeyButton = deleteKeyButton;
        this.clipLeftButton = clipLeftButton;
        this.clearClipButton = clearClipButton;
        this.clipRightButton = clipRightButton;
        this.resetFramingButton = resetFramingButton;
        this.addKeyButton = addKeyButton;
        this.deleteClipButton = deleteClipButton;
    }
}
