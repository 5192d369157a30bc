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

// Fields shared by three layouts with different view types, so they are held as Object.
public final class ContentBinding {
    @NonNull
    public final Object rootLayout;

    @NonNull
    public final Object imageView;

    @NonNull
    public final Object titleText;

    @NonNull
    public final Object listView;

    @NonNull
    public final Object contentBinding;

    @NonNull
    public final Object gradientTitle;

    /**
     * This is the constructor bind() uses. The two FrameLayouts fill listView and contentBinding,
     * so those fields hold containers here, not a list or a nested binding.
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
    }

    @NonNull
    public static ContentBinding bind(@NonNull View root) {
        // missingId is set before each lookup, so the exception names the first view not found.
        // The order is listView, rl_shared_group, imageView, textView, tv_gradient_title.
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
                            // root is cast to ConstraintLayout and throws ClassCastException for
                            // any other root type, even when every child was found.
                            return new ContentBinding(
                                    (ConstraintLayout) root, listView, contentBinding, imageView,
                                    titleText, gradientTitle);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Names do not follow types here. imageView takes the ConstraintLayout, titleText the
     * SmartRefreshLayout and gradientTitle a plain View, so check the type before casting.
     */
    public ContentBinding(
            @NonNull ConstraintLayout imageView,
            @NonNull LinearLayout rootLayout,
            @NonNull SmartRefreshLayout titleText,
            @NonNull View gradientTitle,
            @NonNull ContentBinding contentBinding,
            @NonNull RecyclerView listView) {
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.gradientTitle = gradientTitle;
        this.contentBinding = contentBinding;
        this.listView = listView;
    }

    /**
     * contentBinding holds a nested ContentBinding here, while the bind() path stores a
     * FrameLayout in the same field.
     */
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
        this.contentBinding = contentBinding;
        this.gradientTitle = gradientTitle;
    }
}
