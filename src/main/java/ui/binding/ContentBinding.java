/*
 * Holds the views of three different layouts in one class, and which constructor ran decides which
 * fields are filled. Only the title-bar layout has a static bind(), which looks up five child
 * views by id in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. The other two constructors take an already built title-bar binding and keep it as
 * titleBar. A caller must know which layout an instance came from before reading a field.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.view.GradientColorTextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of three layouts that share this class: the title bar (bind()), the message list and the
 * colour picker. Each constructor fills the fields of its own layout; the other fields stay null.
 */
public final class ContentBinding {
    /**
     * Every constructor sets this field. It is the ConstraintLayout root for the title bar and the
     * message list, and the LinearLayout root for the colour picker.
     */
    @NonNull
    public final View rootLayout;

    public final ImageView imageView;

    public final TextView titleText;

    /** The back button of the title bar, the list of the other two layouts. */
    @NonNull
    public final View listView;

    /**
     * Only the title-bar constructor sets this field. The contentBinding parameters of the other
     * two constructors go to titleBar instead.
     */
    public final FrameLayout contentBinding;

    public final TextView gradientTitle;

    /** The nested title bar of the message list and the colour picker. */
    public final ContentBinding titleBar;

    /**
     * emptyView, refreshLayout and divider are set only by the message-list constructor, so read
     * them only on such an instance.
     */
    public final LinearLayout emptyView;

    public final SmartRefreshLayout refreshLayout;

    public final View divider;

    public final GradientColorTextView tvPreview;

    /**
     * Final fields must be assigned in every constructor, so each constructor also sets the fields
     * of the other layouts to null explicitly.
     */
    public ContentBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout listView,
            @NonNull FrameLayout contentBinding,
            @NonNull ImageView imageView,
            @NonNull TextView titleText,
            @NonNull TextView gradientTitle) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.contentBinding = contentBinding;
        this.imageView = imageView;
        this.titleText = titleText;
        this.gradientTitle = gradientTitle;
        this.titleBar = null;
        this.emptyView = null;
        this.refreshLayout = null;
        this.divider = null;
        this.tvPreview = null;
    }

    /**
     * missingId is moved forward before each lookup, so when a lookup returns null it names
     * exactly that view. Example: if listView and rl_shared_group are found but imageView is not,
     * missingId holds R.id.imageView when control falls through to the throw.
     */
    @NonNull
    public static ContentBinding bind(@NonNull View root) {
        int missingId = R.id.listView;
        FrameLayout listView = ViewBindings.findChildViewById(root, R.id.listView);
        if (listView != null) {
            missingId = R.id.rl_shared_group;
            FrameLayout contentBinding = ViewBindings.findChildViewById(root, R.id.rl_shared_group);
            if (contentBinding != null) {
                missingId = R.id.imageView;
                ImageView imageView = ViewBindings.findChildViewById(root, R.id.imageView);
                if (imageView != null) {
                    missingId = R.id.textView;
                    TextView titleText = ViewBindings.findChildViewById(root, R.id.textView);
                    if (titleText != null) {
                        missingId = R.id.tv_gradient_title;
                        TextView gradientTitle = ViewBindings.findChildViewById(root, R.id.tv_gradient_title);
                        if (gradientTitle != null) {
                            // The cast assumes the root is a ConstraintLayout. Any other root type
                            // throws ClassCastException here, and only after all five children
                            // were found.
                            return new ContentBinding(
                                    (ConstraintLayout) root, listView, contentBinding, imageView,
                                    titleText, gradientTitle);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * The message list. Names do not follow types here: imageView takes the root ConstraintLayout,
     * rootLayout the empty view, titleText the SmartRefreshLayout and gradientTitle the divider.
     */
    public ContentBinding(
            @NonNull ConstraintLayout imageView,
            @NonNull LinearLayout rootLayout,
            @NonNull SmartRefreshLayout titleText,
            @NonNull View gradientTitle,
            @NonNull ContentBinding contentBinding,
            @NonNull RecyclerView listView) {
        this.rootLayout = imageView;
        this.emptyView = rootLayout;
        this.refreshLayout = titleText;
        this.divider = gradientTitle;
        this.titleBar = contentBinding;
        this.listView = listView;
        this.imageView = null;
        this.titleText = null;
        this.contentBinding = null;
        this.gradientTitle = null;
        this.tvPreview = null;
    }

    /** The colour picker; contentBinding is its nested title bar. */
    public ContentBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView imageView,
            @NonNull TextView titleText,
            @NonNull RecyclerView listView,
            @NonNull ContentBinding contentBinding,
            @NonNull GradientColorTextView gradientTitle) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.listView = listView;
        this.titleBar = contentBinding;
        this.tvPreview = gradientTitle;
        // The GradientColorTextView argument named gradientTitle is stored in tvPreview, so the
        // gradientTitle field stays null on a colour-picker instance.
        this.contentBinding = null;
        this.gradientTitle = null;
        this.emptyView = null;
        this.refreshLayout = null;
        this.divider = null;
    }
}
