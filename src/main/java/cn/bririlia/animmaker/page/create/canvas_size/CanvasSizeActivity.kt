/*
 * Shows the preset canvas sizes in a list and mirrors the chosen preset into the width and height
 * inputs and createType. The view model holds both the presets and the current choice, and
 * onSelect is the one path that changes them: list taps reach it through the adapter, and onCreate
 * calls it once to restore the stored choice.
 */
package cn.bririlia.animmaker.page.create.canvas_size

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.basevm.BaseActivity
import app.callback.DispatchClickListener
import app.ui.canvassize.CanvasSizeAdapter
import app.ui.listener.CanvasSizeViewModel
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.CanvasSizeBean
import listener.LikeClickListener

/**
 * Picks the canvas size of a new project: a preset from the list fills the width and height,
 * which can also be typed; confirm checks them and returns width, height and createType.
 */
class CanvasSizeActivity : BaseActivity(), CanvasSizeAdapter.OnCanvasSizeSelectedListener {
    companion object {
        const val DEFAULT_SIZE = 0
    }

    lateinit var viewBinding: CanvasSizeBinding
    val viewModel: CanvasSizeViewModel by viewModels()
    @JvmField var createType = 0
    private val adapter = CanvasSizeAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = CanvasSizeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.titleText.setText(R.string.please_select_ratio)
        viewBinding.titleBar.listView.setOnClickListener(LikeClickListener(this, 0))
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.confirmButton.setOnClickListener(DispatchClickListener(this, 28))
        // Runs after the adapter is attached, so the first list shown already marks the stored
        // choice and the inputs start filled.
        onSelect(viewModel.selectedCanvasSize)
    }

    override fun onSelect(bean: CanvasSizeBean) {
        viewModel.selectedCanvasSize = bean
        // Marks every preset equal to the chosen bean and clears the mark on the rest.
        viewModel.canvasSizes.forEach { it.isSelect = it == bean }
        createType = bean.createType
        viewBinding.etWidth.setText(bean.width.toString())
        viewBinding.etHeight.setText(bean.height.toString())
        // Copies are submitted so the items the adapter already holds are not changed in place and
        // keep their old isSelect values.
        adapter.submitList(viewModel.canvasSizes.map { it.copy() })
    }
}
