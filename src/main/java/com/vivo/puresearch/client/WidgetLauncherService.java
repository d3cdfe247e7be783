/*
 * Bound service that lets clients drive the search model and dispatch events through a Messenger.
 * Every message is handled on the main looper. Code 1 passes the message bundle to
 * SearchModel.onCreate and code 2 passes it to onSaveInstanceState. Code 3 hands an Intent carried
 * in obj to EventDispatcher. Any exception is reported rather than rethrown, so a bad message does
 * not take down the service.
 */
package com.vivo.puresearch.client;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import broadcast.EventDispatcher;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import function.icon.SearchModel;

public class WidgetLauncherService extends Service {
    public WidgetLauncherService() {
    }
    /**
     * Binding this handler to the main looper means all messages run on the main thread, whichever
     * binder thread delivered them.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case 1:
                        SearchModel.getInstance(WidgetLauncherService.this).onCreate(msg.getData());
                        break;
                    case 2:
                        SearchModel.getInstance(WidgetLauncherService.this).onSaveInstanceState(msg.getData());
                        break;
                    case 3:
                        // A code 3 message whose obj is not an Intent is silently ignored.
                        if(msg.obj instanceof Intent) {
                            Intent intent = (Intent)msg.obj;
                            PureSearchLog.logDebug("WidgetLauncherService","MSG_DESKTOP_HANDLE:"+intent.getAction());
                            EventDispatcher.getInstance().dispatch(WidgetLauncherService.this,intent);
                        }
                        break;
                }

            } catch (Exception e) {
                CommonUtils.reportException(PureSearchContext.getAppContext(), null, "WidgetLauncherService handleMessage", e);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Every client that binds receives the binder of this single Messenger.
     */
    private Messenger messenger = new Messenger(handler);
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No custom start handling; the default start mode from the superclass is returned.
        return super.onStartCommand(intent, flags, startId);
    }
}
