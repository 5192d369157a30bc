/*
 * Holds a shape's side count and stroke width as public fields, with no behaviour.
 */
package app.util;

public class ShapeBase {
	public int sides;
	public float strokeWidth;
	public ShapeBase(){
	}
}
