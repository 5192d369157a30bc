/*
 * Supplies pages to a Banner carousel from a list of AppConfig.Banner entries. onCreateHolder
 * builds one full-size, center-cropped ImageView per page. onBindView then loads that banner's img
 * into the view with Glide and attaches a BannerClickListener that carries the banner and this
 * adapter.
 */
package app.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.brushes2.AppConfig
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(val context: Context, val items: List<AppConfig.Banner>) :
    BannerAdapter<AppConfig.Banner, BannerImageAdapter.BannerViewHolder>(items) {

    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onBindView(holder: BannerViewHolder?, data: AppConfig.Banner?, position: Int, size: Int) {
        /**
         * A null holder or data skips binding entirely, so the recycled view keeps its previous
         * image and listener.
         */
        if (holder == null || data == null) return
        val banner = data
        /**
         * A missing reportKey becomes an empty label, so BannerClickListener always gets a
         * non-null string.
         */
        var label = banner.reportKey
        if (label == null) label = ""
        Glide.with(holder.imageView).load(banner.img).into(holder.imageView)

        holder.imageView.setOnClickListener(BannerClickListener(label, this, banner))
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        // Both dimensions are MATCH_PARENT, so each page image fills the carousel slot.
        imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }
}
