/*
 * Shows a settings screen made of a title bar and a vertical list backed by BadgeAdapter, with its
 * state held in a ListViewModel. onCreate binds the views and registers observers on the view
 * model's title, finish and results LiveData. It then sets the title and starts a network call for
 * the settings expiry using the stored token. The call runs on an IO thread and delivers its
 * result on the main thread to handlers built around the view model.
 */
package cn.bririlia.animmaker.page.mine.profile.custom

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.ui.badge.BadgeAdapter
import app.basevm.ProfileState
import app.mine.ActionCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import ui.binding.ContentBinding
import ui.binding.DrawableDispatcher
import app.dispatch.CallbackDispatcher
import app.create.project.ClickHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.brivovan.list2.ActionHandler
import app.brush10.AppSettings
import theme.ThemeUtils
import app.viewmodel.ListViewModel

class MyCustomSettingActivity : ProfileState() {

    lateinit var viewBinding: DrawableDispatcher


    val viewModel: ListViewModel by viewModels()

    /**
     * Created on first access, which is when it is attached to the list in onCreate.
     */
    val adapter: BadgeAdapter by lazy {
        BadgeAdapter()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window.run {

            decorView.run {
                //StatusBar 黑白模式
                systemUiVisibility =
                    systemUiVisibility.run {
                        // Dark mode clears the light-status-bar flag so the icons stay light;
                        // light mode sets it so the icons are dark.
                        when (ThemeUtils.isDarkMode(this@MyCustomSettingActivity)) {
                            false -> {
                                or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            }
                            true -> {
                                and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                            }
                        }

                    }
            }
        }
        // Bind the layout's views; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.layout_custom_setting, null, false)
        val bitmapTranscoder = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_custom)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_custom))
        val titleBar = ViewBindings.findChildViewById<View>(view, R.id.title_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_bar))
        // The inflated root must be a LinearLayout; the nested title bar is bound separately and
        // read back through a cast.
        viewBinding = DrawableDispatcher(view as LinearLayout, bitmapTranscoder, ContentBinding.bind(titleBar))
        setContentView(view)

        (viewBinding.drawableTranscoder as ContentBinding).titleText.setText(R.string.ping_bi)
        (viewBinding.drawableTranscoder as ContentBinding).listView.setOnClickListener(ClickHandler(this, 17))

        (viewBinding.bitmapTranscoder as RecyclerView).run {
            layoutManager = LinearLayoutManager(this@MyCustomSettingActivity)
            adapter = this@MyCustomSettingActivity.adapter
        }

        // Each LiveData is observed with this activity as its lifecycle owner, so updates reach
        // the handlers only while the activity is started.
        viewModel.run {
            titleLiveData.observe(this@MyCustomSettingActivity, ActionHandler(this@MyCustomSettingActivity, 2))
            finishLiveData.observe(this@MyCustomSettingActivity, ActionCallback(this@MyCustomSettingActivity, 2))
            results.observe(this@MyCustomSettingActivity, CallbackDispatcher(this@MyCustomSettingActivity, 11))
        }
        viewModel.run {
            titleLiveData.setValue(App.app.getString(R.string.pingbi_setting))
            // Inside viewModel.run, this is the view model. Both the success handler and the error
            // handler, each with code 3, are therefore built around it rather than around the
            // activity.
            UnsafeSslConfig.retrofit.create(AnimApi::class.java)
                .getSettingsExpiry(AppSettings.getInstance(App.app).getString("token"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ActionHandler(this, 3), ActionCallback(this, 3))
        }

    }

    companion object {
        const val DEFAULT_TYPE: Int = 0
    }


}
