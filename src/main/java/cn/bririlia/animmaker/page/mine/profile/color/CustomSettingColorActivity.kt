/*
 * Shows a screen for picking one or several text colors and previews them on the user's nickname.
 * Colors arrive as a '|'-separated string in the launching intent and are split into the shared
 * colors list. That same list feeds both the horizontal color list and the gradient preview.
 * ColorItemRemoveListener later edits this list in place and repaints the preview, so the list
 * must be filled in onCreate before any long press. The add, confirm and title-bar buttons hand
 * off to dispatchers keyed by numeric codes.
 */
package cn.bririlia.animmaker.page.mine.profile.color

import ai.task.ClickDispatcher
import app.list.longclick.ColorAdapter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.basevm.ProfileState
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.view.GradientColorTextView
import ui.binding.ContentBinding
import decoration.SpaceItemDecoration
import app.create.project.ClickHandler

class CustomSettingColorActivity : ProfileState() {

    lateinit var viewBinding: ContentBinding
    /**
     * Chooses the title in onCreate; a missing extra falls back to DEFAULT_TYPE, which shows the
     * single-color title.
     */
    private val type: Int by lazy {
        intent.getIntExtra("params_type", DEFAULT_TYPE)
    }

    /**
     * A missing extra becomes an empty string, which leaves colors empty.
     */
    private val colorParam: String by lazy {
        intent.getStringExtra("params_color")
            ?: ""
    }

    /**
     * Kept public so the long-press listener can remove entries; the adapter is given this same
     * instance.
     */
    val colors: MutableList<String> = ArrayList()


    val adapter: ColorAdapter by lazy {
        ColorAdapter(ColorItemRemoveListener(this))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.run {
            decorView.run {
                //StatusBar 黑白模式
                systemUiVisibility =
                    systemUiVisibility.run {
                        return@run when (this@CustomSettingColorActivity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                            Configuration.UI_MODE_NIGHT_YES -> {
                                // Night mode clears the light-status-bar flag so the icons are
                                // light; otherwise the flag is set so the icons are dark.
                                and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                            }
                            else -> {
                                or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            }
                        }

                    }
            }
        }
        // Bind the layout's views; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.layout_list, null, false)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.btn_add)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_add))
        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.btn_confirm)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_confirm))
        val listView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_color)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_color))
        val titleBar = ViewBindings.findChildViewById<View>(view, R.id.title_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_bar))
        val contentBinding = ContentBinding.bind(titleBar)
        val tvPreview = ViewBindings.findChildViewById<GradientColorTextView>(view, R.id.tv_preview)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_preview))
        // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
        viewBinding = ContentBinding(view as LinearLayout, imageView, titleText, listView, contentBinding, tvPreview)
        setContentView(view)
        colors.clear()
        if (colorParam.isNotEmpty()) {
            // Empty segments are kept, so "#FF0000||#0000FF" gives three entries, and the empty
            // one is drawn with the fallback color below.
            colorParam.split("|").forEach {
                colors.add(it)
            }
        }

        if (type == DEFAULT_TYPE) {
            viewBinding.titleBar.titleText.text = getString(R.string.select_one_color)
        } else {
            viewBinding.titleBar.titleText.text = getString(R.string.select_colors)
        }
        viewBinding.titleBar.listView.setOnClickListener(app.drawing2.ClickHandler(this, 12))
        (viewBinding.listView as RecyclerView).apply {
            adapter = this@CustomSettingColorActivity.adapter
            layoutManager = LinearLayoutManager(this@CustomSettingColorActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpaceItemDecoration(10f, 0f))
        }
        adapter.submitList(colors)

        viewBinding.tvPreview.run {
            // An empty stored nickname is replaced by the placeholder string.
            val text = App.getPrefString("name").ifEmpty { getString(R.string.this_your_nickname) }
            setText(text)
            applyColors(
                colors.map {
                    try {
                        // Color.parseColor throws IllegalArgumentException on unknown strings.
                        // Each such entry becomes R.color.text_color_dd instead of dropping out,
                        // so the number of preview colors matches the list.
                        Color.parseColor(it)
                    } catch (e: Exception) {
                        getColor(R.color.text_color_dd)
                    }
                },
                0
            )

        }
        viewBinding.imageView.setOnClickListener(ClickDispatcher(this, 13))
        viewBinding.titleText.setOnClickListener(ClickHandler(this, 16))
    }


    companion object {
        /**
         * Zero means single-color mode, both as the default and as the value compared in onCreate.
         */
        const val DEFAULT_TYPE: Int = 0
        const val DEFAULT_FLAG: Int = 0
    }


}
