package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the phone-clone SDK's service (outside SDK). The app's subclass names its
 * DataBackupRestore class in the meta-data "data_backup_restore" of its manifest entry. The clone
 * app binds it and gets a TransferBinder, which runs one backup or restore through that class.
 */
public class EasyTransferService extends Service {

    private static final ProgressCallBack NO_PROGRESS = new ProgressCallBack() {
        @Override
        public void onStart(int code) {
        }

        @Override
        public void onFinish(int code) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new TransferBinder();
    }

    /**
     * Each binder call builds a new hook through its public no-argument constructor, so nothing
     * one call leaves in a hook, such as what setInfo stored, is seen by the next call.
     */
    private DataBackupRestore newDataBackupRestore() throws Exception {
        String name = getPackageManager().getServiceInfo(new ComponentName(this, getClass()),
                PackageManager.GET_META_DATA).metaData.getString("data_backup_restore");
        return (DataBackupRestore) Class.forName(name).newInstance();
    }

    public class TransferBinder extends Binder {

        public String getInfo(int key) throws Exception {
            DataBackupRestore hook = newDataBackupRestore();
            hook.onInit(getApplicationContext(), 0);
            return hook.getInfo(key);
        }

        public boolean setInfo(int key, String json) throws Exception {
            DataBackupRestore hook = newDataBackupRestore();
            hook.onInit(getApplicationContext(), 0);
            return hook.setInfo(key, json);
        }

        public byte[] backup() throws Exception {
            DataBackupRestore hook = newDataBackupRestore();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            hook.onInit(getApplicationContext(), 4);
            hook.onBackup(NO_PROGRESS);
            byte[] buf = new byte[4096];
            int read;
            while ((read = hook.onRead(buf)) != -1) {
                out.write(buf, 0, read);
            }
            hook.onReadFinish(0);
            hook.onClose();
            return out.toByteArray();
        }

        public boolean restore(byte[] data) throws Exception {
            DataBackupRestore hook = newDataBackupRestore();
            hook.onInit(getApplicationContext(), 5);
            for (int offset = 0; offset < data.length; offset += 4096) {
                hook.onWrite(data, offset, Math.min(4096, data.length - offset));
            }
            hook.onWriteFinish(0);
            boolean restored = hook.onRestore(NO_PROGRESS);
            hook.onClose();
            return restored;
        }
    }
}
