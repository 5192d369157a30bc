/*
 * Shows a project's frames in a four-column grid, where the user drags cards to reorder them and
 * taps them to toggle selection. onCreate reads the ProjectBean extra and hands the view model's
 * frames list to the adapter. It then routes the view model's init, save, message, export and
 * progress events to callback objects, sets the loading message, and starts frameInitCoroutine on
 * the IO dispatcher. Drag moves and taps change that same list in place and then notify the
 * adapter. On the way out, onBackPressed either saves directly or asks first, and the dialog's
 * left button removes the enabled frames.
 */
package cn.bririlia.animmaker.page.edit.manager

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.basevm.ProfileState
import app.callback.CallbackRouter
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import app.decoration.SpaceItemDecoration
import app.dialog3.TwoButtonDialog
import app.dialog4.CreateBrushDialog
import app.dialog4.ItemClickListener
import app.dialog4.TextInputDialog2
import app.frame2.deleteSelectFrames
import app.frame2.frameInitCoroutine
import app.frame2.FrameManagerCallback
import app.frame2.FrameManagerViewModel
import app.frame2.FramePositionListener
import app.frame2.SaveConfirmListener
import app.frame3.FrameAdapter
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.ActivityFrameManagerBinding
import java.util.Collections

class FrameManagerActivity : ProfileState(), TwoButtonDialog.ButtonClick {
    private lateinit var viewBinding: ActivityFrameManagerBinding
    /**
     * Read lazily on first use. It throws if the intent lacks a "project_params" parcelable.
     */
    private val projectBean: ProjectBean by lazy {
        intent.getParcelableExtra<ProjectBean>("project_params")!!
    }
    val frameAdapter: FrameAdapter by lazy { FrameAdapter(this, FrameToggleListener(this)) }
    val viewModel: FrameManagerViewModel by viewModels()

    /**
     * Set on every drag step and never reset in this class.
     */
    var frameOrderChanged = false

    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Dragging is allowed in all four directions because the grid has several columns. The
        // swipe flags are 0, so onSwiped is never triggered by a swipe.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

