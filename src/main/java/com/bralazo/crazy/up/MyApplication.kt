/*
 * Keeps the one Application object in a static field set in onCreate, and from it hands out the
 * app's private "app" preferences and a WeChat API object. The WeChat object is built lazily on
 * the first getWXAPI call and registered with the wx_appid resource at that moment.
 */
package com.bralazo.crazy.up

import android.app.Application
import android.content.SharedPreferences
import com.gfte.rtre.qsda13.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MyApplication : Application() {

    /**
     * The object is built and registered once, on first access, and the lazy block also guards
     * that first build. Because getWXAPI goes through instance, it works only after onCreate has
     * run.
     */
    private val wxApi: IWXAPI by lazy {
        val appId = getString(R.string.wx_appid)
        WXAPIFactory.createWXAPI(this, appId, false).also { it.registerApp(appId) }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun sharedPreferences(): SharedPreferences = getSharedPreferences("app", MODE_PRIVATE)

    companion object {
        // Reading this before onCreate assigns it throws UninitializedPropertyAccessException, so
        // get and getWXAPI must not be called during class loading or from a ContentProvider that
        // starts first.
        private lateinit var instance: MyApplication

        @JvmStatic
        fun get(): MyApplication = instance

        @JvmStatic
        fun getWXAPI(): IWXAPI = instance.wxApi
    }
}
