/*
 * A plain mutable holder whose constructor sets only count.
 */
package app.brush10;

public class StrokeState {
	public int count=1;
	public float x=0,y=0;
	public boolean active=false;
	public float angle=0;

	public StrokeState(int amountOfCheckPoints){
		this.count=amountOfCheckPoints;
	}
}
