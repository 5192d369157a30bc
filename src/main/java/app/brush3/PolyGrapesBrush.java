/*
 * Gives PlacedShapesBrush the name POLY_GRAPES for its stored preferences, and builds new
 * instances loaded from the app preferences.
 */
package app.brush3;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import context.AppContext;

public class PolyGrapesBrush extends PlacedShapesBrush {

	@Override
	public AbstractBrush createBrush() {
		PolyGrapesBrush brush = new PolyGrapesBrush();
		brush.loadPreferences(AppContext.preferences2);
		return brush;
	}

	
	public void loadPreferences(SharedPreferences prefs) {
		// Set before the superclass call so the keys use this name.
		brushName = "POLY_GRAPES";
		super.loadPreferences(prefs);
	}
	
	
	public void savePreferences(SharedPreferences prefs) {
		brushName = "POLY_GRAPES";
		super.savePreferences(prefs);
	}
}
