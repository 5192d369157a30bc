/*
 * Stand-in for AndroidTagView's TagView (co.lujun:androidtagview), which the registry does not serve.
 * One tag: a rounded, bordered box with its text, in the colours {background, border, text,
 * selected background}. A click reports onTagClick, a long click onTagLongClick. A selectable tag
 * can be selected/deselected, which switches to the selected background.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class TagView extends View {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    private String text;
    private int backgroundColor = 0xFFEEEEEE;
    private int borderColor = 0xFFCCCCCC;
    private int textColor = Color.DKGRAY;
    private int selectedBackgroundColor = 0xFFBBBBBB;
    private boolean isViewSelectable;
    private boolean isViewSelected;
    private OnTagClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    TagView(Context context, String text) {
        super(context);
        this.text = text;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(13 * density);
        setClickable(true);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(position(), this.text);
            }
        });
        setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClick(position(), this.text);
            }
            return true;
        });
    }

    private int position() {
        return getParent() instanceof TagContainerLayout ? ((TagContainerLayout) getParent()).indexOfChild(this) : -1;
    }

    void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    void setColors(int[] colors) {
        if (colors == null) {
            return;
        }
        if (colors.length > 0) backgroundColor = colors[0];
        if (colors.length > 1) borderColor = colors[1];
        if (colors.length > 2) textColor = colors[2];
        if (colors.length > 3) selectedBackgroundColor = colors[3];
        invalidate();
    }

    void setIsViewSelectable(boolean selectable) {
        isViewSelectable = selectable;
    }

    public boolean getIsViewSelectable() {
        return isViewSelectable;
    }

    public boolean getIsViewSelected() {
        return isViewSelected;
    }

    public void selectView() {
        if (isViewSelectable && !isViewSelected) {
            isViewSelected = true;
            postInvalidate();
        }
    }

    public void deselectView() {
        if (isViewSelectable && isViewSelected) {
            isViewSelected = false;
            postInvalidate();
        }
    }

    public void setTagText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = (int) (10 * density);
        int padV = (int) (5 * density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(paint.measureText(text == null ? "" : text)) + 2 * padH;
        int h = (int) Math.ceil(fm.descent - fm.ascent) + 2 * padV;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 12 * density;
        float stroke = density;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isViewSelected ? selectedBackgroundColor : backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = (getWidth() - paint.measureText(text == null ? "" : text)) / 2f;
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text == null ? "" : text, x, y, paint);
    }
}
