package app.bitmapcache;

public class PointBuffer {
    public int count;
    public float[] points;
    public float scale;
    public int writePos;

    public PointBuffer() {
        // Room for 10000 x,y pairs. There is no bounds check, so a further add throws
        // ArrayIndexOutOfBoundsException.
        points = new float[20000];
        scale = 1.0F;
    }

    // Points are stored as consecutive x, y pairs
    public void addPoint(float x, float y) {
        // writePos stays even. count and scale are not changed here.
        points[writePos] = x;
        points[writePos + 1] = y;
        writePos += 2;
    }
}
