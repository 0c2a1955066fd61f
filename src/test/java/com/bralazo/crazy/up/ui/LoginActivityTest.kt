/*
 * Drives LoginActivity from the launch intent and checks its screen, the visitor login and its
 * failures, and the WeChat login through a simulated WeChat answer. Before each test, a
 * LoginServer listens on the port of the login_server resource, the device id is set and AppLog's
 * event list is cleared. After each test, the activity is torn down and the server stopped.
 * Background work is waited for by idling the main looper in a polling loop, and each successful
 * login ends in the shared checks of assertLoggedIn.
 */
package com.bralazo.crazy.up.ui

import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import com.bralazo.crazy.up.MyApplication
import com.bytedance.applog.AppLog
import com.gfte.rtre.qsda13.R
import com.gfte.rtre.qsda13.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.LoginServer
import unnamed.SessionManager
import java.net.URI

// The app's start: the launcher activity under Robolectric, with the stand-in login server running.
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = MyApplication.get()
    private var server: LoginServer? = null
    private lateinit var controller: ActivityController<LoginActivity>

    @Before
    fun start() {
        // Only the port of the resource is used here; the repository posts to the same resource,
        // so the app's requests reach this server.
        server = LoginServer(URI(app.getString(R.string.login_server)).port)
        // "device-1" gives the visitor login a non-empty device_id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // AppLog.events is static, so clearing it keeps events from an earlier test out of the
        // exact list comparisons below.
        AppLog.events.clear()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks that the manifest makes LoginActivity the launcher activity before the test
        // builds it from that intent.
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // setup runs the activity through create, start, resume and visible, so the screen is
        // fully shown when each test begins.
        controller = Robolectric.buildActivity(LoginActivity::class.java, launch).setup()
    }

    @After
    fun stop() {
        // Teardown sends ON_DESTROY to the activity's lifecycle observers. server is null here
        // when a test has already stopped it.
        controller.pause().stop().destroy()
        server?.stop()
    }

    /**
     * Polls for up to 10 seconds. Each round runs the tasks posted to the main looper, so results
     * that come back from the IO dispatcher get handled. On timeout it returns without error and
     * leaves the failure to the assertions that follow.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The shared checks of a successful login. The first wait is for the activity to finish, and
     * every later check reads state that has to be in place by then.
     */
    private fun assertLoggedIn(vararg events: String) {
        val activity = controller.get()
        await { activity.isFinishing }
        // A successful login starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
        // containsAll checks neither order nor extra entries, so login_show and the click events
        // may remain in the list.
        assertTrue(AppLog.events.containsAll(events.toList()))
        // The preference must hold true after a successful login.
        assertTrue(app.sharedPreferences().getBoolean("login_show", false))
        assertEquals(SessionManager.uid, AppLog.userUniqueId)
        // getLatestDialog is null when no dialog was ever shown, so this line also requires that
        // the loading dialog appeared before it was dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun loginScreenOpens() {
        val binding = controller.get().binding
        val flags = controller.get().window.decorView.systemUiVisibility
        // The mask ignores every other flag: only these two bits must be set, as SystemUI sets
        // them for isLayoutFromStatusBar and isLightStatusBar.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
            flags and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR))
        assertTrue(binding.wechatLoginButton.isShown && binding.visitorLoginButton.isShown)
        // An exact list: opening the screen logs only login_show.
        assertEquals(listOf("login_show"), AppLog.events)
    }

    @Test
    fun visitorLogin() {
        controller.get().binding.visitorLoginButton.performClick()
        // The expected first_login_success means the server is expected to report this device's
        // user as new.
        assertLoggedIn("login_success", "first_login_success", "login_visitor_success")
    }

    @Test
    fun visitorLoginFailures() {
        val activity = controller.get()
        // An empty ANDROID_ID becomes an empty device_id. AppLog records the event name followed
        // by its map's text, so the single reason parameter reads login_failed{reason=...}.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")
        activity.binding.visitorLoginButton.performClick()
        // Index 1 because index 0 is the login_show of the opening screen.
        await { AppLog.events.size > 1 }
        assertEquals("login_failed{reason=empty device_id}", AppLog.events[1])

        // With the server stopped the connection fails, and the reason is the exception's text, so
        // only its prefix is checked.
        server!!.stop()
        server = null
        activity.binding.visitorLoginButton.performClick()
        await { AppLog.events.size > 2 }
        assertTrue(AppLog.events[2].startsWith("login_failed{reason="))
        assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A failure hides the dialog but keeps the screen open and starts no activity.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun wechatLogin() {
        val activity = controller.get()
        activity.binding.wechatLoginButton.performClick()
        // Without the WeChat package installed, a click shows the wexchat_uninstall toast and
        // sends nothing.
        assertEquals(app.getString(R.string.wexchat_uninstall), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // Once a package named com.tencent.mm is installed, the next click sends the auth request
        // to it as a started activity.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        activity.binding.wechatLoginButton.performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        // The request's extras decode back into a SendAuth.Req asking for the snsapi_userinfo
        // scope.
        assertEquals("snsapi_userinfo", SendAuth.Req(sent.extras).scope)

        // WeChat answers: a cancel reaches no login, then the code does.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL)
        // Each click logs login_wechat_click, even the one that found WeChat missing, while the
        // cancel adds no event.
        assertEquals(listOf("login_show", "login_wechat_click", "login_wechat_click"), AppLog.events)
        answer(BaseResp.ErrCode.ERR_OK)
        assertLoggedIn("login_success", "first_login_success")
    }

    /**
     * Builds and delivers the answer WeChat would send: a SendAuth.Resp with the given error code
     * and code "code-1", addressed to this app and its wx_appid. It then runs WXEntryActivity on
     * the resulting intent.
     */
    private fun answer(errCode: Int) {
        val bundle = Bundle()
        SendAuth.Resp().apply { this.errCode = errCode; code = "code-1" }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val args = MMessageActV2.Args()
        args.targetPkgName = app.packageName
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wx_appid)
        args.bundle = bundle
        // The wrapper reports WeChat's package name, so the SDK sends the answer as if it came
        // from WeChat.
        MMessageActV2.send(object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }, args)
        val intent: Intent = shadowOf(app).nextStartedActivity
        // WXEntryActivity must be finishing right after setup, because it finishes in onCreate.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get().isFinishing)
        // Runs whatever the callback posted to the main thread before the next assertions.
        shadowOf(getMainLooper()).idle()
    }
}
