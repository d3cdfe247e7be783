package com.vivo.easytransfer.chunk;

import android.content.Context;

/**
 * Stand-in for the phone-clone SDK's data hook (outside SDK). The app extends it; the stand-in
 * EasyTransferService drives it: onInit mode 4 then onBackup and onRead for a backup, onInit mode 5
 * then onWrite, onWriteFinish and onRestore for a restore, onClose at the end of each.
 */
public abstract class DataBackupRestore {

    /**
     * A key the hook does not answer has no info.
     */
    public String getInfo(int key) {
        return null;
    }

    public abstract boolean setInfo(int key, String json);

    public abstract boolean onInit(Context context, int mode);

    public abstract boolean onBackup(ProgressCallBack callBack);

    public abstract int onRead(byte[] buf);

    public abstract void onReadFinish(int code);

    public abstract boolean onRestore(ProgressCallBack callBack);

    public abstract void onWrite(byte[] buf, int offset, int length);

    public abstract void onWriteFinish(int code);

    public abstract void onClose();
}
