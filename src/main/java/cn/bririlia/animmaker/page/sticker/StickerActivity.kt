package cn.bririlia.animmaker.page.sticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ai.task.ClickDispatcher
import app.dispatch.DispatchListener
import app.sticker.fragment.StickerCategoryFragment
import app.sticker2.PageChangeForwarder
import app.sticker2.StickerTypeViewModel
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import listener.LikeClickListener

/**
 * The sticker picker: one page of stickers per type, and an add button that crops a sticker out of
 * an album image. The chosen sticker is returned under "sticker_result".
 */
class StickerActivity : AppCompatActivity() {

    companion object {
        const val INIT_FLAG = 0
        private const val REQUEST_ALBUM = 101
    }

    @JvmField
    val typesViewModel: Lazy<StickerTypeViewModel> = viewModels()

    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val path = result.data?.getStringExtra(StickerCropActivity.EXTRA_RESULT)
            if (result.resultCode == Activity.RESULT_OK && path != null) {
                val sticker = StickerBean().apply { sourcePath = path }
                StickerBean.recordUse(sticker)
                setResult(Activity.RESULT_OK, Intent().putExtra("sticker_result", sticker))
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker)
        findViewById<View>(R.id.closeButton).setOnClickListener(ClickDispatcher(this, 18))
        findViewById<View>(R.id.addButton).setOnClickListener(LikeClickListener(this, 23))

        val types = typesViewModel.value.stickerTypes
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = types.size

            override fun createFragment(position: Int): Fragment = StickerCategoryFragment().apply {
                // The recent tab lists the used stickers; the colour tab the bundled doodles.
                val type = if (types[position] == StickerBean.Category.RECENT) {
                    StickerBean.StickerType.RECENT
                } else {
                    StickerBean.StickerType.DOODLE
                }
                arguments = Bundle().apply { putSerializable("category", type) }
            }
        }
        pager.registerOnPageChangeCallback(PageChangeForwarder())
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), pager, DispatchListener(this, 0)).attach()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            val photo = data?.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)?.firstOrNull()
                ?: return
            cropLauncher.launch(
                Intent(this, StickerCropActivity::class.java)
                    .putExtra(StickerCropActivity.EXTRA_URI, photo.uri)
                    .putExtra(StickerCropActivity.EXTRA_PATH, photo.path)
            )
        }
    }
}
