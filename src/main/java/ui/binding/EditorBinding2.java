/*
 * Gives typed access to the photo cutout screen's views: five text buttons, the PhotoEditorView
 * and SyvirexImageView, a size SeekBar, and the eraser and repair buttons. inflate() builds the
 * layout with no parent and passes it to bind(). bind() resolves the ten children in a fixed order
 * and throws an exception naming the first one it cannot find. Only after finding all of them does
 * it cast the root to LinearLayout and call the constructor, which stores each argument unchanged.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.view.PhotoEditorView;
import cn.bririlia.animmaker.view.SyvirexImageView;

/** Views of activity_syvirex, the photo cutout screen of SyvirexActivity. */
public final class EditorBinding2 {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView backButton;

    @NonNull
    public final TextView undoButton;

    @NonNull
    public final TextView redoButton;

    @NonNull
    public final TextView previewButton;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final PhotoEditorView photoEditor;

    @NonNull
    public final SyvirexImageView syvirexView;

    @NonNull
    public final SeekBar sizeSeekBar;

    @NonNull
    public final TextView eraserButton;

    @NonNull
    public final TextView repairButton;

    /**
     * Public, for callers that already hold the views, and nothing here checks them. Five TextView
     * buttons come in a row, so passing them in the wrong order still compiles.
     */
    public EditorBinding2(
            @NonNull LinearLayout rootView,
            @NonNull TextView backButton,
            @NonNull TextView undoButton,
            @NonNull TextView redoButton,
            @NonNull TextView previewButton,
            @NonNull TextView saveButton,
            @NonNull PhotoEditorView photoEditor,
            @NonNull SyvirexImageView syvirexView,
            @NonNull SeekBar sizeSeekBar,
            @NonNull TextView eraserButton,
            @NonNull TextView repairButton) {
        this.root = rootView;
        this.backButton = backButton;
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.previewButton = previewButton;
        this.saveButton = saveButton;
        this.photoEditor = photoEditor;
        this.syvirexView = syvirexView;
        this.sizeSeekBar = sizeSeekBar;
        this.eraserButton = eraserButton;
        this.repairButton = repairButton;
    }

    @NonNull
    public static EditorBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes stay unapplied until a caller
        // attaches the view, for example through setContentView.
        return bind(inflater.inflate(R.layout.activity_syvirex, null, false));
    }

    /**
     * The labeled block runs the lookups top to bottom, and any null breaks out with id naming
     * that view. The statements after the block run only in that case, since the block otherwise
     * ends in a return.
     */
    @NonNull
    public static EditorBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_button;
            TextView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.undo_button;
            TextView undoButton = ViewBindings.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }
            id = R.id.redo_button;
            TextView redoButton = ViewBindings.findChildViewById(rootView, id);
            if (redoButton == null) {
                break missingId;
            }
            id = R.id.preview_button;
            TextView previewButton = ViewBindings.findChildViewById(rootView, id);
            if (previewButton == null) {
                break missingId;
            }
            id = R.id.save_button;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.photo_editor;
            // findChildViewById is generic, so its result is cast to PhotoEditorView on
            // assignment; a view of another class under this id throws ClassCastException here
            // instead of the missing-view error, and the same applies to syvirexView.
            PhotoEditorView photoEditor = ViewBindings.findChildViewById(rootView, id);
            if (photoEditor == null) {
                break missingId;
            }
            id = R.id.syvirex_view;
            SyvirexImageView syvirexView = ViewBindings.findChildViewById(rootView, id);
            if (syvirexView == null) {
                break missingId;
            }
            id = R.id.size_seek_bar;
            // The assignment only requires the found view to be a SeekBar, so a subclass of
            // SeekBar also passes.
            SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (sizeSeekBar == null) {
                break missingId;
            }
            id = R.id.eraser_button;
            TextView eraserButton = ViewBindings.findChildViewById(rootView, id);
            if (eraserButton == null) {
                break missingId;
            }
            id = R.id.repair_button;
            TextView repairButton = ViewBindings.findChildViewById(rootView, id);
            if (repairButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout, even after all ten
            // children were found.
            return new EditorBinding2((LinearLayout) rootView, backButton, undoButton, redoButton, previewButton, saveButton, photoEditor, syvirexView, sizeSeekBar, eraserButton, repairButton);
        }
        // The local String shares the name missingId with the block label, which compiles because
        // Java keeps labels and variables in separate namespaces. For example, a layout without
        // size_seek_bar leaves id at R.id.size_seek_bar, and the message ends with its name in
        // package:id/size_seek_bar form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
