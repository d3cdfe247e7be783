/*
 * Moves a set of search-widget and browser preferences from one device to another.
 * `exportTransferData` reads the values through `BrowserDataPersistHelper` into a `TransferData`
 * and serializes it to JSON. `importTransferData` parses such JSON and writes the values back
 * through `restoreTransferData`. Both sides first look at one-shot device info stored as JSON in
 * the private `TRANSFER_SP_FILE_NAME` preferences file, clear it once read, and copy values only
 * when its `transferLevel` is 1. The same file also holds the restore payload kept by
 * `saveRestoreData` and read by `getRestoreData`. Restoring writes values in groups, and each
 * group is followed by a reload or refresh of the component that uses them.
 */
package app.info

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import broadcast.EventDispatcher
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper
import com.vivo.puresearch.client.browser.FunctionPresenter
import com.vivo.puresearch.client.browser.JsonParserUtils
import com.vivo.puresearch.client.function.FunctionConfigManager
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger
import com.vivo.puresearch.client.utils.PureSearchContext
import com.vivo.puresearch.client.utils.PureSearchLog

object EasyTransferHelper {
    private const val TAG = "EasyTransferHelper"
    private const val KEY_IS_USER_CHANGE = "key_is_user_change"
    private const val KEY_CURRENT_FUNCTION_DATA = "key_current_function_data"
    private const val KEY_HAS_USED_BROWSER_BEFORE = "has_used_browser_before"
    /**
     * `getString` and `putString` read and write only this file; the widget and browser keys below
     * go through `BrowserDataPersistHelper` instead.
     */
    const val TRANSFER_SP_FILE_NAME = "EasyTransferHelper"
    /**
     * Device info JSON read by `importTransferData`, which then clears it to an empty string so it
     * is used only once.
     */
    const val KEY_OLD_DEVICE_INFO = "oldDeviceInfo"
    /**
     * Device info JSON read and cleared the same way by `exportTransferData`.
     */
    const val KEY_NEW_DEVICE_INFO = "newDeviceInfo"
    private val KEY_EASY_TRANSFER_RESTORE_DATA = "key_easy_transfer_restore_data"
    private const val KEY_STYLE_2_2_FUNCTION_DATA_NEW = "key_style_2_2_function_data_new"
    private const val KEY_STYLE_4_2_A_FUNCTION_DATA_NEW = "key_style_4_2_A_function_data_new"
    private const val KEY_STYLE_4_2_B_FUNCTION_DATA_NEW = "key_style_4_2_B_function_data_new"
    /**
     * The suffixes 2, 0 and 1 go with the 2x2, 4x2 A and 4x2 B widget data, as both
     * `exportTransferData` and `restoreTransferData` pair them.
     */
    private const val FUNCTION_EDIT_BY_USER_2 = "function_edit_by_user_2"
    private const val FUNCTION_EDIT_BY_USER_0 = "function_edit_by_user_0"
    private const val FUNCTION_EDIT_BY_USER_1 = "function_edit_by_user_1"
    private const val KEY_PENDANT_HOME_STYLE = "key_pendant_home_style"
    private const val KEY_DEFAULT_HOT_WORD_SWITCH_STATUS = "key_default_hot_word_switch_status"
    /**
     * Read with a presence check in `readAllowHotwords`, so an absent key exports as -1 and is
     * then left alone on restore.
     */
    private const val IS_ALLOW_HOTWORDS = "is_allow_hotwords"

