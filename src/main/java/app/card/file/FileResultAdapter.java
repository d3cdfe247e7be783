/*
 * Adapter for the file card's list: adapter position 0 is a title row with a fold control, and
 * each later position maps to item index position minus 1. setData stores the list and fold index,
 * resets folded to false and flags which items draw as a last row; while folded is false at most
 * foldIndex files are shown, and when it is true all of them are. Clicking the fold control flips
 * that state through toggleFold, moves the last-row flag, notifies the changed range and calls the
 * Refreshable callback. File names are shortened in the middle to fit one snippet width, which is
 * measured from a row bound while it is still 0 and then shared by all rows.
 */
package app.card.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.FlagPair;
import app.search.utils.FileOpenHelper;
import app.search.utils.PendantStats;
import app.search.utils.SearchLocalUtils;
import app.task2.TaskExecutor;
import search.card.Refreshable;
import search.history.SearchHistoryModel;

import com.vivo.globalsearch.openinterface.highlight.HighlightUtil;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.file.LocalFileItem;
import com.vivo.puresearch.client.search.widget.CardTitleMoreItemView;
import com.vivo.puresearch.client.search.widget.LocalFileItemView;
import com.vivo.puresearch.client.search.widget.TextViewSnippet;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import listener.SimpleClickListener;

