/*
 * Finds the name and rules text views inside an info block that is already inflated. bind checks
 * each id in turn and either returns the binding or throws, naming the first missing one. There is
 * no inflate method, so the block must come from a layout inflated elsewhere.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of the info block included in activity_detail: the activity name and the rules entry. */
public final class ActivityInfoBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView rulesView;

    public ActivityInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView,
            @NonNull TextView rulesView) {
        this.root = rootView;
        this.nameView = nameView;
        this.rulesView = rulesView;
    }

    @NonNull
    public static ActivityInfoBinding bind(@NonNull View rootView) {
        int id;
        // When a view is missing, the labeled break skips the return and falls through with id
        // still set to the lookup that failed.
        missingId: {
            id = R.id.name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }
            id = R.id.rules;
            TextView rulesView = ViewBindings.findChildViewById(rootView, id);
            if (rulesView == null) {
                break missingId;
            }
            return new ActivityInfoBinding((LinearLayout) rootView, nameView, rulesView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message;
        // for example, a missing rules view yields a message ending in id/rules.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
