/*
 * Either jumps to the first frame or pastes a copy of a frame as a new frame. The paste path works
 * on the shared ProjectSession.project and selectedFrameId rather than the owner's project. It
 * inserts a FrameInfo under a fresh UUID, saves the project config, and then copies the frame's
 * files on the IO dispatcher in GlobalScope, with PasteFrameAction receiving the callback. The
 * list changes before the files exist, so the new frame is listed while its copy may still be
 * running.
 */
package editor.ui;

import android.view.View;

import popup.Popup;
import app.project.PasteFrameTaskKt;
import app.project.ProjectManager;
import session.ProjectSession;
import util.ToastUtil;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.UUID;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Frame popup actions by action: 0 switches to the first frame of the frame list, any other
 * value pastes a copy of the selected frame after it.
 */
public final class FrameMenuListener implements View.OnClickListener {

    public final FrameController owner;
    /**
     * 0 jumps to the first frame, 2 pastes after the last frame, and any other value pastes after
     * the selected frame.
     */
    public final int action;

    public FrameMenuListener(FrameController owner, int action) {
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
                // Skipped when the list is empty, so first() is never given one.
                if (!this$0.getProject().getFrames().isEmpty()) {
                    this$0.getActivity().switchFrame(CollectionsKt.first(this$0.getProject().getFrames()).getFrameId(), "移动到头", false);
                    return;
                }
                return;
            default:
                FrameController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Popup popup2 = this$02.getPopupWindow();
                if (popup2 != null) {
                    popup2.dismiss();
                }
                PasteFrameAction onPasted = new PasteFrameAction(this$02);
                ProjectManager projectManager = ProjectManager.INSTANCE;
                ProjectBean project = ProjectSession.project;
                Intrinsics.checkNotNull(project);
                String framePath = projectManager.getFramePath(project.getProId(), ProjectSession.selectedFrameId);
                // If the selected frame has no file on disk, the paste stops: a toast is shown and
                // onPasted gets an empty string before anything is added to the list.
                if (!new File(framePath).exists()) {
                    ToastUtil.show(2131820935);
                    onPasted.invoke("");
                    return;
                }
                ProjectBean project2 = ProjectSession.project;
                Intrinsics.checkNotNull(project2);
                int findSelectedFrameIndex = project2.findSelectedFrameIndex();
                // The new frame gets a random UUID as its id, and its frame path is derived from
                // that id.
                String uuid = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
                ProjectBean project3 = ProjectSession.project;
                Intrinsics.checkNotNull(project3);
                final String framePath2 = projectManager.getFramePath(project3.getProId(), uuid);
                ProjectBean project4 = ProjectSession.project;
                Intrinsics.checkNotNull(project4);
                // size is read before the insert and gives the new frame's name; for example, 5
                // frames give "6".
                int size = project4.getFrames().size();
                // The second paste row (action 2) pastes after the last frame.
                if (this.action == 2) findSelectedFrameIndex = size - 1;
                // The pasted frame goes right after the selected one.
                if (findSelectedFrameIndex == size - 1) {
                    // Appending at the last index puts the new frame at index + 1, just as the
                    // insert does. With 5 frames, index 4 appends at 5 and index 2 inserts at 3,
                    // so the loop below replaces the new frame either way.
                    ProjectBean project5 = ProjectSession.project;
                    Intrinsics.checkNotNull(project5);
                    FrameInfo frameInfo = project5.getFrames().get(findSelectedFrameIndex);
                    ProjectBean project6 = ProjectSession.project;
                    Intrinsics.checkNotNull(project6);
                    project6.getFrames().add(new FrameInfo(uuid, String.valueOf(size + 1), false, 1, frameInfo.isFrameInterpolation()));
                } else {
                    ProjectBean project7 = ProjectSession.project;
                    Intrinsics.checkNotNull(project7);
                    FrameInfo frameInfo2 = project7.getFrames().get(findSelectedFrameIndex);
                    ProjectBean project8 = ProjectSession.project;
                    Intrinsics.checkNotNull(project8);
                    project8.getFrames().add(findSelectedFrameIndex + 1, new FrameInfo(uuid, String.valueOf(size + 1), false, 1, frameInfo2.isFrameInterpolation()));
                }
                // The pasted frame keeps the copied frame's repeat count and in-between mark.
                for (FrameInfo copied : project4.getFrames()) {
                    // The placeholder starts with a repeat of 1 and is replaced here. If no frame
                    // has the selected id, the placeholder stays. The loop breaks right after set,
                    // and set does not change the list size during iteration.
                    if (copied.getFrameId().equals(ProjectSession.selectedFrameId)) {
                        project4.getFrames().set(findSelectedFrameIndex + 1, copied.copy(uuid, String.valueOf(size + 1), false, copied.getRepeat(), copied.isFrameInterpolation()));
                        break;
                    }
                }
                ProjectBean project9 = ProjectSession.project;
                Intrinsics.checkNotNull(project9);
                // The list and project config are saved before the background copy from framePath
                // to framePath2 starts. The copy then reports through onPasted.
                projectManager.asyncSaveProjectConfig(project9, "粘贴帧");
                // GlobalScope ties the copy to no lifecycle, so it keeps running after the
                // activity goes away.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> PasteFrameTaskKt.pasteFrame(framePath, framePath2, onPasted, uuid, continuation));
                return;
        }
    }
}
