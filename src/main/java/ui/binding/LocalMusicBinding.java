package ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Views of fragment_local_music (ll_content, the empty view shown while there is no audio; rv_list). */
public final class LocalMusicBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerView list;

    public LocalMusicBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout content,
            @NonNull RecyclerView list) {
        this.root = rootView;
        this.emptyView = content;
        this.list = list;
    }
}
