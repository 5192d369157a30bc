/*
 * Downloads an update file in the background and reports progress as both a broadcast and a
 * notification. onStartCommand reads the url and local_path extras and deletes any leftover .cache
 * file. It then enqueues an OkHttp call with a DownloadCallback, passing it this service, the
 * cache file, a progress holder and the target path. Each listener method sends the same value to
 * sendProgressBroadcast and showProgressNotification, where -1000 marks failure and 100 marks
 * completion.
 */
package cn.bririlia.animmaker.upgrade

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import cn.bririlia.animmaker.R
import download.DownloadCallback
import download.HttpClient
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.Request

class UpdateAppService : Service(), HttpClient.DownloadListener {

    private val channelId = "update_app"
    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * One id serves every notification, so each notify replaces the previous one instead of
     * stacking.
     */
    private val notificationId = 1
    /**
     * First clears the progress notification and, above O, its channel. showProgressNotification
     * then recreates the channel and posts the failure notice under the same id.
     */
    override fun onFailure() {
        notificationManager.cancel(notificationId)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channelId)
        }
        // -1000 is the failure marker that showProgressNotification checks for.
        sendProgressBroadcast(this, -1000)
        showProgressNotification(
            this,
            notificationId, -1000,
            channelId,
            notificationManager
        )
    }

    override fun onComplete() {
        //下载完成
        sendProgressBroadcast(this, 100)
        showProgressNotification(
            this,
            notificationId, 100,
            channelId,
            notificationManager
        )
        // The 100% notification is posted and then cancelled at once, so a completed download
        // leaves no notification behind.
        notificationManager.cancel(notificationId)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channelId)
        }
    }

    /**
     * Passes the value straight through to both outputs without filtering.
     */
    override fun onProgress(progress: Int) {
        sendProgressBroadcast(this, progress)
        showProgressNotification(
            this,
            notificationId, progress,
            channelId,
            notificationManager
        )

    }

    /**
     * 发送下载进度
     */
    private fun sendProgressBroadcast(context: Context, progress: Int) {
        // The intent has no package set, so any registered receiver for action_download can read
        // KEY_DOWNLOAD_PROGRESS.
        val intent = Intent("action_download")
        intent.putExtra("KEY_DOWNLOAD_PROGRESS", progress)
        context.sendBroadcast(intent)
    }


    /**
     * 显示进度的通知
     */
    private fun showProgressNotification(
        context: Context,
        notificationId: Int,
        progress: Int,
        channelId: String,
        notificationManager: NotificationManager
    ) {
        var builder: Notification.Builder? = null

        // Creating a channel whose id already exists does not duplicate it, so this block runs on
        // every progress update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    channelId,
                    "notification",
                    NotificationManager.IMPORTANCE_HIGH
                )

            channel.enableLights(false)
            channel.setShowBadge(false)
            channel.enableVibration(false)

            notificationManager.createNotificationChannel(
                channel
            )
        }
        // The one-argument builder is used on every version, and the channel id is attached
        // afterwards on O and above.
        builder = Notification.Builder(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId)
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)

        // For the failure marker, tapping the notification broadcasts action_re_download, limited
        // to this app's package by setPackage.
        if (progress == -1000) {
            val intent = Intent("action_re_download")
            intent.setPackage(context.packageName)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                (Math.random() * 10000).toInt() + 1,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_IMMUTABLE is added only from M. FLAG_CANCEL_CURRENT replaces any
                    // earlier pending intent with the same request code.
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_CANCEL_CURRENT
                }
            )

            builder.setContentIntent(pendingIntent)
            builder.setContentTitle(context.getString(R.string.download_fail_msg))
        } else {
            // The bar is determinate out of 100, so progress 42 fills it 42% and the title is
            // formatted with "42%".
            builder.setProgress(100, progress, false)
            builder.setContentTitle(
                context.getString(
                    R.string.download_process_prompt_msg,
                    "$progress%"
                )
            )
        }
        // Keeps repeated notify calls under the same id from alerting again on every update.
        builder.setOnlyAlertOnce(true)
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * A missing url or local_path ends the command without downloading. Every path returns the
     * default result from super.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val url = intent.getStringExtra("url") ?: return super.onStartCommand(
                intent,
                flags,
                startId
            )//下载链接
            val localPath =
                intent.getStringExtra("local_path") ?: return super.onStartCommand(
                    intent,
                    flags,
                    startId
                )
            val request = Request.Builder().url(url).build()
            // The download target is localPath plus ".cache", and an existing file there is
            // deleted before the new call is enqueued.
            val cacheFile = File(localPath + ".cache")
            // A mutable int holder starting at -1, shared with DownloadCallback.
            val lastProgress = Ref.IntRef()
            lastProgress.element = -1
            if (cacheFile.exists()) {
                try {
                    cacheFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // enqueue runs the call asynchronously, so onStartCommand returns at once.
            HttpClient.client.newCall(request)
                .enqueue(DownloadCallback(this, cacheFile, lastProgress, localPath))
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
