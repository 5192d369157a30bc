package brush.smudge;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.brush12.AbstractBrush;
import app.brush12.BrushBitmapCache;
import app.brush12.CurveRegistry;
import app.brush12.TipBrush;
import curve.FixedCurve;
import brushstate.LayerTargets;
import app.res.AppContext;

public class SmudgeBrush extends TipBrush {
	public Bitmap snapshot;

	public Canvas snapshotCanvas; // holds the brush snapshot
	public Bitmap workBitmap; // holds the texture shifted position
	public Canvas workCanvas;

	public Paint clearPaint,smudgePaint, blendPaint, restorePaint;

	public boolean dripEnabled = true;
	public float initialWetness = 20;
	public float wetness = initialWetness;
	public float dryRate = .25f;
	public boolean justStarted;

	/** Smudge brush needs to do two operations : of blending (between 2 existing colors, and of tinting (between brush color and an existing color */

	public SmudgeBrush() {
		smudgePaint = new Paint();
		blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		restorePaint = new Paint();
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Registers a constant curve of 1 at 0 only when curveCount is 0.
		if (CurveRegistry.curveCount == 0) {
			CurveRegistry.register(0f, new FixedCurve(1f));
		}

		Bitmap brushBitmap = BrushBitmapCache.bitmap;

		// The snapshot and work bitmaps match the brush bitmap size, truncated to whole pixels.
		snapshot = Bitmap.createBitmap((int)BrushBitmapCache.width,(int)BrushBitmapCache.height, Bitmap.Config.ARGB_8888);
		snapshotCanvas = new Canvas(snapshot);

		workBitmap = Bitmap.createBitmap((int)BrushBitmapCache.width,(int)BrushBitmapCache.height, Bitmap.Config.ARGB_8888);
		workCanvas = new Canvas(workBitmap);

		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		smudgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// fade factor, governs how much of the previous snapshot leaks in
		smudgePaint.setAlpha(20);
		blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		blendPaint.setAlpha(254);
		restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		restorePaint.setAlpha(255);
	}

	@Override
	public AbstractBrush createBrush() {
        SmudgeBrush ret = new SmudgeBrush();
        ret.loadPreferences(AppContext.preferences);
        return ret;
	}

	@Override
	public void reset() {
		super.reset();
		wetness = initialWetness;
		// Clearing the snapshot and setting justStarted makes the next dab take a full-opacity
		// sample.
		snapshotCanvas.drawPaint(clearPaint);
		justStarted = true;
	}

	/** performs the core operation of drawing a dab of the brushBitmap onto canvas, 
	 * at center coordinate x,y, at an angle = @angle, scaled to @scale */
	@Override
	public void drawDab(Canvas canvas, final float x, final float y, final float scale, final float angle, int color, boolean onlyDab) {
		Bitmap brushBitmap = BrushBitmapCache.bitmap;

		// collect a snapshot of the layer at brush location
		snapshotCanvas.save();
		Paint p = new Paint();
		// The first dab copies the layer at full alpha. Later dabs mix in only alpha 20, so
		// earlier colour is dragged along the stroke.
		if(justStarted) {
			p.setAlpha(255);
			justStarted = false;
		} else {
			p.setAlpha(20);
		}


		// The offset puts layer point (x, y) at the snapshot centre.
		snapshotCanvas.drawBitmap(LayerTargets.getActiveLayer(), BrushBitmapCache.width / 2f - x, BrushBitmapCache.height / 2f - y,p);
		snapshotCanvas.restore();

		if (dripEnabled && !blendEnabled)/*tint the snapshot with the brush color*/{
			// The tint alpha follows wetness: 20 gives 51.
			snapshotCanvas.drawColor(Color.argb( (int) (wetness * 255 / 100),Color.red(color),Color.green(color),Color.blue(color)));
		    // Each dab keeps 99.75% of the wetness, so 20 becomes 19.95.
		    wetness -= (wetness / 100) * dryRate;
			if (wetness < 0) wetness = 0;
		}
		workBitmap.eraseColor(Color.TRANSPARENT);	

		workCanvas.save();
		workCanvas.rotate(-angle, BrushBitmapCache.width / 2f, BrushBitmapCache.height / 2f);
		workCanvas.drawBitmap(snapshot, 0, 0, smudgePaint);
		workCanvas.restore();
		workCanvas.drawBitmap(brushBitmap, 0, 0, null);

		workCanvas.save();
		workCanvas.rotate(-angle, BrushBitmapCache.width / 2f, BrushBitmapCache.height / 2f);
		// SRC_IN fills the tip shape with snapshot pixels. Rotating by -angle cancels the canvas
		// rotation below, so the sample stays aligned with the layer.
		workCanvas.drawBitmap(snapshot, 0, 0, restorePaint);
		workCanvas.restore();


		// draw transformed brushBitmap onto canvas
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		canvas.rotate(angle);
		canvas.drawBitmap(workBitmap, -(float) BrushBitmapCache.width / 2f, -(float) BrushBitmapCache.height / 2f, null);
		canvas.restore();

		// DST_IN at alpha 254 scales the snapshot alpha by 254/255 after every dab, so old colour
		// fades slowly.
		snapshotCanvas.drawPaint(blendPaint);
		snapshotCanvas.drawColor( 0);
	}

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        // Name and defaults are set before super so the superclass load sees them.
        brushName = "SMUDGE";

        defaultScale = 1;
        defaultSpread = 0.8f;
        defaultHeadRoll = 2;
		defaultPressure = 2;

        super.loadPreferences(prefs);
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        brushName = "SMUDGE";
        super.savePreferences(prefs);
    }
}
