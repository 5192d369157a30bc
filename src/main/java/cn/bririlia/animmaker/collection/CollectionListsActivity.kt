/*
 * Shows a refreshable list of collections in one of two modes chosen by CollectionType. In MANAGE
 * mode taps confirm adding or deleting a collection, and in LIST mode taps open a collection.
 * launch packs every parameter into Intent extras, and lazy properties read them back on first
 * use. onCreate wires the binding, adapter, refresh callbacks and ViewModel observers, then starts
 * the first refresh. Later refreshes come from RefreshCollectionListsMessage events, received
 * between onCreate and onDestroy.
 */
package cn.bririlia.animmaker.collection

import app.collection.ui.CollectionListAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.brushes2.TopicBean
import app.callback.ClickRouter
import app.callback.ViewClickHandler
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import app.collection.callback.CollectionListsLoadMoreHandler
import app.collection.callback.CollectionListsRefreshHandler
import app.collection.callback.CallbackDispatcher
import collectionlist.CollectionListsViewModel
import databinding.CollectionListBinding
import app.dialog4.RenameBrushDialog
import app.message2.RefreshCollectionListsMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.brush10.AppSettings
import theme.ThemeUtils

class CollectionListsActivity : AppCompatActivity() {

    enum class CollectionType { MANAGE, LIST }

    companion object {
        const val INIT_TRIGGER = 0
        fun launch(
            context: Context,
            openId: String,
            name: String,
            brivovanId: Long,
            collectionIds: ArrayList<TopicBean>,
            type: CollectionType
        ) {
            // Each extra key must match the key its lazy property reads below. The enum and the
            // TopicBean ArrayList travel as Serializable extras.
            val intent = Intent(context, CollectionListsActivity::class.java).apply {
                putExtra("openid_params", openId)
                putExtra("name_params", name)
                putExtra("type_params", type)
                putExtra("collection_id_params", collectionIds)
                putExtra("brivovan_id_params", brivovanId)
            }
            context.startActivity(intent)
        }
    }

    val openId by lazy {
        intent.getStringExtra("openid_params") ?: ""
    }
    private val name by lazy {
        intent.getStringExtra("name_params") ?: ""
    }
    val type by lazy {
        // If the type extra is missing, this cast throws, so the activity expects to be opened
        // through launch.
        intent.getSerializableExtra("type_params") as CollectionType
    }
    private val collectionIds by lazy {
        intent.getSerializableExtra("collection_id_params") as ArrayList<TopicBean>
    }
    val brivovanId by lazy {
        // -1 marks a missing brivovan id.
        intent.getLongExtra("brivovan_id_params", -1L)
    }

    val viewModel: CollectionListsViewModel by viewModels()

    /**
     * Created on first access in onCreate, once type can be read. The click listener reads this
     * adapter's selectedIds, and the activity's type and openId, back through the activity.
     */
    val adapter by lazy {
        CollectionListAdapter(type, CollectionItemClickListener(this))
    }
    lateinit var viewBinding: CollectionListBinding
    lateinit var headerBinding: RenameBrushDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Draw behind a transparent status bar; dark status bar icons unless dark mode is on
        window.decorView.systemUiVisibility = if (!ThemeUtils.isDarkMode(this)) 9472 else 1280
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = ContextCompat.getColor(this, R.color.navigation_bar)

        viewBinding = CollectionListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Looks up the platform's status bar height by resource name and sizes the statusBar view
        // to it, because the window draws behind the transparent status bar.
        val height = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        viewBinding.statusBar.layoutParams.height = this.resources.getDimensionPixelSize(height)
        viewBinding.header.backButton.setOnClickListener { onBackPressed() }

        // AppSettings is initialised before the stored openId is read. A match shows the plain
        // title and the add button. Otherwise the title is formatted with name and the add button
        // is hidden.
        AppSettings.init(App.context)
        if (openId == AppSettings.getString("openId")) {
            viewBinding.header.titleText.setText(R.string.text_collection)
            viewBinding.addButton.visibility = View.VISIBLE
        } else {
            viewBinding.header.titleText.text = resources.getString(R.string.text_some_collection, name)
            viewBinding.addButton.visibility = View.GONE
        }

        viewBinding.addButton.setOnClickListener(ViewClickHandler(this, 1))

        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        viewBinding.refreshLayout.setOnRefreshListener(CollectionListsLoadMoreHandler(this))
        viewBinding.refreshLayout.setOnLoadMoreListener(CollectionListsRefreshHandler(this))

        // Only the ids from the TopicBean list reach the adapter, and this happens before any list
        // data has loaded.
        adapter.updateIds(collectionIds.map { it.id })

        viewModel.addCollectionLiveData.observe(this, CollectionListsLoadMoreHandler(this))
        viewModel.deleteCollectionLiveData.observe(this, CollectionListsRefreshHandler(this))
        viewModel.lists.observe(this, CallbackDispatcher(this, 0))
        // userId is set before autoRefresh, the final step, which starts the first refresh.
        viewModel.userId = openId
        viewBinding.refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the refresh layout can be used directly. Each message
     * starts another refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCollectionListsMessage(mes: RefreshCollectionListsMessage) {
        viewBinding.refreshLayout.autoRefresh()
    }

}
