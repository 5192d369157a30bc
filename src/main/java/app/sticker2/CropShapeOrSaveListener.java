/*
 * Handles two buttons on the sticker crop screen, chosen by an action code fixed at construction.
 * Code 0 records an undo entry, moves the crop view to another shape based on its current ordinal,
 * and refreshes the undo state. Any other code checks the crop, asks the crop view for a bitmap
 * and, if it gets one, saves it on a background coroutine tied to the activity's lifecycle. Both
 * paths reach the crop view through viewBinding, which throws if it has not been assigned yet.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.view.View;

import cn.bririlia.animmaker.page.sticker.StickerCropActivity;
import cn.bririlia.animmaker.page.sticker.view.StickerCropView;

import kotlin.NoWhenBranchMatchedException;


import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import ui.binding.BrivovanDetailViewModel;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;


/**
 * Action 0 cycles the crop shape; any other action saves the cropped bitmap.
 */
public final class CropShapeOrSaveListener implements View.OnClickListener {
    /**
     * Read on every click. A value of 0 changes the shape, and every other value, negatives
     * included, takes the save path.
     */
    public final int action;
    public final StickerCropActivity activity;

    public CropShapeOrSaveListener(StickerCropActivity stickerCropActivity, int action) {
        this.action = action;
        this.activity = stickerCropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fallback result of the shape switch below. Ordinal 1 keeps this value, so that shape
        // becomes FREE.
        StickerCropView.CropShape cropShape = StickerCropView.CropShape.FREE;
        switch (this.action) {
            case 0:
                StickerCropActivity stickerCropActivity = this.activity;
                int stable = StickerCropActivity.stable;
                Intrinsics.checkNotNullParameter(stickerCropActivity, "this$0");
                // Called before the shape changes, so whatever pushUndo records is taken while the
                // old shape is still in place.
                stickerCropActivity.pushUndo();
                BrivovanDetailViewModel brivovanDetailViewModel = stickerCropActivity.viewBinding;
                if (brivovanDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                // Ordinal 0 yields CIRCLE, 1 yields FREE and 2 yields RECT. The mapping goes by
                // ordinal, so reordering the enum changes it.
                int ordinal = brivovanDetailViewModel.cropView.getShape().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            cropShape = StickerCropView.CropShape.RECT;
                        } else {
                            // An ordinal above 2 throws, so a new CropShape constant needs its own
                            // branch here.
                            throw new NoWhenBranchMatchedException();
                        }
                    }
                } else {
                    cropShape = StickerCropView.CropShape.CIRCLE;
                }
                BrivovanDetailViewModel brivovanDetailViewModel2 = stickerCropActivity.viewBinding;
                if (brivovanDetailViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                brivovanDetailViewModel2.cropView.setShape(cropShape);
                // Runs after setShape so the undo controls see the entry just pushed.
                stickerCropActivity.refreshUndoState();
                return;
            default:
                StickerCropActivity stickerCropActivity2 = this.activity;
                int stable2 = StickerCropActivity.stable;
                Intrinsics.checkNotNullParameter(stickerCropActivity2, "this$0");
                BrivovanDetailViewModel brivovanDetailViewModel3 = stickerCropActivity2.viewBinding;
                if (brivovanDetailViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                } else if (brivovanDetailViewModel3.cropView.getShape() == StickerCropView.CropShape.FREE) {
                    BrivovanDetailViewModel brivovanDetailViewModel4 = stickerCropActivity2.viewBinding;
                    if (brivovanDetailViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    } else if (!brivovanDetailViewModel4.cropView.hasStrokes()) {
                        // Shows a message from a string resource and returns without cropping or
                        // saving.
                        ToastUtil.show(2131820963);
                        return;
                    }
                }
                BrivovanDetailViewModel brivovanDetailViewModel5 = stickerCropActivity2.viewBinding;
                if (brivovanDetailViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                Bitmap cropBitmap = brivovanDetailViewModel5.cropView.cropBitmap();
                // A null bitmap means nothing could be cut out. A different message is shown, and
                // no coroutine is started.
                if (cropBitmap == null) {
                    ToastUtil.show(2131820964);
                    return;
                } else {
                    // The save runs on the IO dispatcher in the activity's lifecycle scope. That
                    // keeps it off the main thread, and it is cancelled with that scope when the
                    // activity is destroyed. onClick returns before the save completes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(stickerCropActivity2), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                        new SaveCroppedBitmap(scope, cropBitmap, stickerCropActivity2).save();
                        return Unit.INSTANCE;
                    });
                    return;
                }
        }
    }
}
