/*
 * Builds an explicit Intent for the browser package and starts it, choosing the data URI by a
 * fixed priority. The AI home page flag is checked first, then ask-ai availability from
 * isAskAiAvailable. If the chosen link is empty, or neither condition holds, the built-in home
 * page deep link is used instead. Only the availability branch attaches the persisted passthrough
 * config. Every path records a click flag before launching, and any exception is logged rather
 * than thrown to the caller.
 */
package app.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper
import com.vivo.puresearch.client.manager.BrowserConfigManager
import com.vivo.puresearch.client.utils.CommonUtils
import com.vivo.puresearch.client.utils.PureSearchLog

/**
 * 通过 Intent 唤起浏览器处理 ask-ai 跳转。
 */
object AskAiLauncher {

    /**
     * 检查本地是否有可用的 ask-ai 配置：
     * - 浏览器配置开关 enabled
     * - BrowserDataPersistHelper 中 aiSearchEnabled + !hasAiSearchLabel
     */
    fun isAskAiAvailable(): Boolean {
        // All three reads must agree for a true result. For example, switch true, persist true and
        // label present true gives false, because a present label blocks ask-ai.
        val isBrowserSwitchEnabled = BrowserConfigManager.getInstance().isBrowserPullEnabled()
        val isPersistEnabled = BrowserDataPersistHelper.getInstance().isAiSearchEnabled()
        val isLabelHidden = BrowserDataPersistHelper.getInstance().hasAiSearchLabel()
        return isBrowserSwitchEnabled && isPersistEnabled && !isLabelHidden
    }

    /**
     * 通过 Intent 唤起浏览器处理 ask-ai 跳转。
     *
     * @param dpLink AI 主页未启用且 ask-ai 可用时作为 intent data，为空时使用默认 AI 主页地址。
     * @param url AI 主页启用时作为 intent data，为空时使用默认 AI 主页地址。
     */
    fun launchAskAi(context: Context, dpLink: String, url: String?) {
        try {
            val intent = Intent()
            // This flag takes precedence: when it is true, dpLink and isAskAiAvailable are never
            // consulted.
            if (AiHomePageStyleHelper.getInstance().isAiHomePageEnabled()) {
                if (!TextUtils.isEmpty(url)) {
                    intent.data = Uri.parse(url)
                } else {
                    intent.data =
                        Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.ai.home&source=32&engine=2&showToolLogoTitle=1&backToLaunch=1&jumpAnim=1")
                }
            } else {
                if (isAskAiAvailable()) {
                    if (!TextUtils.isEmpty(dpLink)) {
                        intent.data = Uri.parse(dpLink)
                    } else {
                        intent.data =
                            Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.ai.home&source=32&engine=2&showToolLogoTitle=1&backToLaunch=1&jumpAnim=1")
                    }
                    // The passthrough config is attached only on this branch, so both fallback
                    // paths launch without it.
                    intent.putExtra(
                        "browserPassthroughConfig",
                        BrowserDataPersistHelper.getInstance().getPassBrowserData()
                    )
                } else {
                    intent.data =
                        Uri.parse("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.ai.home&source=32&engine=2&showToolLogoTitle=1&backToLaunch=1&jumpAnim=1")
                }
            }
            // This is written before the launch, so the flag is stored even if starting the
            // activity then fails.
            BrowserDataPersistHelper.getInstance().saveBoolean("key_ask_ai_function_click", true)
            intent.setPackage("com.vivo.browser")
            intent.putExtra("back_to_launch", true)
            intent.putExtra("right_item_extra_process", 14)
            // This flag lets the launch work when context is not an Activity, since the caller may
            // pass any Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CommonUtils.startActivitySafely(context, intent)
        } catch (e: Exception) {
            // Parse or launch errors end here, so a failed click leaves the caller unaffected
            // apart from the saved flag.
            PureSearchLog.logErrorWithException("MixSearchHelper", "handleAskAiClick", e)
        }
    }
}
