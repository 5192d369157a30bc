package app.listeners;

import app.dialog4.BrushSettingsDialog2;

/**
 * A control of a brush settings dialog; its click (app.callback.ClickListener kind 25) releases
 * the dialog it delegates to (BrushSettingsDialog2.release: the preset brush is cleared and the
 * preview redrawn).
 */
public final class ListenerDialog {
    public static final int DEFAULT_FLAG = 0;

    private final BrushSettingsDialog2 delegate;

    public ListenerDialog(BrushSettingsDialog2 delegate) {
        this.delegate = delegate;
    }

    public BrushSettingsDialog2 getDelegate() {
        return delegate;
    }
}
