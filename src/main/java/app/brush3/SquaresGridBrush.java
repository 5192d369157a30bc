/*
 * Fill-percent grid brush that stamps a square and stores its settings under SQUARES_GRID.
 */
package app.brush3;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import context.AppContext;
import app.geometry.BrushPath;

public class SquaresGridBrush extends FillPercentBrush {
    
    public SquaresGridBrush(){

    }

	@Override
	public AbstractBrush createBrush(){
		// A fresh instance, already loaded from the app-wide preferences.
		SquaresGridBrush brush = new SquaresGridBrush();
		brush.loadPreferences(AppContext.preferences2);
		return brush;
	}
	

	@Override
	public BrushPath createPath() {
		BrushPath path = new BrushPath();
		path.moveTo(-50,-50);
		path.lineTo(50,-50);
		path.lineTo(50,50);
		path.lineTo(-50,50);
		path.lineTo(-50,-50);
		path.close();
		return path;
	}
	
	
	public void loadPreferences(SharedPreferences prefs){
		brushName = "SQUARES_GRID";
		defaultPressure = 0;
		super.loadPreferences(prefs);
	}
	
	
	public void savePreferences(SharedPreferences prefs){
		brushName = "SQUARES_GRID";
		super.savePreferences(prefs);
	}
}