        // Adjacent swaps slide the dragged frame to its target while the frames between shift by
        // one. For example, moving from 1 to 3 swaps (1,2) then (2,3), and moving from 3 to 1
        // swaps (3,2) then (2,1). This matches what notifyItemMoved tells the adapter.
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            frameOrderChanged = true
            viewModel.apply {
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(frames, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(frames, i, i - 1)
                    }
                }
            }
            frameAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    var inputTextDialog: CreateBrushDialog? = null

    companion object {
        const val INIT_TRIGGER = 0
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears only the light-status-bar flag and keeps the other system UI flags already set.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        viewBinding = ActivityFrameManagerBinding.inflate(layoutInflater).also { setContentView(it.root) }
        viewBinding.tabLayout.apply {
            finishButton.visibility = View.VISIBLE
            backButton.setOnClickListener { onBackPressed() }
            titleText.setText(R.string.frame_manager_title)
            finishButton.setOnClickListener(ItemClickListener(this@FrameManagerActivity, this, 4))
        }
        viewBinding.pager.apply {
            layoutManager = GridLayoutManager(this@FrameManagerActivity, 4)
            adapter = frameAdapter
            (itemAnimator as SimpleItemAnimator).apply {
                addDuration = 0
                changeDuration = 0
                moveDuration = 0
                removeDuration = 0
            }
            addItemDecoration(
                SpaceItemDecoration(
                    (App.app.resources.displayMetrics.density * 5f + 0.5f).toInt(),
                    (App.app.resources.displayMetrics.density * 5f + 0.5f).toInt()
                )
            )
            // 监听手指事件，避免滑动不友好
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // While a finger is down or moving, parents are told not to intercept, so
                    // drags stay in the grid. Returning false still lets the RecyclerView and the
                    // ItemTouchHelper handle the event.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN,
                        MotionEvent.ACTION_MOVE -> viewBinding.pager.requestDisallowInterceptTouchEvent(true)
                        else -> viewBinding.pager.requestDisallowInterceptTouchEvent(false)
                    }
                    return false
                }
            })
        }

        itemTouchHelper.attachToRecyclerView(viewBinding.pager)

        // The adapter gets the view model's own frames list, so the swaps in onMove and the refill
        // in onLeftClick act on what it shows.
        frameAdapter.submitList(viewModel.frames)
        viewModel.initDoneEvent.observe(this, FrameManagerCallback(this, 0))
        viewModel.saveDoneEvent.observe(this, CallbackDispatcher(this, 17))
        viewModel.messageEvent.observe(this, CallbackDispatcher2(this, 17))
        viewModel.exportDoneEvent.observe(this, CallbackRouter(this, 14))
        viewModel.progressEvent.observe(this, FrameManagerCallback(this, 1))
        viewModel.let {
            it.messageEvent.value = App.app.getString(R.string.loading)
            // The project and its path must be set before the coroutine starts, because the init
            // runs right after on an IO thread.
            it.project = projectBean
            it.projectPath = projectBean.proId
            it.viewModelScope.launch(Dispatchers.IO) { it.frameInitCoroutine(projectBean) }
        }
    }

    /**
     * Any difference between loadedFrames and frames, judged by equals, brings up the save
     * prompt; otherwise the project is saved at once with saveProject(false). FrameInfo equality
     * covers isSelected and repeat, so toggling a selection also counts as a difference.
     */
    override fun onBackPressed() {
        viewModel.also {
            if (it.loadedFrames != it.frames) {
                TextInputDialog2().apply {
                    setTitle(this@FrameManagerActivity.getString(R.string.confirm_save))
                    setHint(this@FrameManagerActivity.getString(R.string.confirm_save_tips))
                    setConfirmText(this@FrameManagerActivity.getString(R.string.btn_dis_save))
                    setCancelText(this@FrameManagerActivity.getString(R.string.save))
                    setListener(SaveConfirmListener(this@FrameManagerActivity, this))
                    margin = (App.app.resources.displayMetrics.density * 15f + 0.5f).toInt()
                }.also { it.show(supportFragmentManager, "pickerFail") }
            } else {
                it.saveProject(false)
            }
        }
    }

    /**
     * enabledFrames is copied before anything changes, so the list handed to the delete coroutine
     * is not affected by the edits below. removeAll matches by FrameInfo equals and drops every
     * equal entry. frames is cleared and refilled in place, so holders of that same list see
     * the result.
     */
    override fun onLeftClick(dialog: DialogFragment) {
        viewModel.let {
            it.messageEvent.value = App.app.getString(R.string.project_setting_saved)
            val enableFrames = mutableListOf<FrameInfo>().also { list -> list.addAll(it.getEnabledFrames()) }
            val enableFramesMutable = mutableListOf<FrameInfo>().also { list -> list.addAll(it.frames) }
            enableFramesMutable.removeAll(enableFrames)
            it.frames.clear()
            it.frames.addAll(enableFramesMutable)
            // Deletion runs on IO with its own ArrayList copy. The visible frames list has already
            // been replaced on the main thread by then.
            it.viewModelScope.launch(Dispatchers.IO) { it.deleteSelectFrames(ArrayList(enableFrames)) }
        }
    }

    override fun onRightClick(dialog: DialogFragment) {
    }

    fun showEditDialog(editType: Int) {
        // editType 1 selects the model title; any other value falls back to the static-layer
        // title.
        val dialogTitle = when (editType) {
            1 -> getString(R.string.create_layer_title_model)
            else -> getString(R.string.create_static_layer_title)
        }
        inputTextDialog = CreateBrushDialog().apply {
            width = 270
            title = dialogTitle
            message = this@FrameManagerActivity.getString(R.string.text_cancel)
            hint = this@FrameManagerActivity.getString(R.string.text_confirm)
            // The default text is built from the frame count, for example "1-12" when there are 12
            // frames.
            defaultText = this@FrameManagerActivity.getString(R.string.create_layer_dialog_name_default, "1-${viewModel.frames.size}")
            listener = FramePositionListener(this@FrameManagerActivity, this@FrameManagerActivity, editType)
        }.also { supportFragmentManager.beginTransaction().add(it, "input_text_dialog").commit() }
    }
}
