/*
 * Gives the editor screen typed access to its views. The constructor takes the views by position,
 * stores several of them under more than one field, and once every parameter is stored, looks up
 * further views and bindings by id from root: the symmetric panel's buttons, the toolbar and
 * interpolation bindings, and the start and end toggles. Aliased fields share one object, so a
 * visibility change or a listener set under one name also shows under the other. The lookups by id
 * happen once, at construction, so those fields only see views that are already in root's tree at
 * that point.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.bririlia.animmaker.view.DrawView;
import cn.bririlia.animmaker.view.ShBgImageView;
import cn.bririlia.animmaker.view.ShCompareImageView;
import cn.bririlia.animmaker.view.ShapeView;
import cn.bririlia.animmaker.view.ZoomImageView;
import cn.bririlia.animmaker.view.verticalseekbar.VerticalSeekBar;
import cn.bririlia.animmaker.view.verticalseekbar.VerticalSeekBarWrapper;

import com.bm.library.PhotoView;
import com.calvora.libs.canvaseditor.stickers.StickerHandleView;
import com.calvora.libs.canvaseditor.stickers.StickerView;
import com.lihang.ShadowLayout;
import com.minminaya.widget.GeneralRoundFrameLayout;
import com.suke.widget.SwitchButton;

import cn.bririlia.animmaker.R;

/**
 * Views of activity_edit. The constructor takes root, 53 views, the five included panels and five
 * more views, in ascending id order, with the classes of activity_edit.xml. Callers read some views
 * under two names (the editor screen's names and the positional names the listeners use); such
 * fields hold the same view. The tool buttons take the views EditActivityCallback highlights for
 * each tool (pen shadowSeven, eraser shadowTwo, sticker shadowTen, polygon shadowTwelve, bucket
 * shadowOne, liquify shadowThree) and undo/redo the views it enables from canUndo/canRedo
 * (shadowThirteen, shadowEight); the other names are named after what their click listener does,
 * and which of the remaining views of a class they take is a choice made here.
 */
public final class ActivityEditBinding {
    @NonNull
    public final ConstraintLayout root;

    /** The adjust bubble shown while a seek bar moves. */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Holds the bottomBar parameter, the same LinearLayout as bottomBar.
     */
    @NonNull
    public final LinearLayout adjustWrapper;

    /**
     * seekBar and opacitySeekBar are one VerticalSeekBar; its wrapper is alphaSeekbarBg, taken
     * from the seekBarWrapper parameter.
     */
    @NonNull
    public final VerticalSeekBar seekBar;

    @NonNull
    public final VerticalSeekBar opacitySeekBar;

    @NonNull
    public final VerticalSeekBarWrapper alphaSeekbarBg;

    /**
     * Taken from the spareLayout parameter.
     */
    @NonNull
    public final LinearLayout audioLayout;

    @NonNull
    public final ShadowLayout shadowOne;

    /**
     * The same ShadowLayout as shadowOne.
     */
    @NonNull
    public final ShadowLayout bucketButton;

    /**
     * Taken from the imageTwo parameter.
     */
    @NonNull
    public final ImageView centerButton;

    /**
     * Taken from the imageThree parameter (an ImageView); the field named imageThree is a
     * different, TextView, looked up by id.
     */
    @NonNull
    public final ImageView lightTableButton;

    @NonNull
    public final ShadowLayout shadowTwo;

    /**
     * eraserButton and shadowTwo are one view, as are liquifyButton and shadowThree, penButton and
     * shadowSeven, redoButton and shadowEight, stickerButton and shadowTen, polygonButton and
     * shadowTwelve, and undoButton and shadowThirteen.
     */
    @NonNull
    public final ShadowLayout eraserButton;

    @NonNull
    public final ShadowLayout shadowThree;

    @NonNull
    public final ShadowLayout liquifyButton;

    /**
     * selectButton and layerButton come from the shadowFour and shadowFive parameters and have no
     * second name.
     */
    @NonNull
    public final ShadowLayout selectButton;

    @NonNull
    public final ShadowLayout layerButton;

    @NonNull
    public final ShadowLayout shadowSeven;

    @NonNull
    public final ShadowLayout penButton;

