/*
 * Turns an imported SVG into separately editable component groups, shows them over a preview
 * canvas, and writes the checked groups into a project frame as one layer each. SVG bytes arrive
 * from the file picker, a text file, the share launcher or an incoming VIEW/SEND intent, and all
 * of them end in importSvg. importSvg parses on the IO dispatcher, replaces AiGroupStore's groups,
 * saves the project and writes the frame. The list rows (groupLayouts), selectedGroup and the
 * preview all index into AiGroupStore.groups, so any change to that list must be followed by
 * refreshGroups before selectGroup or refreshPreview use those indices. Prompt and style settings
 * are saved to the project on every tab change, on pause and before import or commit.
 */
package cn.bririlia.animmaker.page.ai

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import cn.bririlia.animmaker.view.ZoomableImageView
import com.google.android.material.tabs.TabLayout
import app.draw.LayerConfig
import app.frame.FrameManager
import history.HistoryFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.project.ProjectManager
import svg.AiGroupStore
import svg.SvgConverter
import svg.SvgParser
import svg.SvgRenderer

/**
 * Shows three tab pages (import, preview, save) one at a time by toggling visibility rather than
 * by swapping fragments.
 */
class AiComponentActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate, either loaded from pro_id or newly created, and read by almost
     * every method, so nothing may use it before onCreate sets it.
     */
    lateinit var project: ProjectBean

    // UI
    private lateinit var tabLayout: TabLayout
    lateinit var pagePrompt: View
    lateinit var pagePreview: View
    lateinit var pageSave: View
    private lateinit var tvStatus: TextView
    lateinit var etWidth: EditText
    lateinit var etHeight: EditText
    lateinit var spStyle: Spinner
    lateinit var etUserPrompt: EditText
    lateinit var tvPromptState: TextView
    lateinit var ivPreview: ZoomableImageView
    private lateinit var tvParseInfo: TextView
    private lateinit var llGroups: LinearLayout
    lateinit var svGroups: ScrollView
    private lateinit var barGroupActions: HorizontalScrollView
    lateinit var etComponentName: EditText

    companion object {
        const val NO_ACTIVITY = 0
        /**
         * (?i) makes the scheme match case-insensitively, and \S+ runs to the next whitespace, so
         * any punctuation directly after a link becomes part of the match.
         */
        @JvmField val URL_PATTERN = Regex("(?i)https?://\\S+")

        // 风格选项
        val STYLE_NAMES = listOf("简笔画", "扁平卡通", "Q版可爱", "黑白线稿")
        /**
         * Matches STYLE_NAMES by index, with four entries in each list.
         */
        val STYLE_DESCRIPTIONS = listOf(
            "简洁线条勾勒为主，少量色块，造型圆润可爱，姿态清晰",
            "扁平风格色块+深色描边，颜色明快，形体概括",
            "Q版二头身比例，大头小身，五官夸张生动",
            "纯黑白线条稿，无填充色，线条流畅有粗细变化",
        )

        /**
         * Builds the layer list once and uses it both for the config and for the bitmap writes, so
         * each bitmap lands under the layerId the config declares. For example, three items give
         * three LayerInfo entries, one config write, three bitmap files and one merged PNG. An
         * empty list writes a config with no layers and a blank merged image.
         */
        fun saveComponents(activity: AiComponentActivity, items: List<AiGroupStore.AiGroup>) {
            val project = activity.project
            // 1. 确保项目至少有一帧，没有则创建
            if (project.frames.isEmpty()) {
                val frameId = UUID.randomUUID().toString()
                FrameManager.createFrameDir(project.proId, frameId)
                project.frames.add(FrameInfo(frameId, "1"))
                project.selectedFrameId = frameId
                ProjectManager.saveProject(project, null)
            } else if (project.selectedFrameId.isEmpty()) {
                // Frames exist but none is selected: the first one is used.
                project.selectedFrameId = project.frames[0].frameId
            }
            // Read after both branches so it picks up a frame created or defaulted just above.
            val frameId = project.selectedFrameId

            // 2. 创建图层 — 每个 AI 元件一个图层，名字来自 AI 返回
            val layers = items.map { item ->
                LayerInfo(
                    layerName = item.shape.id ?: activity.getString(R.string.ai_component)
                )
            }

            // 3. 一次写入全部图层配置
            FrameManager.saveFrameConfigSync(
                project.proId, frameId, LayerConfig(layers.toMutableList()), "AI元件分层"
            )

            // 4. 逐图层写画面
            for ((i, item) in items.withIndex()) {
                // layers came from items.map in the same order, so layers[i] belongs to items[i].
                val layerId = layers[i].layerId
                // Each group is drawn on a bitmap the size of the whole canvas, so the layer keeps
                // the component's position instead of being cropped to its bounds.
                val groupBmp = activity.renderGroup(item)

                FrameManager.saveFrameBitmap(
                    project.proId, frameId, layerId, groupBmp
                )

                // Each bitmap is freed before the next is made. At 1000×1000 ARGB_8888 one bitmap
                // is 4,000,000 bytes, so only one such buffer is alive at a time.
                groupBmp.recycle()
            }
            // 5. 合成图
            try {
                // Any failure while making the merged image is swallowed; the layer config and
                // bitmaps written above stay in place.
                val mergePath = ProjectManager.getMergePath(project.proId, project.selectedFrameId)
                // Items are drawn in list order, so later groups cover earlier ones, the same
                // stacking the preview uses.
                val merged = activity.renderGroups(items)

                File(mergePath).parentFile?.mkdirs()
                // PNG is lossless, so the quality value of 80 does not change the output.
                FileOutputStream(mergePath).use { merged.compress(Bitmap.CompressFormat.PNG, 80, it) }
                merged.recycle()
            } catch (_: Throwable) {
            }
        }
    }

    // 组列表
    var selectedGroup: Int? = null
    /**
     * Holds one row per group in the same order as AiGroupStore.groups. Only refreshGroups fills
     * it, so a row index equals a group index only until the list changes again.
     */
    @JvmField val groupLayouts = ArrayList<LinearLayout>()

    val path = Path()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // ===== 导入 =====
    @JvmField val svgLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri -> uri?.let { importSvgFromUri(it) } }

    /**
     * A cancelled pick (null uri) or an unreadable stream returns without a message. The text is
     * read as a string and re-encoded as UTF-8 before going to the same importSvg path.
     */
    private val textLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri == null) return@registerForActivityResult
        val text = contentResolver.openInputStream(uri)?.use { it.bufferedReader().readText() }
            ?: return@registerForActivityResult
        importSvg(text.toByteArray(Charsets.UTF_8))
    }

    /**
     * AiShareImportActivity, opened for a pasted share link, returns the SVG it took from the page
     * as "svg_text"; SwitchCallback (id 10) imports it.
     */
    @JvmField
    val shareImportLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        app.callback.SwitchCallback(this, 10) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>
    )

    /**
     * Rebuilds every row; click handlers capture the index at build time, so
     * any reorder, delete or rename must call this again.
     */
    fun refreshGroups() {
        // Views and row list are cleared together so row i always matches group i after the
        // rebuild.
        llGroups.removeAllViews()
        groupLayouts.clear()
        val items = AiGroupStore.groups
        for (i in items.indices) {
            val item = items[i]
            val isSel = selectedGroup == i
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // Uses the same highlight colour as selectGroup, so a rebuilt selected row looks
                // the same as one highlighted later.
                setBackgroundColor(
                    if (isSel) 0x1FFF5A5F else context.getColor(R.color.divider),
                )
                setPadding(24, 12, 24, 12)
                // Clicking the selected row again clears the selection; i is the index at the time
                // this row was built.
                setOnClickListener { selectGroup(if (selectedGroup == i) null else i) }
            }

            // 名字
            val tv = TextView(this).apply {
                text = groupName(item)
                textSize = 14f
                setTextColor(context.getColor(R.color.text_color))
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }
            row.addView(tv)

            // 参与合图复选框 — 勾了才输出图层
            val cb = CheckBox(this).apply {
                setText(R.string.ai_group_include)
                isChecked = item.checked
                // Changes the group's flag directly and only redraws the preview; the row itself
                // is not rebuilt.
                setOnCheckedChangeListener { _, checked ->
                    item.checked = checked
                    refreshPreview()
                }
            }
            row.addView(cb)

            // 上移 / 下移
            val btnUp = Button(this).apply {
                text = "▲"
                textSize = 12f
                // moveGroup ignores a move past either end, so ▲ on the first row and ▼ on the
                // last do nothing.
                setOnClickListener { moveGroup(i, -1) }
            }
            row.addView(btnUp)
            val btnDown = Button(this).apply {
                text = "▼"
                textSize = 12f
                setOnClickListener { moveGroup(i, 1) }
            }
            row.addView(btnDown)

            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 4 }
            llGroups.addView(row, lp)
            groupLayouts.add(row)
        }
        // With no groups the list is hidden and the parse-info line shows the empty status. With
        // groups it is made visible but its text is left as it was.
        llGroups.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        tvParseInfo.visibility = View.VISIBLE
        if (items.isEmpty()) tvParseInfo.setText(R.string.ai_comp_status_empty)
    }

    /**
     * Falls back to the untitled string when the shape has no id. saveComponents uses a different
     * fallback string for layer names.
     */
    fun groupName(item: AiGroupStore.AiGroup): String =
        item.shape.id ?: getString(R.string.ai_group_untitled)

    /**
     * A read error or a null stream ends the import with no message.
     */
    private fun importSvgFromUri(uri: Uri) {
        val svgBytes = try {
            contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (_: Exception) { null } ?: return
        importSvg(svgBytes)
    }

    fun importSvg(svgBytes: ByteArray) {
        val text = String(svgBytes, Charsets.UTF_8)
        // Only the length of the first converted string is compared with the input. For example,
        // 500 chars in and 420 back means the 420-char result is parsed; an equal length keeps the
        // original bytes.
        val extracted = SvgConverter.convert(text).firstOrNull()
        val importBytes = if (extracted != null && extracted.length != text.length) {
            extracted.toByteArray(Charsets.UTF_8)
        } else svgBytes
        // 解析
        val progress = ProgressDialog.show(this, null, getString(R.string.ai_comp_parsing_svg), true, false)
        // If the activity is destroyed while parsing, this closes the dialog. It is removed again
        // once the dialog is closed normally.
        val dismissOnDestroy = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) { progress.dismiss() }
        }
        lifecycle.addObserver(dismissOnDestroy)
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Any parse exception becomes null, which is handled below the same way as a file
                // with no shapes.
                try { SvgParser.parse(importBytes.inputStream(), project.width, project.height) }
                catch (_: Exception) { null }
            }
            progress.dismiss()
            lifecycle.removeObserver(dismissOnDestroy)

            // Nothing parsed: only a toast is shown, and the group store, project and frame stay
            // unchanged.
            val items = result?.shapes ?: emptyList()
            if (items.isEmpty()) {
                Toast.makeText(this@AiComponentActivity, R.string.ai_comp_no_parts, Toast.LENGTH_SHORT).show()
                return@launch
            }

            // 保存 SVG 源文件
            val svgPath = withContext(Dispatchers.IO) {
                // Keeps a copy of the imported SVG in the project directory so onCreate can parse
                // it again on a later visit. On failure svgPath is null and the old aiSvgPath is
                // kept.
                try {
                    val dir = File(ProjectManager.getProjectDir(project.proId)).apply { mkdirs() }
                    File(dir, "ai_source.svg").apply { writeBytes(importBytes) }.path
                } catch (_: Throwable) { null }
            }

            val skipped = result?.skipped ?: 0
            // Groups are sized to the project's width and height, and renderGroup later reads that
            // canvas size back from the store.
            AiGroupStore.replaceGroups(items, skipped, project.width, project.height)
            if (svgPath != null) project.aiSvgPath = svgPath
            // maxOf keeps a saved status (2) from dropping back to 1 when a new SVG is imported.
            project.aiStatus = maxOf(project.aiStatus, 1)
            // Persists the project, including the aiSvgPath and aiStatus set just above, along
            // with the current prompt and style.
            saveProjectSettings()

            // 自动写 frame 让图层立刻出现在时间轴
            withContext(Dispatchers.IO) {
                try {
                    // Writes only the checked groups, on the IO dispatcher, and ignores any error,
                    // so a failed write does not stop the UI refresh below.
                    saveComponents(this@AiComponentActivity, AiGroupStore.groups.filter { it.checked })
                } catch (_: Throwable) {}
            }
            HistoryFragment.pendingRefresh = true

            // Clears the selection before the rows are rebuilt; an old index would point at the
            // wrong group in the new list.
            selectGroup(null)
            refreshGroups()
            refreshPreview()
            refreshStatus()
            // Switching to the preview tab runs onTabSelected, which saves settings and redraws
            // the preview a second time.
            tabLayout.getTabAt(1)?.select()
            Toast.makeText(this@AiComponentActivity, getString(R.string.ai_comp_parts_count, items.size), Toast.LENGTH_SHORT).show()

            // The second toast appears only when the parser reported at least one skipped element.
            val skippedCount = result?.skipped?.takeIf { it > 0 }
            if (skippedCount != null) {
                Toast.makeText(this@AiComponentActivity,
                    getString(R.string.ai_comp_parts_skipped, skippedCount), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Swaps a group with its neighbour and keeps the selection on the same group. With [A,B,C] and
     * B selected, moveGroup(1, 1) gives [A,C,B] and selection 2. If C was selected, it becomes 1,
     * still C.
     */
    fun moveGroup(index: Int, dir: Int) {
        val target = index + dir
        val items = AiGroupStore.groups
        if (target < 0 || target >= items.size) return
        // Swaps in place in the store's list, which every index in this activity refers to.
        Collections.swap(items, index, target)
        selectedGroup = when (selectedGroup) {
            index -> target
            target -> index
            else -> selectedGroup
        }
        refreshGroups()
        refreshPreview()
    }

    // ===== 自动保存设置 =====
    fun saveProjectSettings() {
        // Prompt is stored trimmed; the style is stored as its name, not as a position.
        project.aiUserPrompt = etUserPrompt.text.toString().trim()
        // aiStyle = 选中的风格名称（中文），不是 prompt
        val styles = STYLE_NAMES
        val idx = spStyle.selectedItemPosition
        // An out-of-range position, such as -1 when the spinner has no selection, falls back to
        // the first style.
        project.aiStyle = if (idx in styles.indices) styles[idx] else styles[0]
        ProjectManager.saveProject(project, null)
    }

    // ===== UI =====
    fun refreshStatus() {
        // 1 is set after an import and 2 after a commit; 0 or any other value shows the empty
        // status.
        tvStatus.setText(when (project.aiStatus) {
            1 -> R.string.ai_comp_status_svg
            2 -> R.string.ai_comp_status_saved
            else -> R.string.ai_comp_status_empty
        })
    }

    // ===== 渲染 SVG 到 Bitmap =====

    fun renderGroup(item: AiGroupStore.AiGroup): Bitmap {
        // Uses the store's canvas size, not the project's, so every layer bitmap matches the size
        // set by replaceGroups.
        val bmp = Bitmap.createBitmap(AiGroupStore.canvasWidth, AiGroupStore.canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (el in item.shape.ops) {
            SvgRenderer.drawElement(canvas, el)
        }
        return bmp
    }

    /**
     * Draws every item it is given, checked or not; callers filter to checked groups first.
     */
    private fun renderGroups(items: List<AiGroupStore.AiGroup>): Bitmap {
        val bmp = Bitmap.createBitmap(AiGroupStore.canvasWidth, AiGroupStore.canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (item in items) {
            for (el in item.shape.ops) {
                SvgRenderer.drawElement(canvas, el)
            }
        }
        return bmp
    }

    /**
     * Builds a new bitmap on every call, from checked groups only. The selected group's border is
     * drawn even if that group is unchecked.
     */
    fun refreshPreview() {
        val items = AiGroupStore.groups
        if (items.isEmpty()) { ivPreview.setImageDrawable(null); return }

        // 合成所有勾选的组
        val bmp = Bitmap.createBitmap(AiGroupStore.canvasWidth, AiGroupStore.canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (item in items) {
            if (!item.checked) continue
            for (el in item.shape.ops) {
                SvgRenderer.drawElement(canvas, el)
            }
        }
        // 画选中组的虚线边框
        val sel = selectedGroup?.let { items.getOrNull(it) }
        if (sel != null) {
            // The border width follows canvas width/100, clamped to 3..10. For example, 1000 gives
            // 10, 500 gives 5, 200 gives 2 → 3, and 2000 gives 20 → 10. Dashes and gaps are each
            // twice the width.
            val stroke = (AiGroupStore.canvasWidth / 100f).coerceIn(3f, 10f)
            val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = stroke
                color = 0xFFFF5A5F.toInt()
                pathEffect = DashPathEffect(floatArrayOf(stroke * 2, stroke * 2), 0f)
            }
            // bounds are in image pixels, the same space as the bitmap, so the rectangle lines up
            // with the drawn group.
            canvas.drawRect(sel.shape.bounds, p)
        }
        ivPreview.setImageBitmap(bmp)
    }

    // ===== 组操作 =====
    fun selectGroup(index: Int?) {
        selectedGroup = index
        // The group action bar is shown only while a group is selected.
        barGroupActions.visibility = if (index == null) View.GONE else View.VISIBLE
        // An index with no built row yet takes the else branch: all highlights are cleared, but
        // selectedGroup keeps the index. The scroll is posted so it runs after layout, when the
        // row's top is known.
        if (index != null && index < groupLayouts.size) {
            for (i in groupLayouts.indices) {
                groupLayouts[i].setBackgroundColor(
                    if (i == index) 0x1FFF5A5F else getColor(R.color.divider))
            }
            // 列表滚动到选中项
            svGroups.post { svGroups.smoothScrollTo(0, groupLayouts[index].top) }
        } else {
            for (row in groupLayouts) {
                row.setBackgroundColor(getColor(R.color.divider))
            }
        }
        // Redrawn so the dashed border follows the new selection.
        refreshPreview()
    }

    // ===== 通用重命名 =====
    fun showRenameDialog(titleRes: Int, current: String, onOk: (String) -> Unit) {
        val et = EditText(this).apply {
            setText(current)
            // Cursor starts at the end of the current name.
            setSelection(current.length)
        }

        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setView(et)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                var newName = et.text.toString().trim()
                // A blank entry becomes the unnamed string, so onOk never receives an empty name.
                if (newName.isEmpty()) newName = getString(R.string.ai_comp_unnamed)
                onOk(newName)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    // ===== Lifecycle =====
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 确定项目：显式传入 → 加载已有；否则新建
        val proId = intent.getStringExtra("pro_id") ?: savedInstanceState?.getString("pro_id")
        project = if (proId != null) {
            // A missing project shows a toast and finishes. The return leaves onCreate before any
            // view is bound.
            ProjectManager.loadProject(proId) ?: run {
                Toast.makeText(this, R.string.ai_comp_no_parts, Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        } else {
            // Names a new project from the count, for example three existing projects give suffix
            // (4). Its config is saved at once, so it already exists before any import.
            val n = ProjectManager.getProjectCount() + 1
            ProjectBean(
                proName = "AI元件($n)",
                width = 1000, height = 1000, fps = 24, type = 4
            ).also { ProjectManager.saveProjectConfig(it) }
        }
        setContentView(R.layout.activity_ai_component)
        window.apply {
            // Dark status-bar icons are used only outside night mode. The layout flags let content
            // draw under the transparent status bar.
            decorView.systemUiVisibility =
                ((if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            statusBarColor = Color.TRANSPARENT
            // The spacer view takes the system status-bar height so the content starts below the
            // bar.
            findViewById<View>(R.id.status_view).layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height","dimen","android"))
            )
        }

        // 返回按钮
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        tvStatus = findViewById(R.id.tv_status)

        tabLayout = findViewById(R.id.tab_layout)
        pagePrompt = findViewById(R.id.page_prompt)
        pagePreview = findViewById(R.id.page_preview)
        pageSave = findViewById(R.id.page_save)
        etWidth = findViewById(R.id.et_width)
        etHeight = findViewById(R.id.et_height)
        spStyle = findViewById(R.id.sp_style)
        etUserPrompt = findViewById(R.id.et_user_prompt)
        tvPromptState = findViewById(R.id.tv_prompt_state)
        ivPreview = findViewById(R.id.iv_preview)
        tvParseInfo = findViewById(R.id.tv_parse_info)
        llGroups = findViewById(R.id.ll_groups)
        svGroups = findViewById(R.id.sv_groups)
        barGroupActions = findViewById(R.id.bar_group_actions)
        etComponentName = findViewById(R.id.et_component_name)
        // 图层预览 / 画布 — 单击命中元件自动跳组列表到该项
        ivPreview.setOnSingleTap(object : ZoomableImageView.OnSingleTapListener {
            override fun onSingleTap(x: Float, y: Float, viewW: Int, viewH: Int) {
                val imgW = AiGroupStore.canvasWidth
                val imgH = AiGroupStore.canvasHeight
                if (imgW <= 0 || imgH <= 0 || viewW <= 0 || viewH <= 0) return
                // view 坐标换算到图像像素坐标
                val scale = max(imgW.toFloat() / viewW, imgH.toFloat() / viewH)
                val imgX = (x - (viewW - imgW / scale) / 2f) * scale
                val imgY = (y - (viewH - imgH / scale) / 2f) * scale
                val items = AiGroupStore.groups
                // 从后往前命中第一个 checked 组（后面的在前景）
                for (i in items.indices.reversed()) {
                    val it = items[i]
                    if (!it.checked) continue
                    if (it.shape.bounds.contains(imgX, imgY)) {
                        selectGroup(i)
                        return
                    }
                }
            }
        })

        // 重新选择 SVG 文件
        findViewById<TextView>(R.id.btn_reselect).setOnClickListener {
            svgLauncher.launch("image/svg+xml")
        }

        // ===== 选中组操作栏 =====
        findViewById<Button>(R.id.btn_group_up).setOnClickListener {
            selectedGroup?.let { moveGroup(it, -1) }
        }
        findViewById<Button>(R.id.btn_group_hide).setOnClickListener {
            // Toggles whether the group is output and rebuilds the rows so their checkboxes show
            // the new state.
            val item = selectedGroup?.let { AiGroupStore.groups.getOrNull(it) } ?: return@setOnClickListener
            item.checked = !item.checked
            refreshGroups()
            refreshPreview()
        }
        findViewById<Button>(R.id.btn_group_rename).setOnClickListener {
            val index = selectedGroup ?: return@setOnClickListener
            val item = AiGroupStore.groups.getOrNull(index) ?: return@setOnClickListener
            // index is fixed when the dialog opens. After the rename, the rows are rebuilt and
            // selectGroup is called again, because the old highlighted row was replaced.
            showRenameDialog(R.string.ai_group_rename, groupName(item)) { name ->
                item.shape.id = name
                refreshGroups()
                selectGroup(index)
            }
        }
        findViewById<Button>(R.id.btn_group_down).setOnClickListener {
            selectedGroup?.let { moveGroup(it, 1) }
        }
        findViewById<Button>(R.id.btn_group_delete).setOnClickListener {
            val index = selectedGroup ?: return@setOnClickListener
            if (index !in AiGroupStore.groups.indices) return@setOnClickListener
            // The deleted group's index is no longer valid, so the selection is cleared before the
            // rows are rebuilt.
            AiGroupStore.groups.removeAt(index)
            selectGroup(null)
            refreshGroups()
        }

        // Merge, save-component (0) and make-prompt (2) share one listener class, told apart by
        // the integer.
        findViewById<Button>(R.id.btn_group_merge).setOnClickListener(ai.task.AiActionClickListener(this, 1))

        // ===== TabLayout 切换 =====
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ai_comp_tab_import))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ai_comp_tab_preview))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ai_comp_tab_save))
        // Tab positions 0, 1 and 2 follow the addTab order above. The first addTab already
        // selected tab 0 before this listener existed, so the starting page visibility comes from
        // the layout.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 自动保存上一页配置
                saveProjectSettings()

                pagePrompt.visibility = if (tab.position == 0) View.VISIBLE else View.GONE
                pagePreview.visibility = if (tab.position == 1) View.VISIBLE else View.GONE
                pageSave.visibility = if (tab.position == 2) View.VISIBLE else View.GONE
                // 同步状态文字
                if (tab.position == 0) refreshStatus()
                // 预览 tab 自动刷新
                if (tab.position == 1) refreshPreview()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 风格下拉框
        spStyle.adapter = ArrayAdapter(
            this@AiComponentActivity,
            android.R.layout.simple_spinner_dropdown_item,
            STYLE_NAMES,
        )

        // ===== Page 2: Save =====
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // Settings are saved first so the current prompt and style are stored before the
            // commit. A blank name keeps the existing project name.
            saveProjectSettings()
            val nameText = etComponentName.text.toString().trim()
            if (nameText.isNotEmpty()) {
                project.proName = nameText
            }
            // Only checked groups become layers.
            saveComponents(this@AiComponentActivity, AiGroupStore.groups.filter { it.checked })
            project.aiStatus = 2
            // Saved again because saveComponents persists the project only when it had to create a
            // frame, and the new name and status 2 must be stored.
            ProjectManager.saveProject(project, null)
            HistoryFragment.pendingRefresh = true
            Toast.makeText(this@AiComponentActivity, getString(R.string.ai_comp_status_saved), Toast.LENGTH_SHORT).show()
            // The saved component opens in the editor with the layers just written.
            ai.task.ProjectActionListener(this@AiComponentActivity, 0).onClick(it)
            finish()
        }
        findViewById<Button>(R.id.btn_save_component).setOnClickListener(ai.task.AiActionClickListener(this, 0))
        // Goes back to the preview page without saving anything beyond the tab listener's save.
        findViewById<Button>(R.id.btn_save_prev).setOnClickListener {
            tabLayout.getTabAt(1)?.select()
        }

        // ===== Page 1: Preview =====
        findViewById<Button>(R.id.btn_preview_reselect).setOnClickListener {
            // 返回 pagePrompt，强制重新选择 SVG/文字
            tabLayout.getTabAt(0)?.select()
            // 清掉之前的选择
            etUserPrompt.setText("")
            // Selecting tab 0 above already saved the project, so these cleared values stay in
            // memory until the next saveProjectSettings, for example on pause. The parsed groups
            // in AiGroupStore are left as they are.
            project.aiSvgPath = ""
            project.aiStatus = 0
            refreshStatus()
            // 自动弹出 SVG 选择
            val picks = arrayOf<Pair<String, () -> Unit>>(
                getString(R.string.ai_comp_import_svg) to { svgLauncher.launch("image/svg+xml") },
                getString(R.string.ai_comp_import_text) to { textLauncher.launch("text/plain") },
            )
            // The dialog's item index selects the matching action in picks.
            AlertDialog.Builder(this)
                .setTitle(R.string.ai_comp_import)
                .setItems(picks.map { it.first }.toTypedArray()) { _, i -> picks[i].second.invoke() }
                .show()
        }
        // preview 重新开始：同 preview_reselect
        findViewById<Button>(R.id.btn_preview_restart).setOnClickListener {
            // Same reset as the reselect button, without opening the import picker.
            tabLayout.getTabAt(0)?.select()
            etUserPrompt.setText("")
            project.aiSvgPath = ""
            project.aiStatus = 0
            refreshStatus()
        }

        // ===== Page 0: Prompt =====
        findViewById<Button>(R.id.btn_import_text).setOnClickListener {
            textLauncher.launch("text/plain")
        }
        findViewById<Button>(R.id.btn_paste_text).setOnClickListener(ai.task.ToolbarClickListener(this, 3))
        findViewById<Button>(R.id.btn_make_prompt).setOnClickListener(ai.task.AiActionClickListener(this, 2))
        // Saves here, and selecting tab 1 then saves once more through the tab listener.
        findViewById<Button>(R.id.btn_next_prompt).setOnClickListener {
            saveProjectSettings()
            tabLayout.getTabAt(1)?.select()
        }

        // 恢复状态
        etWidth.setText(project.width.toString())
        etHeight.setText(project.height.toString())
        // A stored style not in STYLE_NAMES falls back to the first entry.
        val idx = STYLE_NAMES.indexOf(project.aiStyle).let { if (it >= 0) it else 0 }
        spStyle.setSelection(idx)
        etUserPrompt.setText(project.aiUserPrompt)
        // A committed component (status 2) shows its project name; otherwise a suggested name with
        // a suffix is offered.
        etComponentName.setText(
            if (project.aiStatus >= 2) project.proName else "${project.proName}·元件"
        )
        refreshStatus()

        // The saved SVG is parsed again only after an import and only if its copy still exists. If
        // parsing fails, the store keeps whatever groups it already held.
        if (project.aiStatus >= 1 && project.aiSvgPath.isNotEmpty()) {
            val svgFile = File(project.aiSvgPath)
            if (svgFile.exists()) {
                lifecycleScope.launch {
                    val result = withContext(Dispatchers.IO) {
                        try {
                            svgFile.inputStream().use { SvgParser.parse(it, project.width, project.height) }
                        } catch (_: Exception) { null }
                    }
                    if (result != null) {
                        AiGroupStore.replaceGroups(result.shapes, result.skipped, project.width, project.height)
                        refreshGroups()
                        refreshPreview()
                    }
                }
            }
        }

        // 外部分享/打开 SVG 文件（savedInstanceState != null = config change 恢复，不重复导入）
        if (savedInstanceState == null) {
            val viewUri: Uri? = when (intent.action) {
                Intent.ACTION_VIEW -> intent.data
                Intent.ACTION_SEND -> intent.getParcelableExtra(Intent.EXTRA_STREAM)
                else -> null
            }
            if (viewUri != null) {
                lifecycleScope.launch {
                    val bytes = withContext(Dispatchers.IO) {
                        try {
                            contentResolver.openInputStream(viewUri)?.use { it.readBytes() }
                        } catch (_: Exception) { null }
                    }
                    // The bytes are read on IO, and importSvg then runs back on the main
                    // dispatcher.
                    if (bytes != null) importSvg(bytes)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated activity reload this project instead of creating another new one.
        outState.putString("pro_id", project.proId)
    }

    override fun onPause() {
        super.onPause()
        // Keeps prompt and style edits made since the last tab switch.
        saveProjectSettings()
    }
}
