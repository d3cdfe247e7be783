/*
 * Hosts contact search results in a RecyclerView with a vertical layout manager and a
 * ContactCardAdapter, and is that adapter's Refreshable. createView must run before bindListeners,
 * which uses the RecyclerView it builds and hides the card. showContacts then shows the card only
 * when the keyword still equals the current title and the list is non-empty, passing the row limit
 * to the adapter and reporting an exposure on TaskExecutor.
 */
package app.contact.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.contact.LocalContactItem;
import com.vivo.puresearch.client.search.widget.CommonLinearLayoutManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import app.search.utils.PendantStats;
import search.card.BaseSearchCard;
import search.card.Refreshable;

/**
 * 联系人搜索结果卡片.
 */

public class ContactCardView extends BaseSearchCard implements Refreshable {
    private ContactCardAdapter adapter;
    private RecyclerView recyclerView;

    public ContactCardView(Context context, boolean isHotWord) {
        super(context, isHotWord);
    }

    /**
     * Full width, height by content, a 12 dp bottom margin and no overscroll effect.
     */
    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(context, null);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = BrowserUtils.dpToPx(context, 12.0f);
        recyclerView.setLayoutParams(params);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator is adjusted; any other animator is left as it is.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            // With change animations off and zero durations, rows the adapter reports as changed,
            // as on fold toggles, redraw at once.
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setAddDuration(0L);
            itemAnimator.setRemoveDuration(0L);
        }
        return recyclerView;
    }

    private void reportExposure() {
        PendantStats.reportEvent("539|003|02|006", context);
    }

    @Override
    public void refresh() {

    }

    @Override
    public View createView() {
        recyclerView = createRecyclerView();
        return recyclerView;
    }

    @Override
    public void bindListeners() {
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(context, RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ContactCardAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // The card stays hidden until showContacts receives results.
        setCardVisible(false);
    }

    /**
     * 展示联系人信息.
     *
     * @param keyword 关键词
     * @param contactItemList 联系人信息
     * @param count 最多展示的联系人数量
     */
    public void showContacts(String keyword, List<LocalContactItem> contactItemList, int count) {
        if (TextUtils.isEmpty(getTitle())) {
            // 当前搜索词为空，不展示
            setCardVisible(false);
            return;
        } else {
            // Results for a keyword other than the current title are dropped without changing
            // visibility.
            boolean equal = TextUtils.equals(getTitle(), keyword);
            if (!equal) {
                // 当前联系人关键词数据跟最新的不一样，抛弃掉
                return;
            }
        }

        if (!BrowserUtils.isEmpty(contactItemList)) {
            PureSearchLog.logDebug("ContactCard",
                    "------ContactCard---visible--" + "showSize:" + count + " keyword:" + keyword + " getCurrentWord:"
                            + getTitle());
            setCardVisible(true);
            // count becomes the adapter's row limit while not folded.
            adapter.setData(contactItemList, count);
            TaskExecutor.getInstance().execute(this::reportExposure);
        } else {
            PureSearchLog.logDebug("ContactCard", "------ContactCard---invisible--");
            setCardVisible(false);
        }
    }
}
