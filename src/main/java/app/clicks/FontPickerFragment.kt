/*
 * Lets the user pick a text font from a horizontal list that starts with FontManager.presets and
 * grows with imported fonts and with fonts returned by a background DetailTask. A font that is not
 * ready locally is first downloaded into its local file while the adapter marks it as downloading.
 * A finished transfer goes through FontLoadAction and a failed one through FileDeleteAction, and
 * every outcome clears that mark. The adapter's downloadingId, failedId and selectedFontId are the
 * state each path updates before it redraws the list.
 */
package app.clicks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.FileDeleteAction
import app.api.FileDownloader
import app.api.FontLoadAction
import app.api.FontManager
import app.brivovan.detail.DetailTask
import app.edit.layers.FontPickerAdapter
import app.message2.TextFontSelectedMsg
import app.permission.ContentPickContract
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.view.NestedScrollableHost
import ui.binding.ListOnlyBinding
import org.greenrobot.eventbus.EventBus

class FontPickerFragment : Fragment(R.layout.list_only) {

    // Looks up the list; a missing one fails with its resource name.
    private val listBinding: ListOnlyBinding get() = run {
        val view = requireView()
        val listView = ViewBindings.findChildViewById<RecyclerView>(view, 2131297300)
        if (listView == null) {
            val resourceName = view.resources.getResourceName(2131297300)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        ListOnlyBinding(view as NestedScrollableHost, listView)
    }

    /**
     * Lazy, so the click callback, which only runs after creation, can read adapter itself.
     */
    val adapter: FontPickerAdapter by lazy {
        FontPickerAdapter(
            items = FontManager.presets,
            onImportFontClick = ImportFontClickHandler(this@FontPickerFragment),
            onFontClick = { font ->
                if (font.id != adapter.downloadingId) {
                    if (FontManager.isReady(font)) {
                        applyFont(font)
                    } else {
                        // Only one id is held, so this replaces any earlier downloading mark; the
                        // redraw then shows this font as loading.
                        adapter.downloadingId = font.id
                        adapter.notifyDataSetChanged()
                        val file = FontManager.localFile(font)
                        // Creates missing parent directories so the download has somewhere to
                        // write; a file with no parent skips this.
                        file.parentFile?.mkdirs()
                        // A failed transfer hands the file to FileDeleteAction, whose onDone
                        // records the failure; a finished transfer still goes through
                        // FontLoadAction, whose own failure path records the same failure state
                        // and shows the same toast.
                        FileDownloader.download(
                            url = font.url,
                            target = file,
                            onSuccess = FontLoadAction(
                                item = font,
                                onFailure = {
                                    adapter.downloadingId = null
                                    adapter.failedId = font.id
                                    adapter.notifyDataSetChanged()
                                    util.ToastUtil.show(R.string.editor_font_load_failed)
                                },
                                onSuccess = {
                                    adapter.downloadingId = null
                                    applyFont(font)
                                }
                            ),
                            onFailure = FileDeleteAction(
                                file = file,
                                onDone = {
                                    adapter.downloadingId = null
                                    adapter.failedId = font.id
                                    adapter.notifyDataSetChanged()
                                    util.ToastUtil.show(R.string.editor_font_load_failed)
                                }
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * created, as the Activity Result API requires. A cancelled pick gives a null uri and does
     * nothing.
     */
    val importLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ContentPickContract()) { uri ->
        if (uri == null) return@registerForActivityResult
        FontManager.importFont(requireContext(), uri, FontListUpdater(this))
    }

    /**
     * Redraws at once for the new selection, then again when downloadMissing calls back, and only
     * then posts TextFontSelectedMsg, so listeners hear of the font after that callback.
     */
    fun applyFont(item: FontManager.FontItem) {
        adapter.failedId = null
        adapter.selectedFontId = item.id
        adapter.notifyDataSetChanged()
        FontManager.downloadMissing(listOf(item)) {
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(TextFontSelectedMsg(fontId = item.id))
        }
    }

    /**
     * Makes the DetailTask start once per fragment instance rather than each time the view is
     * recreated; the flag is not saved, so a new instance starts it again.
     */
    private var detailRequested = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        listBinding.listView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@FontPickerFragment.adapter
        }
        // Redraws once downloadMissing calls back for the presets.
        FontManager.downloadMissing(FontManager.presets) {
            adapter.notifyDataSetChanged()
        }
        if (!detailRequested) {
        detailRequested = true
        // Runs DetailTask with the code 1 on a new plain thread; its callback appends the returned
        // fonts to the adapter's items and redraws.
        Thread(DetailTask({ list: List<FontManager.FontItem> ->
            if (list.isNotEmpty()) {
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }, 1)).start()
        }
    }

    companion object {
        const val INIT_TRIGGER = 0
    }
}
