/*
 * Turns the stickers floating over the drawing into pixels on the selected layer, or hands them to
 * frame interpolation, and also backs two other sticker buttons, with one int mode choosing the
 * action. In the merge path the selected layer bitmap is copied, the stickers are drawn onto the
 * copy, and the result is cropped. An undo state is then pushed, and the crop goes to the stroke
 * performer's layer sink with its rectangle and a type code. The interpolation path instead opens
 * a dialog or starts interpolation on the controller. The third action records each sticker's
 * current matrix and alpha as the end state and puts back the saved start state.
 */
package app.edit.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import app.brush10.StrokePerformer;

import common.ClickChecker;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

import com.calvora.libs.canvaseditor.stickers.StickerView;

import app.api.SettingsStore;

import app.dialog2.FrameInterpolationDialog;

import app.frame.DrawFrame;

import kotlin.jvm.internal.Intrinsics;

import app.draw.LayerSnapshot;

import app.canvas.sticker.Sticker;

import canvas.CanvasState;
import kotlin.collections.CollectionsKt;

/**
 * One listener class serves several buttons; mode is fixed at construction and read on every
 * click.
 */
public final class StickerActionListener implements View.OnClickListener {

    /**
     * Has three outcomes: with no stickers it hides the controller, with the interpolation switch
     * on it interpolates, and otherwise it merges. The merge needs a drawing performer, its layer
     * sink and a bitmap on the selected sheet of the current frame, and returns silently if any of
     * them is null.
     */
    private static void convertStickers(StickerViewController viewController) {
        if (viewController.getBinding().stickerView.getStickers().isEmpty()) {
            viewController.hide();
            viewController.getBinding().stickerView.getStickers().clear();
            viewController.getBinding().stickerView.removeAllViews();
        } else if (SettingsStore.Companion.getInstance().isSwFrameInpolation()) {
            ProjectBean project = viewController.getActivity().getProject();
            int index = project.findSelectedFrameIndex();
            // When the selected frame is the last one there is nothing after it to inspect, so
            // interpolation starts directly.
            if (index != project.getFrames().size() - 1) {
                int i = index + 1;
                // Only a run of interpolation frames directly after the selection opens the
                // dialog; an ordinary next frame falls through to startInterpolation(false).
                if (project.getFrames().get(i).isFrameInterpolation()) {
                    // count the interpolated frames that follow the selected one
                    int count = 0;
                    int size = project.getFrames().size();
                    while (i < size) {
                        int i2 = i + 1;
                        if (!project.getFrames().get(i).isFrameInterpolation()) {
                            break;
                        }
                        i = i2;
                        count++;
                    }
                    // For frames S, I, I, I, N with S selected and a default of 2, the loop stops
                    // at N with count 3, so the dialog receives 2.
                    int dialogCount = Math.min(SettingsStore.Companion.getInstance().getDefaultFrameInpolationCount(), count);
                    FrameInterpolationDialog dialog = new FrameInterpolationDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params_count", dialogCount);
                    dialog.setArguments(bundle);
                    dialog.show(viewController.getActivity().getSupportFragmentManager(), "FrameInterpolationSettingFragment");
                    return;
                }
            }
            viewController.startInterpolation(false);
        } else {
            StickerView stickerView = viewController.getBinding().stickerView;
            Intrinsics.checkNotNullExpressionValue(stickerView, "viewBinding.stickerView");
            StrokePerformer performer = viewController.getBinding().drawingView.getDrawingPerform();
            if (performer == null) {
                return;
            }
            StrokePerformer.LayerSink layerSink = performer.listener;
            if (layerSink == null) {
                return;
            }
            DrawFrame sheetManager = viewController.getActivity().getCurrentFrame();
            Bitmap bitmap = null;
            if (sheetManager != null) {
                LayerSnapshot selectedSheet = sheetManager.getSelectedSheet();
                if (selectedSheet != null) {
                    bitmap = selectedSheet.getBitmap();
                }
            }
            if (bitmap == null) {
                return;
            }
            // A single sticker keeps its own state code and is cropped to the rectangle it was
            // drawn into; two or more are flattened together and cropped by scanning for content.
            if (stickerView.getStickers().size() == 1) {
                Sticker sticker = CollectionsKt.first(viewController.getBinding().stickerView.getStickers());
                // The mutable copy holds the layer pixels plus the sticker, so the pushed crop
                // also carries the layer content beneath it.
                Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap1);
                int type = sticker.getState();
                // State 5 is replaced by 10 or 9 depending on how large the sticker is relative to
                // the canvas zoom.
                if (type == 5) {
                    float scaledWidth = sticker.getWidth() * sticker.getScale(sticker.getMatrix());
                    float scaledHeight = sticker.getHeight() * sticker.getScale(sticker.getMatrix());
                    float maxSide = Math.max(scaledWidth, scaledHeight);
                    Matrix canvasMatrix = CanvasState.getMatrix();
                    float[] values = new float[9];
                    canvasMatrix.getValues(values);
                    double pow = Math.pow(values[0], 2.0d);
                    float[] values2 = new float[9];
                    canvasMatrix.getValues(values2);
                    // sqrt(values[0]^2 + values[3]^2) is the length of the matrix's transformed x
                    // axis, its horizontal scale even under rotation. A 200 by 100 sticker at
                    // scale 3 gives maxSide 600; at canvas scale 1 the ratio is 600, so type 10,
                    // and at canvas scale 2 it is 300, so type 9.
                    float sqrt = (float) Math.sqrt(Math.pow(values2[3], 2.0d) + pow);
                    float ratio = maxSide / sqrt;
                    if (ratio >= 400.0f) {
                        type = 10;
                    } else {
                        type = 9;
                    }
                }
                Matrix matrix = new Matrix();
                RectF rectF = sticker.drawWithMatrix(canvas, bitmap1.getWidth(), bitmap1.getHeight(), matrix);
                Intrinsics.checkNotNullParameter(rectF, "rect");
                int width = bitmap1.getWidth();
                int height = bitmap1.getHeight();
                // Clamps the drawn bounds to the bitmap so createBitmap cannot read outside it; on
                // a 100 by 100 bitmap, (-20, 10, 150, 90) becomes (0, 10, 100, 90), a 100 by 80
                // crop.
                if (rectF.left <= 0.0f) {
                    rectF.left = 0.0f;
                }
                if (rectF.right >= width) {
                    rectF.right = width;
                }
                if (rectF.top <= 0.0f) {
                    rectF.top = 0.0f;
                }
                if (rectF.bottom >= height) {
                    rectF.bottom = height;
                }
                Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                // A sticker drawn wholly outside the bitmap leaves an empty or inverted rectangle
                // after clamping, and nothing is pushed.
                if (rect.width() <= 0 || rect.height() <= 0) {
                    util.ToastUtil.show(R.string.toast_no_graph);
                    return;
                }
                int left = rect.left;
                int top = rect.top;
                // The crop is taken before the full-size copy is recycled, and the sink receives
                // it with its position in layer coordinates.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, left, top, rect.right - left, rect.bottom - top);
                bitmap1.recycle();
                // like a stroke's touch-down, the layer before the sticker is kept for Undo
                viewController.getBinding().drawingView.pushUndoState();
                layerSink.pushBitmap(bitmap2, rect, type);
                util.ToastUtil.show(R.string.tip_sticker_to_bitmap_success);
            } else {
                // Edit mode stays off while the stickers are flattened and is switched back on
                // only after a successful push.
                viewController.getBinding().stickerView.setEditMode(false);
                viewController.getBinding().stickerView.invalidate();
                Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap1);
                // Stickers are drawn in list order onto the same canvas, so later ones paint over
                // earlier ones.
                for (Sticker sticker : stickerView.getStickers()) {
                    Matrix matrix = new Matrix();
                    sticker.drawWithMatrix(canvas, bitmap1.getWidth(), bitmap1.getHeight(), matrix);
                }
                Bitmap bitmap2 = null;
                int cropLeft = 0;
                int cropTop = 0;
                // A pixel counts as content when its ARGB int is not 0, so only pixels whose whole
                // value is zero are trimmed.
                if (bitmap1 != null && !bitmap1.isRecycled() && bitmap1.getWidth() > 0 && bitmap1.getHeight() > 0) {
                    int width = bitmap1.getWidth();
                    int height = bitmap1.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap1.getPixels(pixels, 0, width, 0, 0, width, height);
                    // trim fully transparent rows and columns from every side
                    int emptyTop = 0;
                    topScan:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            if (pixels[y * width + x] != 0) {
                                break topScan;
                            }
                        }
                        emptyTop++;
                    }
                    // If every row is empty, emptyTop equals height, bitmap2 stays null and
                    // nothing is pushed.
                    if (emptyTop != height) {
                        int emptyBottom = 0;
                        bottomScan:
                        for (int y = height - 1; y >= 0; y--) {
                            for (int x = 0; x < width; x++) {
                                if (pixels[y * width + x] != 0) {
                                    break bottomScan;
                                }
                            }
                            emptyBottom++;
                        }
                        int contentBottom = height - emptyBottom;
                        int emptyLeft = 0;
                        leftScan:
                        for (int x = 0; x < width; x++) {
                            // The left and right scans only look at rows between the first and
                            // last content rows found above.
                            for (int y = emptyTop; y < contentBottom; y++) {
                                if (pixels[y * width + x] != 0) {
                                    break leftScan;
                                }
                            }
                            emptyLeft++;
                        }
                        int emptyRight = 0;
                        rightScan:
                        for (int x = width - 1; x >= 0; x--) {
                            for (int y = emptyTop; y < contentBottom; y++) {
                                if (pixels[y * width + x] != 0) {
                                    break rightScan;
                                }
                            }
                            emptyRight++;
                        }
                        // A 100 by 100 bitmap with content only in rows 20 to 29 and columns 40 to
                        // 59 gives emptyTop 20, emptyBottom 70, emptyLeft 40 and emptyRight 40, so
                        // a 20 by 10 crop at (40, 20).
                        int cropWidth = width - emptyLeft - emptyRight;
                        int cropHeight = height - emptyTop - emptyBottom;
                        if (cropWidth >= 1 && cropHeight >= 1) {
                            bitmap2 = Bitmap.createBitmap(bitmap1, emptyLeft, emptyTop, cropWidth, cropHeight);
                            cropLeft = emptyLeft;
                            cropTop = emptyTop;
                        }
                    }
                }

                if (bitmap2 != null) {
                    bitmap1.recycle();
                    // As in the single-sticker branch, the undo state is pushed before the bitmap
                    // reaches the sink.
                    viewController.getBinding().drawingView.pushUndoState();
                    // The rectangle rebuilds the crop's place in the layer, (40, 20, 60, 30) in
                    // the example above, and the merged result is always sent with type 10.
                    layerSink.pushBitmap(bitmap2, new Rect(cropLeft, cropTop, bitmap2.getWidth() + cropLeft, bitmap2.getHeight() + cropTop), 10);
                    util.ToastUtil.show(R.string.tip_sticker_to_bitmap_success);

                    viewController.getBinding().stickerView.setEditMode(true);
                    viewController.getBinding().stickerView.invalidate();
                }
            }
        }
    }

    /**
     * Switches the activity to display type 1; nothing else is changed.
     */
    private static void openToolPanel(StickerViewController viewController) {
        viewController.getActivity().setDisplayType(1);
    }

    /**
     * Puts every sticker back to its saved start matrix and alpha, first recording the current
     * ones in endAttributes.
     */
    private static void restoreStartState(StickerViewController viewController) {
        long now = System.currentTimeMillis();
        // ignore clicks that come within 500 ms of the previous one
        boolean clickAllowed;
        // The timestamp lives in the static ClickChecker.lastClickTime, so a recent click on
        // another control that updates it also blocks this one.
        if (now - ClickChecker.lastClickTime >= 500L) {
            ClickChecker.lastClickTime = now;
            clickAllowed = true;
        } else {
            clickAllowed = false;
        }
        // Runs only when the start button is not already selected, so repeated taps do not
        // overwrite the recorded end state with start values.
        if (clickAllowed && !viewController.getBinding().btnStart.isSelected()) {
            viewController.endAttributes.clear();
            for (Sticker sticker : viewController.getBinding().stickerView.getStickers()) {
                String str = sticker.getStickerTag();
                // Matrices are copied with new Matrix, so later edits to a sticker leave the
                // stored end state alone. Tags key both maps; stickers sharing a tag keep only the
                // last one's entry.
                viewController.endAttributes.put(str, new StickerViewController.StickerAttribute(new Matrix(sticker.getMatrix()), sticker.alpha));
                // Stickers with no start entry keep their current matrix and alpha.
                if (viewController.startAttributes.containsKey(str)) {
                    Matrix matrix = ((StickerViewController.StickerAttribute) viewController.startAttributes.get(str)).getMatrix();
                    sticker.getMatrix().set(matrix);
                    sticker.setAlpha(((StickerViewController.StickerAttribute) viewController.startAttributes.get(str)).getAlpha());
                }
            }
            // Marking start selected is what the guard above checks, so the next tap does nothing
            // until the end button is chosen.
            viewController.getBinding().btnStart.setSelected(true);
            viewController.getBinding().btnEnd.setSelected(false);
            viewController.getBinding().stickerView.invalidate();
        }
    }

    public final int mode;
    public final StickerViewController owner;

    public StickerActionListener(StickerViewController stickerViewController, int i) {
        this.mode = i;
        this.owner = stickerViewController;
    }

    @Override
    public final void onClick(View view) {
        // 0 merges or interpolates, 1 opens the tool panel, and any other value restores the start
        // state.
        switch (mode) {
            case 0:
                convertStickers(owner);
                break;
            case 1:
                openToolPanel(owner);
                break;
            default:
                restoreStartState(owner);
                break;
        }
    }
}
