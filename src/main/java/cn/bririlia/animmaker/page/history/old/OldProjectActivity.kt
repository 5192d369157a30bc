package cn.bririlia.animmaker.page.history.old

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.basevm.BaseActivity
import app.callback.CallbackRouter
import app.callback.SwitchCallback
import app.collection.callback.CallbackDispatcher
import app.create.project.ClickHandler
import app.filelist.FileListAdapter
import app.oldproject.OldProjectItemClickListener
import app.oldproject.OldProjectViewModel
import app.oldproject.RefreshProjectsCoroutine
import cn.bririlia.animmaker.R
import divider.GridSpacingDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingDialog

/**
 * Lists the projects of the old format (projects/<id>/config.JSON); a tap converts one to the
 * current layout, after which the screen closes. Pulling up reloads the list.
 */
class OldProjectActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var viewBinding: OldProjectBinding
    val viewModel: OldProjectViewModel by viewModels()
    @JvmField val mAdapter = FileListAdapter()

    /** The dialog shown while a project converts. */
    val progressDialog: LoadingDialog?
        get() = loadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = OldProjectBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.listView.setOnClickListener(ClickHandler(this, 11))
        viewBinding.titleBar.titleText.setText(R.string.old_projects)
        mAdapter.clickListener = OldProjectItemClickListener(this)
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        viewBinding.recyclerView.adapter = mAdapter
        val density = resources.displayMetrics.density
        viewBinding.recyclerView.addItemDecoration(GridSpacingDecoration((density * 10f + 0.5f).toInt(), (density * 5f + 0.5f).toInt()))
        viewBinding.refreshLayout.setOnRefreshListener(CallbackRouter(this, 20))
        viewModel.refreshLiveData.observe(this, SwitchCallback(this, 21))
        viewModel.clearedLiveData.observe(this, CallbackDispatcher(this, 25))
        viewModel.viewModelScope.launch(Dispatchers.IO, block = RefreshProjectsCoroutine(viewModel))
    }
}
