package comment;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog for writing a comment. When the comments changed (CallbackDispatcher2 type 9) it tells
 * onCommentChangedListener, if one is set, and closes.
 */
public class CommentDialog extends DialogFragment {
    public static final int INIT_TRIGGER = 0;

    public OnCommentChangedListener onCommentChangedListener;

    public interface OnCommentChangedListener {
        void onCommentChanged();
    }
}
