package editor.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import session.ProjectSession;

/**
 * Runs on the main thread once the frame of the frame popup has been saved for copying
 * (app.dialog4.ClickHandler type 5): the selected frame becomes the one to paste
 * (ProjectSession.selectedFrameId), the copying dialog closes (invalidateEvent), and the popup,
 * anchor being its content view, now shows its two paste entries.
 */
public final class CopyFrameSuccessAction implements Function0<Unit> {
    public final FrameController controller;
    public final View anchor;

    public CopyFrameSuccessAction(FrameController controller, View anchor) {
        this.controller = controller;
        this.anchor = anchor;
    }

    @Override
    public Unit invoke() {
        ProjectSession.selectedFrameId = controller.getProject().getSelectedFrameId();
        controller.getActivity().getViewModel().getInvalidateEvent().setValue(Unit.INSTANCE);
        anchor.findViewById(2131296547).setVisibility(View.VISIBLE);
        anchor.findViewById(2131297210).setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
