package app.banner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.api.banner.BannerResp.Banner2
import app.brushes2.AppConfig
import app.ui.runtime.RuntimeUtils
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(val context: Context, val items: List<Banner2>) :
    BannerAdapter<Banner2, BannerImageAdapter.BannerViewHolder>(items) {

    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * A null holder or null data skips the whole bind, so the image load and the click listener
     * are not set.
     */
    override fun onBindView(holder: BannerViewHolder?, data: Banner2?, position: Int, size: Int) {
        if (holder == null || data == null) return
        val banner = data
        var label = banner.reportKey
        if (label == null) label = ""
        Glide.with(holder.imageView).load(banner.img).into(holder.imageView)

        holder.imageView.setOnClickListener { x ->
            if (banner.isNature) {
                this@BannerImageAdapter.context.startActivity(
                    Intent(this@BannerImageAdapter.context, WebViewActivity::class.java).apply {
                        putExtra("weburl", banner.url)
                        putExtra("name", banner.name)
                    }
                )
            } else {
                val uri = Uri.parse(banner.url)
                val scheme = uri.scheme
                // Only the "brivovan" and "lettle" schemes route inside the app; any other scheme, or
                // a URL with none, opens in the web view.
                if (android.text.TextUtils.equals(scheme, "brivovan") || android.text.TextUtils.equals(scheme, "lettle")) {
                    val configuredVersion = AppConfig.getUpgrade1().versionCode
                    val currentVersion = RuntimeUtils.getVersionCode()
                    // In-app routes need the running version code to be at least the configured
                    // upgrade versionCode, e.g. configured 120 with current 119 only shows the
                    // upgrade toast.
                    if (currentVersion >= configuredVersion.toLong()) {
                        // The URI host picks the target screen. Any host not listed below gets the
                        // same upgrade toast as an old version.
                        when (uri.host) {
                            "animationDetail" -> {
                                val animationId = uri.getQueryParameter("animationId")
                                // A missing id parameter shows a toast and starts nothing; the
                                // labelled return leaves only the click lambda.
                                if (animationId == null) {
                                    RuntimeUtils.safeToast("动画ID为空!")
                                    return@setOnClickListener
                                }
                                this@BannerImageAdapter.context.startActivity(
                                    Intent(this@BannerImageAdapter.context, AnimationDetailActivity::class.java).apply {
                                        putExtra("name", banner.name)
                                        putExtra("animationId", animationId)
                                    }
                                )
                            }
                            "articles" -> {
                                val articleId = uri.getQueryParameter("articleId")
                                if (articleId == null) {
                                    RuntimeUtils.safeToast("文章ID为空!")
                                    return@setOnClickListener
                                }
                                this@BannerImageAdapter.context.startActivity(
                                    Intent(this@BannerImageAdapter.context, PostDetailActivity::class.java).apply {
                                        putExtra("name", banner.name)
                                        putExtra("articleId", articleId)
                                    }
                                )
                            }
                            "comicDetail" -> {
                                val comicId = uri.getQueryParameter("comicId")
                                if (comicId == null) {
                                    RuntimeUtils.safeToast("comic id is null!")
                                    return@setOnClickListener
                                }
                                this@BannerImageAdapter.context.startActivity(
                                    Intent(this@BannerImageAdapter.context, ComicDetail2Activity::class.java).apply {
                                        putExtra("name", banner.name)
                                        putExtra("comicId", comicId)
                                    }
                                )
                            }
                            "giftActivity" -> {
                                this@BannerImageAdapter.context.startActivity(
                                    Intent(this@BannerImageAdapter.context, SendGiftActivity::class.java)
                                )
                            }
                            "avatarActivity" -> {
                                this@BannerImageAdapter.context.startActivity(
                                    Intent(this@BannerImageAdapter.context, AvatarActivity::class.java)
                                )
                            }
                            "animationhd" -> {
                                // This route reads the plain "id" parameter and always passes an
                                // empty AnimationUrl.
                                val brivovanId = uri.getQueryParameter("id")
                                if (brivovanId == null) {
                                    RuntimeUtils.safeToast("BrivovanId is null!")
                                    return@setOnClickListener
                                }
                                this@BannerImageAdapter.context.startActivity(
                                    Intent(this@BannerImageAdapter.context, PreviewUnitActivity::class.java).apply {
                                        putExtra("BrivovanId", brivovanId)
                                        putExtra("AnimationUrl", "")
                                    }
                                )
                            }
                            else -> {
                                RuntimeUtils.safeToast("请升级到最新版本!")
                            }
                        }
                    } else {
                        RuntimeUtils.safeToast("请升级到最新版本!")
                    }
                } else {
                    this@BannerImageAdapter.context.startActivity(
                        Intent(this@BannerImageAdapter.context, WebViewActivity::class.java).apply {
                            putExtra("weburl", banner.url)
                            putExtra("name", banner.name)
                        }
                    )
                }
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        // -1 is MATCH_PARENT for both width and height, so the image fills the whole banner page.
        imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        // CENTER_CROP fills the page and crops whatever overflows, keeping the aspect ratio.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }
}
