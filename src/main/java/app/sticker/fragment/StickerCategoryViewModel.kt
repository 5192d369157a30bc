/*
 * Holds the sticker list for one category as LiveData and loads or edits it. Recent stickers come
 * from the LitePal table on an IO coroutine, and doodle stickers are set directly. Deletions
 * remove the item from a copy of the current list, delete its source file and its row, then post
 * the copy back.
 */
package app.sticker.fragment

import android.text.TextUtils
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.LitePal
import java.io.File

class StickerCategoryViewModel : ViewModel() {

    /**
     * Starts as an empty list, so observers get a value before any load finishes.
     */
    val stickerList = MutableLiveData<List<StickerBean>>(listOf())

    fun deleteSticker(stickerBean: StickerBean) {
        // The copy is taken on the calling thread before switching to IO; the background work
        // changes only this copy.
        val oldStickerList = stickerList.value?.toMutableList() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Matched by id; a sticker not in the current list deletes neither file nor row.
            oldStickerList.firstOrNull { it.id == stickerBean.id }?.let {
                oldStickerList.remove(it)
                if (!TextUtils.isEmpty(it.sourcePath)) {
                    try {
                        File(it.sourcePath).delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                LitePal.delete(StickerBean::class.java, it.id)

                // postValue because this runs on the IO dispatcher.
                stickerList.postValue(oldStickerList)
            }
        }
    }

    fun fetchData(category: StickerBean.StickerType) {
        when (category) {
            StickerBean.StickerType.RECENT -> {
                viewModelScope.launch(Dispatchers.IO) {
                    // Newest first by updateTime, so a recropped sticker moves to the front.
                    val stickers = LitePal.order("updateTime desc")
                        .find(StickerBean::class.java)
                        .filter {
                            // Resource stickers are kept only if the drawable resolves to a
                            // BitmapDrawable with a bitmap; otherwise, or on any exception, their
                            // row is deleted from the table.
                            if (TextUtils.isEmpty(it.sourcePath)) {
                                try {
                                    val res =
                                        ContextCompat.getDrawable(App.application, it.resource) as? BitmapDrawable
                                    val ret = res != null && res.bitmap != null
                                    if (!ret) {
                                        LitePal.delete(StickerBean::class.java, it.id)
                                    }
                                    return@filter ret
                                } catch (e: Exception) {
                                    LitePal.delete(StickerBean::class.java, it.id)
                                    return@filter false
                                }
                            } else {
                                // File stickers are kept only while the file exists, but their
                                // rows stay in the table.
                                return@filter File(it.sourcePath).exists()
                            }
                        }
                        .map { recentSticker ->
                            StickerBean().apply {
                                id = recentSticker.id
                                sourcePath = recentSticker.sourcePath
                                type = category
                                resource = recentSticker.resource
                            }
                        }
                    // Posted from IO, replacing the whole list.
                    stickerList.postValue(stickers.toMutableList())
                }
            }
            // Set synchronously with 21 fixed drawable stickers, so this branch must run on the
            // main thread.
            StickerBean.StickerType.DOODLE -> stickerList.value = listOf(
                StickerBean(category, R.drawable.sticker_6124),
                StickerBean(category, R.drawable.sticker_6125),
                StickerBean(category, R.drawable.sticker_6126),
                StickerBean(category, R.drawable.sticker_6127),
                StickerBean(category, R.drawable.sticker_6128),
                StickerBean(category, R.drawable.sticker_6129),
                StickerBean(category, R.drawable.sticker_6130),
                StickerBean(category, R.drawable.sticker_6131),
                StickerBean(category, R.drawable.sticker_6132),
                StickerBean(category, R.drawable.sticker_6133),
                StickerBean(category, R.drawable.sticker_6134),
                StickerBean(category, R.drawable.sticker_6135),
                StickerBean(category, R.drawable.sticker_6136),
                StickerBean(category, R.drawable.sticker_6137),
                StickerBean(category, R.drawable.sticker_6138),
                StickerBean(category, R.drawable.sticker_6139),
                StickerBean(category, R.drawable.sticker_6140),
                StickerBean(category, R.drawable.sticker_6141),
                StickerBean(category, R.drawable.sticker_6142),
                StickerBean(category, R.drawable.sticker_6143),
                StickerBean(category, R.drawable.sticker_6144),
            )
            StickerBean.StickerType.BUSINESS -> {

            }


        }
    }
}
