package gesture;

import android.view.View;

/** Told when a view is tapped twice in quick succession. */
public interface OnDoubleClickListener {
    void onClick(View v);
}
