/*
 * Shows the saved animation projects in a two-column grid and runs the actions offered for a
 * selected project: edit, duplicate, export to a user-chosen file, share, and delete. The view
 * tree is bound by hand in onActivityCreated, which also wires the adapter, refresh, search and
 * create controls and the view model observers, then asks for the first refresh. Item clicks
 * (through HistoryItemClickListener) are expected to fill project, which every action-sheet
 * callback reads first and quietly returns on when it is null. Exports run zipBean on the IO
 * dispatcher and hand the zip to a Main-thread callback, which either opens the system save screen
 * through saveLauncher or shares the file. The result launchers are registered in onAttach, so
 * they exist before any export can run.
 */
package history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.MainActivity
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import cn.bririlia.animmaker.page.create.CreateProjectActivity
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.edit.project.ProjectBean

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import createtype.CreateType
import createtype.CreateTypeDialog

import app.dialog4.ActionSheetDialog
import app.dialog4.TextInputDialog2
import app.project.ProjectManager
import app.project.copyProjectSuspend
import app.project.list.ProjectListAdapter
import app.api.FileShare
import app.api.ZipUtil
import app.create.project.ClickHandler
import app.collection.callback.CallbackDispatcher2
import listener.LikeClickListener
import divider.GridSpacingDecoration
import ui.binding.StatusBinding

import loading.LoadingDialog

