/*
 * Drives the login screen. The two buttons lead through onClick to either a visitor login or a
 * WeChat authorization. Both paths show a loading dialog, call LoginRepository inside
 * lifecycleScope, pass the result to the shared success or failure handler, and then dismiss the
 * dialog. Success hands the user id to AppLog and SessionManager.saveSession, and leaving the
 * screen is left to the SessionManager callback registered in onCreate. The WeChat path has two
 * steps: sendReq hands off to WeChat, and the returned code arrives later through
 * WXEntryActivity's static callback.
 */
package com.bralazo.crazy.up.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.applog.AppLog
import com.family.apis.data.enity.User
import com.gfte.rtre.qsda13.R
import com.gfte.rtre.qsda13.wxapi.WXEntryActivity
import com.bralazo.crazy.up.MyApplication
import com.bralazo.crazy.up.base.BaseActivity
import com.bralazo.crazy.up.databinding.ActivityLoginBinding
import com.bralazo.crazy.up.module_base.utils.LoadingView
import com.bralazo.crazy.up.utils.SystemUI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.DebugLog
import unnamed.LoginRepository
import unnamed.LoginResult
import unnamed.SessionManager

class LoginActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ActivityLoginBinding
    /**
     * One dialog instance is reused for every attempt, and showLoading sets its message and cancel
     * behaviour again each time.
     */
    private val loadingView = LoadingView()

    private fun showLoading() {
        loadingView.setMessage("正在登录...")
        loadingView.setCancelOnOutside(true)
        showLoadingDialog(loadingView)
    }

    private fun dismissLoading() {
        // launchWhenResumed holds the dismissal until the activity is resumed again.
        lifecycleScope.launchWhenResumed {
            loadingView.dismissAllowingStateLoss()
        }
    }

    /**
     * Nothing here navigates; opening MainActivity happens in the session callback from onCreate.
     */
    private fun onLoginSuccess(user: User) {
        Analytics.logEvent("login_success")

        if (user.is_new) {
            Analytics.logEvent("first_login_success")
        }

        MyApplication.get().sharedPreferences().edit()
            .putBoolean("login_show", true)
            .apply()

        AppLog.setUserUniqueID(user.uid)
        SessionManager.saveSession(user.uid)
    }

    private fun onLoginFailed(reason: String?) {
        // A null reason logs the bare event without a parameter.
        if (reason != null) {
            Analytics.logEventWithParam("login_failed", "reason", reason)
        } else {
            Analytics.logEvent("login_failed")
        }
        ToastUtils.showShort(R.string.login_failed)
    }

    private fun visitorLogin() {
        // Any result that is neither Success nor Failure skips both handlers, but dismissLoading
        // still runs.
        lifecycleScope.launchWhenCreated {
            showLoading()
            val result = LoginRepository.visitorLogin()
            if (result is LoginResult.Success) {
                onLoginSuccess(result.user)
                Analytics.logEvent("login_visitor_success")
            } else if (result is LoginResult.Failure) {
                DebugLog.i("visitorLogin showLoginFailed: " + result.reason)
                onLoginFailed(result.reason)
            }
            dismissLoading()
        }
    }

    private fun wechatLogin() {
        // Returning here means no request is sent and no callback is installed.
        if (!MyApplication.getWXAPI().isWXAppInstalled) {
            ToastUtils.showShort(R.string.wexchat_uninstall)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        MyApplication.getWXAPI().sendReq(req)

        // The static callback is replaced on every tap and captures this activity, so only the
        // latest tap's handler receives the code. Launching on Dispatchers.Main keeps the dialog
        // and toasts on the main thread.
        WXEntryActivity.callback = WXEntryActivity.Callback { code: String ->
            lifecycleScope.launch(Dispatchers.Main) {
                showLoading()

                DebugLog.i("wechatLogin code received")
                // The app id comes from string resources and is sent along with the one-time code.
                val result = LoginRepository.wechatLogin(code, getString(R.string.wx_appid))

                if (result is LoginResult.Success) {
                    DebugLog.i("wechatLogin onSuccess")
                    onLoginSuccess(result.user)
                } else if (result is LoginResult.Failure) {
                    DebugLog.i("wechatLogin showLoginFailed: " + result.reason)
                    onLoginFailed(result.reason)
                }
                dismissLoading()
            }
        }
    }

    override fun onClick(v: View) {
        // Views are compared by reference, so clicks from any other view are ignored.
        if (v == binding.wechatLoginButton) {
            Analytics.logEvent("login_wechat_click")
            wechatLogin()
        } else if (v == binding.visitorLoginButton) {
            visitorLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // full-screen layout drawn under a light status bar
        val systemUI = SystemUI()
        systemUI.isLayoutFromStatusBar = true
        systemUI.isLightStatusBar = true
        systemUI.isLayoutFullScreen = true
        systemUI.apply(window)

        binding = ActivityLoginBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.wechatLoginButton.setOnClickListener(this)
        binding.visitorLoginButton.setOnClickListener(this)

        // leave the login screen once a session has been established
        SessionManager.registerCallback(this, object : SessionManager.SessionCallback {
            override fun onSessionSaved() {
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                ToastUtils.showShort(R.string.login_success)
                finish()
            }
        })

        Analytics.logEvent("login_show")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent)
    }
}
