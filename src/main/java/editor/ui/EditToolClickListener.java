/*
 * Serves four edit screen tools, chosen by the action number: liquify, eraser, back, and
 * re-centering the canvas. The liquify and eraser branches switch the tool LiveData in the
 * activity's view model. When they are leaving the pen, they save the pen's brush name under
 * select_pen so that the pen button in EditMenuClickListener can restore it. The eraser branch
 * also reads its brush name from select_eraser, and writes the hard eraser fallback there when the
 * stored name matches no preset.
 */
package editor.ui;

import android.graphics.Bitmap;
import android.view.View;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.view.DrawView;

import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.draw.LayerSnapshot;
import app.frame.DrawFrame;
import canvas.CanvasState;
import cn.bririlia.shdrawing.BrushTool;
import app.dialog4.EraserDialog;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler shared by several edit screen tools; {@code action} selects the tool served.
 */
public final class EditToolClickListener implements View.OnClickListener {
    public final int action;
    public final EditActivity activity;

    public EditToolClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        boolean z = false;
        switch (action) {
            case 0:
                final EditActivity activity = this.activity;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.trackMenuClick("liquify_tool");
                // A tap while liquify is already the tool does nothing.
                if (activity.getViewModel().getToolData().getValue() != EditViewModel.Tool.LIQUIFY) {
                    DrawFrame drawFrame = activity.getCurrentFrame();
                    LayerSnapshot layerSnapshot = null;
                    if (drawFrame != null) {
                        layerSnapshot = drawFrame.getSelectedSheet();
                    }
                    Bitmap bitmap = layerSnapshot == null ? null : layerSnapshot.getBitmap();
                    // Liquify needs a usable bitmap on the selected layer. A missing frame, a
                    // missing layer, a null bitmap or a recycled bitmap each end with the
                    // load-failed toast and no tool change.
                    if (bitmap == null || bitmap.isRecycled()) {
                        util.ToastUtil.show(R.string.sheet_load_failed);
                        return;
                    } else if (layerSnapshot.isComponentLayer()) {
                        // Component layers are refused with their own toast and no tool change.
                        util.ToastUtil.show(R.string.sheet_is_hidden);
                        return;
                    } else {
                        // The pen's brush is kept for when liquify ends, as the eraser keeps it.
                        if (activity.getViewModel().getToolData().getValue() == EditViewModel.Tool.PEN) {
                            AppSettings.getInstance(activity);
                            AppSettings.putString("select_pen", BrushPresets.getInstance().drawingHelper.getBrush().name);
                        }
                        activity.getViewModel().getToolData().setValue(EditViewModel.Tool.LIQUIFY);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                final EditActivity activity2 = this.activity;
                final int action3 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.trackMenuClick("eraser");
                // A second tap on the eraser while it is active opens the eraser type dialog
                // instead of reselecting the brush.
                if (activity2.getViewModel().getToolData().getValue() == EditViewModel.Tool.ERASER) {
                    new EraserDialog().show(activity2.getSupportFragmentManager(), "eraser_type");
                    return;
                }
                DrawView drawView = activity2.getViewBinding().drawView;
                Objects.requireNonNull(drawView);
                App.Companion companion = App.Companion;
                // select_eraser defaults to eraser when nothing is stored.
                AppSettings.getInstance(companion.getApp());
                String string = AppSettings.getString("select_eraser", "eraser");
                // An empty stored name is treated as unset and replaced by eraser.
                if (string.length() == 0) {
                    z = true;
                }
                if (z) {
                    string = "eraser";
                }
                BrushPresets brushPresets = drawView.brushes;
                // drawView.brushes must already be set. A null value raises an
                // UninitializedPropertyAccessException naming mBrushes, here and again below.
                if (brushPresets == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBrushes");
                    throw null;
                } else if (brushPresets.findBrush(string) == null) {
                    // fall back to the built-in hard eraser and remember it
                    string = "mypaint_ramon_Hard_Eraser";
                    AppSettings.getInstance(companion.getApp());
                    AppSettings.putString("select_eraser", "mypaint_ramon_Hard_Eraser");
                }
                BrushPresets brushPresets2 = drawView.brushes;
                if (brushPresets2 != null) {
                    BrushTool brushTool = brushPresets2.drawingHelper;
                    Intrinsics.checkNotNullExpressionValue(brushTool, "mBrushes.getBrushSettings()");
                    // The pen's brush is kept for the pen button (EditMenuClickListener 0).
                    if (activity2.getViewModel().getToolData().getValue() == EditViewModel.Tool.PEN) {
                        // The pen brush is read before the selectBrush call below replaces it with
                        // the eraser.
                        AppSettings.putString("select_pen", brushTool.getBrush().name);
                    }
                    // The eraser brush is selected on the view's own brush settings before the
                    // tool LiveData reports ERASER.
                    brushTool.selectBrush(drawView.getContext(), string);
                    activity2.getViewModel().getToolData().setValue(EditViewModel.Tool.ERASER);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBrushes");
                throw null;
            case 2:
                final EditActivity activity3 = this.activity;
                final int action4 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                // The back tool behaves exactly as the system back key does on this activity.
                activity3.onBackPressed();
                return;
            default:
                final EditActivity activity4 = this.activity;
                final int action5 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                activity4.trackMenuClick("center");
                // The canvas state is reset first, so the zoom label and the redraw both read the
                // re-centered values.
                CanvasState.reset();
                activity4.updateZoomText();
                activity4.getViewBinding().drawView.invalidate();
                return;
        }
    }
}
