/*
 * Turns frame popup clicks into moves to another frame or into new frames. Each path ends with a
 * switchFrame call that carries a description string. The FrameController owner gives access to
 * the project, the popup and the activity.
 */
package editor.ui;

import android.view.View;

import cn.bririlia.animmaker.page.edit.EditActivity;
import popup.Popup;
import app.project.ProjectManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Handles frame popup clicks by action: 0 switches to the last frame of the frame list, 1
 * inserts a frame at the selection, and any other value adds a frame through addFrame.
 */
public final class FrameAddListener implements View.OnClickListener {

    public final FrameController owner;
    public final int action;

    public FrameAddListener(FrameController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FrameController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Popup popup = this$0.getPopupWindow();
                if (popup != null) {
                    popup.dismiss();
                }
                // Skipped when the list is empty, so last() is never given one.
                if (!this$0.getProject().getFrames().isEmpty()) {
                    this$0.getActivity().switchFrame(CollectionsKt.last(this$0.getProject().getFrames()).getFrameId(), "移动到尾", false);
                    return;
                }
                return;
            case 1:
                FrameController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Popup popup2 = this$02.getPopupWindow();
                if (popup2 != null) {
                    popup2.dismiss();
                }
                int selectedIndex = this$02.getProject().findSelectedFrameIndex();
                // addFrameAt returns the new frame's id. That id is used to inherit layer poses
                // and then to switch to the new frame, so poses are set before the frame becomes
                // current.
                String addFrameAt = ProjectManager.INSTANCE.addFrameAt(this$02.getProject(), selectedIndex);
                this$02.inheritLayerPoses(addFrameAt, null, null);
                this$02.getActivity().switchFrame(addFrameAt, "选中位置添加下一帧按钮", false);
                return;
            default:
                // Unlike the other two actions, this path does not dismiss the popup.
                FrameController this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                String addFrame = ProjectManager.INSTANCE.addFrame(this$03.getProject());
                this$03.inheritLayerPoses(addFrame, null, null);
                this$03.getActivity().switchFrame(addFrame, "添加新的一帧", false);
                return;
        }
    }
}