    /**
     * Taken from the imageFour parameter.
     */
    @NonNull
    public final ImageView closeCopyButton;

    @NonNull
    public final ShadowLayout shadowEight;

    @NonNull
    public final ShadowLayout redoButton;

    @NonNull
    public final ShadowLayout stickerButton;

    @NonNull
    public final ShadowLayout shadowTen;

    @NonNull
    public final ShadowLayout polygonButton;

    @NonNull
    public final ShadowLayout shadowTwelve;

    /**
     * Taken from the imageFive parameter.
     */
    @NonNull
    public final ImageView previewButton;

    @NonNull
    public final ShadowLayout shadowThirteen;

    @NonNull
    public final ShadowLayout undoButton;

    /** The brush size and opacity preview in the adjust bubble. */
    @NonNull
    public final View dividerView;

    @NonNull
    public final DrawView drawView;

    /**
     * The same DrawView as drawView.
     */
    @NonNull
    public final DrawView drawingView;

    /**
     * Taken from the spareView parameter.
     */
    @NonNull
    public final View adjustIndicator;

    @NonNull
    public final ShBgImageView bgImageView;

    @NonNull
    public final ShCompareImageView compareImageView;

    /**
     * copyImageView and copyImage are one PhotoView, taken from the photoView parameter.
     */
    @NonNull
    public final PhotoView copyImageView;

    @NonNull
    public final PhotoView copyImage;

    /**
     * copyImageLayout and copyLayer are one FrameLayout, taken from the frameThree parameter.
     */
    @NonNull
    public final FrameLayout copyImageLayout;

    @NonNull
    public final FrameLayout copyLayer;

    /**
     * Taken from the imageSix parameter (an ImageView), not the TextView field named imageSix.
     */
    @NonNull
    public final ImageView poseResetButton;

    /**
     * The symmetric-drawing panel and its own left-right, top-bottom and close buttons, looked up
     * by id from root (the constructor's imageSix, imageSeven and imageThree are the editor's
     * pose-reset, add-frame and light-table views).
     */
    @NonNull
    public final LinearLayout layoutFour;
    @NonNull
    public final TextView imageSix;
    @NonNull
    public final TextView imageSeven;
    @NonNull
    public final TextView imageThree;

    /** Appends a new frame at the end of the frame strip. */
    @NonNull
    public final ImageView addFrameButton;

    @NonNull
    public final ShapeView shapeView;

    @NonNull
    public final VerticalSeekBar seekBarTwo;

    /**
     * The same VerticalSeekBar as seekBarTwo.
     */
    @NonNull
    public final VerticalSeekBar sizeSeekBar;

    /**
     * seekBarTwoWrapper, sizeSeekBarLayout and sizeSeekbarBg are three names for the one wrapper
     * passed as seekBarTwoWrapper.
     */
    @NonNull
    public final VerticalSeekBarWrapper seekBarTwoWrapper;

    @NonNull
    public final VerticalSeekBarWrapper sizeSeekBarLayout;

    @NonNull
    public final VerticalSeekBarWrapper sizeSeekbarBg;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final StickerView stickerView;
    /**
     * Taken from the recyclerView parameter.
     */
    @NonNull
    public final RecyclerView frameRecyclerView;

    /**
     * Taken from the switchOne parameter.
     */
    @NonNull
    public final SwitchButton eraserSwitch;

    @NonNull
    public final LayoutBrushPanelBinding brushPanel;

    /** The same included bar as brushPanel, under the name the project menu reads. */
    @NonNull
    public final LayoutBrushPanelBinding titlebar;

    @NonNull
    public final LayoutStubBinding stubBinding;

    @NonNull
    public final LayoutLiquifyPanelBinding liquifyPanel;

    @NonNull
    public final LayoutShapePanelBinding shapePanel;

    @NonNull
    public final LayoutFilterPanelBinding filterPanel;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    /**
     * Taken from the textSix parameter.
     */
    @NonNull
    public final TextView zoomText;

    /**
     * zoomImageView and zoomLayout come from the zoomImage and roundFrameTwo parameters.
     */
    @NonNull
    public final ZoomImageView zoomImageView;

    @NonNull
    public final GeneralRoundFrameLayout zoomLayout;

