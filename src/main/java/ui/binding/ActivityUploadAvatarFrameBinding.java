/*
 * Holds typed references to the share card's views so callers can fill in avatar, title, author,
 * name and date without repeated lookups. Instances come only from bind(), which casts the given
 * root to FrameLayout and resolves the other seven views by id beneath it. A single view serves as
 * both root and container, so those two fields always point to the same object.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bririlia.animmaker.R;

/**
 * Views of the share card (fragment_share_card): container holds content, content holds the card
 * that is captured as the share image.
 */
public final class ActivityUploadAvatarFrameBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * Assigned from the same argument as root, so anything done through container acts on root.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final LinearLayout card;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView date;

    /**
     * Private, so instances come only from bind(); no container argument is needed because the
     * constructor copies it from root.
     */
    private ActivityUploadAvatarFrameBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout content,
            @NonNull LinearLayout card, @NonNull ImageView avatar, @NonNull TextView title,
            @NonNull TextView author, @NonNull TextView name, @NonNull TextView date) {
        this.root = root;
        this.container = root;
        this.content = content;
        this.card = card;
        this.avatar = avatar;
        this.title = title;
        this.author = author;
        this.name = name;
        this.date = date;
    }

    @NonNull
    public static ActivityUploadAvatarFrameBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a FrameLayout; findViewById
        // searches the whole tree under rootView, including rootView itself, and each result is
        // passed straight to the constructor.
        return new ActivityUploadAvatarFrameBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.content),
                rootView.findViewById(R.id.card),
                rootView.findViewById(R.id.avatar),
                rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.author),
                rootView.findViewById(R.id.name),
                rootView.findViewById(R.id.date));
    }
}
