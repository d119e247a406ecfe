/*
 * Application subclass that keeps itself in a static holder, so code without a Context can reach
 * resources. Only in the main process does it set up the toast, pass UI and settings libraries.
 * getInstance() asserts that the holder is non-null, so it must not be called before onCreate has
 * run.
 */
package com.ralrolix.saas.saasmerchant

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.common.sdk.core.context.ContextHelper
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.libpasscore.PassInitConfig
import com.solrodor.passui.PassUiLauncher
import lib.settings.core.Settings

class SaasApplication : Application() {

    companion object {
        private var instance: SaasApplication? = null

        fun getInstance(): SaasApplication {
            return instance!!
        }
    }

    lateinit var mContext: Context

    lateinit var application: SaasApplication


    override fun onCreate() {
        super.onCreate()
        // Set before any library setup, so that code run during that setup can already call
        // getInstance().
        instance = this
        application = this
        mContext = applicationContext


        // Android creates a separate Application object in each process of the app; this check
        // keeps the library setup out of secondary processes.
        if (isMainProcess()) {
            ToastManager.init(this)

            // 快递开放平台ui passui
            PassUiLauncher.init(this, PassInitConfig.Builder()
                    .setContext(ContextHelper.from(this))
                    .build())

            Settings.newBuilder()
                    .setMode(2)
                    .setDebug(false)
                    .commit()
        }
    }

    private fun isMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses

        val mainProcessName = packageName
        val myPid = Process.myPid()

        // The main process is the running process whose pid is this process's pid and whose name
        // equals the package name.
        return processInfos.any { it.pid == myPid && mainProcessName == it.processName }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }
}
