package editor.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Called once a pasted frame is copied (FrameMenuListener): an empty id means nothing was pasted;
 * otherwise the editor switches to the new frame.
 */
public final class PasteFrameAction implements Function1<String, Unit> {
    public final FrameController owner;

    public PasteFrameAction(FrameController owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke(String frameId) {
        if (!frameId.isEmpty()) {
            owner.getActivity().switchFrame(frameId, "粘贴帧", false);
        }
        return Unit.INSTANCE;
    }
}
