/*
 * Paints a drawable divider for RecyclerView children. The constructor validates the orientation,
 * reads the theme's listDivider, then replaces it with the drawable whose resource id is passed as
 * color, and takes that drawable's intrinsic height as the thickness. getItemOffsets reserves that
 * thickness below each child. onDraw paints the drawable per child: in the VERTICAL branch as a
 * strip to the right of each child spanning the padded height, and otherwise as a strip below each
 * child but the last, spanning the padded width.
 */
package divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Replaced in the constructor by the drawable's intrinsic height, which is -1 for a drawable
     * without one, and that value is then used as-is.
     */
    public int dividerHeight = 2;//分隔线高度
    public int orientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    public Drawable divider;//绘制的分隔线

    public static final int[] ATTRS = {android.R.attr.listDivider};

    public DividerItemDecoration(Context context, int orientation, int color) {
        // Any value other than VERTICAL or HORIZONTAL throws IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        // The color argument is used as a drawable resource id, and the listDivider read above is
        // discarded.
        divider = context.getDrawable(color);
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each child, including the last, gets dividerHeight of bottom space in either
        // orientation.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            //绘制垂直排列时的分隔线
            int left = parent.getPaddingTop();//分隔线上端起始位置
            int right = parent.getMeasuredHeight() - parent.getPaddingBottom();//分隔线下端结束位置
            int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each strip starts at the child's right edge plus its right margin; right 300,
                // margin 8 and height 2 give x 308 to 310.
                int startX = child.getRight() + layoutParams.rightMargin;
                int stopX = startX + dividerHeight;
                if (divider != null) {
                    divider.setBounds(startX, left, stopX, right);
                    divider.draw(c);
                }
            }
        } else {
            //绘制水平排列时的分隔线
            int top = parent.getPaddingLeft();//分隔线左端起始位置
            int bottom = parent.getMeasuredWidth() - parent.getPaddingRight();//分隔线右端结束位置
            //获取子元素的数量
            int childSize = parent.getChildCount();
            //遍历每一个子元素
            for (int i = 0; i < childSize - 1; i++) {
                //获取每一个子元素
                View child = parent.getChildAt(i);
                //每一个分隔线（将分隔线理解成高为dividerHeight的长方形）距离子元素有一定距离
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip runs from the child's bottom plus its bottom margin down by
                // dividerHeight; the loop stops before the last child, so no strip follows it.
                int startX = child.getBottom() + layoutParams.bottomMargin;
                int stopX = startX + dividerHeight;
                if (divider != null) {//绘制分隔线
                    divider.setBounds(top, startX, bottom, stopX);
                    divider.draw(c);
                }
            }
        }
    }
}
