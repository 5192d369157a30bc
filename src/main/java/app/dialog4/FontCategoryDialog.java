package app.dialog4;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog whose buttons (ApplyParamsOnClick) push a fixed volume and index into its listener.
 */
public class FontCategoryDialog extends DialogFragment {
    /** Receives the volume and the index chosen in the dialog. */
    public interface Listener {
        void setVolume(float volume);

        void setIndex(int index);
    }

    public Listener listener;
}
