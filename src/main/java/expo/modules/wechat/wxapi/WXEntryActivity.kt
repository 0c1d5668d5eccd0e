/*
 * Receives WeChat callback intents and hands them to the module instance if one is live. Otherwise
 * it caches the intent and relaunches the app's main activity, then finishes in every case.
 */
package expo.modules.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import expo.modules.wechat.ExpoWechatModule

/**
 * 微信回调入口
 *
 * 直接通过 ExpoWechatModule.moduleInstance 静态引用取模块实例，把回调 intent 交给它处理
 */
class WXEntryActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val mod = ExpoWechatModule.moduleInstance
    Log.i(
      "ExpoWeChatModule",
      "[WeChatLaunch] WXEntryActivity onCreate hasModule=${mod != null} " +
      "action=${intent.action} data=${intent.data}",
    )
    // The cached intent must be stored before the main activity starts, so it is waiting when the
    // module is created.
    if (mod != null) {
      mod.handleIntent(intent)
    } else {
      // 模块实例不存在时，先缓存 intent，再启动主 Activity。
      ExpoWechatModule.cacheIntent(intent)
      // A null launch intent skips the relaunch, but the intent stays cached. CLEAR_TOP with
      // SINGLE_TOP reuses an existing main activity instead of stacking a new one.
      packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
        launchIntent.addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(launchIntent)
        Log.i("ExpoWeChatModule", "[WeChatLaunch] launched main activity from WXEntryActivity")
      }
    }
    // Finishes in both branches so this entry activity does not stay on the back stack.
    finish()
  }
}
