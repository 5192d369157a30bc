/*
 * Stores each frame's layer list as JSON in layers.json inside the frame's folder under the
 * project directory, and each sheet's image as a PNG beside it. initFrame reads that file, or
 * writes a fresh one, and hands the filled LayerConfig to a callback. Both save methods funnel
 * into one synchronized writer that swaps the file in through a side file. Frame bitmaps are
 * loaded through an LRU cache keyed by path and checked against a file fingerprint, and
 * saveFrameBitmap evicts the entry it overwrites.
 */
package app.frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import app.draw.LayerConfig
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter

/**
 * 帧图层配置管理
 */
object FrameManager {



    /**
     * A single instance is shared by parsing and by both save paths.
     */
    val gson = Gson()

    /** 位图内存缓存：key = 图片文件路径，按位图字节数计算大小 */
    class CachedBitmap(val bitmap: Bitmap, val fingerprint: Long)
    /**
     * Capacity is one eighth of the VM's maximum heap, counted in bytes because sizeOf returns
     * byteCount. With a 256 MB heap the cache holds 32 MB, which is about four 1080x1920 ARGB_8888
     * bitmaps at 8,294,400 bytes each.
     */
    private val bitmapCache = object : LruCache<String, CachedBitmap>(
        (Runtime.getRuntime().maxMemory() / 8).toInt()
    ) {
        override fun sizeOf(key: String, value: CachedBitmap): Int = value.bitmap.byteCount
    }

    /** 调试日志，当前为空实现 */
    private fun log(msg: String) {
    }

    /** 解析配置并应用到 [config]，失败/首次创建时写回文件 */
    private fun parseLayers(
        layersJson: String, config: LayerConfig,
        projectId: String, frameId: String, callback: ((LayerConfig) -> Unit)?
    ) {
        if(layersJson.isNotEmpty()){
            log("尝试从配置文件解析到帧:$layersJson")
            try {
                // Layers are cleared before parsing, so if parsing throws, the config that is
                // saved and passed on below holds no layers.
                config.layers.clear()
                val parsed = gson.fromJson<LayerConfig>(layersJson, object : TypeToken<LayerConfig>() {}.type)
                config.layers.addAll(parsed.layers)
                callback?.invoke(config)
                log("配置文件解析成功:$config")
            }catch (e:Exception){
                e.printStackTrace()
                log("配置文件解析失败，创建新配置:$config")
                asyncSaveFrameConfig(projectId,frameId,config,"帧解析异常，重新创建帧")
                callback?.invoke(config)
            }
        }else{
            asyncSaveFrameConfig(projectId,frameId,config,"没有该帧信息，创建新的帧")
            callback?.invoke(config)
        }
    }

    /**
     * 初始化帧
     */
    fun initFrame(projectId: String, frameId: String, callback: ((LayerConfig) -> Unit)?){
        log("初始化帧：$frameId")
        val config = LayerConfig()
        var layersJson = ""
        val layersFile = File(
            ProjectManager.getProjectDir(projectId),
            "$frameId/layers.json"
        )
        // The thread the callback runs on depends on this branch: a missing file invokes it on the
        // caller's thread, while an existing file invokes it on an IO coroutine.
        if(!layersFile.exists()){
            parseLayers("", config, projectId, frameId, callback)
        }else {
            GlobalScope.launch(Dispatchers.IO) {
                layersJson = layersFile.readText()
                parseLayers(layersJson, config, projectId, frameId, callback)
            }
        }
    }

