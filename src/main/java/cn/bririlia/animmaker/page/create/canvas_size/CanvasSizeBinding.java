/*
 * Inflates activity_canvas_size and looks up each required child by id, returning a binding only
 * when every one is found. The root is inflated with no parent, and the title bar is wrapped in
 * its own ContentBinding. The constructor is private, so inflate is the only way to build one.
 */
package cn.bririlia.animmaker.page.create.canvas_size;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;
import ui.binding.ContentBinding;

/**
 * Views of activity_canvas_size: the title bar, the list of preset sizes, the custom width and
 * height inputs and the confirm button.
 */
public final class CanvasSizeBinding {
    public final LinearLayout root;
    public final ContentBinding titleBar;
    public final RecyclerView recyclerView;
    public final EditText etWidth;
    public final EditText etHeight;
    public final Button confirmButton;

    private CanvasSizeBinding(LinearLayout root, ContentBinding titleBar, RecyclerView recyclerView,
                              EditText etWidth, EditText etHeight, Button confirmButton) {
        this.root = root;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.etWidth = etWidth;
        this.etHeight = etHeight;
        this.confirmButton = confirmButton;
    }

    public static CanvasSizeBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_canvas_size, null, false);
        // missingId is set before each lookup, so when any lookup returns null the exception below
        // names the id that failed; the lookups stop at the first missing view.
        int missingId = R.id.title_bar;
        View titleBar = ViewBindings.findChildViewById(root, missingId);
        if (titleBar != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(root, missingId);
            if (recyclerView != null) {
                missingId = R.id.et_width;
                EditText etWidth = ViewBindings.findChildViewById(root, missingId);
                if (etWidth != null) {
                    missingId = R.id.et_height;
                    EditText etHeight = ViewBindings.findChildViewById(root, missingId);
                    if (etHeight != null) {
                        missingId = R.id.btn_confirm;
                        Button confirmButton = ViewBindings.findChildViewById(root, missingId);
                        if (confirmButton != null) {
                            // The layout's root must be a LinearLayout, or this cast throws.
                            return new CanvasSizeBinding((LinearLayout) root, ContentBinding.bind(titleBar),
                                    recyclerView, etWidth, etHeight, confirmButton);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id, turned
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
