/*
 * Subclass of StrokeBrush that passes all constructor arguments straight to it and overrides
 * paintAt so that no sample paints anything.
 */
package stroke;

import app.blur.StrokeBrush;

public class ScaledStroke extends StrokeBrush
{

	public ScaledStroke(int size, int step, int spacing, String image) {
		super(size, step, spacing, image);
	}

	// Paints nothing for a sample
	@Override
	public void paintAt (int i) {
	}

}
