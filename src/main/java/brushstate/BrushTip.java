package brushstate;

/**
 * One input sample of a stroke: position, pressure, speed and the stylus's tilt and orientation.
 */
public class BrushTip {
    public int state;
    public float x;
    public float y;
    public float pressure = 1f;
    public int toolType;
    public boolean eraser;
    public float speed;
    public float direction;
    public float tilt;
    public float orientation;
    public float tipAngle;
    public float tipLength;
    /** Width factor of this sample; 1 keeps the stroke width. */
    public float angleScale = 1f;

    public BrushTip(int state) {
        this.state = state;
    }

    public void set(BrushTip other) {
        state = other.state;
        x = other.x;
        y = other.y;
        pressure = other.pressure;
        toolType = other.toolType;
        eraser = other.eraser;
        speed = other.speed;
        direction = other.direction;
        tilt = other.tilt;
        orientation = other.orientation;
        tipAngle = other.tipAngle;
        tipLength = other.tipLength;
        angleScale = other.angleScale;
    }
}
