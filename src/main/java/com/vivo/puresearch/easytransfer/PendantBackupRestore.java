package com.vivo.puresearch.easytransfer;

import android.content.Context;
import android.util.Log;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.info.CompatResult;
import app.info.EasyTransferHelper;
import app.info.TransferDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Backup/restore hook for this data set. Outgoing data is exported once in onInit mode 4 and
 * handed out through onRead. Incoming bytes are collected in mode 5, saved by onWriteFinish and
 * imported later by onRestore.
 */
public class PendantBackupRestore extends DataBackupRestore {
    /**  Application context */
    private Context context;
    /** Output stream for data */
    private OutputStream outputStream;
    /** Byte array to store backup data */
    private byte[] data;
    /** Current read position in the data array */
    private int readPosition;

    /**
     * Get compatibility or device info.
     *
     * @param key  requested info
     * @return info as JSON
     */
    @Override
    public String getInfo(int key) {
        // Exact keys are tested before the bit tests. So 4096 or 8192 alone returns device info,
        // while 0x8000 combined with 0x1000 or 0x2000 returns the compat result. For example,
        // 36864 (0x9000) takes the bit branch.
        if (key == 16384) {
            CompatResult compatResult = new CompatResult();
            compatResult.setSupport(1);
            return compatResult.toJson();
        } else if (key == 4096) {
            return new TransferDeviceInfo(context).getDeviceInfo();
        } else if (key == 8192) {
            return new TransferDeviceInfo(context).getDeviceInfo();
        } else if ((key & 0x8000) == 32768) {
            // When both 0x1000 and 0x2000 are set, this branch wins. Both branches build the same
            // result. A key with 0x8000 and neither bit falls through to super.
            if ((key & 0x1000) == 4096) {
                String retJson;
                CompatResult compatResult = new CompatResult();
                compatResult.setSupport(1);
                compatResult.setCode(1);
                compatResult.setData(1);
                compatResult.setPermissions(new String[0]);
                retJson = compatResult.toJson();
                return retJson;
            }
            if ((key & 0x2000) == 8192) {
                String retJson;
                CompatResult compatResult = new CompatResult();
                compatResult.setSupport(1);
                compatResult.setCode(1);
                compatResult.setData(1);
                compatResult.setPermissions(new String[0]);
                retJson = compatResult.toJson();
                return retJson;
            }
        }
        return super.getInfo(key);
    }

    /**
     * Execute backup task; reports start and finish at once.
     *
     * @param callBack  progress callback; see {@link ProgressCallBack}
     * @return success/failure
     */
    @Override
    public boolean onBackup(ProgressCallBack callBack) {
        Log.d("PendantBackupRestore", "onBackup() called. ");
        // No work happens here, because the payload is already prepared in onInit mode 4.
        callBack.onStart(0);
        callBack.onFinish(0);
        return true;
    }

