/*
 * Gives typed access to the sticker menu dialog's three divider views, its BubbleSeekBar and its
 * four text items. inflate() builds the layout against an optional parent, may attach it, and then
 * hands it to bind(). bind() resolves the eight children in a fixed order and throws on the first
 * one missing. The constructor only stores its arguments.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.xw.repo.BubbleSeekBar;

import cn.bririlia.animmaker.R;

/** Views of dialog_sticker_menu. */
public final class DialogStickerMenuBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Typed as plain View, so a view of any class with id line_1 satisfies bind(); the same holds
     * for line2 and line3.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final BubbleSeekBar seekBar;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    /**
     * Arguments are positional. text2 to text5 are all TextView and line1 to line3 are all View,
     * so a swap inside either run still compiles.
     */
    public DialogStickerMenuBinding(
            @NonNull LinearLayout rootView,
            @NonNull View line1,
            @NonNull View line2,
            @NonNull View line3,
            @NonNull BubbleSeekBar seekBar,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @NonNull TextView text4,
            @NonNull TextView text5) {
        this.root = rootView;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.seekBar = seekBar;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
    }

    @NonNull
    public static DialogStickerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails with NullPointerException at addView, and
        // the root is added before bind() checks its children.
        View root = inflater.inflate(R.layout.dialog_sticker_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, if seek_bar is missing, the checks for line_1 to line_3 pass, the break leaves
     * id at R.id.seek_bar, and the thrown message names that resource. text_2 onward are never
     * searched.
     */
    @NonNull
    public static DialogStickerMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.line_1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }
            id = R.id.line_2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }
            id = R.id.line_3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            // The generic result is cast to BubbleSeekBar on assignment, so a view of another
            // class under seek_bar throws ClassCastException here rather than the missing-view
            // error.
            BubbleSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            // The text lookups start at text_2; this binding has no text_1 field.
            id = R.id.text_2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }
            id = R.id.text_3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }
            id = R.id.text_4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }
            id = R.id.text_5;
            TextView text5 = ViewBindings.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }
            return new DialogStickerMenuBinding((LinearLayout) rootView, line1, line2, line3, seekBar, text2, text3, text4, text5);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
