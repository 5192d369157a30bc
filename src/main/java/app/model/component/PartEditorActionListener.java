/*
 * Mode 0 hands the click to the activity's onToolClick. Any other mode clears the part editor's
 * bitmap. It first pushes a mutable copy onto the view's undoStack and trims that stack to six
 * entries. It then erases the bitmap in place to transparent, tells the change listener and
 * redraws the view. An activity whose viewBinding is unset throws instead.
 */
package app.model.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;

import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.component.PartEditorView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArrayDeque;

import kotlin.jvm.functions.Function1;

import ui.binding.ActivityPartEditorBinding;

public final class PartEditorActionListener implements View.OnClickListener {

    public final int mode;
    public final PartEditorActivity activity;

    public PartEditorActionListener(PartEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PartEditorActivity activity = this.activity;
                PartEditorActivity.Companion instance = PartEditorActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onToolClick();
                break;
            }
            default: {
                PartEditorActivity activity = this.activity;
                PartEditorActivity.Companion instance = PartEditorActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityPartEditorBinding viewBinding = activity.viewBinding;
                if (viewBinding != null) {
                    PartEditorView editorView = viewBinding.partEditorView;
                    Bitmap current = editorView.editBitmap;
                    // With no edit bitmap there is nothing to clear, and the stack is left alone.
                    if (current != null) {
                        ArrayDeque<Bitmap> undoStack = editorView.undoStack;
                        // A mutable ARGB_8888 copy, so if it is later put back as the edit bitmap
                        // it can still be drawn on through a Canvas.
                        Bitmap bitmap = current.copy(Bitmap.Config.ARGB_8888, true);
                        Intrinsics.checkNotNullExpressionValue(bitmap, "bmp.copy(Bitmap.Config.ARGB_8888, true)");
                        undoStack.addLast(bitmap);
                        ArrayDeque stack = editorView.undoStack;
                        // Keep at most 6 undo snapshots
                        if (stack.size() > 6) {
                            // Snapshots are added one per click, so one removal is enough; the
                            // dropped bitmap is recycled to free its pixels at once.
                            Bitmap oldest = (Bitmap)stack.removeFirst();
                            if (oldest != null) {
                                oldest.recycle();
                            }
                        }
                        // Color 0 with CLEAR sets every pixel to fully transparent; the copy
                        // pushed above is what makes this erase undoable.
                        new Canvas(current).drawColor(0, PorterDuff.Mode.CLEAR);
                        Function1 listener = editorView.onChangeListener;
                        if (listener != null) {
                            listener.invoke(Boolean.TRUE);
                        }
                        editorView.invalidate();
                    }
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
        }
    }
}
