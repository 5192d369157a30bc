package app.executor

import java.util.concurrent.ThreadPoolExecutor

/**
 * The pool that composes a project's frames for export: CreateVideoActivity sets it before it
 * submits the frames, and ExportFramesTask shuts it down after the last one.
 */
object ExecutorHolder {
    @JvmField
    var executor: ThreadPoolExecutor? = null
}