import java.io.File
import java.util.UUID

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment : Fragment(R.layout.fragment_project_list),
    ActionSheetDialog.ActionListener,
    CreateTypeDialog.CreateTypeSelectListener {

    /**
     * Scoped to this fragment; its LiveData streams are observed in onActivityCreated and
     * refresh() reloads the list.
     */
    val viewModel: HistoryViewModel by viewModels()
    /**
     * Assigned only in onActivityCreated once every required child view is found; any earlier
     * access throws.
     */
    lateinit var binding: StatusBinding
    lateinit var mAdapter: ProjectListAdapter
    var confirmDialog: TextInputDialog2? = null
    var actionSheet: ActionSheetDialog? = null
    var loadingDialog: LoadingDialog? = null
    var progressDialog: LoadingDialog? = null
    /**
     * Project the action sheet is acting on; every action callback returns at once while it is
     * null.
     */
    var project: ProjectBean? = null
    var saveLauncher: ActivityResultLauncher<Intent>? = null
    var pickLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Absolute path of the last zip handed to the save screen, recorded before the intent is
     * launched.
     */
    var lastZipPath = ""

    /**
     * Builds a content URI for the zip and opens the system create-document screen. The suggested
     * file name is the zip's own name, not the name argument.
     */
    fun launchSaveZip(name: String, zipPath: String) {
        // The authority string must match a FileProvider declared for the app, or this call throws
        // instead of returning.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "cn.bririlia.animmaker.fileprovider",
            File(zipPath)
        )
        lastZipPath = zipPath
        if (uri != null) {
            val intent = Intent("android.intent.action.CREATE_DOCUMENT").apply {
                addCategory("android.intent.category.OPENABLE")
                type = "application/zip"
                putExtra("android.intent.extra.TITLE", File(zipPath).name)
                // Points the document picker at the zip's URI as its starting location.
                putExtra("android.provider.extra.INITIAL_URI", uri)
            }
            saveLauncher?.launch(intent, null)
        }
    }

    /**
     * Loads the selected project on the IO dispatcher and routes it to the AI screen or the layer
     * editor on the main thread; a missing id or failed load does nothing.
     */
    fun goEditCheck() {
        val id = project?.proId ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            val bean = ProjectManager.loadProject(id) ?: return@launch
            withContext(Dispatchers.Main) {
                // A saved AI component (status 2) is edited as layers; only an unsaved one goes back
                // to the AI screen.
                if (bean.hasAiContent && bean.aiStatus < 2) {
                    val context = requireContext()
                    val intent = Intent(context, AiComponentActivity::class.java)
                    intent.putExtra("pro_id", bean.proId)
                    context.startActivity(intent)
                } else {
                    // The loading overlay covers the screen while the editor starts and is hidden
                    // again after 3000 ms, whether or not the launch has finished.
                    binding.loadingLayout.visibility = View.VISIBLE
                    EditActivity.launch(requireContext(), bean)
                    lifecycleScope.launch {
                        kotlinx.coroutines.delay(3000)
                        binding.loadingLayout.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Non-cancelable dialog kept in progressDialog, separate from the loadingDialog used by export
     * and duplicate.
     */
    fun showLoading(message: String) {
        val loading = LoadingDialog(requireContext()).apply {
            cancelable = false
            setMessage(message)
            setCancelOutside(false)
        }
        progressDialog = loading
        loading.showDialog()
    }

    /**
     * Zips the project directory for the given id into filesDir/zips and passes the file to
     * onZipped on the main thread. When a bean and ref are given, a background starting with "."
     * is swapped to opaque white for the archive and put back afterwards. For example, bg ".img"
     * is saved as "#FFFFFFFF", zipped, then restored to ".img". On failure a generic error toast
     * is shown and onZipped is not called.
     */
    private suspend fun zipBean(
        name: String,
        bean: ProjectBean?,
        title: Ref.ObjectRef<String>?,
        onZipped: (String, File) -> Unit
    ) {
        try {
            if (bean != null && title != null) {
                // Temporarily replace the background while zipping; restored below
                val bg = bean.bg
                // The original background is stored in the ref before any change, so finally can
                // restore it even if zipping throws.
                title.element = bg
                bean.bg = if (bg.startsWith(".")) "#FFFFFFFF" else bg
                ProjectManager.saveProjectConfig(bean)
            }
            val dir = ProjectManager.getProjectDir(name)
            val parent = File(requireContext().filesDir, "zips").apply { mkdirs() }
            // The name is derived from the id, so an earlier export of the same project is deleted
            // first and replaced.
            var zip = File(parent, "${name}_shdh_v3.zip")
            if (zip.exists()) zip.delete()
            ZipUtil.zip(dir, zip.absolutePath)
            withContext(Dispatchers.Main) {
                onZipped(name, zip)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), R.string.error_generic, Toast.LENGTH_SHORT).show()
            }
        } finally {
            // The restore is skipped when the ref is still empty, meaning the exception came
            // before the swap or there was nothing to restore.
            if (bean != null && title != null && title.element.isNotEmpty()) {
                bean.bg = title.element
                ProjectManager.saveProjectConfig(bean)
            }
            // The loading dialog is dismissed on every path, success or error.
            withContext(Dispatchers.Main) {
                loadingDialog?.dismissDialog()
            }
        }
    }

    /**
     * Duplicates the selected project into a new directory under anim_projects_v3 named by a fresh
     * random UUID, keeping the same project name. DuplicateProjectAction receives the original
     * bean and the view model as the copy's callback.
     */
    override fun onBackgroundClick() {
        val h = project ?: return
        actionSheet?.dismiss()
        loadingDialog = LoadingDialog(requireContext()).apply {
            setMessage(getString(R.string.actionCreate))
            showDialog()
        }
        val callback = DuplicateProjectAction(h, viewModel)
        val name = h.proName
        val uuid = UUID.randomUUID().toString()
        val application = ProjectManager.app
        val oldDir = File(application.filesDir, "anim_projects_v3/" + h.proId)
        val newDir = File(application.filesDir, "anim_projects_v3/" + uuid)
        // The target directory is created before the copy starts.
        if (!newDir.exists()) {
            newDir.mkdirs()
        }
        // The copy runs in GlobalScope rather than lifecycleScope, so it is not cancelled when
        // this fragment is destroyed.
        GlobalScope.launch(Dispatchers.IO) {
            copyProjectSuspend(oldDir, newDir, callback, uuid, name)
        }
        loadingDialog?.dismissDialog()
    }

    /**
     * Exports the project as a zip and opens the save screen. When withBackground is true no bean
     * is passed, so the stored background is left untouched; otherwise the bean is loaded first so
     * zipBean can swap and restore it.
     */
    override fun onFirstAction(withBackground: Boolean) {
        var s = project?.proId ?: return
        if (withBackground) {
            actionSheet?.dismiss()
            loadingDialog = LoadingDialog(requireContext()).apply {
                setMessage(getString(R.string.exporting))
                showDialog()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                zipBean(s, null, null) { name, zipFile ->
                    val file = zipFile
                    Toast.makeText(requireContext(), R.string.export_complete, Toast.LENGTH_SHORT).show()
                    // The project name is preferred as the title argument, falling back to the
                    // zip's name argument when no project is selected.
                    launchSaveZip(project?.proName ?: name, file.absolutePath)
                }
            }
        } else {
            val ref = Ref.ObjectRef<String>()
            ref.element = ""
            // This load runs on the calling thread. If it fails, the method returns before the
            // sheet is dismissed or any dialog is shown.
            val bean = ProjectManager.loadProject(s) ?: return
            actionSheet?.dismiss()
            loadingDialog = LoadingDialog(requireContext()).apply {
                setMessage(getString(R.string.exporting))
                showDialog()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                zipBean(s, bean, ref) { name, zipFile ->
                    val file = zipFile
                    Toast.makeText(requireContext(), R.string.export_complete, Toast.LENGTH_SHORT).show()
                    launchSaveZip(project?.proName ?: name, file.absolutePath)
                }
            }
        }
    }

    /**
     * Same export flow as onFirstAction, but the finished zip is handed to the share sheet instead
     * of the save screen.
     */
    override fun onSecondAction(withBackground: Boolean) {
        var id = project?.proId ?: return
        if (withBackground) {
            actionSheet?.dismiss()
            loadingDialog = LoadingDialog(requireContext()).apply {
                setMessage(getString(R.string.exporting))
                showDialog()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                zipBean(id, null, null) { _, zipFile ->
                    Toast.makeText(requireContext(), R.string.export_complete, Toast.LENGTH_SHORT).show()
                    FileShare.shareFile(requireContext(), zipFile.absolutePath)
                }
            }
        } else {
            val ref = Ref.ObjectRef<String>()
            ref.element = ""
            // As in onFirstAction, a failed load returns early with the action sheet still
            // showing.
            val bean = ProjectManager.loadProject(id) ?: return
            actionSheet?.dismiss()
            loadingDialog = LoadingDialog(requireContext()).apply {
                setMessage(getString(R.string.exporting))
                showDialog()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                zipBean(id, bean, ref) { _, zipFile ->
                    Toast.makeText(requireContext(), R.string.export_complete, Toast.LENGTH_SHORT).show()
                    FileShare.shareFile(requireContext(), zipFile.absolutePath)
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting the selected project. A damaged project is labelled
     * with a fixed text instead of its name.
     */
    override fun delete() {
        val h = project ?: return
        actionSheet?.dismiss()
        val label = if (h.damage) "损坏文件" else h.proName
        confirmDialog = TextInputDialog2().apply {
            setTitle(this@HistoryFragment.resources.getString(R.string.confirm_del))
            setHint("删除[$label]后将不可恢复")
            setCancelText(this@HistoryFragment.resources.getString(R.string.text_confirm))
            setConfirmText(this@HistoryFragment.resources.getString(R.string.text_cancel))
            // The actual deletion is left to DeleteProjectListener, which receives this fragment
            // and the project.
            setListener(DeleteProjectListener(this@HistoryFragment, h))
            // 15 dp converted to pixels and rounded: at density 2.0, 15 × 2 + 0.5 = 30.5 gives 30.
            margin = (15f * App.app.resources.displayMetrics.density + 0.5f).toInt()
        }
        confirmDialog?.show(childFragmentManager, "confirm")
    }

    override fun edit() {
        actionSheet?.dismiss()
        goEditCheck()
    }

    /**
     * Logs the chosen creation type to analytics, where a thrown exception is only printed, then
     * opens the matching screen.
     */
    override fun onCreateTypeSelected(createType: CreateType) {
        val name = createType.name
        val map = mapOf(Pair("name", name))
        try {
            MobclickAgent.onEventObject(App.app, "create_type_select", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (createType.type == 4) {
            val context = requireContext()
            val intent = Intent(context, AiComponentActivity::class.java)
            // Type 4 opens the AI screen with no project id, starting it without an existing
            // project.
            intent.putExtra("pro_id", null as String?)
            context.startActivity(intent)
        } else {
            val context = requireContext()
            val type = createType.type
            val intent = Intent(context, CreateProjectActivity::class.java)
            // Every other type opens project creation with the numeric type as an extra.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Binds the views by hand, configures the list and controls, registers the observers and
     * triggers the first load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        // Id of the view looked up last, reported if it is missing
        var id = R.id.search_button
        // Each lookup that fails leaves the block early, so execution falls through to the throw
        // below with id still naming the missing view.
        run bind@{
            val searchButton = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.clear_button
            val clearButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.fab_create
            val fabCreate = ViewBindings.findChildViewById<FloatingActionButton>(view, id) ?: return@bind
            id = R.id.empty_image
            val emptyImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.empty_layout
            val emptyLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.search_input
            val searchInput = ViewBindings.findChildViewById<EditText>(view, id) ?: return@bind
            id = R.id.search_layout
            val searchLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.logo_image
            val logoImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.loading_layout
            val loadingLayout = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            id = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@bind
            id = R.id.refresh_layout
            val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, id) ?: return@bind
            id = R.id.title_bar
            val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.status_bar
            val statusBar = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            binding = StatusBinding(
                view as ConstraintLayout, searchButton, clearButton, fabCreate, emptyImage, emptyLayout,
                searchInput, searchLayout, logoImage, loadingLayout, recyclerView, refreshLayout,
                titleBar, statusBar
            )
            val layoutParams = statusBar.layoutParams
            val context = requireContext()
            // Sizes the status-bar spacer to the platform's status_bar_height dimension.
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            layoutParams.height = context.resources.getDimensionPixelSize(resId)
            mAdapter = ProjectListAdapter()
            mAdapter.listener = HistoryItemClickListener(this)
            binding.recyclerView.run {
                // Two-column grid. Spacing is 10 dp and 5 dp rounded to pixels; at density 3.0
                // that is 30 and 15.
                layoutManager = GridLayoutManager(requireContext(), 2)
                adapter = mAdapter
                addItemDecoration(GridSpacingDecoration(
                    (App.app.resources.displayMetrics.density * 10.0f + 0.5f).toInt(),
                    (App.app.resources.displayMetrics.density * 5.0f + 0.5f).toInt()
                ))
            }
            // Pull-to-refresh only; paging through load-more is turned off.
            binding.refreshLayout.setEnableLoadMore(false)
            binding.refreshLayout.setOnRefreshListener(RefreshListHandler(this))
            binding.fabCreate.setOnClickListener(ClickHandler(this, 10))
            // The cast throws if the host activity is not MainActivity.
            val navActivity = activity as MainActivity
            navActivity.viewModel.historyShown.setValue(true)
            binding.searchInput.addTextChangedListener(SearchTextWatcher(this))
            binding.clearButton.setOnClickListener(LikeClickListener(this, 15))
            viewModel.refreshedEvent.observe(viewLifecycleOwner, BackupActionHandler(this))
            viewModel.projectsLiveData.observe(viewLifecycleOwner, RefreshListHandler(this))
            viewModel.loadingState.observe(viewLifecycleOwner, CallbackDispatcher2(this, 23))
            viewModel.errorState.observe(viewLifecycleOwner, ExportResultHandler(this))
            // Called after all observers are registered, so the first results reach the list.
            viewModel.refresh()
            return
        }
        // Reached only when a lookup above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Registers both result launchers here, because registerForActivityResult must be called
     * before the fragment is created. Save results go to ExportResultHandler and pick results go
     * to BackupActionHandler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        saveLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ExportResultHandler(this)
        )
        pickLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            BackupActionHandler(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        binding.loadingLayout.visibility = View.GONE
        super.onDestroy()
    }

    /**
     * Logs a screen event on every resume, where a thrown exception is only printed, and sets the
     * navigation bar color for this screen.
     */
    override fun onResume() {
        super.onResume()
        try {
            MobclickAgent.onEvent(App.app, "sw_create")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireActivity().window.setNavigationBarColor(
            ContextCompat.getColor(requireActivity(), R.color.history_nav_bar)
        )
        // A refresh requested while the fragment was not showing runs here once, then the flag is
        // cleared.
        if (pendingRefresh) {
            viewModel.refresh()
            pendingRefresh = false
        }
    }

    companion object {
        const val INIT_FLAG = false
        const val DEFAULT_ENABLED = false

        /**
         * Shared by every instance through the companion; other code can set it to request a
         * reload on the next resume.
         */
        @JvmField
        var pendingRefresh = false
    }
}