    /**
     * 把恢复的数据设置为当前使用的数据。
     *
     * @param transferData 数据
     */
    private fun restoreTransferData(transferData: TransferData) {
        // 是否使用过浏览器
        BrowserDataPersistHelper.getInstance()
            .saveBoolean(KEY_HAS_USED_BROWSER_BEFORE, transferData.hasUsedBrowserBefore)
        // 刷新 PureSearchContext 中的状态
        PureSearchContext.refreshState()
        // 当前功能数据
        BrowserDataPersistHelper.getInstance()
            .saveString(KEY_CURRENT_FUNCTION_DATA, transferData.currentFunctionData)
        // 当前功能 是否用户更改过
        BrowserDataPersistHelper.getInstance()
            .saveBoolean(KEY_IS_USER_CHANGE, transferData.userChange41)
        // Placed after both the current function data and its user-change flag are saved, so the
        // reload runs once the restored values are in place.
        FunctionConfigManager.getInstance().reloadDisplayItems()

        // 2x2 小工具功能 是否用户更改过
        BrowserDataPersistHelper.getInstance()
            .saveBoolean(FUNCTION_EDIT_BY_USER_2, transferData.userChange22)

        // 4x2 A 样式小工具功能 是否用户更改过
        BrowserDataPersistHelper.getInstance()
            .saveBoolean(FUNCTION_EDIT_BY_USER_0, transferData.userChange42A)

        // 4x2 B 样式小工具功能 是否用户更改过
        BrowserDataPersistHelper.getInstance()
            .saveBoolean(FUNCTION_EDIT_BY_USER_1, transferData.userChange42B)

        // 2x2 小工具功能
        BrowserDataPersistHelper.getInstance()
            .saveString(KEY_STYLE_2_2_FUNCTION_DATA_NEW, transferData.style22FunctionData)

        // 4x2 A 样式小工具功能
        BrowserDataPersistHelper.getInstance()
            .saveString(KEY_STYLE_4_2_A_FUNCTION_DATA_NEW, transferData.style42AFunctionData)

        // 4x2 B 样式小工具功能
        BrowserDataPersistHelper.getInstance()
            .saveString(KEY_STYLE_4_2_B_FUNCTION_DATA_NEW, transferData.style42BFunctionData)
        // Reloads the widget function lists only after all three user-change flags and all three
        // widget data strings are saved.
        ToolsWidgetFunctionManger.getInstance().loadSavedFunctionLists(true)
        // Sent with the app context after the lists are reloaded, so receivers act on the restored
        // lists.
        EventDispatcher.getInstance().dispatch(
            PureSearchContext.getAppContext(),
            Intent("com.vivo.puresearch.update.tools.function.widget")
        )

        // 主屏显示样式
        BrowserDataPersistHelper.getInstance()
            .saveInt(KEY_PENDANT_HOME_STYLE, transferData.homeStyle)
        // 热词开关状态
        BrowserDataPersistHelper.getInstance()
            .saveInt(KEY_DEFAULT_HOT_WORD_SWITCH_STATUS, transferData.hotWordSwitch)
        // 是否允许热词，未设置过时不恢复
        if (transferData.hotWordSwitchValue != -1) {
            // A value of -1 marks a key the old device never had, so the current setting is kept;
            // for example, 0 is written, while -1 is skipped.
            BrowserDataPersistHelper.getInstance()
                .saveInt(IS_ALLOW_HOTWORDS, transferData.hotWordSwitchValue)
        }
        // Final refresh, which runs after the home style and the hot-word values are saved.
        FunctionPresenter.getInstance().refresh()
    }

    /**
     * 获取数据
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    fun getString(key: String, defaultValue: String): String {
        // Any exception while reading preferences is logged, and the method then returns an empty
        // string rather than `defaultValue`.
        try {
            val context = PureSearchContext.getAppContext()
            val sharedPreferences =
                context.getSharedPreferences(
                    TRANSFER_SP_FILE_NAME,
                    Context.MODE_PRIVATE
                )
            // A missing key returns `defaultValue`, which is a non-null `String`, so the assertion
            // holds for absent keys.
            return sharedPreferences.getString(key, defaultValue)!!
        } catch (e: Exception) {
            PureSearchLog.logErrorWithException(TAG, "getString key : $key", e)
        }
        return ""
    }

    /**
     * Each private read helper returns one persisted value with the same default that the matching
     * `TransferData` field has: "" for strings, false for flags and -1 for ints.
     */
    private fun readStyle22FunctionData(): String {
        return BrowserDataPersistHelper.getInstance()
            .getString(KEY_STYLE_2_2_FUNCTION_DATA_NEW, "")!!
    }

