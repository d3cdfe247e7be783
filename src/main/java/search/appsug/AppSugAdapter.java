/*
 * Binds suggested-app items to grid cells of icon and name, showing at most ten. An icon comes
 * from a ready bitmap, from a file path decoded on a worker thread, or from a drawable resource
 * name. The ImageView tag holds the package name, so repeat binds and late async results can be
 * recognized. Clicking a cell launches the app and reports the click off the UI thread.
 */
package search.appsug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.utils.IconUtils;
import app.search.utils.PendantStats;
import app.search.utils.SearchLocalUtils;
import app.task2.TaskExecutor;

import com.torviria.core.utils.ViewUtils;
import com.vivo.puresearch.client.search.model.appsug.AppSugItem;
import com.vivo.puresearch.client.search.widget.AppSugItemView;

import java.util.ArrayList;
import java.util.List;

public class AppSugAdapter extends RecyclerView.Adapter<AppSugAdapter.AppSugViewHolder> {
    private Context context;
    /**
     * Replaced wholesale by setItems, which clears this list and copies the given one in.
     */
    private List<AppSugItem> items = new ArrayList<>();
    private boolean enabled = true;

    public AppSugAdapter(Context context) {
        this.context = context;
    }

    private static void applyBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Runs on a worker thread; tag is the package name captured when the load was queued.
     */
    private static void loadIcon(String iconPath, ImageView imageView, String tag) {
        Bitmap loadBitmap = IconUtils.loadBitmap(iconPath);
        if (loadBitmap != null) {
            // Decoding runs on a worker and the bitmap is applied on the UI thread, only if the view
            // still shows the same package; a null bitmap leaves the cleared image.
            TaskExecutor.getInstance().runOnUiThread(() -> {
                if (TextUtils.equals(tag, (String) imageView.getTag())) {
                    AppSugAdapter.applyBitmap(imageView, loadBitmap);
                }
            });
        }
    }

    /**
     * Called on a worker thread, queued by onItemClick.
     */
    private void reportClick(AppSugItem item) {
        PendantStats.reportAppSug("522|001|01|006", context, item);
    }

    /**
     * The app launches first, and the statistics report is then queued on the executor so the
     * click handler does not wait for it.
     */
    private void onItemClick(AppSugItem item, View view) {
        SearchLocalUtils.launchApp(context, item.getAppItem().getPackageName());
        TaskExecutor.getInstance().execute(() -> AppSugAdapter.this.reportClick(item));
    }

    /**
     * Returns early when the view already carries this package's tag, as when the same item is
     * rebound. Otherwise it tags the view and clears the old image before queuing the decode, so a
     * recycled cell does not keep the previous app's icon while decoding.
     */
    private void loadIconAsync(ImageView imageView, String tag, String iconPath) {
        if (TextUtils.equals(tag, (String) imageView.getTag())) {
            return;
        }
        imageView.setTag(tag);
        imageView.setImageBitmap(null);
        TaskExecutor.getInstance().execute(() -> AppSugAdapter.loadIcon(iconPath, imageView, tag));
    }

    /**
     * Returns null for out-of-range positions, which lets onSearchActive in the card probe
     * laid-out positions without its own bounds checks.
     */
    public AppSugItem getItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public void onBindViewHolder(AppSugViewHolder appSugViewHolder, int position) {
        AppSugItem item = getItem(position);
        // A null item or app item leaves the holder unbound, keeping whatever the recycled view
        // last showed.
        if (item != null && item.getAppItem() != null) {
            if (item.getAppItem().getAppIcon() != null) {
                // Tagging here as well means a decode still pending for an older package sees a
                // mismatch and drops its result. It also means a later path-based bind of a
                // different package is not skipped.
                appSugViewHolder.icon.setTag(item.getAppItem().getPackageName());
                appSugViewHolder.icon.setImageBitmap(item.getAppItem().getAppIcon());
            } else if (!TextUtils.isEmpty(item.getAppItem().getIconPath())) {
                loadIconAsync(appSugViewHolder.icon, item.getAppItem().getPackageName(), item.getAppItem().getIconPath());
            } else if (!TextUtils.isEmpty(item.getAppItem().getResId())) {
                appSugViewHolder.icon.setTag(item.getAppItem().getPackageName());
                // The name is looked up as a drawable in this app's package. getIdentifier returns
                // 0 when nothing matches, and then the previous image stays.
                int identifier = this.context.getResources().getIdentifier(item.getAppItem().getResId(), "drawable", this.context.getPackageName());
                if (identifier > 0) {
                    appSugViewHolder.icon.setImageResource(identifier);
                }
            }
            appSugViewHolder.name.setText(item.getAppItem().getAppName());
            // A new listener is set on every bind, so a recycled cell always launches the item it
            // currently shows.
            appSugViewHolder.itemView.setOnClickListener(view -> AppSugAdapter.this.onItemClick(item, view));
            ViewUtils.setTouchFeedback(appSugViewHolder.itemView, 2, false);
        }
    }

    @Override
    public AppSugViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppSugViewHolder(new AppSugItemView(this.context, null));
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void setItems(List<AppSugItem> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // at most two rows of five apps
    @Override
    public int getItemCount() {
        List<AppSugItem> list = this.items;
        if (list == null) {
            return 0;
        }
        return Math.min(list.size(), 10);
    }

    /**
     * Holds the icon and name views taken once from the AppSugItemView at creation.
     */
    static class AppSugViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public AppSugViewHolder(AppSugItemView appSugItemView) {
            super(appSugItemView);
            this.icon = appSugItemView.getIvAppIcon();
            this.name = appSugItemView.getTvAppName();
        }
    }
}
