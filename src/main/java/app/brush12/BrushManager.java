/*
 * Maps integer brush-type codes to brush instances and persists brush settings to the static
 * SharedPreferences. createBrush sets and applies the paint style, builds the matching brush and
 * calls its loadPreferences with whatever prefs holds. Unknown codes fall through to
 * defaultBrush.createRequest. savePreferences rebuilds currentBrush from brushType, then writes
 * the type, symmetry and pressure values and resets lazy, fat and draw-cursor keys to off.
 * persistBrush has currentBrush save its own settings.
 */
package app.brush12;

import android.content.SharedPreferences;

import brush2.FeltTipPenBrush;
import brush2.QuillBrush;
import brush2.SharpieBrush;
import brushstate.BrushSettings;
import brushstate.BrushStack;
import colors.ColorDefaults;
import app.brush.marker.BallPointPenTool;
import app.brush.marker.FreePolyTool;
import app.brush.marker.MarkerBrush;
import modifier.FatSettings;
import modifier.LazySettings;
import app.paint.PaintSettings;
import brush.smudge.SmudgeBrush;

public class BrushManager
{
	private static final int PAINT_ELLIPSE = 1;
	private static final int PAINT_FREEPOLY = 101;
	private static final int PAINT_MARKER = 102;
	private static final int PAINT_BALLPOINT = 103;
	private static final int PAINT_FELT_PEN = 104;
	private static final int PAINT_QUILL = 105;
	private static final int PAINT_SHARPIE = 106;
	private static final int PAINT_SMUDGE = 290;

	public static SharedPreferences prefs;

	public static ColorDefaults defaultBrush = new ColorDefaults();

	public static AbstractBrush currentBrush;

	public static int brushType;

	public static AbstractBrush createBrush(int type)
	{
		AbstractBrush brush = null;
		// The style is set and applied before the switch for every type, including the fallback,
		// so StrokeBrush copies PaintSettings.paint with style index 2 already in place.
		PaintSettings.styleIndex = 2;
		PaintSettings.applyToPaint();
		switch (type)
		{
			case PAINT_ELLIPSE:
				brush = new StrokeBrush(PaintSettings.paint, true);
				brush.loadPreferences(prefs);
				break;
			case PAINT_FREEPOLY:
				brush = new FreePolyTool();
				brush.loadPreferences(prefs);
				break;
			case PAINT_MARKER:
				brush = new MarkerBrush();
				brush.loadPreferences(prefs);
				break;
			case PAINT_BALLPOINT:
				brush = new BallPointPenTool();
				brush.loadPreferences(prefs);
				break;
			case PAINT_FELT_PEN:
				brush = new FeltTipPenBrush();
				brush.loadPreferences(prefs);
				break;
			case PAINT_QUILL:
				brush = new QuillBrush();
				brush.loadPreferences(prefs);
				break;
			case PAINT_SHARPIE:
				brush = new SharpieBrush();
				brush.loadPreferences(prefs);
				break;
			case PAINT_SMUDGE:
				brush = new SmudgeBrush();
				brush.loadPreferences(prefs);
				break;
		}

		// Only codes with no case reach this line. What comes back, possibly null, is returned as
		// is.
		if (brush == null)
		{
			brush = defaultBrush.createRequest(type);
		}
		return brush;
	}

	public static void savePreferences()
	{
		// currentBrush is replaced even when prefs is null. If the stored type yields null, the
		// ellipse brush (code 1) is used instead.
		currentBrush = createBrush(brushType);
		if (currentBrush == null)
		{
			currentBrush = createBrush(PAINT_ELLIPSE);
		}
		if (prefs != null)
		{
			SharedPreferences.Editor prefsEditor = prefs.edit();

			// Brush type
			prefsEditor.putInt("PREF_BRUSH_TYPE", brushType);

			// Default to non-lazy and non-fat
			int lazyLevel = LazySettings.level;
			// Lazy and fat keys are written as inactive with zero values, whatever LazySettings
			// and FatSettings hold.
			prefsEditor.putBoolean("PREF_LAZY_ACTIVE", false);
			prefsEditor.putInt("PREF_LAZY_MAG", 0);
			int fatLevel = FatSettings.level;
			prefsEditor.putBoolean("PREF_FAT_ACTIVE", false);
			prefsEditor.putInt("PREF_FAT_MODE", 0);
			prefsEditor.putInt("PREF_FAT_MAG", 0);
			prefsEditor.putInt("PREF_FAT_ANGLE", 0);

			// Current symmetry settings
			prefsEditor.putInt("PREF_SYM_RCOUNT", BrushStack.symmetryCount);
			prefsEditor.putFloat("PREF_SYM_SWEEP", BrushStack.symmetrySweep);
			prefsEditor.putInt("PREF_SYM_PLANES", BrushStack.symmetryPlanes);

			// Current stylus pressure settings
			prefsEditor.putBoolean("PREF_PRESSURE_ON", BrushSettings.pressureEnabled);
			prefsEditor.putFloat("PREF_PRESSURE_CURVE", BrushSettings.curveExponent);

			// Default the Draw Cursor to false
			prefsEditor.putBoolean("PREF_DRAW_CURSOR", false);

			// commit writes synchronously. Its boolean result is not checked.
			prefsEditor.commit();
		}
	}

	static public void persistBrush()
	{
		// This uses currentBrush directly, so savePreferences or another assignment must run
		// first, or the call throws NullPointerException.
		currentBrush.savePreferences(prefs);
	}

	public static boolean isSpecialBrush()
	{
		// This is true for codes 1, 101, 102 and 103; felt pen, quill, sharpie and smudge return
		// false.
		return brushType == PAINT_ELLIPSE || brushType == PAINT_FREEPOLY || brushType == PAINT_BALLPOINT || brushType == PAINT_MARKER;
	}
}