    /**  Closes the output stream, if any.  */
    @Override
    public void onClose() {
        Log.d("PendantBackupRestore", "onClose() called. ");
        // The stream only exists after onInit ran with mode 5.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.e("PendantBackupRestore", "outputStream.close() error: " + e.getMessage());
            }
        }
    }

    /**
     * Lifecycle: creation.
     *
     * @param context  Application context
     * @param mode     Backup/restore mode
     * @return Initialization result; false for an unknown mode
     */
    @Override
    public boolean onInit(Context context, int mode) {
        Log.d("PendantBackupRestore", "onInit() called with: mode = [" + mode + "]");
        // The context is stored for every mode, since getInfo and onRestore need it. Modes 0 to 3
        // do nothing else.
        this.context = context;
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                try {
                    // getBytes uses the platform default charset, matching the default-charset
                    // toString in onWriteFinish. An export error is only logged, and init still
                    // returns true.
                    data = EasyTransferHelper.INSTANCE.exportTransferData(context).getBytes();
                    // Resetting the position makes a repeated init start reading at offset 0.
                    readPosition = 0;
                } catch (Exception e) {
                    data = new byte[0];
                    readPosition = 0;
                    PureSearchLog.logErrorWithException("PendantBackupRestore", "onInit MODE_GET_DATA", e);
                }
                break;
            case 5:
                outputStream = new ByteArrayOutputStream();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Read backup data into the given buffer.
     *
     * @param buf  buffer to fill
     * @return bytes read; -1 if end of data
     */
    @Override
    public int onRead(byte[] buf) {
        // Reading ends when the position reaches the length, so empty data gives -1 on the first
        // call.
        if (readPosition >= data.length) {
            // No data left to read
            return -1;
        }
        // For example, 10000 bytes read with a 4096-byte buffer returns 4096, 4096 and 1808, then
        // -1.
        int actualLength = Math.min(buf.length, data.length - readPosition);
        try {
            System.arraycopy(data, readPosition, buf, 0, actualLength);
            readPosition += actualLength;
        } catch (Exception e) {
            Log.e("PendantBackupRestore", "onRead error: " + e.getMessage());
            return -1;
        }
        Log.d("PendantBackupRestore", "onRead: length = " + actualLength);
        return actualLength;
    }

    /**
     * Called when reading is finished.
     *
     * @param code  result code
     */
    @Override
    public void onReadFinish(int code) {
        Log.d("PendantBackupRestore", "onReadFinish() called with: code = [" + code + "]");
    }

    /**
     * Restore the received data.
     *
     * @param callBack  progress callback; see {@link ProgressCallBack}
     * @return success/failure
     */
    @Override
    public boolean onRestore(ProgressCallBack callBack) {
        Log.d("PendantBackupRestore", "onRestore() called. ");
        callBack.onStart(0);
        try {
            EasyTransferHelper helper = EasyTransferHelper.INSTANCE;
            // This is the string saved by onWriteFinish, and it is cleared after import.
            String rev = helper.getRestoreData();
            Log.d("PendantBackupRestore", "rev:" + rev);
            EasyTransferHelper.INSTANCE.importTransferData(context, rev);
            //Reset saved data after restoration
            helper.saveRestoreData("");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PendantBackupRestore", "onRestore", e);
        }
        // onFinish is reported and true is returned even when the import threw.
        callBack.onFinish(0);
        return true;
    }

    /**
     * Write received data to the output stream.
     *
     * @param buf     input buffer containing data for <b>buf</b>
     * @param offset  start offset in <b>buf</b>
     * @param length  length of data to be written
     */
    @Override
    public void onWrite(byte[] buf, int offset, int length) {
        Log.d("PendantBackupRestore",
                "onWrite() called with: bytes = [" + buf + "], off = [" + offset + "], len = [" + length + "]");

        try {
            // Chunks accumulate in memory until onWriteFinish. This requires the mode 5 init.
            outputStream.write(buf, offset, length);
        } catch (Exception e) {
            Log.e("PendantBackupRestore", "onWrite error: " + e.getMessage());
        }
    }

    /**
     * Called when writing is finished; saves the received data.
     *
     * @param code  result code
     */
    @Override
    public void onWriteFinish(int code) {
        Log.d("PendantBackupRestore", "onWriteFinish() called with: code = [" + code + "]");
        try {
            // The bytes are decoded with the default charset and stored until onRestore imports
            // them.
            String json = outputStream.toString();
            EasyTransferHelper.INSTANCE.saveRestoreData(json);
        } catch (Exception e) {
            Log.e("PendantBackupRestore", "onWriteFinish error: " + e.getMessage());
        }

    }

    /**
     * Store the old or new device info.
     *
     * @param key   info key
     * @param json  info as JSON
     * @return whether the key was handled
     */
    @Override
    public boolean setInfo(int key, String json) {
        // These are the same keys that getInfo answers with device info. Any other key returns
        // false.
        if (key == 4096) {
            EasyTransferHelper.INSTANCE.putString("oldDeviceInfo", json);
            return true;
        } else if (key == 8192) {
            EasyTransferHelper.INSTANCE.putString("newDeviceInfo", json);
            return true;
        } else {
            return false;
        }
    }
}
