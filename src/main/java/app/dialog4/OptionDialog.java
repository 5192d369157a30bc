package app.dialog4;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog of options. A picked option (ClickHandler type 0) goes to the listener as its value and
 * closes the dialog, unless the dialog is busy, in which case the pick is ignored.
 */
public class OptionDialog extends DialogFragment {
    /** Receives the value of the picked option. */
    public interface Listener {
        void onSelected(String value);
    }

    public Listener listener;
    /** While true, picks are ignored and the dialog stays open. */
    public boolean busy;
}
