/*
 * Keeps one bound connection to a launcher service in another package and relays widget
 * activation, deactivation and desktop intents to it as Messenger messages. Widgets register
 * through addWidget, and their WidgetViewStatus values are read back when notifying or checking
 * dormancy. Removing the last widget unbinds and drops the singleton. Binding, unbinding and every
 * outbound send run on the LauncherWordThread queue. The main-thread handler turns a connect
 * event, or a reply with what 1, into callbacks on each active widget. isBound and the messengers
 * are shared across these threads and are reset on disconnect or unbind.
 */
package app.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.ArrayMap;

import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.Utils.WidgetAlarmUtils;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import app.font.LauncherWordThread;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeepWidgetAliveManager {

    /**
     * Copy-on-write list, so notifyWidgets and onDormantChange can iterate while other threads add
     * or remove providers without a ConcurrentModificationException.
     */
    private List<WidgetStatusProvider> widgets = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object. destroy
     * resets it to null, so the next getInstance builds a new manager and binds again.
     */
    private static volatile KeepWidgetAliveManager instance;
    /**
     * Takes bindService's return value as soon as a bind starts, before the connection arrives.
     * onServiceConnected then sets it true, and disconnect or unbind clears it. connectService
     * binds only while it is false.
     */
    public boolean isBound = false;
    /**
     * Application context when one is available, so the singleton does not keep an activity alive.
     */
    public Context context;
    private IBinder binder;
    /**
     * Outgoing channel to the service. It is non-null only between onServiceConnected and a
     * disconnect or unbind, and every send path checks it first.
     */
    private Messenger serviceMessenger; //服务端
    /**
     * Wraps handler and is set as replyTo on each outbound message, so the service's replies
     * arrive in handleMessage on the main thread.
     */
    private Messenger replyMessenger = null;

    /**
     * Runs on the main looper. what 1 comes both from onServiceConnected and from replies through
     * replyMessenger, and it triggers notifyWidgets. Other codes are ignored, and exceptions are
     * reported instead of thrown.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 1:
                        notifyWidgets();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.reportException(context, null, "KeepWidgetAliveManager handleMessage", e);
            }

        }
    };

    /**
     * Builds a map of copies of each active status, keyed by widget id, keeping only the first
     * provider seen for each id. It then calls each copy's callback with id, style and type, and
     * null for size, gray param and alarm value. Example: active providers with ids 5, 5 and 7
     * yield two callbacks, one for the first 5 and one for 7. Working on copies fixes the id,
     * style and type read for each callback at snapshot time.
     */
    private void notifyWidgets() {
        if (widgets == null) {
            return;
        }
        Map<Integer, WidgetViewStatus> snapshot = new ArrayMap<>();
        for (WidgetStatusProvider statusProvider : widgets) {
            WidgetViewStatus widgetStatus = statusProvider.getWidgetViewStatus();
            if (widgetStatus == null || !widgetStatus.isActive() || snapshot.containsKey(widgetStatus.getWidgetId())) {
                continue;
            }
            snapshot.put(widgetStatus.getWidgetId(), widgetStatus.copy());
        }

        Collection<WidgetViewStatus> statuses = snapshot.values();
        Set<Integer> keySet = snapshot.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }

        for (WidgetViewStatus status : statuses) {
            status.notifyCallback(status.getWidgetId(), status.getWidgetStyle(), null, null,
                    status.getWidgetType(), null);
        }
        snapshot.clear();
    }

    /**
     * The platform delivers these binding callbacks on the main thread, while binding and sending
     * happen on LauncherWordThread.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
            binder = service;
            serviceMessenger = new Messenger(service);
            replyMessenger = new Messenger(handler);
            PureSearchLog.logDebug("KeepWidgetAliveManager", "onServiceConnected......");
            // 首次启动事件

            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the channel makes later sends skip until connectService binds again.
            // Setting isBound false is what lets connectService call bindService once more.
            isBound = false;
            binder = null;
            serviceMessenger = null;
            replyMessenger = null;
            PureSearchLog.logDebug("KeepWidgetAliveManager", "onServiceDisconnected......");
        }
    };

    /**
     * Binds explicitly to a fixed service component with BIND_AUTO_CREATE when not already bound.
     * Because isBound takes bindService's result at once, a second call before onServiceConnected
     * does not bind twice, and a failed bind leaves it false so the next send retries. The
     * messengers stay null until the connection arrives, so a send right after a fresh bind in the
     * same task finds serviceMessenger null and is skipped.
     */
    private void connectService() {
        PureSearchLog.logDebug("KeepWidgetAliveManager", "connectWidgetLauncherService...isBind = " + isBound);
        if (!isBound && context != null) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.puresearch", "com.vivo.puresearch.client.WidgetLauncherService");
            intent.setPackage("com.vivo.puresearch");
            intent.setAction("com.vivo.puresearch.widgetlauncher.bind");
            isBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * Double-checked locking. The context only matters on the first call; later calls ignore it
     * and return the existing instance until destroy clears it.
     */
    public static KeepWidgetAliveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeepWidgetAliveManager.class) {
                if (instance == null) {
                    instance = new KeepWidgetAliveManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prefers the application context and starts binding asynchronously on the worker thread, so
     * getInstance returns before any connection exists.
     */
    private KeepWidgetAliveManager(Context conext) {
        if (conext.getApplicationContext() != null) {
            this.context = conext.getApplicationContext();
        } else {
            this.context = conext;
        }
        initConnection();
    }

    private void initConnection() {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    connectService();
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "KeepWidgetAliveManager init connectWidgetLauncherService", e);
                }
            }
        });
    }

    /**
     * Queues the unbind, drops pending handler messages so no stale notify runs, and clears the
     * singleton. The connection fields are reset later by the queued unbind task, not here.
     */
    private void destroy() {
        PureSearchLog.logDebug("KeepWidgetAliveManager", "onDestory....");
        stopService();
        handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    /**
     * Queued on LauncherWordThread like binding, so it runs after any bind or send already posted.
     * unbindService does not trigger onServiceDisconnected, which is why the fields are cleared by
     * hand after unbinding.
     */
    private void stopService() {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    PureSearchLog.logDebug("KeepWidgetAliveManager", "stopKeepAliveService...isBind = " + isBound);
                    if (isBound) {
                        Intent intent = new Intent().setClassName(
                                "com.vivo.puresearch", "com.vivo.puresearch.client.WidgetLauncherService");
                        context.unbindService(serviceConnection);
                        isBound = false;
                        binder = null;
                        replyMessenger = null;
                        serviceMessenger = null;
                    }

                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("KeepWidgetAliveManager", "stopKeepAliveService", e);
                }
            }
        });
    }


    /**
     * Null is ignored, and a provider already in the list (by equals) is not added a second time.
     */
    public void addWidget(WidgetStatusProvider statusProvider) {
        if (statusProvider == null) {
            return;
        }
        if (!widgets.contains(statusProvider)) {
            widgets.add(statusProvider);
        }
    }

    /**
     * Unbinds when the screen is off or locked, or when every registered widget reports dormant.
     * An empty list counts as all dormant. It never binds; the next trigger or send does that.
     */
    public void onDormantChange() {
        if (!CarouselUtils.isScreenInteractiveUnlocked(context)) {
            stopService();
            return;
        }
        boolean isAllDormant = true;
        for (WidgetStatusProvider widgetStatusProvider : widgets) {
            if (!widgetStatusProvider.getWidgetViewStatus().isDormant()) {
                isAllDormant = false;
                break;
            }
        }
        PureSearchLog.logDebug("KeepWidgetAliveManager", "onDormantChange isAllDormant = " + isAllDormant);
        if (isAllDormant) {
            stopService();
        }
    }

    /**
     * Removing the last provider destroys the manager, so later callers must go through
     * getInstance, which builds a new one and binds again. Removing a provider that is not in the
     * list changes nothing, but if the list was already empty, destroy still runs.
     */
    public void removeWidget(WidgetStatusProvider statusProvider) {
        if (statusProvider == null) {
            return;
        }
        boolean ret = widgets.remove(statusProvider);
        PureSearchLog.logDebug("KeepWidgetAliveManager", "ret = " + ret);
        if (widgets.isEmpty()) {
            // 说明没有可用的widget，可以直接销毁保活服务
            PureSearchLog.logDebug("KeepWidgetAliveManager",
                    "no search widget exit in launcher ! ");
            destroy();
        }
    }

    /**
     * Sends the intent as the message obj with what 3, logged as MSG_DESKTOP_HANDLE. It is sent
     * only if a connection already exists when the task runs. Otherwise connectService just starts
     * a bind, and the intent is dropped, not queued.
     */
    public void sendIntentToDesktop(final Intent intent) {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    connectService();
                    if (serviceMessenger != null) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = intent;
                        message.replyTo = replyMessenger;
                        if (isBound) {
                            try {
                                PureSearchLog.logDebug("KeepWidgetAliveManager", "mServiceMessager.send MSG_DESKTOP_HANDLE");
                                serviceMessenger.send(message);
                            } catch (Exception e) {
                                PureSearchLog.logErrorWithException("KeepWidgetAliveManager", "sendMessageByService", e);
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "KeepWidgetAliveManager" + "sendMessageByService connectWidgetLauncherService", e);
                }
            }
        });
    }

    /**
     * 触发自启动
     */
    public void triggerActive(final String token, final int ipcChannel, final int widgetType, final String widgetStyle, final String size,
                              final WidgetGrayValueParam grayValueParam, final int widgetId, final WidgetAlarmValue alarmValue,
                              final boolean needReportActive, final boolean keepRightIcon, final boolean fromImmActive) {
        // A main-thread caller is moved to the worker thread, since the send may bind, build JSON
        // and compress a bitmap. Any other thread runs it inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LauncherWordThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sendActiveMessage(token, ipcChannel, widgetType, widgetStyle,
                            size, grayValueParam, widgetId, alarmValue, needReportActive, keepRightIcon, fromImmActive);
                }
            });
        } else {
            sendActiveMessage(token, ipcChannel, widgetType, widgetStyle,
                    size, grayValueParam, widgetId, alarmValue, needReportActive, keepRightIcon, fromImmActive);
        }
    }

    /**
     * Packs the activation state into a Bundle and sends it with what 1, logged as MSG_ACTIVE.
     * Like the other sends, it needs an existing connection: when not yet connected it only starts
     * binding and returns without sending.
     */
    private void sendActiveMessage(String token, int ipcChannel, int widgetType, String widgetStyle, String size,
                                   WidgetGrayValueParam grayValueParam, int widgetId, WidgetAlarmValue alarmValue,
                                   boolean needReportActive, boolean keepRightIcon, boolean fromImmActive) {
        try {
            connectService();
            if (serviceMessenger != null) {
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("active_token", token);
                bundle.putInt("ipc_channel", ipcChannel);
                bundle.putInt("widgetType", widgetType);
                bundle.putString("widgetStyle", widgetStyle);
                bundle.putString("size", size);
                HotWordBean currentHotWord
                        = GlobalCarouselPresenter.getInstance(context).getCurrentHotWord();
                // With no current hot word, the id is sent as -1 and the word as null.
                bundle.putInt("curHotWordId", currentHotWord == null ? -1 : currentHotWord.getId());
                bundle.putString("curHotWord", currentHotWord == null ? null : currentHotWord.getHotWord());
                boolean hasRightIcon = currentHotWord != null && currentHotWord.hasRightIcon();
                boolean isMultiWindow = GlobalCarouselPresenter.getInstance(context).isMultiWindow();
                // The flag is true if the word has a right icon, or if the clipboard check,
                // keepRightIcon or multi-window forces it. Example: a word without an icon shown
                // in multi-window still sends true.
                bundle.putBoolean("current_word_has_right_icon", hasRightIcon
                        || WebShortcutManager.getInstance().isClipboardChecked() || keepRightIcon || isMultiWindow);
                // Only TextRemindWordBean words are also sent whole as JSON, under a separate key.
                if (currentHotWord instanceof TextRemindWordBean) {
                    bundle.putString("text_remind_word_json",
                            JsonParserUtils.toJsonString(currentHotWord));
                }
                bundle.putString("widget_gray_value_param", JsonParserUtils.toJsonString(grayValueParam));
                bundle.putBoolean("need_report_active", needReportActive);
                bundle.putBoolean("from_imm_active", fromImmActive);
                // For a refreshing alarm value, compression and storing under widgetId run before
                // serialization, so the JSON below reflects any change they make. A null or
                // non-refreshing value is still serialized as given.
                if (alarmValue != null && alarmValue.isNeedRefresh()) {
                    WidgetAlarmUtils.compressWidgetBitmap(alarmValue);
                    WidgetAlarmUtils.putWidgetAlarmValue(widgetId, alarmValue);
                    PureSearchLog.logDebug("KeepWidgetAliveManager", "use new value : " + JsonParserUtils.toJsonString(alarmValue));
                }
                bundle.putString("widget_alarm_value_param", JsonParserUtils.toJsonString(alarmValue));
                message.setData(bundle);
                message.replyTo = replyMessenger;
                // A failed send is logged and this message is dropped.
                if (isBound) {
                    try {
                        PureSearchLog.logDebug("KeepWidgetAliveManager", "mServiceMessager.send MSG_ACTIVE");
                        serviceMessenger.send(message);
                    } catch (Exception e) {
                        PureSearchLog.logErrorWithException("KeepWidgetAliveManager", "triggerActive", e);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "KeepWidgetAliveManager" + "triggerActive connectWidgetLauncherService", e);
        }
    }

    /**
     * 触发自关闭
     */
    public void triggerInactive(final int widgetType, final int widgetId) {
        // Always posted to the worker thread, unlike triggerActive. Sends what 2, logged as
        // MSG_INACTIVE, with type and id, plus the current hot word's request id when there is
        // one; that key is omitted otherwise.
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    connectService();
                    if (serviceMessenger != null) {
                        Message message = Message.obtain();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putInt("widgetType", widgetType);
                        bundle.putInt("widgetId", widgetId);
                        HotWordBean hotWordBean =
                                GlobalCarouselPresenter.getInstance(context).getCurrentHotWord();
                        if (hotWordBean != null) {
                            bundle.putString("last_scroll_out_hot_word_requestId", hotWordBean.getRequestId());
                        }
                        message.setData(bundle);
                        message.replyTo = replyMessenger;
                        if (isBound) {
                            try {
                                PureSearchLog.logDebug("KeepWidgetAliveManager", "mServiceMessager.send MSG_INACTIVE");
                                serviceMessenger.send(message);
                            } catch (Exception e) {
                                PureSearchLog.logErrorWithException("KeepWidgetAliveManager", "triggerInActive", e);
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "KeepWidgetAliveManager" + "triggerInActive connectWidgetLauncherService", e);
                }
            }
        });
    }


}
