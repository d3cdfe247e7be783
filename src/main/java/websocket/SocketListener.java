/*
 * Callback base for a socket connection, with hooks for open, incoming event, failure and close,
 * each receiving the SocketHandle. Every method has an empty default body, so subclasses override
 * only the callbacks they need.
 */
package websocket;

import javax.annotation.Nullable;

import okhttp3.Response;

public abstract class SocketListener {

    //连接建立的回调
    public void onOpen(SocketHandle socketHandle, Response response) {
    }

    //接收到消息的回调
    public void onEvent(SocketHandle socketHandle, @Nullable String event, @Nullable String data,String result) {
    }

    //连接失败的回调
    public void onFailure(SocketHandle socketHandle, @Nullable Throwable t, @Nullable Response response) {

    }

    //连接关闭的回调
    public void onClosed(SocketHandle socketHandle) {
    }
}
