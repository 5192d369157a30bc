package cn.bririlia.animmaker

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush10.AppSettings
import app.callback.DispatchTask
import com.google.gson.Gson
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The Application: one instance per process, reachable from everywhere through the companion
 * (`App.app`, `App.instance`, `App.context`, …: the callers use several names for it). The
 * settings store is opened at start; analytics and push start only after the user agreed to the
 * privacy terms (SplashActivity calls [initAfterAgreement], and so does every later start).
 */
class App : Application() {

    /** The callers reach the application context under this name too. */
    val channelName: Context
        get() = this

    /** Umeng channel from the manifest meta-data, "default" when none is set. */
    val umengChannel: String
        get() = try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("UMENG_CHANNEL") ?: "default"
        } catch (e: PackageManager.NameNotFoundException) {
            "default"
        }

    override fun onCreate() {
        super.onCreate()
        application = this
        AppSettings.getInstance(this)
        // Every list's SmartRefreshLayout gets the library's classic header and footer: it leaves Refreshing
        // only through its header and Loading only through its footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        // The theme picked on the About screen (ThemeModeSetter) holds for every later start too.
        if (AppSettings.contains("theme_mode")) {
            when (AppSettings.getInt("theme_mode", 0).coerceIn(0, 2)) {
                0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }
        if (AppSettings.getBoolean("agreement")) {
            initAfterAgreement()
        }
    }

    /**
     * Starts analytics and push registration (DispatchTask kind 0) off the main thread, and
     * fetches the common config, storing each value under the name its reader uses.
     */
    fun initAfterAgreement() {
        background.execute(DispatchTask(this, umengChannel, 0))
        UnsafeSslConfig.retrofit.create(AnimApi::class.java).getCommonConfig()
            .subscribeOn(Schedulers.io())
            .subscribe({ config ->
                val gson = Gson()
                // CategoryFragment shows the banner for any non-empty value, so no banners store "".
                AppSettings.storeString("BANNERS", if (config.banner.isEmpty()) "" else gson.toJson(config.banner))
                AppSettings.storeInt("MIN_UPLOAD_LIMIT", config.minUploadLimit)
                config.ad?.let { AppSettings.storeInt("UPLOAD_BRIVOVAN_MAX_DAY", it.uploadBrivovanMaxDay) }
                AppSettings.storeString("CREATE_TOPICS", gson.toJson(config.topic))
                AppSettings.storeString("show_draw_lists", config.showLists)
            }, { it.printStackTrace() })
    }

    fun readBooleanPref(key: String, default: Boolean): Boolean = AppSettings.getBoolean(key, default)

    /** What the companion offers; the Java callers also hold the companion under this type. */
    open class AppHolder {
        val app: App
            get() = application

        @JvmName("appOf")
        fun getApp(): App = application

        val instance: App
            get() = application

        @JvmName("instanceOf")
        fun getInstance(): App = application

        fun instance(): App = application

        val context: Context
            get() = application

        @JvmName("contextOf")
        fun getContext(): Context = application

        fun context(): Context = application

        val mContext: Context
            get() = application

        val channelName: Context
            get() = application

        @JvmName("channelNameOf")
        fun getChannelName(): Context = application

        fun getAppContext(): Context = application

        fun getPrefString(key: String): String = AppSettings.getString(key)

        fun getSpString(key: String): String = AppSettings.getString(key)

        fun buildText(key: String): String = AppSettings.getString(key)

        /** The stored image URL under [key], for Glide to load. */
        fun generateGlideURL(key: String): String = AppSettings.getString(key)

        fun storeValue(key: String, value: String) = AppSettings.storeString(key, value)

        fun readBooleanPref(key: String, default: Boolean): Boolean = AppSettings.getBoolean(key, default)

        fun writeBooleanPref(key: String, value: Boolean) = AppSettings.storeBoolean(key, value)

        fun showToast(resId: Int, duration: Int) {
            Toast.makeText(application, resId, duration).show()
        }

        /** Remembers the user's last pick under key (the eraser dialog's "select_eraser", read by the eraser button). */
        fun logEvent(key: String, value: String) = storeValue(key, value)
    }

    companion object : AppHolder() {
        lateinit var application: App

        private val background = Executors.newSingleThreadExecutor()
    }
}
