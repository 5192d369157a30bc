package app.edit.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.brush10.StrokePerformer;
import app.dialog4.ToolMenuDialog;
import app.draw.LayerSnapshot;
import app.frame.DrawFrame;

/**
 * The lasso selection's menu (SelectMenuClickListener): copy keeps the part of the selected layer
 * inside the lasso as the clipboard, paste draws the clipboard back into the selected layer where
 * it was taken, duplicate lifts a copy of that part for moving, delete clears it from the layer.
 * A lasso has no name, so rename only closes the menu. Every item closes the menu.
 */
public final class CropSaveRoutine implements ToolMenuDialog.MenuListener {
    /** The last copied part, shared between frames and layers, and where it was taken. */
    public static Bitmap clipboard;
    public static final Rect clipboardBounds = new Rect();

    public final ToolMenuDialog dialog;
    public final ToolbarController owner;

    public CropSaveRoutine(ToolMenuDialog dialog, ToolbarController owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    /** The selected layer's pixels inside the lasso, cropped to the lasso's bounds (set in bounds); null without a layer bitmap. */
    private Bitmap cropSelection(Rect bounds) {
        DrawFrame frame = owner.activity.getCurrentFrame();
        LayerSnapshot sheet = frame != null ? frame.getSelectedSheet() : null;
        Bitmap bitmap = sheet != null ? sheet.getBitmap() : null;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Path lassoPath = owner.binding.drawingView.getDrawSelectPath();
        RectF rectF = new RectF();
        lassoPath.computeBounds(rectF, true);
        rectF.roundOut(bounds);
        if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap part = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(part);
        canvas.translate(-bounds.left, -bounds.top);
        canvas.clipPath(lassoPath);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        return part;
    }

    private StrokePerformer.LayerSink layerSink() {
        StrokePerformer performer = owner.binding.drawingView.getDrawingPerform();
        return performer != null ? performer.listener : null;
    }

    @Override
    public void onCopy() {
        Rect bounds = new Rect();
        Bitmap part = cropSelection(bounds);
        if (part != null) {
            clipboard = part;
            clipboardBounds.set(bounds);
        }
        dialog.dismiss();
    }

    @Override
    public void onPaste() {
        StrokePerformer.LayerSink sink = layerSink();
        if (clipboard != null && sink != null) {
            // like a stroke's touch-down, the layer before the paste is kept for Undo
            owner.binding.drawingView.pushUndoState();
            sink.pushBitmapAlpha(clipboard, new Rect(clipboardBounds), 255, 1);
        }
        dialog.dismiss();
    }

    @Override
    public void onDuplicate() {
        Rect bounds = new Rect();
        Bitmap part = cropSelection(bounds);
        if (part != null) {
            // the layer before the copy is put down is kept for Undo
            owner.binding.drawingView.pushUndoState();
            owner.binding.drawingView.startMove(part, bounds);
        }
        dialog.dismiss();
    }

    @Override
    public void onRename() {
        dialog.dismiss();
    }

    @Override
    public void delete() {
        StrokePerformer.LayerSink sink = layerSink();
        Path lassoPath = owner.binding.drawingView.getDrawSelectPath();
        if (sink != null) {
            Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setStyle(Paint.Style.FILL);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF rectF = new RectF();
            lassoPath.computeBounds(rectF, true);
            Rect bounds = new Rect();
            rectF.roundOut(bounds);
            owner.binding.drawingView.pushUndoState();
            sink.pushPath(new Path(lassoPath), clearPaint, bounds, 2);
        }
        owner.binding.drawingView.resetSelection();
        dialog.dismiss();
    }
}
