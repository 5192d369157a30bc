/*
 * Abstract brush that extends brush3.Brush with public tuning fields for size, opacity, jitter,
 * tilt, texture and blending. The constructor switches the inherited paint to fill style.
 * getRadius caps the inherited radius at 4.
 */
package app.brush10;

import android.graphics.Paint;

public abstract class Brush extends brush3.Brush {

	/**
	 * Starts with a check-point count of 1. The other StrokeState fields keep their defaults.
	 */
	public StrokeState dabState = new StrokeState(1);

	// ============== CONTROLS

	public float smoothing = 0.15f;

	public float offsetX = 0;
	public float offsetY = 0;

	public float jitterX = 0;
	public float jitterY = 0;

	public float tiltX = 0;
	public float tiltY = 0;
	public float rotation = 0;

	public boolean pressureEnabled = false;
	public boolean tiltEnabled = false;

	public float size2 = 40, maxSize = 40;

	public float sizeScale = 1;

	/**
	 * Integer opacity on a 0..255 scale; 0x96 is 150.
	 */
	public int alpha = 0x96;
	public float flow4 = 1;
	public float wetness = 0,
			blend = 0,
			density = 1,
			spacingScale = 1,
			pressureScale = 1,
			softness = 0,
			grain = 0;

	public String compositeMode = "normal";

	public int shape = 1;
	public boolean smoothPath = false;

	public boolean useBitmap = false;
	public boolean erase = false;

	public float hueJitter = 0, saturationJitter = 0;
	public boolean wet = false;
	public float maxAlpha = 1.0f;

	public float edgeSoftness = 0.5f;
	public String blendOp = "multiply";

	public String texturePath = "";
	public boolean useTexture = false;

	public float textureScale = 30;

	public float textureContrast = 0.5f, textureBrightness = 0.5f, textureOffset = 0.5f;

	public String textureName = "";

	public Brush(int minSize, int maxSize, int spacing, String name) {
		super(minSize, maxSize, spacing, name);
		// Because paint comes from the superclass, anything drawn with it is filled rather than
		// outlined.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public float getRadius() {
		// Only an upper cap is applied. A parent radius of 10 returns 4, a parent radius of 3
		// returns 3, and there is no lower bound.
		float radius = super.getRadius();
		if (radius > 4) radius = 4;
		return radius;
	}

	/**
	 * Stores the value as given, with no range check.
	 */
	public void setShape(int shape) {
		this.shape = shape;
	}

}
