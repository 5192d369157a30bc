/*
 * Keeps one final reference to each editor-screen view that callers use, plus four nested bindings
 * that it exposes unchanged. It does no lookup of its own: a caller finds every view first and
 * hands them all to the single constructor, which copies them into fields in one pass. The class
 * holds no logic, so all behaviour lives in the views it points at. Changing the layout means
 * changing the parameter list, the field list and the caller together.
 */
package ui.binding;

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
import com.lihang.ShadowLayout;
import com.minminaya.widget.GeneralRoundFrameLayout;
import com.calvora.libs.canvaseditor.stickers.StickerHandleView;
import com.calvora.libs.canvaseditor.stickers.StickerView;
import com.suke.widget.SwitchButton;

public final class EditorBinding {
    /**
     * There is no getRoot() here, so callers read this field directly.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * seekBar and seekBarWrapper arrive as adjacent arguments and are kept as a pair. seekBarTwo
     * and seekBarTwoWrapper form a second pair further down.
     */
    @NonNull
    public final VerticalSeekBar seekBar;

    @NonNull
    public final VerticalSeekBarWrapper seekBarWrapper;

    @NonNull
    public final ImageView imageOne;

    /**
     * There are thirteen ShadowLayout fields, shadowOne to shadowThirteen, numbered in the order
     * their arguments appear in the constructor. Image and text views are interleaved between
     * them.
     */
    @NonNull
    public final ShadowLayout shadowOne;

    @NonNull
    public final ImageView imageTwo;

    /**
     * This is one of two GeneralRoundFrameLayout fields. The other, roundFrameTwo, is the last
     * constructor argument.
     */
    @NonNull
    public final GeneralRoundFrameLayout roundFrame;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final ShadowLayout shadowTwo;

    @NonNull
    public final ShadowLayout shadowThree;

    @NonNull
    public final ShadowLayout shadowFour;

    @NonNull
    public final ShadowLayout shadowFive;

    @NonNull
    public final ShadowLayout shadowSix;

    @NonNull
    public final ShadowLayout shadowSeven;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final ShadowLayout shadowEight;

    @NonNull
    public final ShadowLayout shadowNine;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final ShadowLayout shadowTen;

    @NonNull
    public final ShadowLayout shadowEleven;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final ShadowLayout shadowTwelve;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final ShadowLayout shadowThirteen;

    /**
     * dividerView and spacerView are typed only as View, so callers that need a subclass must
     * cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final DrawView drawView;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final ShBgImageView shBgImage;

    @NonNull
    public final ShCompareImageView shCompareImage;

    @NonNull
    public final PhotoView photoView;

    @NonNull
    public final FrameLayout frameThree;

    @NonNull
    public final ImageView imageSix;

    @NonNull
    public final ImageView imageSeven;

    /**
     * Together with bottomBar, layoutOne to layoutFour are the LinearLayouts that are kept. The
     * spareLayout argument, between seekBarWrapper and imageOne, is not.
     */
    @NonNull
    public final LinearLayout layoutOne;

    @NonNull
    public final LinearLayout layoutTwo;

    @NonNull
    public final LinearLayout layoutThree;

    @NonNull
    public final LinearLayout layoutFour;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ShapeView shapeView;

    @NonNull
    public final VerticalSeekBar seekBarTwo;

    @NonNull
    public final VerticalSeekBarWrapper seekBarTwoWrapper;

    @NonNull
    public final View spacerView;

    /**
     * stickerHandle and stickerView are stored side by side, but nothing here links them, so any
     * wiring between them is left to the caller.
     */
    @NonNull
    public final StickerHandleView stickerHandle;

    @NonNull
    public final StickerView stickerView;

    @NonNull
    public final SwitchButton switchOne;

    @NonNull
    public final SwitchButton switchTwo;

