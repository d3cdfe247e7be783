/*
 * Drives the quick search box: it binds the edit text, menu, clear, search and cancel views, and
 * turns typing, editor actions and clicks into search jumps, history records and listener
 * callbacks. A TextWatcher keeps the trimmed text and notifies the SearchTextListener only when
 * that text changes. Lifecycle hooks reopen the soft keyboard through delayed TaskExecutor posts,
 * gated by QuickSearchActivity.openFrom, the current text and forceShow. The constructor must run
 * first, since it resolves every view from the root layout. Listeners may be set later, because
 * they are read only when events fire.
 */
package quicksearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.keyboard.KeyboardInsetsManager;
import app.search.ResultJumpHelper;
import app.search.utils.InputMethodUtil;
import app.search.utils.PendantStats;
import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.search.QuickSearchActivity;
import com.vivo.puresearch.client.search.widget.IndicatorRootLayout;
import com.vivo.puresearch.client.search.widget.IndicatorSearchBoxLayout;
import com.vivo.puresearch.client.search.widget.QuickSearchEditText;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import search.history.SearchHistoryModel;
import listener.BottomMenuClickListener;
import listener.SearchTextListener;

public class QuickSearchPresenter implements View.OnClickListener {
    /**
     * The trimmed text as of the last edit, written only by the watcher; clearSearchText reads it
     * instead of the view.
     */
    private String searchText;
    /**
     * Starts empty, so an edit that leaves only spaces does not count as a change and fires no
     * callback.
     */
    private String lastSearchText = "";
    private boolean forceShow = false;
    /**
     * Remembered so the highlighted background is reapplied after every edit; see
     * afterTextChanged.
     */
    private boolean highlighted = false;
    private IndicatorRootLayout rootLayout;
    private IndicatorSearchBoxLayout searchBox;
    private QuickSearchEditText editText;
    private SearchTextListener searchListener;
    private BottomMenuClickListener menuClickListener;
    private Context context;
    private ImageView menuIcon;
    private ImageView clearIcon;
    private TextView cancelBtn;
    private TextView searchBtn;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do -nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do -nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes "abc " equal to "abc", so adding a trailing space neither updates the
            // button nor calls the listener.
            String inputText = s.toString().trim();
            QuickSearchPresenter.this.searchText = inputText;
            if (!TextUtils.equals(lastSearchText, inputText)) {
                updateSearchButton(inputText);
                if (null != searchListener) {
                    searchListener.onSearchTextChanged(inputText);
                }
                lastSearchText = inputText;
            }
            // Runs on every edit, changed or not, so the highlighted style survives text updates.
            if (highlighted) {
                searchBox.setBackgroundStyle(true);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        // Returns true for every action id, so the editor never performs its default action. Empty
        // text only refocuses the field.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String inputText = getSearchText();
            if (!TextUtils.isEmpty(inputText)) {
                ResultJumpHelper.goSearch(context, inputText);
                SearchHistoryModel.getInstance().recordSearch(context, inputText);
            } else {
                editText.requestFocus();
            }
            return true;
        }
    };


    /**
     * The order matters: views come from the search box before bindClickListeners uses them. The
     * inset listener then keeps the root's bottom padding and the stored nav bar height equal to
     * the reported inset.
     */
    public QuickSearchPresenter(Context context, final IndicatorRootLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;

        this.searchBox = rootLayout.getSearchBox();
        editText = searchBox.getEditTextView();
        editText.setOnEditorActionListener((v, actionId, event) -> isDoneAction(v, actionId, event));
        editText.setOnEditorActionListener(editorActionListener);
        editText.addTextChangedListener(textWatcher);
        menuIcon = searchBox.getMenuIcon();
        cancelBtn = searchBox.getCancelBtnText();
        searchBtn = searchBox.getSearchBtnText();
        clearIcon = searchBox.getClearIcon();
        bindClickListeners();

        //监听底部inset变化
        NavigationBarUtils.setNavigationInsetsListener(rootLayout, new NavigationBarUtils.OnBottomInsetListener() {
            @Override
            public void onBottomInsetChanged(int insets) {
                BrowserConfigManager.getInstance().setNavBarHeight(insets);
                NavigationBarUtils.setBottomPadding(rootLayout, insets);
            }
        });
    }

    /**
     * Null or blank input shows the menu icon. Otherwise the menu icon is hidden and the search
     * button label is chosen by ResultJumpHelper.isSearchKeyword.
     */
    private void updateSearchButton(String inputText) {
        if (inputText == null || TextUtils.isEmpty(inputText.trim())) {
            searchBox.showMenuIcon(true);
        } else {
            searchBox.showMenuIcon(false);
            if (ResultJumpHelper.isSearchKeyword(inputText)) {
                searchBox.getSearchBtnText().setText(R.string.indicator_search_btn_baidu);
            } else {
                searchBox.getSearchBtnText().setText(R.string.indicator_search_btn_web);
            }
        }
    }

    private void bindClickListeners() {
        menuIcon.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
    }

    /**
     * True for any action id except IME_ACTION_SEARCH.
     */
    private static boolean isDoneAction(TextView v, int actionId, KeyEvent event) {
        return actionId != EditorInfo.IME_ACTION_SEARCH;
    }

    public void onDestroy() {
        //do-nothing
    }

    public void onPause() {
        //do-nothing
    }

    /**
     * The keyboard is reopened unless the activity was opened with openFrom 2 and text is already
     * present. For example, openFrom 2 with "abc" does nothing here, while openFrom 2 with empty
     * text shows the keyboard after 100 ms and then schedules the 500 ms check.
     */
    public void onResume() {
        if (TextUtils.isEmpty(getSearchText()) || QuickSearchActivity.openFrom != 2) {
            showInputMethod(true);
            checkSoftInputAndRefocus();
        }
    }

    public void onStop() {
    }

    public void setMenuListener(BottomMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setForceShow(boolean show) {
        this.forceShow = show;
    }

    /**
     * Selection happens only for openFrom 3; other entry modes keep the caret where it is.
     */
    public void selectAllText() {
        if (editText != null) {
            if (QuickSearchActivity.openFrom == 3) {
                editText.selectAll();
            }
        }
    }

    /**
     * setText triggers the watcher, so the listener fires if the trimmed text differs. The caret
     * is then moved to the end, which is skipped for empty or null text.
     */
    public void setSearchText(final String text) {
        if (editText != null) {
            editText.setText(text);
            if (!TextUtils.isEmpty(text)) editText.setSelection(text.length());
        }
    }

    public void setSearchListener(final SearchTextListener listener) {
        this.searchListener = listener;
    }

    public void setSearchBoxTranslationY(float y) {
        searchBox.setTranslationY(y);
    }

    /**
     * The flag is stored even when searchBox is null, so the watcher can apply it on later edits.
     */
    public void setBackgroundStyle(boolean highlighted) {
        this.highlighted = highlighted;
        if (searchBox != null) {
            searchBox.setBackgroundStyle(highlighted);
        }
    }

    public void onStart() {
    }

    public void onWindowFocus() {
        showInputMethod(true);
    }

    /**
     * Unlike onResume, the keyboard is requested with no delay, and text selection for openFrom 3
     * happens whether or not the keyboard is shown.
     */
    public void onNewIntent(Intent intent) {
        if (TextUtils.isEmpty(getSearchText()) || QuickSearchActivity.openFrom != 2) {
            showInputMethod(false);
        }
        selectAllText();
    }

    public void onConfigChanged(Configuration newConfig) {
    }

    public void showInputMethod(boolean globalDelay) {
        PureSearchLog.logDebug("SearchBoxPresenter", "-------------showInputMethod------------");

        // Focus and keyboard happen on a later TaskExecutor run, not inside this call. A true
        // argument waits 100 ms, and false posts with zero delay.
        TaskExecutor.getInstance().postDelayed(() -> requestEditFocus(), globalDelay ? 100L : 0L);
    }

    private void requestEditFocus() {
        editText.requestFocus();
        InputMethodUtil.showSoftInputIfHidden(context, rootLayout, editText);
    }

    /**
     * Acts only if forceShow is set, or openFrom is 2 with empty text. After 500 ms it exits when
     * the activity is gone or finishing. If the keyboard is hidden, it asks again with the 100 ms
     * delay. If the keyboard is showing and the box is still at translationY 0, the box is moved
     * by KeyboardInsetsManager's bottom space; for example, a bottom space of 600 sets
     * translationY to 600. A box already moved is left alone.
     */
    public void checkSoftInputAndRefocus() {
        if (forceShow || (QuickSearchActivity.openFrom == 2 && TextUtils.isEmpty(getSearchText()))) {
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityUtils.getActivity(context);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    boolean isSoftInputShow = InputMethodUtil.isKeyboardShowing(activity, rootLayout);
                    if (!isSoftInputShow) {
                        showInputMethod(true);
                    } else if (searchBox.getTranslationY() == 0) {
                        int bottomMargin = KeyboardInsetsManager.getInstance().getBottomSpace();
                        setSearchBoxTranslationY(bottomMargin);
                        PureSearchLog.logDebug("SearchBoxPresenter", "onResume  isSoftInputShow bottomMargin=" + bottomMargin);
                    }
                }
            }, 500L);
        }
    }

    /**
     * Returns "" instead of null when the view or its text is missing, and always returns trimmed
     * text.
     */
    public String getSearchText() {
        return editText != null && editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    public void hideInputMethod() {
        PureSearchLog.logDebug("SearchBoxPresenter", "-------------hideInputMethod------------");
        editText.clearFocus();
        InputMethodUtil.hideSoftInputIfShown(context, rootLayout, editText);
    }

    /**
     * Returns true only when cached text existed. Clearing it runs the watcher, which resets the
     * button and notifies the listener, and the keyboard is requested with no delay.
     */
    public boolean clearSearchText() {
        if (!TextUtils.isEmpty(searchText)) {
            setSearchText("");
            showInputMethod(false);
            return true;
        }
        return false;
    }

    /**
     * Dispatches on view id. Clearing the text goes through the watcher, so listeners see the
     * empty text. The search button searches and records whatever trimmed text is present, even an
     * empty string. Cancel behaves like back, but only when an Activity can be resolved from the
     * context.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_menu_icon) {
            if (null != menuClickListener) {
                menuClickListener.onMenuClick();
            }
        } else if (id == R.id.search_clear_icon) {
            editText.setText("");
            TaskExecutor.getInstance().execute(() -> reportClearClick());
        } else if (id == R.id.search_go_btn) {
            String inputText = "";
            CharSequence text = editText.getText();
            if (text != null) {
                inputText = text.toString().trim();
            }
            ResultJumpHelper.goSearch(context, inputText);
            SearchHistoryModel.getInstance().recordSearch(context, inputText);
            TaskExecutor.getInstance().execute(() -> reportGoClick());
        } else if (id == R.id.search_cancel_btn) {
            Activity activity = ActivityUtils.getActivity(context);
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Runs through TaskExecutor.execute from onClick, so the report is not made inside the click
     * handler.
     */
    private void reportClearClick() {
        PendantStats.reportEvent("521|008|01|006", context);
    }

    private void reportGoClick() {
        PendantStats.reportEvent("521|009|01|006", context);
    }
}
