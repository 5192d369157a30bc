/*
 * Gson data holder for a work's counts (brushes, small and large stickers, frames), its duration
 * and whether the canvas has a background.
 */
package app.brushes2

import com.google.gson.annotations.SerializedName

data class UploadDrawInfo(
    @SerializedName("drawCount") val drawCount: Int,        // 画笔数量
    @SerializedName("smallStickerCount") val smallStickerCount: Int,  // 小贴图
    @SerializedName("bigStickerCount") val bigStickerCount: Int,    // 大贴图
    @SerializedName("frameCount") val frameCount: Int,          // 帧数量
    @SerializedName("timeL") val timeL: Int,           // 时长
    @SerializedName("hasBg") val hasBg: Boolean          // 画布背景
){
    /**
     * The no-argument form sets every count and the duration to 0 and hasBg to false.
     */
    constructor() : this(0, 0, 0, 0, 0, false)
}