    /** The toolbar row (editToolbar) and the sticker animation rows, looked up by id from root. */
    @NonNull
    public final LayoutEditToolbarBinding toolbar;

    @NonNull
    public final View interpolationContainer;

    @NonNull
    public final LayoutInterpolationOptionsBinding interpolationOptions;

    /** The start-state toggle; the arrange listeners read it as stopToggle (selected: the start poses are shown). */
    @NonNull
    public final TextView btnStart;

    /**
     * Holds the same view as btnEnd; it is assigned from that field after the lookup.
     */
    @NonNull
    public final TextView editToggle;

    /** The end-state toggle; the arrange listeners read it as editToggle (selected: the end poses are being edited). */
    @NonNull
    public final TextView btnEnd;

    /**
     * Holds the same view as btnStart; it is assigned from that field after the lookup.
     */
    @NonNull
    public final TextView stopToggle;

    /**
     * Arguments are matched by position, and long runs share a class (the ShadowLayouts, the
     * FrameLayouts, the trailing TextViews), so a swapped pair still compiles and puts the wrong
     * view under a tool's name; the names that EditActivityCallback highlights depend on this
     * order.
     */
    public ActivityEditBinding(
            @NonNull ConstraintLayout root,
            @NonNull LinearLayout bottomBar,
            @NonNull VerticalSeekBar seekBar,
            @NonNull VerticalSeekBarWrapper seekBarWrapper,
            @NonNull LinearLayout spareLayout,
            @NonNull ImageView imageOne,
            @NonNull ShadowLayout shadowOne,
            @NonNull ImageView imageTwo,
            @NonNull GeneralRoundFrameLayout roundFrame,
            @NonNull ImageView imageThree,
            @NonNull TextView textOne,
            @NonNull ShadowLayout shadowTwo,
            @NonNull ShadowLayout shadowThree,
            @NonNull ShadowLayout shadowFour,
            @NonNull ShadowLayout shadowFive,
            @NonNull ShadowLayout shadowSix,
            @NonNull ShadowLayout shadowSeven,
            @NonNull ImageView imageFour,
            @NonNull ShadowLayout shadowEight,
            @NonNull ShadowLayout shadowNine,
            @NonNull TextView textTwo,
            @NonNull ShadowLayout shadowTen,
            @NonNull ShadowLayout shadowEleven,
            @NonNull TextView textThree,
            @NonNull ShadowLayout shadowTwelve,
            @NonNull ImageView imageFive,
            @NonNull ShadowLayout shadowThirteen,
            @NonNull View dividerView,
            @NonNull DrawView drawView,
            @NonNull FrameLayout frameOne,
            @NonNull FrameLayout frameTwo,
            @NonNull View spareView,
            @NonNull HorizontalScrollView scrollView,
            @NonNull ShBgImageView shBgImage,
            @NonNull ShCompareImageView shCompareImage,
            @NonNull PhotoView photoView,
            @NonNull FrameLayout frameThree,
            @NonNull ImageView imageSix,
            @NonNull ImageView imageSeven,
            @NonNull LinearLayout layoutOne,
            @NonNull LinearLayout layoutTwo,
            @NonNull LinearLayout layoutThree,
            @NonNull LinearLayout layoutFour,
            @NonNull FrameLayout spareFrame,
            @NonNull RecyclerView recyclerView,
            @NonNull ShapeView shapeView,
            @NonNull VerticalSeekBar seekBarTwo,
            @NonNull VerticalSeekBarWrapper seekBarTwoWrapper,
            @NonNull View statusBarView,
            @NonNull StickerHandleView stickerHandle,
            @NonNull StickerView stickerView,
            @NonNull SwitchButton switchOne,
            @NonNull SwitchButton switchTwo,
            @NonNull FrameLayout spareFrameTwo,
            @NonNull LayoutBrushPanelBinding brushPanel,
            @NonNull LayoutStubBinding stubBinding,
            @NonNull LayoutLiquifyPanelBinding liquifyPanel,
            @NonNull LayoutShapePanelBinding shapePanel,
            @NonNull LayoutFilterPanelBinding filterPanel,
            @NonNull TextView textFour,
            @NonNull TextView textFive,
            @NonNull TextView textSix,
            @NonNull ZoomImageView zoomImage,
            @NonNull GeneralRoundFrameLayout roundFrameTwo) {
        this.root = root;
        this.bottomBar = bottomBar;
        this.adjustWrapper = bottomBar;
        this.seekBar = seekBar;
        this.opacitySeekBar = seekBar;
        this.alphaSeekbarBg = seekBarWrapper;
        this.audioLayout = spareLayout;
        this.shadowOne = shadowOne;
        this.bucketButton = shadowOne;
        // In the lines up to the lookups below, imageThree, imageSix and imageSeven are the
        // ImageView parameters, because those parameters hide the TextView fields with the same
        // names.
        this.centerButton = imageTwo;
        this.lightTableButton = imageThree;
        this.shadowTwo = shadowTwo;
        this.eraserButton = shadowTwo;
        this.shadowThree = shadowThree;
        this.liquifyButton = shadowThree;
        this.selectButton = shadowFour;
        this.layerButton = shadowFive;
        this.shadowSeven = shadowSeven;
        this.penButton = shadowSeven;
        this.closeCopyButton = imageFour;
        this.shadowEight = shadowEight;
        this.redoButton = shadowEight;
        this.shadowTen = shadowTen;
        this.stickerButton = shadowTen;
        this.shadowTwelve = shadowTwelve;
        this.polygonButton = shadowTwelve;
        this.previewButton = imageFive;
        this.shadowThirteen = shadowThirteen;
        this.undoButton = shadowThirteen;
        this.dividerView = dividerView;
        this.drawView = drawView;
        this.drawingView = drawView;
        this.adjustIndicator = spareView;
        this.bgImageView = shBgImage;
        this.compareImageView = shCompareImage;
        this.copyImageView = photoView;
        this.copyImage = photoView;
        this.copyImageLayout = frameThree;
        this.copyLayer = frameThree;
        // The bare imageSix is the ImageView parameter, which becomes poseResetButton.
        this.poseResetButton = imageSix;
        this.layoutFour = layoutFour;
        // this. selects the TextView field, because the parameter imageSix hides it inside the
        // constructor; findViewById searches root and all its descendants.
        this.imageSix = root.findViewById(R.id.symmetricHorizontal);
        this.imageSeven = root.findViewById(R.id.symmetricVertical);
        this.imageThree = root.findViewById(R.id.symmetricClose);
        // The imageSeven parameter, an ImageView, becomes addFrameButton, while the field
        // imageSeven was just set to the symmetricVertical TextView.
        this.addFrameButton = imageSeven;
        this.shapeView = shapeView;
        this.seekBarTwo = seekBarTwo;
        this.sizeSeekBar = seekBarTwo;
        this.seekBarTwoWrapper = seekBarTwoWrapper;
        this.sizeSeekBarLayout = seekBarTwoWrapper;
        this.sizeSeekbarBg = seekBarTwoWrapper;
        this.statusBarView = statusBarView;
        this.stickerView = stickerView;
        this.frameRecyclerView = recyclerView;
        this.eraserSwitch = switchOne;
        this.brushPanel = brushPanel;
        this.titlebar = brushPanel;
        this.stubBinding = stubBinding;
        this.liquifyPanel = liquifyPanel;
        this.shapePanel = shapePanel;
        this.filterPanel = filterPanel;
        this.textFour = textFour;
        this.textFive = textFive;
        this.zoomText = textSix;
        this.zoomImageView = zoomImage;
        this.zoomLayout = roundFrameTwo;
        // Bound from the whole editor root rather than from a looked-up child view; the
        // interpolation options are bound the same way below.
        this.toolbar = LayoutEditToolbarBinding.bind(root);
        this.interpolationContainer = root.findViewById(R.id.interpolationContainer);
        this.interpolationOptions = LayoutInterpolationOptionsBinding.bind(root);
        this.btnStart = root.findViewById(R.id.btnStart);
        // Reads the btnStart field, so it has to come after the lookup above: Java rejects reading
        // a blank final field before it is assigned.
        this.stopToggle = btnStart;
        this.btnEnd = root.findViewById(R.id.btnEnd);
        // As with stopToggle, this must follow the btnEnd lookup, and it leaves editToggle and
        // btnEnd as one view.
        this.editToggle = btnEnd;
    }
}
