/*
 * Inflates the profile layout and keeps its avatar, name, phone, nickname and profile rows, the
 * color and status texts, the back button and a nested title-bar binding. The private constructor
 * resolves every field once from root right after inflation, so inflate() is the only entry point
 * and the fields stay fixed for the binding's life.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;
import databinding.LayoutTitleBarBinding;

/**
 * Views of profile.
 */
public final class ProfileBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView avatarCustom;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView avatarRow;
    @NonNull
    public final FrameLayout backButton;
    /**
     * Unlike the other fields this is a binding, not a view; it is built from the child with ID
     * content.
     */
    @NonNull
    public final LayoutTitleBarBinding content;
    @NonNull
    public final ImageView headFrameImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView nicknameColor;
    @NonNull
    public final TextView nicknameRow;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView profileColor;
    @NonNull
    public final LinearLayout profileRow;
    @NonNull
    public final TextView profileText;
    @NonNull
    public final TextView rebindButton;
    /** "color set" / "color not set" for the comment color. */
    @NonNull
    public final TextView commentStatus;
    /** "color set" / "color not set" for the nickname color. */
    @NonNull
    public final TextView nicknameStatus;

    /**
     * Field names follow the snake_case IDs, so avatar_row becomes avatarRow; the rows differ in
     * type, with avatarRow an ImageView, nicknameRow a TextView and profileRow a LinearLayout.
     */
    private ProfileBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.avatarCustom = root.findViewById(R.id.avatar_custom);
        this.avatarImage = root.findViewById(R.id.avatar_image);
        this.avatarRow = root.findViewById(R.id.avatar_row);
        this.backButton = root.findViewById(R.id.back_button);
        // The view found under content is handed to LayoutTitleBarBinding.bind, so that binding's
        // own lookup rules decide what happens if content is absent.
        this.content = LayoutTitleBarBinding.bind(root.findViewById(R.id.content));
        this.headFrameImage = root.findViewById(R.id.head_frame_image);
        this.nameText = root.findViewById(R.id.name_text);
        this.nicknameColor = root.findViewById(R.id.nickname_color);
        this.nicknameRow = root.findViewById(R.id.nickname_row);
        this.phoneText = root.findViewById(R.id.phone_text);
        this.profileColor = root.findViewById(R.id.profile_color);
        this.profileRow = root.findViewById(R.id.profile_row);
        this.profileText = root.findViewById(R.id.profile_text);
        this.rebindButton = root.findViewById(R.id.rebind_button);
        this.commentStatus = root.findViewById(R.id.comment_status);
        this.nicknameStatus = root.findViewById(R.id.nickname_status);
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.profile, null, false);
        return new ProfileBinding((LinearLayout) root);
    }
}
