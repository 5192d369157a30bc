/*
 * Stand-in for AndroidTagView's TagContainerLayout (co.lujun:androidtagview), which the registry does
 * not serve. A ViewGroup that shows one TagView per tag, laid out left to right and wrapped into
 * rows; each tag may get its own colours {background, border, text, selected background}. Tag clicks
 * go to the OnTagClickListener with the tag's position and text.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private final List<String> tags = new ArrayList<>();
    private final List<View> childViews = new ArrayList<>();
    private TagView.OnTagClickListener listener;
    private boolean isTagViewSelectable;
    private final int spacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing is a fixed 5 dp, used both between tags and between rows, and the attributes
        // passed in are never read here, unlike AndroidTagView, which takes its intervals, colours
        // and other settings from XML attributes.
        spacing = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    /** colors: one {background, border, text, selected background} per tag, or null for the defaults. */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllTags();
        if (tags == null) {
            return;
        }
        this.tags.addAll(tags);
        for (int i = 0; i < tags.size(); i++) {
            TagView tagView = new TagView(getContext(), tags.get(i));
            if (colors != null && i < colors.size()) {
                tagView.setColors(colors.get(i));
            }
            tagView.setIsViewSelectable(isTagViewSelectable);
            tagView.setOnTagClickListener(listener);
            childViews.add(tagView);
            addView(tagView);
        }
        postInvalidate();
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void removeAllTags() {
        tags.clear();
        childViews.clear();
        removeAllViews();
        postInvalidate();
    }

    public TagView getTagView(int position) {
        return (TagView) childViews.get(position);
    }

    public void setIsTagViewSelectable(boolean selectable) {
        isTagViewSelectable = selectable;
        for (View v : childViews) {
            ((TagView) v).setIsViewSelectable(selectable);
        }
    }

    public boolean getIsTagViewSelectable() {
        return isTagViewSelectable;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        for (View v : childViews) {
            ((TagView) v).setOnTagClickListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > available) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
