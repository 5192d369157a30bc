/*
 * Resolves the upload screen's views once so callers can read them as fields. inflate() builds the
 * layout with no parent. The private constructor then looks up each child by id and binds the
 * included title bar as its own nested binding. Two pairs of fields are set from a single lookup
 * each, so both names in a pair always refer to the same view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.lujun.androidtagview.TagContainerLayout;
import com.shuyu.textutillib.RichEditText;

import cn.bririlia.animmaker.R;
import databinding.LayoutTitleBarBinding;

/**
 * Views of activity_upload. The option toggle is read as optionIcon and compressToggle, the
 * title editor as etTitle and description.
 */
public final class ActivityUploadBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView activityArrowIcon;
    @NonNull
    public final ImageView activityCloseIcon;
    @NonNull
    public final LinearLayout activityLayout;
    @NonNull
    public final TextView activityNameText;
    @NonNull
    public final FrameLayout coverCard;
    @NonNull
    public final ImageView preview;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final RichEditText etTitle;
    /**
     * There is no separate lookup: this field is set to the same RichEditText as etTitle, so text
     * written through either field appears in both.
     */
    @NonNull
    public final RichEditText description;
    @NonNull
    public final TextView hiddenEntryText;
    @NonNull
    public final ImageView optionIcon;
    /**
     * Copied from optionIcon rather than found by its own id, so a listener set through either
     * field lands on the same view.
     */
    @NonNull
    public final ImageView compressToggle;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final TextView publishText;
    @NonNull
    public final TextView tagTitle;
    @NonNull
    public final TagContainerLayout tagContainer;
    @NonNull
    public final LayoutTitleBarBinding titleBar;

    /**
     * Each findViewById searches the whole inflated tree. The two alias assignments come after the
     * lookups they copy, because the compiler rejects reading a final field through this before it
     * has been assigned.
     */
    private ActivityUploadBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.activityArrowIcon = root.findViewById(R.id.activity_arrow_icon);
        this.activityCloseIcon = root.findViewById(R.id.activity_close_icon);
        this.activityLayout = root.findViewById(R.id.activity_layout);
        this.activityNameText = root.findViewById(R.id.activity_name_text);
        this.coverCard = root.findViewById(R.id.cover_card);
        this.preview = root.findViewById(R.id.preview);
        this.durationText = root.findViewById(R.id.duration_text);
        this.etTitle = root.findViewById(R.id.et_title);
        this.description = this.etTitle;
        this.hiddenEntryText = root.findViewById(R.id.hidden_entry_text);
        this.optionIcon = root.findViewById(R.id.option_icon);
        this.compressToggle = this.optionIcon;
        this.optionLayout = root.findViewById(R.id.option_layout);
        this.publishText = root.findViewById(R.id.publish_text);
        this.tagTitle = root.findViewById(R.id.tag_title);
        this.tagContainer = root.findViewById(R.id.tag_container);
        // The included title bar is found by its id and handed to LayoutTitleBarBinding.bind(),
        // which resolves that bar's own children.
        this.titleBar = LayoutTitleBarBinding.bind(root.findViewById(R.id.title_bar));
    }

    @NonNull
    public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent and attachToParent false leaves the view detached, so the
        // root's layout_* attributes take effect only once a caller attaches it, for example
        // through setContentView.
        View root = inflater.inflate(R.layout.activity_upload, null, false);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityUploadBinding((LinearLayout) root);
    }
}