public class FileResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Told after every fold toggle; toggleFold checks it for null.
     */
    private Refreshable callback;
    private Context context;
    /**
     * The caller's list is stored, not copied, and setData and toggleFold change isLast on its
     * items.
     */
    private List<LocalFileItem> items;
    /**
     * items.size() as of setData; getItem and the fold logic bound indexes by it.
     */
    private int itemCount;
    /**
     * False right after setData, showing at most foldIndex files; true shows every file.
     */
    private boolean folded;
    /**
     * Number of files shown while folded is false; -1 makes getItemCount return 0, so not even the
     * title row appears.
     */
    private int foldIndex;

    /**
     * Usable text width of a name snippet, 0 until measured; this one value serves every row.
     */
    private int snippetWidth;

    public FileResultAdapter(Context context, Refreshable callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * With a known width the name is fitted at once; otherwise post defers both the measurement
     * and the fitting, so the width is read after layout rather than while it may still be 0.
     */
    private void ensureSnippetWidth(final LocalFileItem localFileItem, final TextViewSnippet tvSnippet, final boolean wrapBracket) {
        if (snippetWidth > 0) {
            ellipsizeFileName(localFileItem, tvSnippet, wrapBracket);
        } else {
            tvSnippet.post(new Runnable() {
                public void run() {
                    snippetWidth = tvSnippet.getWidth() - tvSnippet.getPaddingStart() - tvSnippet.getPaddingEnd();
                    ellipsizeFileName(localFileItem, tvSnippet, wrapBracket);
                }
            });
        }
    }

    private void reportFoldExposure() {
        // Reads folded after the toggle, so the event id reflects the state just entered.
        PendantStats.reportEvent(folded ? "539|002|384|006" : "539|002|48|006", context);
    }

    private void onFoldClick(CardTitleHolder titleHolder, View v) {
        // Toggling first lets setFoldStatus, the FlagPair post and the report all see the new
        // state.
        toggleFold();
        ((CardTitleMoreItemView) titleHolder.itemView).setFoldStatus(folded);
        if (folded) {
            // Posted only when the list expands to show every file.
            EventBus.getDefault().post(new FlagPair(false, true));
        }
        TaskExecutor.getInstance().execute(this::reportFoldExposure);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void toggleFold() {
        folded = !folded;
        if (folded) {
            // Guards the index foldIndex - 1. Example with 5 items and foldIndex 3: item 2 drops
            // its last flag so it draws as a middle row, and positions 3 to 5 (items 2 to 4) are
            // notified, 5 - 3 + 1 = 3 rows.
            if (itemCount > foldIndex - 1) {
                items.get(foldIndex - 1).setLast(false);
            }
            notifyItemRangeChanged(foldIndex, itemCount - foldIndex + 1);
        } else {
            // In the same example, collapsing makes item 2 the last visible row again, and only
            // position 3 is redrawn with its bottom background and spacer.
            if (itemCount > foldIndex - 1) {
                items.get(foldIndex - 1).setLast(true);
            }
            notifyItemRangeChanged(foldIndex, 1);
        }
        if (callback != null) {
            callback.refresh();
        }
    }

    /**
     * Fits the name into snippetWidth by trimming the part before the last dot and keeping ".."
     * plus the extension. Example: "report_final.pdf", too wide for the snippet, becomes a
     * shrinking base followed by "...pdf", with one character removed per pass until base and tail
     * fit together.
     */
    private void ellipsizeFileName(LocalFileItem localFileItem, TextViewSnippet tvSnippet, boolean wrapBracket) {
        String fileName = localFileItem.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            float measureText = tvSnippet.getPaint().measureText(fileName);
            // A name that fits is shown whole with highlighting on, whatever wrapBracket is.
            if (((float) snippetWidth) > measureText) {
                tvSnippet.setText(fileName, localFileItem.getKeyWord(), true);
                return;
            }
            String str;
            int lastIndexOf = fileName.lastIndexOf(".");
            // Without a dot there is no extension to keep, so the full name is set and the view
            // handles any overflow.
            if (lastIndexOf == -1) {
                tvSnippet.setText(fileName, localFileItem.getKeyWord(), wrapBracket);
                return;
            }
            String substring = fileName.substring(0, lastIndexOf);
            String str2 = ".." + fileName.substring(lastIndexOf);
            measureText = tvSnippet.getPaint().measureText(substring);
            float measureText2 = tvSnippet.getPaint().measureText(str2);
            // If even the dotted extension is wider than the snippet, trimming cannot help, so the
            // plain name is set without keyword highlighting.
            if (measureText2 > ((float) snippetWidth)) {
                tvSnippet.setText(fileName);
                return;
            }
            // Ends at the latest when the base is empty: its width is then 0 and the tail is known
            // to fit, so the base is never cut below zero length.
            while (true) {
                if (((float) snippetWidth) - measureText >= measureText2) {
                    break;
                }
                str = substring.substring(0, substring.length() - 1);
                float measureText3 = tvSnippet.getPaint().measureText(str);
                substring = str;
                measureText = measureText3;
            }
            str = substring + str2;
            tvSnippet.setText(str, localFileItem.getKeyWord(), wrapBracket);
        }
    }

    /**
     * Match type 0 highlights tokens in the name and hides the content line; type 1 shows the name
     * without token highlighting plus the content with its matched keyword highlighted; any other
     * type shows only the name. A null keyword leaves both snippets as they were.
     */
    private void bindHighlight(TextViewSnippet nameSnippet, TextViewSnippet contentSnippet, LocalFileItem localFileItem) {
        String keyWord = localFileItem.getKeyWord();
        if (keyWord != null) {
            ArrayList<String> tokenList = localFileItem.getTokenList();
            if (localFileItem.getMatchType() == 0) {
                nameSnippet.init(keyWord, tokenList, 1);
                ensureSnippetWidth(localFileItem, nameSnippet, true);
                contentSnippet.setVisibility(View.GONE);
                return;
            }
            nameSnippet.clearTokenList();
            ensureSnippetWidth(localFileItem, nameSnippet, false);
            if (localFileItem.getMatchType() == 1) {
                String fileContent = localFileItem.getFileContent();
                contentSnippet.init(keyWord, tokenList, 1);
                contentSnippet.setText(fileContent, HighlightUtil.findMatchedKeyword(keyWord, fileContent, tokenList), true);
                contentSnippet.setVisibility(View.VISIBLE);
                return;
            }
            contentSnippet.setVisibility(View.GONE);
        }
    }

    public LocalFileItem getItem(int position) {
        // Position 0 is the title row, so file rows are offset by one; the title and any position
        // past itemCount yield null.
        int index = position - 1;
        if (index < 0 || index >= itemCount) {
            return null;
        }
        return items.get(index);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<LocalFileItem> items, int foldIndex) {
        folded = false;
        this.items = items;
        this.foldIndex = foldIndex;
        itemCount = items.size();
        // A foldIndex of 0 or below skips the flag for the end of the folded list.
        if (this.foldIndex > 0 && itemCount > this.foldIndex - 1) {
            this.items.get(this.foldIndex - 1).setLast(true);
        }
        this.items.get(itemCount - 1).setLast(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No rows at all, title included, when foldIndex is -1 or there are no items.
        if (foldIndex == -1 || BrowserUtils.isEmpty(items)) {
            return 0;
        }
        int i;
        if (folded) {
            i = itemCount;
        } else {
            i = Math.min(foldIndex, itemCount);
        }
        // One extra row for the title. With 5 items and foldIndex 3 this gives 4 while folded is
        // false and 6 when it is true; 2 items with foldIndex 3 give 3.
        return i + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 gets a CardTitleHolder and type 1 a FileItemHolder in onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String fileModifiedTime;
        if (holder instanceof FileItemHolder) {
            final FileItemHolder fileHolder = (FileItemHolder) holder;
            final LocalFileItem item = getItem(position);
            final String path = item.getFilePath();
            SearchLocalUtils.loadFileIcon(fileHolder.iconView, path);
            bindHighlight(fileHolder.nameSnippet, fileHolder.contentSnippet, item);
            // 文件夹只显示修改时间，其他文件在修改时间后附上文件大小
            fileModifiedTime = FileOpenHelper.getFileModifiedTime(path);
            if (TextUtils.isEmpty(fileModifiedTime)) {
                fileModifiedTime = item.getModifyTime();
            }
            if (!FileOpenHelper.isFolder(path) && !TextUtils.isEmpty(item.getFileSize())) {
                // Four spaces separate time and size in the single text view.
                fileModifiedTime = fileModifiedTime + "    " + item.getFileSize();
            }
            fileHolder.timeSizeView.setText(fileModifiedTime);
            // Only the item at the end of the folded list and the final item carry isLast, so only
            // those get the bottom background and spacer.
            if (item.isLast()) {
                fileHolder.bottomSpace.setVisibility(View.VISIBLE);
                fileHolder.itemView.setBackgroundResource(R.drawable.list_selector_bottom_background);
            } else {
                fileHolder.bottomSpace.setVisibility(View.GONE);
                fileHolder.itemView.setBackgroundResource(R.drawable.list_selector_background);
            }
            // An existing file is revealed in the file manager after a FlagPair is posted; a
            // missing one shows a toast instead.
            fileHolder.locationIcon.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (FileOpenHelper.fileExists(path)) {
                        EventBus.getDefault().post(new FlagPair(false, false));
                        openFileManager(path, fileHolder.itemView.getContext());
                        return;
                    }
                    ToastUtils.showShortToastRes(R.string.indicator_card_file_not_exist);
                }
            });
            fileHolder.itemView.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Opening the file also records its name and path in search history and queues
                    // a click-position report.
                    SearchLocalUtils.openFile(path, fileHolder.itemView.getContext());
                    SearchHistoryModel.getInstance().recordSearchEntry(context, item.getFileName(), 8, item.getFilePath());
                    TaskExecutor.getInstance().execute(() -> reportPosition(position));
                }

                private void reportPosition(int position2) {
                    PendantStats.reportPosition("539|002|01|006", context, position2 - 1);
                }
            });
        } else if (holder instanceof CardTitleHolder) {
            CardTitleHolder titleHolder = (CardTitleHolder) holder;
            int i;
            titleHolder.titleView.setText(R.string.indicator_card_title_file);
            View view = titleHolder.foldView;
            // The fold control appears only when there are more files than the folded list shows.
            if (itemCount > foldIndex) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            view.setVisibility(i);
            ((CardTitleMoreItemView) titleHolder.itemView).setFoldStatus(folded);
            // Set on every bind, so the lambda refers to the holder being bound now.
            titleHolder.foldView.setOnClickListener((View v) -> onFoldClick(titleHolder, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The title view is built with the adapter's context, file rows with the parent's.
            return new CardTitleHolder(new CardTitleMoreItemView(context));
        }
        return new FileItemHolder(new LocalFileItemView(parent.getContext(), null));
    }

    /**
     * Builds an intent aimed at the file manager package: a path inside the recycle bin folder
     * gets the recycle-list action, any other path gets the file-open action. A trailing slash is
     * stripped before the path and its parent go into the extras, so "/sdcard/Docs/" is sent as
     * "/sdcard/Docs" with parent "/sdcard".
     */
    private void openFileManager(String path, Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.android.filemanager");
        intent.setAction(path.contains(".vivoFileRecycleBin") ? "com.vivo.filemanager.intent.action.OPEN_RECYCLE_FILE_LIST" : "com.android.filemanager.FILE_OPEN");
        intent.putExtra("from", "com.vivo.puresearch");
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        intent.putExtra("AfterCreateFileToLocationDestFile", path);
        intent.putExtra("is_need_show_highlight", true);
        intent.putExtra("FilePathToBeOpenAfterScan", new File(path).getParent());
        intent.putExtra("directBack", true);
        CommonUtils.startActivitySafely(context, intent);
    }

    /**
     * Looks up the row's child views once, so binding does not repeat the getters.
     */
    static class FileItemHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextViewSnippet nameSnippet;
        private TextViewSnippet contentSnippet;
        private TextView timeSizeView;
        private ImageView locationIcon;
        private Space bottomSpace;

        public FileItemHolder(LocalFileItemView itemView) {
            super(itemView);
            iconView = itemView.getIvFileIcon();
            nameSnippet = itemView.getFileName();
            contentSnippet = itemView.getFileContent();
            timeSizeView = itemView.getFileTimeAndSize();
            locationIcon = itemView.getIvLocationIcon();
            bottomSpace = itemView.getBottomSpace();
        }
    }

    /**
     * Holds the title text and the fold control of the header row.
     */
    static class CardTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View foldView;

        public CardTitleHolder(CardTitleMoreItemView itemView) {
            super(itemView);
            titleView = itemView.getTitle();
            foldView = itemView.getFlodlayout();
        }
    }
}