    /**
     * 保存帧图层配置（异步）
     */
    fun asyncSaveFrameConfig(projectId: String, frameId: String, layerConfig: LayerConfig, from: String) {
        log("($from)异步保存 帧 配置：$frameId,config:$layerConfig")
        // The layers are wrapped in a new LayerConfig before the coroutine starts, and the JSON is
        // then built on the IO dispatcher.
        val config = LayerConfig(layerConfig.layers)
        try {
            GlobalScope.launch(Dispatchers.IO) {
                val json = gson.toJson(config)
                saveLayersJson(projectId, frameId, json, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存帧图层配置（同步）
     */
    fun saveFrameConfigSync(projectId: String, frameId: String, layerConfig: LayerConfig, from: String) {
        log("($from)同步保存 帧 配置：$frameId,config:$layerConfig")
        // Blocks the caller until the file is written or the failure is printed.
        val config = LayerConfig(layerConfig.layers)
        try {
            val json = gson.toJson(config)
            saveLayersJson(projectId, frameId, json, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存帧图层配置（同步/异步共用）
     */
    @Synchronized
    private fun saveLayersJson(
        projectId: String, frameId: String,
        json: String, callback: ((LayerConfig) -> Unit)?
    ) {
        // Because the method is synchronized on FrameManager, concurrent sync and async saves
        // write one at a time.
        val layersFile = File("${ProjectManager.getProjectDir(projectId)}/$frameId", "layers.json")
        val cacheFile = File("${ProjectManager.getProjectDir(projectId)}/$frameId", "layers.json.cache")
        if (!layersFile.parentFile.exists()){
            layersFile.parentFile.mkdirs()
        }
        try {
            // The JSON is written fully to layers.json.cache and then renamed onto layers.json, so
            // layers.json is replaced in one step instead of being rewritten in place. A write
            // failure returns early and leaves layers.json untouched.
            FileWriter(cacheFile).use { writer -> writer.write(json) }
            cacheFile.renameTo(layersFile)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // After a successful rename the side file no longer exists; if the rename failed, this
        // removes it.
        try { cacheFile.delete() } catch (_: Exception) { }
    }

    fun saveFrameBitmap(projectId: String, frameId: String, sheetId: String, bitmap: Bitmap){
        if(bitmap.isRecycled){
            return
        }
        val path = getFramePath(projectId, frameId, sheetId)
        // The frame directory must already exist, for example through createFrameDir, or opening
        // the stream throws. PNG is lossless, so the quality value of 100 is ignored.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // 文件已更新，清除缓存
        bitmapCache.remove(path)
    }

    fun getFramePath(projectId: String, frameId: String, sheetId: String): String{
        // Example: frame f1 and sheet s2 give <projectDir>/f1/s2.png.
        return "${ProjectManager.getProjectDir(projectId)}/$frameId/$sheetId.png"
    }

    fun loadFrameBitmap(projectId: String, frameId: String, sheetId: String): Bitmap?{
        val path = getFramePath(projectId, frameId, sheetId)
        val file = File(path)
        if (!file.exists()) return null
        // A rewrite that changes the file's modification time or size changes this value, so the
        // stale cached bitmap is replaced by a fresh decode.
        val fingerprint = file.lastModified() xor file.length()
        val cached = bitmapCache.get(path)
        if (cached != null && cached.fingerprint == fingerprint && !cached.bitmap.isRecycled) {
            return cached.bitmap
        }
        // Returns null without caching anything when the file cannot be decoded.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        bitmapCache.put(path, CachedBitmap(bitmap, fingerprint))
        return bitmap
    }
    fun createFrameDir(projectId: String, frameId: String){
        val frameDir  = File(ProjectManager.getProjectDir(projectId), frameId)
        log("创建 帧目录：$frameId")
        frameDir.mkdirs()
    }
    fun deleteLayerImage(layerInfo: LayerInfo){
        //删除图层图片
        val currentProject = ProjectManager.currentProject!!
        // The layer image is named by layerId inside the selected frame's directory.
        val framePath = getFramePath(currentProject.proId, currentProject.selectedFrameId, layerInfo.layerId)
        // Delete failures are printed and swallowed, and a missing file is skipped;
        // currentProject!! above throws when no project is open.
        try {
            val file = File(framePath)
            if(file.exists()){
                file.delete()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }



}
