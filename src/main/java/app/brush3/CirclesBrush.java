/*
 * Supplies a circle-shaped dab path and a fixed preference name for a fill-percent brush, and
 * builds each new copy with its settings loaded from the shared preferences.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Path;

import app.brush12.AbstractBrush;
import context.AppContext;
import app.geometry.BrushPath;

public class CirclesBrush extends FillPercentBrush {

	public CirclesBrush() {
		super();
	}

	@Override
	public AbstractBrush createBrush() {
		CirclesBrush b = new CirclesBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}
	
	@Override
	public void loadPreferences(SharedPreferences prefs) {
		// Set before the parent load so the parent builds its preference keys with this name;
		// defaultPressure is likewise set first so it can act as the fallback.
		brushName = "CIRCLES_GRID";
		defaultPressure = 0;
		super.loadPreferences(prefs);
	}

	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "CIRCLES_GRID";
		super.savePreferences(prefs);
	}

	@Override
	public BrushPath createPath() {
		BrushPath p = new BrushPath();
		int r = 50;
		p.addCircle(0, 0, r, Path.Direction.CW);
		return p;
	}

}
