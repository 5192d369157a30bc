/*
 * Base for share destinations. Each subclass supplies a key, label and icon resources, a target
 * package and an order. share() and shareText() build ACTION_SEND intents. When packageName is
 * non-empty, the intent is aimed at that app and started with request code 1. Otherwise the system
 * chooser is shown. Subclasses that talk to an SDK override share() and skip this path. The class
 * is Serializable so it can be passed in a Bundle or Intent.
 */
package app.share2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.share.data.ResolveShareInfo
import cn.bririlia.animmaker.R
import java.io.Serializable

abstract class ShareTarget : Serializable {
    /**
     * Read only when packageName is non-empty. Reading it before assignment throws
     * UninitializedPropertyAccessException, which the ActivityNotFoundException catch does not
     * cover.
     */
    lateinit var resolveShareInfos: List<ResolveShareInfo>

    abstract val key: String
    abstract val labelRes: Int
    abstract val iconRes: Int
    abstract val packageName: String
    abstract val order: Long

    /**
     * Uses the same request code 1 as the direct launch, so results from both paths look the same
     * to the activity.
     */
    fun startChooser(activity: Activity, intent: Intent) {
        val choose = Intent.createChooser(intent, activity.getString(R.string.share))
        activity.startActivityForResult(choose, 1)
    }

    /**
     * Only packageName and iconRes count. So QQ chat and Qzone, or WeChat chat and Moments, share
     * a package but remain distinct because their icons differ.
     */
    override fun equals(o: Any?): Boolean {
        return o is ShareTarget && o.packageName == packageName && o.iconRes == iconRes
    }

    /**
     * Uses the same two fields as equals, so equal targets hash the same: 31 times the package's
     * hash, plus iconRes.
     */
    override fun hashCode(): Int {
        return 31 * packageName.hashCode() + iconRes
    }

    open fun share(
        activity: Activity,
        uri: Uri,
        path: String,
        text: String,
        link: String,
        coverUrl: String,
    ) {
        // The uri goes in as the stream, and text serves as both title and body. The path, link
        // and coverUrl arguments are not used here.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.putExtra(Intent.EXTRA_TITLE, text)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "image/*"
        try {
            // Every subclass returns a non-null String, so in practice only the empty case reaches
            // the chooser.
            val packageName = packageName
            if (!packageName.isNullOrEmpty()) {
                // Exactly one resolved entry means its activityInfo is used as the explicit
                // component. With zero or several entries, setPackage lets the system pick within
                // the package. If nothing there matches, the ActivityNotFoundException is caught
                // below.
                if (resolveShareInfos.size == 1) {
                    shareIntent.setClassName(packageName, resolveShareInfos[0].activityInfo)
                } else {
                    shareIntent.setPackage(packageName)
                }
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivityForResult(shareIntent, 1)
                return
            }
            // Reached only when packageName is empty.
            startChooser(activity, shareIntent)
        } catch (e: ActivityNotFoundException) {
            // A failure is only printed, so callers get no signal that nothing was launched.
            e.printStackTrace()
        }
    }

    open fun shareText(
        activity: Activity,
        text: String,
        link: String,
    ) {
        // Text-only version of share(): there is no stream extra, the type is text/plain, and link
        // is ignored.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TITLE, text)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"
        try {
            val packageName = packageName
            if (!packageName.isNullOrEmpty()) {
                if (resolveShareInfos.size == 1) {
                    shareIntent.setClassName(packageName, resolveShareInfos[0].activityInfo)
                } else {
                    shareIntent.setPackage(packageName)
                }
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivityForResult(shareIntent, 1)
                return
            }
            startChooser(activity, shareIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
