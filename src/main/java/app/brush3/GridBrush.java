/*
 * Holds the grid spacing and fill percent, which are stored per brush name and preset, and lets
 * subclasses snap points to the grid in their drawDab. bindView puts a label row and a slider at
 * the top of the attributes table. Moving the slider changes spacing2 in memory at once. Releasing
 * it makes this brush current, persists it and hands it to the stroke view. Subclasses must set
 * brushName before calling loadPreferences or savePreferences, because both build their keys from
 * it.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;



import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import context.AppContext;
import prefs.PrefsWriter;
import app.res.ResourceStrings;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

// Base for brushes that snap dab positions to a grid with a configurable spacing.
public abstract class GridBrush extends AbstractBrush {
	/**
	 * Anti-aliased one-pixel stroke paint that subclasses recolour on every dab.
	 */
	public Paint paint;
	/**
	 * Grid step in pixels, driven by the 0..255 slider; zero turns snapping off.
	 */
	public int spacing2 = 50;
	public int fillPercent = 10;
	public int defaultSpacing = 50;
	public int defaultFillPercent = 5;
	
	
	public GridBrush() {
		super();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		super.loadPreferences(prefs);
		// Keys combine brushName and presetIndex, so each preset of each brush keeps its own
		// spacing and fill percent, falling back to the subclass defaults.
		spacing2 = prefs.getInt(new StringBuilder("PREF_GRID_SPACING_").append(brushName).append("_PRESET_").append(presetIndex).toString(),
				defaultSpacing);
		fillPercent = prefs.getInt(new StringBuilder("PREF_FILL_PERCENT_").append(brushName).append("_PRESET_").append(presetIndex).toString(),
				defaultFillPercent);
	}
	
	@Override
	public void savePreferences(SharedPreferences prefs) {
		super.savePreferences(prefs);

		SharedPreferences.Editor edit = prefs.edit();
		// Stores the spacing and yields the builder for the fill-percent key
		edit.putInt(PrefsWriter.putIntAndStartKey(edit,
				new StringBuilder("PREF_GRID_SPACING_").append(brushName).append("_PRESET_").append(presetIndex).toString(),
				spacing2, "PREF_FILL_PERCENT_").append(brushName).append("_PRESET_").append(presetIndex).toString(), fillPercent);
		// commit writes synchronously, so the values are stored before this method returns.
		edit.commit();
	}
	
	@Override
	public void bindView(View view, final CustomStrokeView strokeView) {
		TableLayout table = (TableLayout) view.findViewById(R.id.brush_attributes_table);

		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		rowParams.span = 2;

		TableRow row3 = new TableRow(view.getContext());

		TextView label = new TextView(view.getContext());
		label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
		label.setText(ResourceStrings.getStringOrEmpty(R.string.grid_spacing));
		row3.addView(label);

		final TextView valueView = new TextView(view.getContext());
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
		// Shown as a percentage of the slider maximum: spacing 50 gives 50 / 2.55 = 19.6, shown as
		// 19.
		valueView.setText(""+((int)(spacing2 / 2.55f)));
		valueView.setGravity(Gravity.RIGHT);
		row3.addView(valueView);

		// Index 0 and 1 place the label row and the slider row above any rows already in the
		// table.
		table.addView(row3, 0);

		TableRow row4 = new TableRow(view.getContext());
		final SeekBar seekBar = new SeekBar(view.getContext());
		seekBar.setBackgroundResource(R.drawable.slider);

		Drawable draw =
				AppContext.resources2.getDrawable(R.drawable.indent);

		seekBar.setProgressDrawable(draw);

		Drawable thumb = AppContext.resources2.getDrawable(R.drawable.knob);

		seekBar.setThumb(thumb);

		seekBar.setMax(255);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			  @Override
			  public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
			    spacing2 = progressValue;
			    
			    valueView.setText(""+((int)((float)(progressValue) / 2.55f)));
			    
			  }

			  @Override
			  public void onStartTrackingTouch(SeekBar seekBar) {
			  }

			  @Override
			  public void onStopTrackingTouch(SeekBar seekBar) {
			    // Only releasing the slider persists the spacing; until then the change lives only
			    // in this instance.
			    BrushManager.currentBrush = GridBrush.this;
			    BrushManager.persistBrush();
			    strokeView.setBrush(BrushManager.currentBrush);
			  }
			});
		
		// The maximum is set to 255 first, so loaded spacings up to 255 keep their value rather
		// than being clamped to the default maximum.
		seekBar.setProgress(spacing2);
		row4.addView(seekBar, rowParams);
		table.addView(row4, 1);
	}
	
	/**
	 * Rounds to the nearest grid point: 74 gives 50 and 76 gives 100 with spacing 50.
	 */
	public int snapToGrid(int x) {
		// Math.round rounds halves upward, so 75 gives 1.5, which rounds to 2, giving 100, while
		// -75 gives -1.5, which rounds to -1, giving -50; returning x when spacing is zero avoids
		// a division by zero.
		return spacing2 == 0 ? x : Math.round((float) x / spacing2) * spacing2;
	}

}
