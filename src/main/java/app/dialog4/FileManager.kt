package app.dialog4

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.brush10.BrushPresets

/**
 * 文件操作管理器
 * 封装文件操作逻辑，提供异步执行能力
 * 支持针对BrushPresets的删除操作
 */
object FileManager {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 文件操作结果
     */
    sealed class FileResult {
        // This is the only subclass, and it is used for failures too. Check success and message,
        // not the type.
        class Success(
            val success: Boolean,
            val fileName: String?,
            val message: String?
        ) : FileResult()
    }

    /**
     * 异步执行直接获取返回值的操作
     * @param context 上下文
     * @param op 要执行的操作，返回 Pair<成功文件名, 错误信息>
     * @param onDone 完成回调
     */
    fun runInBackground(
        context: Context,
        op: () -> Pair<String?, String?>,
        onDone: (FileResult.Success) -> Unit
    ) {
        // Only the application context reaches the background thread, so the caller's context is
        // not held while the task runs.
        val appContext: Context = context.applicationContext
        // Each call starts a new thread, with no queue or limit on concurrent deletes.
        Thread(AsyncOperationTask(op, appContext, onDone)).start()
    }

    /**
     * 删除笔刷文件
     * @param context 上下文
     * @param name 笔刷名称
     * @param onDone 完成回调
     */
    fun delete(
        context: Context,
        name: String,
        onDone: (FileResult.Success) -> Unit
    ) {
        val task = DeleteTask(name, context)
        runInBackground(context, task, onDone)
    }

    /**
     * 删除文件任务，删除笔刷文件
     * @param context 上下文
     * @param name 笔刷名称
     * @return 成功返回文件名(null表示失败)，失败返回错误信息(null表示成功)
     */
    class DeleteTask(private val name: String, private val context: android.content.Context) :
        () -> Pair<String?, String?> {
        override fun invoke(): Pair<String?, String?> {
            return when {
                // The user-brush check runs first, so built-in brushes never reach deleteBrush.
                // Exactly one element of the returned pair is non-null.
                !BrushPresets.getInstance().isUserBrush(name) -> Pair(null, "内置笔刷不能删除")
                BrushPresets.deleteBrush(context, name) -> Pair(name, null)
                else -> Pair(null, "删除失败")
            }
        }
    }


}
