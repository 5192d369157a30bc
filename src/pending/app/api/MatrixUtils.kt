package app.api

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import drawing.getValueMatrix

/**
 * 使用给定矩阵对点坐标进行仿射变换
 * @param matrix 变换矩阵
 * @param point 原始点坐标
 * @return 变换后的点坐标
 */
fun mapPoint(matrix: Matrix, point: PointF): PointF {
    // Only the first two rows of the row-major 3x3 are used, so perspective terms are ignored.
    // Example: scale 2 with translate (10, 0) maps (3, 4) to (16, 8).
    val values = FloatArray(9)
    matrix.getValues(values)
    val transformedX = values[0] * point.x +
            values[1] * point.y +
            values[2]
    val transformedY = values[3] * point.x +
            values[4] * point.y +
            values[5]
    return PointF(transformedX, transformedY)
}

/**
 * 使用矩阵的逆矩阵对点坐标进行反向变换
 * @param matrix 原始变换矩阵
 * @param point 需要反向变换的点
 * @return 变换后的点
 */
fun invertMapPoint(matrix: Matrix, point: PointF): PointF {
    val invertMatrix = Matrix()
    // A singular matrix leaves invertMatrix as identity, so the point comes back unchanged.
    matrix.invert(invertMatrix)
    return mapPoint(invertMatrix, point)
}

/**
 * 使用预计算的矩阵值进行坐标变换
 * @param matrixValues 预提取的3x3矩阵数值
 * @param x 原始横坐标
 * @param y 原始纵坐标
 * @param out 接收结果的PointF对象
 */
fun mapPointWithValues(matrixValues: FloatArray, x: Float, y: Float, out: PointF) {
    val transformedX = matrixValues[0] * x +
            matrixValues[1] * y +
            matrixValues[2]
    val transformedY = matrixValues[3] * x +
            matrixValues[4] * y +
            matrixValues[5]
    // Writes into the caller's PointF, so nothing is allocated per call.
    out.apply {
        this.x = transformedX
        this.y = transformedY
    }
}

/**
 * 使用当前获取的矩阵数值进行坐标变换
 * @param x 原始横坐标
 * @param y 原始纵坐标
 * @param out 接收结果的PointF对象
 */
fun mapPointToOut(x: Float, y: Float, out: PointF) {
    val matrix = getValueMatrix()
    mapPointWithValues(matrix, x, y, out)
}

/**
 * 应用变换到路径对象
 * @param matrix 变换矩阵
 * @param path 需要变换的路径对象
 */
fun transformPath(matrix: Matrix, path: Path) {
    path.transform(matrix)
}

/**
 * 使用当前获取的矩阵数值进行坐标变换
 * @param x 原始横坐标
 * @param y 原始纵坐标
 * @return 新创建的变换后坐标对象
 */
fun mapPoint(x: Float, y: Float) = PointF().apply {
    mapPointToOut(x, y, this)
}