    /**
     * Four nested bindings are kept as given: this one, panelBinding, sheetBinding and barBinding.
     * The EditorOptionsBinding argument is accepted but not stored.
     */
    @NonNull
    public final ActivityUploadAvatarFrameBinding uploadAvatarFrameBinding;

    @NonNull
    public final EditorPanelBinding panelBinding;

    @NonNull
    public final EditorSheetBinding sheetBinding;

    @NonNull
    public final EditorBarBinding barBinding;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final ZoomImageView zoomImage;

    @NonNull
    public final GeneralRoundFrameLayout roundFrameTwo;

    /**
     * Takes sixty-four arguments and stores fifty-eight. spareLayout, spareView, scrollView,
     * spareFrame, spareFrameTwo and optionsBinding exist only as parameters, so reading one later
     * needs a new field and an assignment in this body. Runs of parameters with the same type,
     * such as the six ShadowLayouts shadowTwo to shadowSeven or layoutOne to layoutFour, compile
     * in any order, so the caller's argument order alone decides which view lands in which field.
     */
    public EditorBinding(
            @NonNull ConstraintLayout rootLayout,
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
            @NonNull View spacerView,
            @NonNull StickerHandleView stickerHandle,
            @NonNull StickerView stickerView,
            @NonNull SwitchButton switchOne,
            @NonNull SwitchButton switchTwo,
            @NonNull FrameLayout spareFrameTwo,
            @NonNull ActivityUploadAvatarFrameBinding uploadAvatarFrameBinding,
            @NonNull EditorOptionsBinding optionsBinding,
            @NonNull EditorPanelBinding panelBinding,
            @NonNull EditorSheetBinding sheetBinding,
            @NonNull EditorBarBinding barBinding,
            @NonNull TextView textFour,
            @NonNull TextView textFive,
            @NonNull TextView textSix,
            @NonNull ZoomImageView zoomImage,
            @NonNull GeneralRoundFrameLayout roundFrameTwo) {
        // The assignments follow the field declarations one to one and skip the six dropped
        // parameters.
        this.rootLayout = rootLayout;
        this.bottomBar = bottomBar;
        this.seekBar = seekBar;
        this.seekBarWrapper = seekBarWrapper;
        this.imageOne = imageOne;
        this.shadowOne = shadowOne;
        this.imageTwo = imageTwo;
        this.roundFrame = roundFrame;
        this.imageThree = imageThree;
        this.textOne = textOne;
        this.shadowTwo = shadowTwo;
        this.shadowThree = shadowThree;
        this.shadowFour = shadowFour;
        this.shadowFive = shadowFive;
        this.shadowSix = shadowSix;
        this.shadowSeven = shadowSeven;
        this.imageFour = imageFour;
        this.shadowEight = shadowEight;
        this.shadowNine = shadowNine;
        this.textTwo = textTwo;
        this.shadowTen = shadowTen;
        this.shadowEleven = shadowEleven;
        this.textThree = textThree;
        this.shadowTwelve = shadowTwelve;
        this.imageFive = imageFive;
        this.shadowThirteen = shadowThirteen;
        this.dividerView = dividerView;
        this.drawView = drawView;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.shBgImage = shBgImage;
        this.shCompareImage = shCompareImage;
        this.photoView = photoView;
        this.frameThree = frameThree;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.recyclerView = recyclerView;
        this.shapeView = shapeView;
        this.seekBarTwo = seekBarTwo;
        this.seekBarTwoWrapper = seekBarTwoWrapper;
        this.spacerView = spacerView;
        this.stickerHandle = stickerHandle;
        this.stickerView = stickerView;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        // The nested bindings are stored as given. @NonNull is an annotation only, and nothing
        // here checks for null.
        this.uploadAvatarFrameBinding = uploadAvatarFrameBinding;
        this.panelBinding = panelBinding;
        this.sheetBinding = sheetBinding;
        this.barBinding = barBinding;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.zoomImage = zoomImage;
        this.roundFrameTwo = roundFrameTwo;
    }
}
