/*
 * Turns a size mode into a pixel size from the host's dimension resources, or WRAP_CONTENT.
 */
package ui.layout;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import app.resources.ResIdsPrimary;
import com.torviria.core.utils.ResourceUtils;

public class SizeResolver {
    public static int resolveSize(int sizeMode, Context hostContext) {
        int res = 0;
        // Mode 4 uses the second id and modes 8 and 16 both use the first. Any other mode leaves
        // res at 0.
        if (sizeMode == 4) {
            res = ResIdsPrimary.secondResId;
        } else if (sizeMode == 8) {
            res = ResIdsPrimary.firstResId;
        } else if (sizeMode == 16) {
            res = ResIdsPrimary.firstResId;
        }

        // The size stays WRAP_CONTENT unless res is a resource id.
        int size = LayoutParams.WRAP_CONTENT;
        if (ResourceUtils.isResourceId(res)) {
            size = ResourceUtils.getDimensionPixelSize(hostContext, res);
        }
        return size;
    }
}