    private fun readFunctionEditByUser2(): Boolean {
        return BrowserDataPersistHelper.getInstance()
            .getBoolean(FUNCTION_EDIT_BY_USER_2, false)
    }

    private fun readCurrentFunctionData(): String {
        return BrowserDataPersistHelper.getInstance()
            .getString(KEY_CURRENT_FUNCTION_DATA, "")!!
    }

    private fun readIsUserChange(): Boolean {
        return BrowserDataPersistHelper.getInstance()
            .getBoolean(KEY_IS_USER_CHANGE, false)
    }

    private fun readStyle42AFunctionData(): String {
        return BrowserDataPersistHelper.getInstance()
            .getString(KEY_STYLE_4_2_A_FUNCTION_DATA_NEW, "")!!
    }

    private fun readFunctionEditByUser0(): Boolean {
        return BrowserDataPersistHelper.getInstance()
            .getBoolean(FUNCTION_EDIT_BY_USER_0, false)
    }

    private fun readStyle42BFunctionData(): String {
        return BrowserDataPersistHelper.getInstance()
            .getString(KEY_STYLE_4_2_B_FUNCTION_DATA_NEW, "")!!
    }

    private fun readFunctionEditByUser1(): Boolean {
        return BrowserDataPersistHelper.getInstance()
            .getBoolean(FUNCTION_EDIT_BY_USER_1, false)
    }

    private fun readHasUsedBrowserBefore(): Boolean {
        return BrowserDataPersistHelper.getInstance()
            .getBoolean(KEY_HAS_USED_BROWSER_BEFORE, false)
    }

    private fun readDefaultHotWordSwitchStatus(): Int {
        return BrowserDataPersistHelper.getInstance()
            .getInt(KEY_DEFAULT_HOT_WORD_SWITCH_STATUS, -1)
    }

    private fun readPendantHomeStyle(): Int {
        return BrowserDataPersistHelper.getInstance()
            .getInt(KEY_PENDANT_HOME_STYLE, -1)
    }

    private fun readAllowHotwords(): Int {
        val context = PureSearchContext.getAppContext()
        val sharedPreferences =
            context.getSharedPreferences(
                "browser_data",
                Context.MODE_PRIVATE
            )
        // Reads through `BrowserDataPersistHelper` only when the "browser_data" preferences file
        // contains the key; otherwise -1 marks it unset for `restoreTransferData`.
        if (sharedPreferences.contains(IS_ALLOW_HOTWORDS)) {
            return BrowserDataPersistHelper.getInstance()
                .getInt(IS_ALLOW_HOTWORDS, -1)
        }
        return -1
    }

