/*
 * Holds the selected brush and the user's settings for each brush, saved through AppSettings under
 * keys built from the brush name: the name alone for size, name + "_alpha" for opacity and name +
 * "_dab" for the dab value. selectBrush looks a brush up by name and then applies the current
 * color, the stored opacity and the stored size to it. The setters save a value and then apply it
 * to the brush. Each change ends with notifyListeners, which calls the registered listeners in the
 * order they were added. AppSettings.init(context) runs before every read or write.
 */
package cn.bririlia.shdrawing;

import android.content.Context;
import android.graphics.Color;

import brush3.Brush;
import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.brush11.PresetBrush;
import app.drawing4.StrokePen;

import java.util.ArrayList;
import java.util.List;

public class BrushTool {
	public static interface OnBrushChangedListener {
		public void onBrushChanged();
	}

	public List<OnBrushChangedListener> listeners = new ArrayList<>();
	public int color = Color.BLACK;
	public Brush currentBrush;
	public BrushPresets brushes;

	public BrushTool(BrushPresets brushes) {
		this.brushes = brushes;
	}

	/**
	 * With no brush selected, the "pen" preset is returned but not stored, so getAlpha and getSize
	 * still see null and return their defaults of 100 and 0.2.
	 */
	public Brush getBrush() {
		return currentBrush == null ?
			brushes.findBrush("pen") :
			currentBrush;
	}

	/**
	 * A stored value always wins. Without one, a PresetBrush falls back to its flow percent and
	 * any other brush falls back to 100.
	 */
	public int getAlpha(Context context) {
		if(this.currentBrush == null)
			return 100;
		else if(this.currentBrush instanceof PresetBrush) {
			PresetBrush brush = (PresetBrush) currentBrush;
			AppSettings.init(context);
			int alpha = AppSettings.getInt(currentBrush.name + "_alpha", brush.getFlowPercent());
			return alpha;
		} else {
			AppSettings.init(context);
			int alpha = AppSettings.getInt(currentBrush.name + "_alpha", 100);
			return alpha;
		}
	}

	/**
	 * A stored negative size is reported as 0, e.g. -0.3 gives 0.0. Without a stored value, the
	 * brush's own pressure is used.
	 */
	public float getSize(Context context) {
		if(this.currentBrush == null) return 0.2f;
		if("willow_leaf_big".equals(this.currentBrush.name)) {
			return 0.0f;
		}

		AppSettings.init(context);
		float size = AppSettings.getFloat(currentBrush.name, currentBrush.pressure);
		return size <= 0.0f ? 0.0f : size;
	}

	public final void notifyListeners() {
		for(OnBrushChangedListener listener : this.listeners) {
			listener.onBrushChanged();
		}
	}

	public void applySize(Brush brush, float size) {
		// Only [0, 1] is accepted. setSize checks the range before saving the value.
		if (size > 1.0f || size < 0.0f) throw new IllegalArgumentException("Size must be between 0 and 1");
		brush.setPressure(size);
		notifyListeners();
	}

	/**
	 * If neither the requested name nor "mark_pen" is found, currentBrush stays null and no
	 * listener is notified.
	 */
	public void selectBrush(Context context, String brushName) {
		this.currentBrush = brushes.findBrush(brushName);
		if(this.currentBrush == null)
			this.currentBrush = brushes.findBrush("mark_pen");

		if(this.currentBrush == null) return;
		this.currentBrush.paintAt(this.color);

		this.currentBrush.setOpacity(getAlpha(context));
		this.currentBrush.setPressure(getSize(context));
		this.currentBrush.setOpacity(getAlpha(context));
		notifyListeners();
	}

	/**
	 * The raw value is stored while the brush receives a clamped copy, e.g. 150 is saved but 100
	 * is applied, so a later getAlpha returns 150.
	 */
	public void setAlpha(Context context, int alpha) {
		if(this.currentBrush == null)
			return;

		AppSettings.init(context);
		AppSettings.putInt(currentBrush.name + "_alpha", alpha);
		this.currentBrush.setOpacity(
			alpha >= 100 ? 100 :
			alpha <= 0 ? 0 :
			alpha);

		notifyListeners();
	}

	// StrokePen 专用：按百分比设置大小
	public void setSizePercent(Context context, int percent) {
		if (!(this.currentBrush instanceof StrokePen)) return;
		// Converts a percent to a fraction, e.g. 50 becomes 0.5; unlike setSize, no range check is
		// made here.
		float size = percent / 100f;
		AppSettings.init(context);
		AppSettings.putFloat(currentBrush.name, size);
		this.currentBrush.setPressure(size);
		notifyListeners();
	}

	// StrokePen 专用：设置 dab 值，限制在 0.5 - 50.0
	public void setDabAmount(Context context, float amount) {
		if (!(this.currentBrush instanceof StrokePen)) return;
		float m1 = Math.min(50f, amount);
		// Examples: 80 becomes 50 and 0.1 becomes 0.5.
		final float dab = Math.max(0.5f, m1);
		AppSettings.init(context);
		AppSettings.putFloat(currentBrush.name + "_dab", dab);
		((StrokePen) this.currentBrush).setCachedScale(dab);
		notifyListeners();
	}

	/**
	 * The range check runs before the write, so an out-of-range size throws and leaves the stored
	 * setting untouched.
	 */
	public void setSize(Context context, float size) {
		if(this.currentBrush == null) return;
		else if("willow_leaf_big".equals(this.currentBrush.name)) return;

		if (size > 1.0f || size < 0.0f) throw new IllegalArgumentException("Size must be between 0 and 1");
		AppSettings.init(context);
		AppSettings.putFloat(this.currentBrush.name, size);
		applySize(this.currentBrush, size);
	}
}
