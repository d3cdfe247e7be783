/*
 * Receives widget events through a Messenger and runs them on the main thread. Message type 1
 * reads the widget's size, style and current hot word from the message Bundle and passes them to
 * WidgetManager as a change. Type 2 passes a click to WidgetManager, and type 3 passes an Intent
 * to DesktopIntentHandler. Separately, a started-service intent with the function-click action
 * goes to FunctionClickHandler. Exceptions from any handler are reported, not thrown.
 */
package com.vivo.puresearch.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import desktop.DesktopIntentHandler;

import com.vivo.puresearch.WidgetManager;
import com.vivo.puresearch.utils.AppContext;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LogUtils;

import shortcut.FunctionClickHandler;

/**
 * Bound service whose {@link #onBind} returns a Messenger that delivers widget messages
 * to a handler on the main thread.
 */
public class WidgetLauncherService extends Service {

    /**
     * Bound to the main looper, so WidgetManager and DesktopIntentHandler are always called on the
     * main thread, whichever binder thread delivered the message.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // arg1 acts as a gate: any value other than 1 drops the message without
                        // effect, while arg2 is passed on unchanged.
                        if (msg.arg1 == 1) {
                            Bundle bundle = msg.getData();
                            String searchBoxSize = bundle.getString("Search_box_Size");
                            String widgetStyle = bundle.getString("Widget_style");
                            // Bundle.getInt returns 0 when the key is absent, so a missing id
                            // arrives as 0 rather than failing.
                            int currentHotWordId = bundle.getInt("current_hot_word_id") ;
                            String currentHotWord = bundle.getString("current_hot_word") ;

                            WidgetManager.getInstance(WidgetLauncherService.this).onWidgetChanged(msg.arg2, widgetStyle, searchBoxSize, currentHotWordId, currentHotWord);
                        }
                        break;
                    case 2:
                        if (msg.arg1 == 1) {
                            WidgetManager.getInstance(WidgetLauncherService.this).onWidgetClick(msg.arg2);
                        }
                        break;
                    case 3:
                        // The instanceof test also rejects a null obj, so the cast below cannot
                        // fail.
                        if (msg.obj instanceof Intent) {
                            Intent intent = (Intent) msg.obj;
                            LogUtils.debug("WidgetLauncherService", "MSG_DESKTOP_HANDLE:" + intent.getAction());
                            DesktopIntentHandler.getInstance().handle(WidgetLauncherService.this, intent);
                        }
                        break;
                }
            }catch (Exception e) {
                // Catching here keeps one bad message from crashing the main looper, and
                // super.handleMessage still runs afterwards.
                IntentUtils.reportException(AppContext.getContext(), null, "WidgetLauncherService handleMessage", e);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * This must stay below messageHandler, because field initializers run top to bottom and the
     * Messenger needs a non-null handler.
     */
    private Messenger messenger = new Messenger(messageHandler);

    public WidgetLauncherService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and any action other than
        // this one is ignored.
        if(intent != null && "com.vivo.puresearch.action.function.click".equals(intent.getAction())) {
            LogUtils.debug("WidgetLauncherService", "ACTION_SHORTCUT_FUNCTION_CLICK");
            // preHandleClick must run before handleClick on the same intent.
            FunctionClickHandler.getInstance().preHandleClick(this, intent);
            FunctionClickHandler.getInstance().handleClick(this, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
