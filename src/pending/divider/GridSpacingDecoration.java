package divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid: the outer columns get the full horizontal spacing at the
 * edge and half towards their neighbour, every cell gets the vertical spacing above and below.
 * The column count is read from the list's GridLayoutManager (1 for any other layout manager).
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int verticalSpacing;

    public GridSpacingDecoration(int spacing, int verticalSpacing) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int position = parent.getChildLayoutPosition(view);
        int spanIndex = position < 0 ? 0 : position % spanCount;
        int left = spanIndex == 0 ? spacing : spacing / 2;
        int right = spanIndex == spanCount - 1 ? spacing : spacing / 2;
        outRect.set(left, verticalSpacing, right, verticalSpacing);
    }
}