    /**
     * 读取需要迁移的数据
     *
     * @return 数据
     */
    fun exportTransferData(context: Context): String {
        // Device info handed to the new device as JSON; an empty string means none was stored.
        val deviceInfoJson: String = getString(KEY_NEW_DEVICE_INFO, "")
        var transferDeviceInfo: TransferDeviceInfo? = null
        if (!TextUtils.isEmpty(deviceInfoJson)) {
            transferDeviceInfo = JsonParserUtils.parseObject(
                deviceInfoJson,
                TransferDeviceInfo::class.java
            )
            // Cleared after a single read, so a later export falls back to
            // `TransferDeviceInfo(context)` unless new info is stored again.
            putString(KEY_NEW_DEVICE_INFO, "")
        }
        if (transferDeviceInfo == null) {
            // Built from the context when nothing was stored or when parsing gave null.
            transferDeviceInfo = TransferDeviceInfo(context)
        }

        // 只有迁移等级为 1 时才导出数据
        val transferData = TransferData()
        // Any other level exports a `TransferData` with only its defaults; for example, level 2
        // gives false flags, -1 ints and empty strings.
        if (transferDeviceInfo.transferLevel == 1) {
            transferData.userChange41 = readIsUserChange()
            transferData.userChange22 = readFunctionEditByUser2()
            transferData.userChange42A = readFunctionEditByUser0()
            transferData.userChange42B = readFunctionEditByUser1()
            transferData.currentFunctionData = readCurrentFunctionData()
            transferData.style22FunctionData = readStyle22FunctionData()
            transferData.style42AFunctionData = readStyle42AFunctionData()
            transferData.style42BFunctionData = readStyle42BFunctionData()
            transferData.homeStyle = readPendantHomeStyle()
            transferData.hotWordSwitch = readDefaultHotWordSwitchStatus()
            transferData.hotWordSwitchValue = readAllowHotwords()
            transferData.hasUsedBrowserBefore = readHasUsedBrowserBefore()
        }
        // Serialized whether or not the fields were filled in above.
        val data = JsonParserUtils.toJsonString(transferData)
        PureSearchLog.logDebug(TAG, "data = $data")
        return data
    }

    /**
     * 获取需要恢复的数据
     *
     * @return 恢复数据
     */
    fun getRestoreData(): String {
        // Returns what `saveRestoreData` stored, or "" when nothing was stored or the read failed.
        return getString(KEY_EASY_TRANSFER_RESTORE_DATA, "")
    }

    /**
     * 解析传入的迁移数据并恢复
     *
     * @param deserialized 迁移过来的数据
     */
    fun importTransferData(context: Context, deserialized: String) {
        // Start time for the cost that is logged at the end.
        val start = System.currentTimeMillis()
        PureSearchLog.logDebug(TAG, "loadTransferData rev = $deserialized")
        // Old-device info, read and cleared the same way as in `exportTransferData`.
        val deviceInfo = getString(KEY_OLD_DEVICE_INFO, "")
        var transferDeviceInfo: TransferDeviceInfo? = null
        if (!TextUtils.isEmpty(deviceInfo)) {
            transferDeviceInfo = JsonParserUtils.parseObject(
                deviceInfo,
                TransferDeviceInfo::class.java
            )
            putString(KEY_OLD_DEVICE_INFO, "")
        }
        if (transferDeviceInfo == null) {
            transferDeviceInfo = TransferDeviceInfo(context)
        }
        // When parsing gives null, nothing is restored and only the timing log runs.
        val transferBean = JsonParserUtils.parseObject(deserialized, TransferData::class.java)
        PureSearchLog.logDebug(TAG, "transferBean = $transferBean")

        // 只有迁移等级为 1 时才恢复
        if (transferBean != null && transferDeviceInfo.transferLevel == 1) {
            restoreTransferData(transferBean)
        }
        PureSearchLog.logDebug(
            TAG,
            "loadTransferData end, cost : " + (System.currentTimeMillis() - start) + "ms"
        )
    }

    /**
     * 保存数据
     *
     * @param key   key
     * @param value 数据
     */
    fun putString(key: String, value: String) {
        val context = PureSearchContext.getAppContext()
        // `apply()` updates the in-memory preferences at once and writes to disk in the
        // background, so a `getString` that follows already sees the new value.
        context.getSharedPreferences(
            TRANSFER_SP_FILE_NAME,
            Context.MODE_PRIVATE
        ).edit()
            .putString(key, value)
            .apply()
    }

    /**
     * 保存需要恢复的数据
     *
     * @param transferData 数据
     */
    fun saveRestoreData(transferData: String) {
        // Stores the payload under the same key that `getRestoreData` reads.
        putString(KEY_EASY_TRANSFER_RESTORE_DATA, transferData)
    }
}
