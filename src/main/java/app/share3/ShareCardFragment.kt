/*
 * Shows a Brivovan item on a card and can turn that card into a bitmap passed to a BitmapCallback.
 * onViewCreated sets viewBinding and fills in the date, name, title, author and avatar, so
 * captureView must not run before it. Capture picks a method by the card's runtime type.
 * RecyclerView items are measured off-screen and, when taller than the visible area, stitched by
 * ScrollCaptureRunnable. ScrollView and WebView draw their full content, and any other view goes
 * through its drawing cache.
 */
package app.share3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.response.BrivovanListsResp
import app.ui.runtime.Dimens
import app.ui.screencapture.BitmapCallback
import app.ui.screencapture.ScrollCaptureRunnable
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import ui.binding.ActivityUploadAvatarFrameBinding

/**
 * Shows the Brivovan item passed as the "data" argument on a card and can capture that card as a
 * bitmap.
 */
class ShareCardFragment : Fragment(R.layout.fragment_share_card) {

  /**
   * Throws if arguments are missing or "data" is not a Brivovan.
   */
  private val itemLazy: Lazy<BrivovanListsResp.Brivovan> = lazy {
    requireArguments().getSerializable("data") as BrivovanListsResp.Brivovan
  }
  val itemData get() = itemLazy.value
  lateinit var viewBinding: ActivityUploadAvatarFrameBinding
  
  /**
   * Every path reports a bitmap or null to callback directly, except a tall RecyclerView, which
   * hands callback to ScrollCaptureRunnable.
   */
  fun captureView(callback: BitmapCallback) {
    val view: View = viewBinding.card
    when (view) {
      is RecyclerView -> {
        val rv: RecyclerView = view
        if (rv.adapter == null) {
          callback.onResult(null)
          return
        }
        var h = 0
        val adapter = rv.adapter
        val paint = Paint()
        val heightRV = rv.measuredHeight

        if (adapter != null && adapter.itemCount > 0) {
          val itemCount = adapter.itemCount
          
          for (i in 0 until itemCount) {
            // Binds each item into a fresh holder and measures it at the list's width with
            // unbounded height, giving the full content height without scrolling.
            val holder: RecyclerView.ViewHolder = adapter.createViewHolder(rv, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            holder.itemView.measure(
              View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY),
              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            h += holder.itemView.measuredHeight
            // Content taller than 15000 px gives null, which bounds the bitmap size. For example,
            // with 60 px items the sum reaches 15060 at the 251st item and stops there.
            if (h > 15000) {
              callback.onResult(null)
              return
            }
          }
          val marginTitle = Dimens.dpToPx(0f).toInt()
          val heightRecord = h + marginTitle

          // Scrolls up one visible height at a time until the list is at its top, so the stitching
          // starts from the first item.
          while (rv.canScrollVertically(-1)) {
            rv.scrollBy(0, -heightRV)
          }
          rv.scrollBy(0, -heightRV)

          val bitmap = Bitmap.createBitmap(rv.measuredWidth, heightRecord, Bitmap.Config.ARGB_8888)
          val bmCanvas = Canvas(bitmap)
          // Only a solid-colour background is painted under the items, and any other background
          // leaves the bitmap transparent.
          rv.background.takeIf { it is ColorDrawable }?.let {
            bmCanvas.drawColor((it as ColorDrawable).color)
          }

          val iPos = intArrayOf(0)
          val canvas = Canvas()
          // When everything fits on screen, the list is drawn directly at its own size, and the
          // tall bitmap is not used.
          if (heightRecord <= heightRV) {
            val screenBitmap = rv.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) }
            canvas.setBitmap(screenBitmap)
            rv.draw(canvas)
            callback.onResult(screenBitmap)
          } else {
            val runnable = ScrollCaptureRunnable(iPos, heightRV, heightRecord, rv,
              canvas, bmCanvas, paint, marginTitle, callback, bitmap)
            // The delay lets the scrolled list lay out again before stitching. iPos is a
            // one-element array starting at 0, so the runnable can change it in place.
            rv.postDelayed(runnable, 1000)
          }
        } else {
          callback.onResult(null)
        }
      }
      is ScrollView -> {
        // ScrollView allows a single child, so this sum is that child's full laid-out height.
        var h = 0
        val childCount: Int = view.childCount
        for (index in 0 until childCount) {
          h += view.getChildAt(index).height
        }
        // A zero width or height makes createBitmap throw, which gives null. OutOfMemoryError is
        // not an Exception, so it needs its own catch.
        val bitmap: Bitmap? = try {
          val bm = Bitmap.createBitmap(view.width, h, Bitmap.Config.ARGB_4444)
          val canvas = Canvas(bm)
          view.draw(canvas)
          bm
        } catch (e: Exception) {
          e.printStackTrace()
          null
        } catch (e: OutOfMemoryError) {
          null
        }
        callback.onResult(bitmap)
      }
      is WebView -> {
        val scale = view.scale
        // contentHeight is in CSS pixels, so it is scaled and rounded. For example, 1000 at scale
        // 2.5 gives 2500.
        val height = (view.contentHeight * scale + 0.5).toInt()
        val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        callback.onResult(bitmap)
      }
      else -> {
        // Re-measures and re-lays out the view at its current size and position so the cache
        // matches its on-screen bounds.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(view.x.toInt(), view.y.toInt(), view.x.toInt() + view.measuredWidth,
          view.y.toInt() + view.measuredHeight)
        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight
        if (measuredWidth > 0 && measuredHeight > 0) {
          val bitmap = Bitmap.createBitmap(view.drawingCache,
            0, 0, view.measuredWidth, view.measuredHeight)
          view.isDrawingCacheEnabled = false
          view.destroyDrawingCache()
          callback.onResult(bitmap)
        } else {
          callback.onResult(null)
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewBinding = ActivityUploadAvatarFrameBinding.bind(view)
    // Posting runs ActionRunnable on a later main-thread pass, after this method returns.
    viewBinding.container.post(ActionRunnable(this, 0))
    viewBinding.date.text = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
    if (App.buildText("openId") == itemData.userid) {
      viewBinding.name.text = getString(R.string.msg_120)
    } else {
      viewBinding.name.text = getString(R.string.msg_128, App.buildText("name"))
    }
    viewBinding.title.text = getString(R.string.msg_243, itemData.title)
    viewBinding.author.text = ": " + itemData.author
    Glide.with(this).load(itemData.url).into(viewBinding.avatar)
  }

  companion object {
    const val defaultIndex = 0
  }
}
