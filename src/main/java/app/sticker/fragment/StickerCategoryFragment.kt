/*
 * Shows one sticker category as a four-column grid and returns the tapped sticker to the host
 * activity as its result. The view model loads the list for the category argument, and the
 * fragment hands every emitted list to the adapter. In the recent category a long press opens a
 * dialog to delete the sticker or, for stickers with a source file, to recrop it. Recropping
 * stores the sticker in selectedSticker, starts the crop screen, and on success passes the cropped
 * path to recropSticker.
 */
package app.sticker.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog4.TextInputDialog2
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.sticker.StickerActivity
import cn.bririlia.animmaker.page.sticker.StickerCropActivity
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import com.umeng.analytics.MobclickAgent
import divider.GridSpacingDecoration
import kotlinx.coroutines.launch
import sticker.picker.StickerAdapter
import ui.binding.StickerPageBinding

class StickerCategoryFragment : Fragment(R.layout.fragment_sticker_page) {

    companion object {
        private const val DEFAULT_ORDINAL = 0
    }

    /**
     * Read lazily from the arguments, so the fragment must be created with a serializable
     * StickerType under "category"; the cast fails otherwise.
     */
    val category by lazy {
        requireArguments().getSerializable("category") as StickerBean.StickerType
    }
    lateinit var binding: StickerPageBinding
    lateinit var adapter: StickerAdapter

    val viewModel: StickerCategoryViewModel by viewModels()

    /**
     * Sticker waiting for the crop result; set just before the crop screen is launched and cleared
     * in the result callback whatever the outcome.
     */
    @JvmField var selectedSticker: StickerBean? = null

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires.
     */
    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val pendingSticker = selectedSticker
            if (result.resultCode == Activity.RESULT_OK) {
                val croppedPath = result.data?.getStringExtra(
                    StickerCropActivity.EXTRA_RESULT
                )
                if (croppedPath != null && pendingSticker != null) {
                    lifecycleScope.launch {
                        recropSticker(
                            pendingSticker,
                            croppedPath,
                            viewModel
                        )
                    }
                }
            }
            selectedSticker = null
        }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding = StickerPageBinding.bind(requireView())

        binding.pager.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.pager.addItemDecoration(
            GridSpacingDecoration(
                (App.application.resources.displayMetrics.density * 10f + 0.5f).toInt(),
                (App.application.resources.displayMetrics.density * 10f + 0.5f).toInt()
            )
        )
        // Tapping records the use, sends the sticker back under "sticker_result" and closes the
        // host, which must be a StickerActivity or the cast throws.
        adapter = StickerAdapter(
            onClick = { bean ->
                StickerBean.recordUse(bean)
                val activity = requireActivity() as StickerActivity
                try {
                    // Analytics failures are caught so the selection still completes.
                    MobclickAgent.onEvent(App.application, "clk_sticker")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("sticker_result", bean)
                    }
                )
                activity.finish()
            },
            onLongClick = {
                if (category == StickerBean.StickerType.RECENT) {  // 最近使用的贴纸支援长按删除
                    // Without a source path the sticker comes from a drawable resource, so only
                    // deletion is offered.
                    if (TextUtils.isEmpty(it.sourcePath)) {
                        TextInputDialog2().apply {
                            width = 270
                            setTitle(App.application.getString(2131820913))
                            // The labels are placed crosswise: the button showing the confirm text
                            // fires onCancel, which is where the deletion happens.
                            setConfirmText(App.application.getString(R.string.btn_cancel))
                            setCancelText(App.application.getString(R.string.btn_confirm))
                            setListener(object : TextInputDialog2.TextInputListener {
                                override fun onConfirm() {
                                    dismiss()
                                }

                                override fun onCancel() {
                                    dismiss()

                                    viewModel.deleteSticker(it)
                                }

                            })
                        }.show(childFragmentManager, "confirm")
                    } else {
                        TextInputDialog2().apply {
                            width = 270
                            setTitle(App.application.getString(R.string.sticker_edit))
                            setConfirmText(App.application.getString(R.string.delete))
                            setCancelText(App.application.getString(R.string.sticker_recrop))
                            setListener(object : TextInputDialog2.TextInputListener {
                                override fun onConfirm() {
                                    dismiss()
                                    viewModel.deleteSticker(it)
                                }

                                override fun onCancel() {
                                    dismiss()
                                    // Stored before launching so the result callback knows which
                                    // sticker the cropped path belongs to.
                                    selectedSticker = it
                                    cropLauncher.launch(
                                        Intent(
                                            requireContext(),
                                            StickerCropActivity::class.java
                                        ).putExtra("extra_path", it.sourcePath),
                                        null
                                    )
                                }

                            })
                        }.show(childFragmentManager, "recrop")
                    }
                }
            }
        )

        binding.pager.itemAnimator = null
        binding.pager.adapter = adapter

        // Every emitted list is handed to the adapter; the item animator is off above.
        viewModel.stickerList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // Starts the load; results reach the adapter through the observer above.
        viewModel.fetchData(category)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
