/*
 * Holds a list screen's record TextView, its RecyclerView and an empty-state TextView under a
 * LinearLayout root. bind() finds the three by ID in that order and throws naming the first absent
 * one; the constructor takes views the caller already has.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of pick_list. */
public final class PickListBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView record;

    @NonNull
    public final RecyclerView rv;

    /** Shown when the list is empty. */
    @NonNull
    public final TextView emptyView;

    public PickListBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView record,
            @NonNull RecyclerView rv,
            @NonNull TextView emptyView) {
        this.root = rootView;
        this.record = record;
        this.rv = rv;
        this.emptyView = emptyView;
    }

    @NonNull
    public static PickListBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it still holds the failing ID;
        // with rv and empty_view both missing, only rv is reported.
        missingId: {
            id = R.id.record;
            TextView record = ViewBindings.findChildViewById(rootView, id);
            if (record == null) {
                break missingId;
            }
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            return new PickListBinding((LinearLayout) rootView, record, rv, emptyView);
        }
        // The message joins a fixed prefix with the full resource name of that ID.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
