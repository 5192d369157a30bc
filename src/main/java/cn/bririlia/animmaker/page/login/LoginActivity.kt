package cn.bririlia.animmaker.page.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.api.LoginManager
import app.brush10.AppSettings
import app.dispatch.DispatchListener
import app.login.listener.DouyinLoginListener
import app.login.listener.LoginBackOrKuaishouListener
import app.login.listener.QqLoginListener
import app.login.listener.StateViewModel
import app.login.listener.WechatLoginListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import ui.binding.LoginBinding

/**
 * Sign in with WeChat, QQ, Kuaishou or Douyin once the agreement box is ticked. The sign-in service
 * hands back an auth code, [StateViewModel] exchanges it with the backend and stores the user; then
 * LoginEvent is posted and the screen closes with RESULT_OK (DispatchListener kind 3).
 */
class LoginActivity : AppCompatActivity() {

    lateinit var mViewBinding: LoginBinding
    val viewModel: StateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = LoginBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        mViewBinding.backButton.setOnClickListener(LoginBackOrKuaishouListener(this, 0))
        mViewBinding.wechatLogin.setOnClickListener(WechatLoginListener(this, 0))
        mViewBinding.qqLogin.setOnClickListener(QqLoginListener(this, 0))
        mViewBinding.kuaishouLogin.setOnClickListener(LoginBackOrKuaishouListener(this, 1))
        mViewBinding.douyinLogin.setOnClickListener(DouyinLoginListener(this, 0))
        mViewBinding.agreementCheck.setOnClickListener(DouyinLoginListener(this, 1))
        mViewBinding.privacyText.setOnClickListener(WechatLoginListener(this, 1))
        mViewBinding.agreementText.setOnClickListener(QqLoginListener(this, 1))
        mViewBinding.agreementCheck.isSelected = isAgreementChecked()
        viewModel.liveData.observe(this, DispatchListener(this, 3))
        LoginManager.loginListener = object : LoginManager.LoginCallback {
            override fun onSuccess() = viewModel.refreshUser()
            override fun onFailed() = toast(R.string.lbl_login_failed_hint)
            override fun onCancelled() = toast("登录已取消")
            override fun onNeedLogin() = toast(R.string.lbl_login_failed_hint)
        }
    }

    /** Douyin's answer to a sign-in (the request named this activity as its entry). */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DouYinOpenApiFactory.create(this).handleIntent(intent, object : IApiEventHandler {
            override fun onResp(resp: BaseResp) {
                if (resp is Authorization.Response && resp.isSuccess) viewModel.exchange("douyin", resp.authCode)
                else toast(R.string.lbl_login_failed_hint)
            }

            override fun onErrorIntent(intent: Intent?) = toast(R.string.lbl_login_failed_hint)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginManager.loginListener = null
    }

    fun isAgreementChecked(): Boolean = AppSettings.getBoolean("login_agreement")

    /** Starts the sign-in of one service; its callback (WXEntryActivity, the QQ/Kuaishou listeners
     *  of LoginManager, the Douyin result) brings the auth code back. */
    fun loginWith(type: String) {
        when (type) {
            "wechat" -> {
                val api = LoginManager.wxApi
                    ?: WXAPIFactory.createWXAPI(App.getApp(), "YOUR_WECHAT_APP_ID", true)
                        .also { it.registerApp("YOUR_WECHAT_APP_ID"); LoginManager.wxApi = it }
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "login"
                if (!api.sendReq(req)) toast(R.string.lbl_login_failed_hint)
            }
            "qq" -> {
                Tencent.setIsPermissionGranted(true)
                LoginManager.mQQLogin = Tencent.createInstance("YOUR_QQ_APP_ID", App.getApp(), "$packageName.qq.fileprovider")
                LoginManager.mQQLogin.login(this, "all", LoginManager.qqLoginListener)
            }
            else -> viewModel.loginWithService(this, type)
        }
    }

    private fun toast(resId: Int) = toast(getString(resId))

    private fun toast(text: String) = android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show()

    companion object {
        const val INIT_FLAG = 0

        /** Opens the sign-in screen; source names the action that needed a login (analytics). */
        @JvmStatic
        fun start(activity: Activity, source: String) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "clk_login", source)
            activity.startActivity(Intent(activity, LoginActivity::class.java).putExtra("source", source))
        }
    }
}
