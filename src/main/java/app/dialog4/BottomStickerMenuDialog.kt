/*
 * Shows a full-height sticker menu in a bottom sheet and forwards each choice, plus alpha changes
 * from a seek bar, to a listener. The sticker type passed in the arguments decides which entries
 * are shown. onAttach picks the listener and onViewCreated wires the buttons. onStart stretches
 * the sheet and, once layout is done, stores its BottomSheetBehavior in a field. The drag callback
 * reads that field, so it depends on the block posted from onStart having already run.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import cn.bririlia.animmaker.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.xw.repo.BubbleSeekBar
import ui.binding.DialogStickerMenuBinding

class BottomStickerMenuDialog : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
        private const val ARG_STICKER_TYPE = "params_sticker_type"
        private const val ARG_ALPHA = "params_alpha"
    }

    @JvmField var listener: OnStickerMenuListener? = null
    private var _binding: DialogStickerMenuBinding? = null
    private val binding get() = _binding!!
    /**
     * Read on first access. requireArguments throws if no arguments were set, and the cast fails
     * unless ARG_STICKER_TYPE holds a StickerType.
     */
    val stickerType by lazy { requireArguments().getSerializable(ARG_STICKER_TYPE) as StickerType }
    /**
     * Bundle.getInt gives 0 when ARG_ALPHA is absent, so in that case the seek bar starts at 0.
     */
    private val alpha by lazy { requireArguments().getInt(ARG_ALPHA) }
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    interface OnStickerMenuListener {
        fun onAddImage()
        fun onAddText()
        fun onEditText()
        fun onStickerDeleted()
        fun onAlphaChanged(progress: Int)
        fun onSkew()
    }

    enum class StickerType {
        IMAGE, TEXT
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnStickerMenuListener) {
            listener = context
        }
        // This check runs after the context check, so a listening parent fragment takes precedence
        // over a listening activity.
        if (parentFragment is OnStickerMenuListener) {
            listener = parentFragment as OnStickerMenuListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogStickerMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // 让底部弹窗的高度撑满窗口
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val bottomSheet: View = dialog.findViewById(R.id.design_bottom_sheet)
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val contentView = view!!
        // 布局完成后再取得 BottomSheetBehavior 并注册回调
        contentView.post {
            // Posting the block lets contentView.height be measured first, and using that height
            // as the peek height makes the collapsed state show the whole menu.
            val behavior = BottomSheetBehavior.from(contentView.parent as View)
            behavior.peekHeight = contentView.height
            behavior.addBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior = behavior
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This only turns entries on. IMAGE adds just the line3/text5 pair, while TEXT also adds
        // line1/text3 and line2/text4. text2 is not touched here.
        when (stickerType) {
            StickerType.IMAGE -> {
                binding.line3.isVisible = true
                binding.text5.isVisible = true
            }
            StickerType.TEXT -> {
                binding.line1.isVisible = true
                binding.text3.isVisible = true
                binding.line2.isVisible = true
                binding.text4.isVisible = true
                binding.line3.isVisible = true
                binding.text5.isVisible = true
            }
        }

        // Each menu action notifies the listener and then dismisses the sheet, whereas seek bar
        // changes leave it open.
        binding.text5.setOnClickListener {
            listener?.onStickerDeleted()
            dismiss()
        }

        binding.text2.setOnClickListener {
            listener?.onAddImage()
            dismiss()
        }
        binding.text3.setOnClickListener {
            listener?.onAddText()
            dismiss()
        }
        binding.text4.setOnClickListener {
            listener?.onEditText()
            dismiss()
        }
        binding.seekBar.setOnProgressChangedListener(object :
            BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(progress: Int, progressFloat: Float) {
                    listener?.onAlphaChanged(progress)
                }

                override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
                }

                override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
                }
            })
        binding.seekBar.progress = alpha
    }

    // 拖动时立即收起，阻止用户拖动弹窗
    val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // Requires bottomSheetBehavior to have been assigned in the block posted from
                // onStart.
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        override fun onSlide(bv: View, p1: Float) {
            // 空实现
        }
    }
    override fun getTheme(): Int = 2131886524
}
