/*
 * On construction, reads the transfer version declared in PendantTransferService's meta-data and
 * keeps it in a public field. getDeviceInfo serialises that field to JSON.
 */
package app.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.easytransfer.PendantTransferService;

public class TransferDeviceInfo {
    public int transferLevel = 1;

    public TransferDeviceInfo(Context context) {
        transferLevel = getTransferLevel(context);
    }

    private int getTransferLevel(Context context) {
        try {
            ComponentName component = new ComponentName(context, PendantTransferService.class);
            PackageManager pm = context.getPackageManager();
            ServiceInfo serviceInfo = pm.getServiceInfo(component, PackageManager.GET_META_DATA);
            // Gives 1 when the key is absent. A missing meta-data bundle throws, which is caught
            // below.
            return serviceInfo.metaData.getInt("pendant_transfer_version", 1);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("TransferDeviceInfo", "getTransferLevel", e);
            // Any failure in the lookup gives 1, the same value the field starts with.
            return 1;
        }
    }

    public String getDeviceInfo() {
        return JsonParserUtils.toJsonString(this);
    }
}
