/*
 * Shows a dialog with a tab bar and a pager. convertView looks up the tab layout, the pager and
 * the edit button, gives the pager its adapter, and links tabs to pages through TabLayoutMediator
 * with a SwitchCallback.
 */
package app.dialog4

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.callback.SwitchCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class EditTextDialog : BaseNiceDialog() {

    override fun intLayoutId(): Int {
        return 2131492986
    }

    val editText by lazy {
        // Falls back to an empty string both when the dialog has no arguments and when the key is
        // missing.
        arguments?.getString("params_edit_text", "") ?: ""
    }
    private val pagerAdapter by lazy { ToolPagerAdapter(this) }
    private lateinit var tabEditText: TabLayout
    private lateinit var vpEditText: ViewPager2
    private lateinit var btnEdit: View
    var parentDialog: BaseNiceDialog? = null

    /**
     * These titles are resolved when the dialog object is constructed, so App.instance must
     * already be set by then.
     */
    val tabTitles = listOf(App.instance.getString(2131821731), App.instance.getString(2131821702), App.instance.getString(2131821728), App.instance.getString(2131821727), App.instance.getString(2131821750), App.instance.getString(2131821734))

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog?) {
        tabEditText = holder.getView(R.id.tab_edit_text)
        vpEditText = holder.getView(R.id.vp_edit_text)
        btnEdit = holder.getView(R.id.btn_edit)
        vpEditText.adapter = pagerAdapter
        // TabLayoutMediator.attach needs the pager to have an adapter, which is why the adapter is
        // assigned on the line before.
        TabLayoutMediator(tabEditText, vpEditText, SwitchCallback(this, 2)).attach()
        btnEdit.setOnClickListener {
        }
    }
}
