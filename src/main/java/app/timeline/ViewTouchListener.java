/*
 * One touch listener class serves three views: kind picks the behaviour and target holds the
 * object it acts on. Kind 0 is for a timeline view, 1 for a frame controller, and any other value
 * for a frame manager activity. Each branch acts only on finger down or lift and returns false, so
 * the touched view still handles the event itself.
 */
package app.timeline;

import android.view.MotionEvent;
import android.view.View;

import cn.bririlia.animmaker.page.create_video.timeline.FrameTimelineView;
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity;

import editor.ui.FrameController;

import app.project.ProjectManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ViewTouchListener implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public ViewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // target is cast to the type that kind implies, so a mismatched pair fails with a
        // ClassCastException on the first touch.
        switch (kind) {
            case 0: {
                FrameTimelineView timelineView = (FrameTimelineView) target;
                Intrinsics.checkNotNullParameter(timelineView, "this$0");
                // Reporting the position only when the gesture ends or is cancelled makes the seek
                // listener fire once per drag rather than on every move.
                if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    Function1 listener = timelineView.seekListener;
                    if (listener != null) {
                        listener.invoke(timelineView.getCurrentPositionMs());
                    }
                }
                return false;
            }
            case 1: {
                FrameController controller = (FrameController) target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // The selection at touch-down is stored so the check on lift can tell whether
                    // dragging changed the selected frame.
                    controller.setSelectedIndex(controller.getProject().findSelectedFrameIndex());
                } else if (action == MotionEvent.ACTION_UP) {
                    // Frames may have been reordered during the drag, so every frame item is
                    // redrawn and the project config is saved in the background under a fixed
                    // label.
                    controller.getAdapter().notifyItemRangeChanged(0, controller.getProject().getFrames().size());
                    ProjectManager.INSTANCE.asyncSaveProjectConfig(controller.getProject(), "移动帧");
                    if (controller.getProject().findSelectedFrameIndex() != controller.getSelectedIndex()) {
                        controller.getFrameBinding().compareImageView.bindProject(controller.getProject());
                    }
                }
                return false;
            }
            default: {
                FrameManagerActivity activity = (FrameManagerActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The flag is cleared before the full refresh so a later lift without reordering
                // does not redraw again.
                if (event.getAction() == MotionEvent.ACTION_UP && activity.getFrameOrderChanged()) {
                    activity.setFrameOrderChanged(false);
                    activity.getFrameAdapter().notifyDataSetChanged();
                }
                return false;
            }
        }
    }
}
