/*
 * Linearly blends two sticker attributes by a fraction, covering all nine matrix values and the
 * alpha. The value arrays and result matrix are reused by every call.
 */
package app.matrix

import android.graphics.Matrix
import app.edit.listener.StickerViewController.StickerAttribute

class MatrixInterpolator(
    key: String,
    val startAttribute: StickerAttribute,
    val endAttribute: StickerAttribute
) {

    val startMatrixValues = FloatArray(9)
    val endMatrixValues = FloatArray(9)
    val resultMatrixValues = FloatArray(9)
    val resultMatrix=Matrix()


    /**
     * 插值计算,返回插值结果的副本
     */
    fun interpolate(fraction: Float): StickerAttribute {
        // 获取起始和结束矩阵的值
        startAttribute.matrix.getValues(startMatrixValues)
        endAttribute.matrix.getValues(endMatrixValues)
        // 对矩阵的每个值进行插值
        for (i in 0..8) {
            // For example, a start of 0, an end of 10 and a fraction of 0.25 give 2.5.
            resultMatrixValues[i] = ((endMatrixValues[i] - startMatrixValues[i]) * fraction + startMatrixValues[i])
        }
        // 将插值后的值设置回矩阵
        resultMatrix.setValues(resultMatrixValues)
        // Copies the reused matrix so earlier results stay unchanged. Alpha is truncated, so 0 to
        // 255 at 0.5 gives 127.
        return StickerAttribute(Matrix(resultMatrix),(startAttribute.alpha+(endAttribute.alpha-startAttribute.alpha)*fraction).toInt())
    }

}
