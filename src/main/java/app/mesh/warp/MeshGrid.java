/*
 * Lays out a (columns+1)×(rows+1) lattice of x,y vertices spread evenly over width×height, row by
 * row, in the flat float layout that Canvas.drawBitmapMesh takes. vertices is the array to edit,
 * while originalVertices keeps the starting positions.
 */
package app.mesh.warp;

import android.graphics.Matrix;
import android.graphics.Paint;

public class MeshGrid {
    public int columns;
    public final Matrix forward = new Matrix();
    public final Matrix inverse = new Matrix();
    public float[] originalVertices;
    public int rows;
    public float[] vertices;

    public MeshGrid(int width, int height, int columns, int rows) {
        new Paint(1).setColor(-3355444);
        this.columns = columns;
        this.rows = rows;
        int length = (this.columns + 1) * (this.rows + 1) * 2;
        this.vertices = new float[length];
        this.originalVertices = new float[length];
        int index = 0;
        for (int row = 0; row <= rows; row++) {
            // height*row is an int product before the float division; with height 400 and rows 20,
            // row 3 gets y 60.
            float y = (((float) (height * row)) * 1.0f) / ((float) rows);
            int column = 0;
            while (column <= this.columns) {
                int next = index + 1;
                float x = (((float) (column * width)) * 1.0f) / ((float) this.columns);
                setVertex(this.vertices, index, x, y);
                setVertex(this.originalVertices, index, x, y);
                column++;
                index = next;
            }
        }
        // forward is a new identity Matrix, so inverse is also set to identity.
        this.forward.invert(this.inverse);
    }

    public final void setVertex(float[] target, int index, float x, float y) {
        int offset = index * 2;
        target[offset + 0] = x;
        target[offset + 1] = y;
    }
}
