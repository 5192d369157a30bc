package ui.binding;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A header over a refreshable list. The callers read the header as cover and emptyView, the
 * refresh layout as photo, refresh and refreshLayout, and the list as thumb.
 */
public final class PhotoRowBinding {
    public final ViewGroup root;

    public final LinearLayout cover;

    public final LinearLayout emptyView;

    public final RecyclerView thumb;

    public final SmartRefreshLayout photo;

    public final SmartRefreshLayout refresh;

    public final SmartRefreshLayout refreshLayout;

    public PhotoRowBinding(ViewGroup rootGroup,
                           LinearLayout layout,
                           SmartRefreshLayout refreshGroup,
                           RecyclerView list) {
        root = rootGroup;
        cover = layout;
        emptyView = layout;
        thumb = list;
        photo = refreshGroup;
        refresh = refreshGroup;
        refreshLayout = refreshGroup;
    }
}
