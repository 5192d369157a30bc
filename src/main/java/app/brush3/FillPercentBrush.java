/*
 * Stamps one shape per dab at the grid-snapped point, filled or outlined at random. A subclass
 * supplies the shape from createPath around the origin. drawDab moves that shape to the snapped
 * point, scales and rotates it there, draws it and grows the dirty rect. fillPercent2 is on a
 * 0–255 scale. It is loaded and saved under a key built from brushName and presetIndex, and it is
 * edited through a slider that bindView adds to the attribute table.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import app.brush12.BrushManager;
import context.AppContext;
import app.geometry.BrushPath;
import app.res.ResourceStrings;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public abstract class FillPercentBrush extends GridBrush {
	
    /**
     * Fill chance on a 0–255 scale; 10 gives about a 3.9% chance per dab.
     */
    public int fillPercent2;
    /**
     * Used when no preference is stored, and written over the stored value by saveDefaults.
     */
    public int defaultFillPercent2;

    public FillPercentBrush() {
		new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPercent2 = 10;
		defaultFillPercent2 = 5;
    }

    public void drawDab(Canvas canvas, float x, float y, float size, float rotation, int color, boolean useColorJitter) {
		paint.setColor(color);
		// Fill Percent
		boolean needSolid = (float)Math.random() * 255 < fillPercent2;
		if(needSolid){
			paint.setStyle(Paint.Style.FILL);
		}
		else{
			// Outlined dabs get a random width in [0, 4).
			paint.setStrokeWidth((float)Math.random() * 4);
			paint.setStyle(Paint.Style.STROKE);
		}
		
		// Multiplying by 255 and dividing by 255f leaves the colour's own alpha, which is applied
		// again after setColor.
		int alpha = (int)(Color.alpha(color) * 255 / 255f);
		paint.setAlpha(alpha);

		// Draw the dab
		Matrix matrix = new Matrix();
		
		x = snapToGrid((int)x);
		// Like x, y goes to the nearest grid line: y 17 with spacing 5 gives 15 and 18 gives 20.
		y = snapToGrid((int)y);
		
		// Translating first, then scaling and rotating about the snapped point, centres an
		// origin-centred shape there: scale 0.5 turns a 100-unit square into a 50-unit one.
		matrix.setTranslate(x, y);
		matrix.postScale(size, size, x, y);
		matrix.postRotate(rotation, x, y);

		Path path = new Path();
		path.addPath(createPath());
		path.transform(matrix);

		canvas.drawPath(path, paint);
		RectF rect = BrushUtils.computeFillBounds(paint, path, new Path(), false);
		extendDirtyRect(rect.left, rect.top, rect.right, rect.bottom);
    }
    
    
	// Subclasses supply the shape that is drawn.
	public BrushPath createPath() {
		throw null;
	}
    
    
	public void loadPreferences(SharedPreferences prefs) {
		super.loadPreferences(prefs);
		// For example, brushName SQUARES_GRID with preset 2 reads
		// PREF_FILL_PERCENT_SQUARES_GRID_PRESET_2.
		fillPercent2 = prefs.getInt(new StringBuilder("PREF_FILL_PERCENT_")
                .append(brushName).append("_PRESET_")
                .append(presetIndex).toString(),
				defaultFillPercent2);
	}
	
	
    public void saveDefaults(SharedPreferences prefs) {
        super.saveDefaults(prefs);
        SharedPreferences.Editor editor = prefs.edit();
		// Uses the same key as savePreferences, so this resets the stored fill chance to
		// defaultFillPercent2.
		editor.putInt(new StringBuilder("PREF_FILL_PERCENT_").append(brushName)
		        .append("_PRESET_").append(presetIndex).toString(),
				defaultFillPercent2);
		editor.commit();
    }
	
	
	public void savePreferences(SharedPreferences prefs) {
		super.savePreferences(prefs);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(new StringBuilder("PREF_FILL_PERCENT_")
                .append(brushName).append("_PRESET_")
                .append(presetIndex).toString(),
				fillPercent2);
		editor.commit();
	}

	
	public void bindView(View view, final CustomStrokeView strokeView) {
		super.bindView(view, strokeView);

		// Dynamic attributes
		TableLayout tableLayout = (TableLayout)view.findViewById(R.id.brush_attributes_table);
		final TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.span = 2;

		TableRow tableRow = new TableRow(view.getContext());
		TextView textView = new TextView(view.getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
		textView.setText(ResourceStrings.getStringOrEmpty(R.string.fill_percent));
		tableRow.addView(textView);
		
		final TextView textView2 = new TextView(view.getContext());
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
		// Shown as a percentage, so a value of 128 displays as 50.
		textView2.setText(""+(int)(fillPercent2/2.55f));
		textView2.setGravity(Gravity.RIGHT);
		
		tableRow.addView(textView2);
		tableLayout.addView(tableRow,0);

		tableRow = new TableRow(view.getContext());
		SeekBar seekBar = new SeekBar(view.getContext());
		seekBar.setBackgroundResource(R.drawable.slider);
		seekBar.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
		seekBar.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
		// 255 matches the 0–255 scale that drawDab compares against.
		seekBar.setMax(255);
		
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
        	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			    fillPercent2 = progress;
			    textView2.setText(""+(int)(progress/2.55f));
				// Passes the brush back to the view on every move, so the view updates while the
				// slider is dragged.
				strokeView.setBrush(FillPercentBrush.this);
        	}
			public void onStartTrackingTouch(SeekBar seekBar) { }
        	public void onStopTrackingTouch(SeekBar seekBar) {
                // The brush is made current and persisted only when the finger lifts.
                BrushManager.currentBrush = FillPercentBrush.this;
                BrushManager.persistBrush();
        	}
        });
		
		// Set after the listener is attached, so a change from the bar's initial 0 runs
		// onProgressChanged and refreshes the label.
		seekBar.setProgress(fillPercent2);
		tableRow.addView(seekBar, params);
		tableLayout.addView(tableRow, 1);
	}
}
