/*
 * Runs one local search for a keyword across three modules of a search service (installed apps,
 * contacts and files) and merges the three answers into a single callback. setKeyword stores the
 * keyword, and once the connection listener has reported a connection, startSearch sends the three
 * requests and arms a three-count latch on the shared SearchResultHandler. The handler builds item
 * lists from each module's SearchData on the listener's thread, then posts to the main thread,
 * where that module's list is replaced and the latch counted down. When the count reaches zero the
 * callback gets all three lists with a flag for each, and init must run before setKeyword or
 * release.
 */
package globalsearch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import searchclient.SearchClient;

import app.task2.TaskExecutor;

import search.data.SearchData;
import search.data.SearchElement;
import search.data.SearchItem;

import com.vivo.globalsearch.openinterface.highlight.HighlightUtil;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.contact.LocalContactItem;
import com.vivo.puresearch.client.search.model.file.LocalFileItem;
import com.vivo.puresearch.client.search.model.localapp.LocalAppItem;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class GlobalSearchModel {

    /**
     * Used by init to connect the client, by the app handler to ask the package manager for launch
     * intents, and by the storage permission check.
     */
    private Context context;
    private SearchClient searchClient = null;
    private SearchCallback callback;
    /**
     * Written only by the connection listener; while it is false, setKeyword stores the keyword
     * but sends no request.
     */
    private boolean connected = false;
    /**
     * Latest keyword given to setKeyword; startSearch reads it and copies it into the result
     * handler, whose copy decides which answers are current.
     */
    private String keyword = null;
    /**
     * Set by each startSearch and read only by the elapsed-time log in onSearchSuccess.
     */
    long startTime = 0;
    private SearchResultHandler resultHandler;

    /**
     * Each connection change runs startSearch for the stored keyword, so a keyword set before the
     * service connected is searched as soon as it connects; startSearch returns at once if no
     * keyword is stored.
     */
    SearchClient.ConnectionListener connectionListener = new SearchClient.ConnectionListener() {
        @Override
        public void onConnectionChanged(boolean isConnected) {
            PureSearchLog.logDebug("GlobalSearchModel", "connected = " + isConnected);
            connected = isConnected;
            startSearch();
        }
    };

    /**
     * Drops trailing zeros from a decimal size and keeps its unit, e.g. "1.50mb" becomes "1.5MB",
     * "100.0KB" becomes "100KB" and "2.00B" becomes "2B"; a size with no "." is returned
     * unchanged, e.g. "512KB".
     */
    private String formatSize(String fileSize) {
        if (!fileSize.contains(".")) {
            return fileSize;
        }
        String ret = "";
        String unit = "";
        int suffixIndex = fileSize.length();

        // Uppercasing lets lowercase units match, so a value that fails to parse below is returned
        // in upper case, not as it was given.
        fileSize = fileSize.toUpperCase(Locale.getDefault());
        // Two-letter units are checked before the bare "B", since "KB", "MB" and "GB" also end
        // with "B"; with no unit, suffixIndex stays at the full length and unit stays empty.
        if (fileSize.endsWith("KB") || fileSize.endsWith("MB") || fileSize.endsWith("GB")) {
            suffixIndex = fileSize.length() - 2;
        } else if (fileSize.endsWith("B")) {
            suffixIndex = fileSize.length() - 1;
        }
        if (fileSize.length() >= suffixIndex) {
            ret = fileSize.substring(0, suffixIndex);
        }
        if (suffixIndex > 0 && fileSize.length() >= suffixIndex) {
            unit = fileSize.substring(suffixIndex);
        }

        try {
            // BigDecimal keeps the exact digits, and toPlainString prevents stripTrailingZeros
            // from producing exponent form, e.g. "100.0" gives 1E+2 but prints as "100"; a number
            // with a space before its unit, such as "10.0 KB", fails to parse and goes to the
            // catch.
            BigDecimal b = new BigDecimal(ret);
            ret = b.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            LogUtils.d("GlobalSearchModel", "formatSize error" + fileSize);
            return fileSize;
        }
        return ret + unit;
    }

    private boolean hasFilePermission() {
        // From Android 11 (API 30) file results need all-files access; on older releases a grant
        // of WRITE_EXTERNAL_STORAGE is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * The single listener for all modules; each module's answer fills one of the three lists, and
     * each finished or failed module counts down the latch set by the latest startSearch.
     */
    class SearchResultHandler implements SearchClient.SearchListener {
        private List<LocalAppItem> appResults = new ArrayList<>();
        private List<LocalContactItem> contactResults = new ArrayList<>();
        private List<LocalFileItem> fileResults = new ArrayList<>();
        /**
         * Replaced by every startSearch; a countdown only reaches the callback once three modules
         * have reported against the same latch.
         */
        private CountDownLatch latch;
        /**
         * The keyword of the current search; answers and countdowns carrying any other keyword are
         * ignored as stale.
         */
        private String keyword;

        /**
         * Builds at most 50 app items. An item is kept only if it has a className and isCloned is
         * exactly "0". The list is handed over on the main thread.
         */
        private void handleAppResult(String keyword, SearchData searchData) {
            List<LocalAppItem> tempAppResults = new ArrayList<>();
            for (SearchItem item : searchData.getItems()) {
                // The cap counts kept items only, so items dropped by the filter below do not use
                // up the 50 places.
                if (tempAppResults.size() >= 50) {
                    break;
                }
                LocalAppItem localApp = null;
                if (item == null || item.getElements() == null || item.getElements().size() <= 0) {
                    continue;
                }
                localApp = new LocalAppItem();
                localApp.setKeyWord(keyword);
                for (SearchElement searchElement : item.getElements()) {
                    if ("packageName".equals(searchElement.getField())
                            && searchElement.getValues() != null
                            && searchElement.getValues().size() > 0) {
                        String packageName = searchElement.getValues().get(0);
                        if(!isEmptyString(packageName)) {
                            // With no launch intent the remaining elements of this item are not
                            // read, so the item is kept only if className and an isCloned of "0"
                            // were already read from earlier elements.
                            if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                                break;
                            }
                            localApp.setPackageName(packageName);
                        }
                    }
                    if ("name".equals(searchElement.getField())
                            && searchElement.getValues() != null
                            && searchElement.getValues().size() > 0) {
                        String name = searchElement.getValues().get(0);
                        if(!isEmptyString(name)){
                            localApp.setName(name);
                        }
                    }
                    if ("className".equals(searchElement.getField())
                            && searchElement.getValues() != null
                            && searchElement.getValues().size() > 0) {
                        String className = searchElement.getValues().get(0);
                        if(!isEmptyString(className)) {
                            localApp.setClassName(className);
                        }
                    }
                    if ("isCloned".equals(searchElement.getField())
                            && searchElement.getValues() != null
                            && searchElement.getValues().size() > 0) {
                        String isCloned = searchElement.getValues().get(0);
                        if(!isEmptyString(isCloned)) {
                            localApp.setCloned(isCloned);
                        }
                    }
                }
                // Each item gets its own copy of the query tokens.
                if (!BrowserUtils.isEmpty(searchData.getTokens())) {
                    localApp.setTokenList(new ArrayList<String>(searchData.getTokens()));
                }
                if (!isEmptyString(localApp.getClassName()) && "0".equals(localApp.isCloned())) {
                    tempAppResults.add(localApp);
                }
            }

            PureSearchLog.logDebug("GlobalSearchModel", "onSearchSuccess before");
            // The result list is replaced and the latch counted down on the main thread, not on the
            // listener's thread.
            TaskExecutor.getInstance().postToMain(() -> {
                setAppResults(tempAppResults, keyword);
            });
        }

        /**
         * Posts an empty list for the failed module so the latch is still counted down and the
         * callback is not held back; a stale keyword only logs.
         */
        private void handleFailure(String keyword, int moduleType) {
            if (TextUtils.equals(keyword, this.keyword)) {
                switch (moduleType) {
                    // Module types match those sent by startSearch: 0 apps, 1 contacts, 7 files.
                    case 0: {
                        TaskExecutor.getInstance().postToMain(() -> {
                            emptyAppResults(keyword);
                        });
                        break;
                    }

                    case 1: {
                        TaskExecutor.getInstance().postToMain(() -> {
                            emptyContactResults(keyword);
                        });
                        break;
                    }

                    case 7: {
                        TaskExecutor.getInstance().postToMain(() -> {
                            emptyFileResults(keyword);
                        });
                    }
                    break;
                    // An unknown module type does not count down the latch.
                    default:
                        PureSearchLog.logDebug("GlobalSearchModel", "error type result moduleType=" + moduleType);
                        break;
                }
            } else {
                PureSearchLog.logDebug("GlobalSearchModel", "onSearchSuccess: overdue");
            }
        }

        /**
         * Used when a module succeeds with a null result; like the empty variants it clears that
         * module's list and counts down once.
         */
        private void clearAppAndFinish(String keyword) {
            appResults.clear();
            notifyIfAllDone(keyword);
        }

        private void clearContactAndFinish(String keyword) {
            contactResults.clear();
            notifyIfAllDone(keyword);
        }

        private void clearFileAndFinish(String keyword) {
            fileResults.clear();
            notifyIfAllDone(keyword);
        }

        /**
         * Runs on the main thread; the handler's own list is refilled rather than replaced, so it
         * keeps the same object.
         */
        private void setContactResults(List<LocalContactItem> results, String keyword) {
            contactResults.clear();
            contactResults.addAll(results);
            notifyIfAllDone(keyword);
        }

        private void setFileResults(List<LocalFileItem> results, String keyword) {
            fileResults.clear();
            fileResults.addAll(results);
            notifyIfAllDone(keyword);
        }

        private void setAppResults(List<LocalAppItem> results, String keyword) {
            appResults.clear();
            appResults.addAll(results);
            notifyIfAllDone(keyword);
        }

        /**
         * Used by handleFailure; clears the module's list so results from an earlier search do not
         * reach the callback.
         */
        private void emptyAppResults(String keyword) {
            appResults.clear();
            notifyIfAllDone(keyword);
        }

        private void emptyContactResults(String keyword) {
            contactResults.clear();
            notifyIfAllDone(keyword);
        }

        private void emptyFileResults(String keyword) {
            fileResults.clear();
            notifyIfAllDone(keyword);
        }

        /**
         * Called once for each module that finishes and once by startSearch when file search is
         * skipped, so three calls with the current keyword bring the latch to zero.
         */
        private void notifyIfAllDone(String keyword) {
            // 所有异步任务完成后触发回调
            if (latch != null && TextUtils.equals(keyword, this.keyword)) {
                latch.countDown();
                // Only the call that brings the count to zero reaches the callback, so results are
                // delivered once for each search.
                if (latch.getCount() == 0) {
                    if (callback != null) {
                        boolean appEmpty = BrowserUtils.isEmpty(appResults);
                        boolean contact = BrowserUtils.isEmpty(contactResults);
                        boolean file = BrowserUtils.isEmpty(fileResults);
                        boolean allEmpty = !appEmpty && !contact && !file;
                        // Flags follow SearchCallback: -1 for an empty list, 1 for a list with
                        // items, raised to 2 when only that module has items and it has two or
                        // more; e.g. 3 apps, no contacts and no files give appFlag 2, contactFlag
                        // -1, fileFlag -1, while 3 apps and 1 contact give 1, 1, -1.
                        int appFlag = !appEmpty ? 1 : -1;
                        int contactFlag = !contact ? 1 : -1;
                        int fileFlag = !file ? 1 : -1;

                        if (!appEmpty && contact && file) {
                            appFlag = appResults.size() >= 2 ? 2 : 1;
                        } else if (appEmpty && !contact && file) {
                            contactFlag = contactResults.size() >= 2 ? 2 : 1;
                        } else if (appEmpty && contact && !file) {
                            fileFlag = fileResults.size() >= 2 ? 2 : 1;
                        }
                        // The callback receives the handler's own lists, which the next search
                        // clears and refills.
                        callback.onSearchResults(keyword, appResults, appFlag, contactResults, contactFlag, fileResults, fileFlag, allEmpty);
                    }
                }
            }
        }

        private boolean isEmptyString(final String string) {
            // The literal text "null" counts as empty, as well as null and "".
            return TextUtils.isEmpty(string) || TextUtils.equals("null", string);
        }

        /**
         * Removes "[", "]", the word "null" and all spaces, then splits on commas, e.g. "[123 456,
         * null, 789]" becomes "123456,,789" and then ["123456", "", "789"]; returns null for empty
         * input, and the list from Arrays.asList cannot grow or shrink.
         */
        private List<String> splitPhoneNumbers(final String phonesString) {
            List<String> phoneNumberList = null;
            if (!isEmptyString(phonesString)) {
                phoneNumberList = Arrays.asList(phonesString.replaceAll("(?:\\[|null|\\]| +)", "").split(","));
            }
            return phoneNumberList;
        }

        /**
         * Builds up to 50 contact items on the listener's thread and posts them to the main
         * thread; unlike apps, no field is required, so an item with none of the known fields is
         * still kept.
         */
        private void handleContactResult(String keyword, SearchData searchData) {
            List<LocalContactItem> tempContactResults = new ArrayList<>();
            for (SearchItem searchItem : searchData.getItems()) {
                if (tempContactResults.size() >= 50) {
                    LogUtils.d("GlobalSearchModel", "contact result over max size");
                    break;
                }
                if (searchItem == null || searchItem.getElements() == null) {
                    continue;
                }
                LocalContactItem mLocalContactItem = new LocalContactItem();
                mLocalContactItem.setKeyWord(keyword);
                // A new list is made for each item and used for highlighting even when it stays
                // empty because the query has no tokens.
                ArrayList<String> tokens = new ArrayList<String>();
                if (!BrowserUtils.isEmpty(searchData.getTokens())) {
                    tokens.addAll(searchData.getTokens());
                    mLocalContactItem.setTokenList(tokens);
                }
                for (SearchElement mSearchElement : searchItem.getElements()) {
                    if ( mSearchElement == null)
                        continue;
                    String key = mSearchElement.getField();
                    if (TextUtils.equals(key, "contact_id")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalContactItem.setContactId(temp);
                        }
                    }
                    if (TextUtils.equals(key, "contact_name")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalContactItem.setContactName(temp);
                            // The highlighted form is computed from the keyword and query tokens
                            // and stored next to the plain name.
                            mLocalContactItem.setMatchContact(HighlightUtil.highlight(keyword, values.get(0), tokens));
                        }
                    }
                    if (TextUtils.equals(key, "description")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalContactItem.setDescription(temp);
                            mLocalContactItem.setMatchDescription(HighlightUtil.highlight(keyword, values.get(0), tokens));
                        }
                    }
                    if (TextUtils.equals(key, "phoneNumber")) {
                        List<String> values = mSearchElement.getValues();
                        if (!BrowserUtils.isEmpty(values) && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            List<String> phoneNumberList = splitPhoneNumbers(temp);
                            mLocalContactItem.setPhoneNumberList(phoneNumberList);
                        }
                    }
                    if (TextUtils.equals(key, "phoneNumberLocation")) {
                        List<String> values = mSearchElement.getValues();
                        if (!BrowserUtils.isEmpty(values) && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            // Locations come in the same bracketed, comma-separated form as the
                            // phone numbers, so they are split the same way.
                            List<String> phoneAddressList = splitPhoneNumbers(temp);
                            mLocalContactItem.setPhoneAddressList(phoneAddressList);
                        }
                    }
                }
                tempContactResults.add(mLocalContactItem);
            }

            TaskExecutor.getInstance().postToMain(() -> {
                setContactResults(tempContactResults, keyword);
            });
        }

        /**
         * Builds up to 50 file items on the listener's thread; every item whose element list is
         * not null is kept, and unknown fields are ignored.
         */
        private void handleFileResult(String keyword, SearchData searchData) {
            List<LocalFileItem> tempFileResult = new ArrayList<>();
            for (SearchItem searchItem : searchData.getItems()) {
                if (tempFileResult.size() >= 50) {
                    LogUtils.d("GlobalSearchModel", "file result over max size");
                    break;
                }

                if (searchItem == null || searchItem.getElements() == null) {
                    continue;
                }
                LocalFileItem mLocalFileItem = new LocalFileItem();
                mLocalFileItem.setKeyWord(keyword);
                for (SearchElement mSearchElement : searchItem.getElements()) {
                    if ( mSearchElement == null)
                        continue;
                    String key = mSearchElement.getField();
                    if (TextUtils.equals(key, "file_type")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalFileItem.setFileType(temp);
                        }
                    }
                    if (TextUtils.equals(key, "file_path")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalFileItem.setFilePath(temp);
                        }
                    }
                    if (TextUtils.equals(key, "file_name")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalFileItem.setFileName(temp);
                        }
                    }
                    if (TextUtils.equals(key, "last_modifiedTime")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalFileItem.setModifyTime(temp);
                        }
                    }
                    if (TextUtils.equals(key, "file_size")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            // Sizes are stored in shortened form, e.g. "1.50MB" is stored as
                            // "1.5MB".
                            String size = formatSize(temp);
                            mLocalFileItem.setFileSize(size);
                        }
                    }
                    if (TextUtils.equals(key, "file_content")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            mLocalFileItem.setFileContent(temp);
                        }
                    }
                    if (TextUtils.equals(key, "match_type")) {
                        ArrayList<String> values = mSearchElement.getValues();
                        if (values != null && values.size() > 0 && !isEmptyString(values.get(0))) {
                            String temp = values.get(0);
                            try {
                                // A match type that is not an integer is stored as 0 instead of
                                // aborting the whole result.
                                mLocalFileItem.setMatchType(Integer.parseInt(temp));
                            } catch (Exception e) {
                                LogUtils.d("GlobalSearchModel", "file matchType error" + temp);
                                mLocalFileItem.setMatchType(0);
                            }
                        }
                    }
                }
                if (!BrowserUtils.isEmpty(searchData.getTokens())) {
                    mLocalFileItem.setTokenList(new ArrayList<String>(searchData.getTokens()));
                }

                tempFileResult.add(mLocalFileItem);
            }
            TaskExecutor.getInstance().postToMain(() -> {
                setFileResults(tempFileResult, keyword);
            });
        }


        /**
         * Called by startSearch before any request is sent, so no answer can count down an older
         * latch.
         */
        public void setLatch(CountDownLatch latch) {
            this.latch = latch;
        }

        public void setKeywordValue(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onSearchSuccess(String keyword, int moduleType, String requestId, SearchData result) {
            PureSearchLog.logDebug("GlobalSearchModel", "type = " + moduleType + " time const=" + (System.currentTimeMillis() - startTime));
            try {
                if (TextUtils.equals(keyword, this.keyword)) {
                    switch (moduleType) {
                        case 0: {
                            if (result != null) {
                                handleAppResult(keyword, result);
                            } else {
                                TaskExecutor.getInstance().postToMain(() -> {
                                    clearAppAndFinish(keyword);
                                });
                            }
                            break;
                        }

                        case 1: {
                            if (result != null) {
                                handleContactResult(keyword, result);
                            } else {
                                TaskExecutor.getInstance().postToMain(() -> {
                                    clearContactAndFinish(keyword);
                                });
                            }
                            break;
                        }

                        case 7: {
                            if (result != null) {
                                handleFileResult(keyword, result);
                            } else {
                                TaskExecutor.getInstance().postToMain(() -> {
                                    clearFileAndFinish(keyword);
                                });
                            }
                            break;
                        }

                        default:
                            PureSearchLog.logDebug("GlobalSearchModel", "error type result moduleType=" + moduleType);
                            break;
                    }
                } else {
                    PureSearchLog.logDebug("GlobalSearchModel", "onSearchSuccess: overdue");
                }
            } catch (Exception e) {
                // Any exception while building a module's items goes to handleFailure, so that
                // module still counts down with an empty list.
                handleFailure(keyword, moduleType);
                PureSearchLog.logDebug("GlobalSearchModel", "onSuccess error");
            }
        }

        @Override
        public void onSearchFailed(String keyword, int moduleType, String requestId, int errorCode) {
            PureSearchLog.logDebug("GlobalSearchModel", "onSearchFailed = " + keyword + ", errorCode: " + errorCode);
            // A failed module is handled like an empty one, so the other modules' results are
            // still delivered.
            handleFailure(keyword, moduleType);
        }

        @Override
        public void onSearchProgress(String keyword, String requestId, int progress) {
        }

        @Override
        public void onSearchCancelled(String keyword, String requestId, String errorMsg) {
        }
    }

    /**
     * Needs init to have run, since it uses searchClient and resultHandler; it returns with no
     * request if no keyword is stored.
     */
    private void startSearch() {
        if (TextUtils.isEmpty(keyword))
            return;

        // One count for each of the three modules: apps, contacts and files.
        int counterCount = 3;
        CountDownLatch latch = new CountDownLatch(counterCount);
        // The keyword and latch are set before any request so that answers arriving at once are
        // matched to this search.
        resultHandler.setKeywordValue(keyword);
        resultHandler.setLatch(latch);
        startTime = System.currentTimeMillis();

        // module types: 0 apps, 1 contacts, 7 files
        searchClient.search(0, keyword, null, null);
        searchClient.search(1, keyword, null, null);
        if (hasFilePermission()) {
            PureSearchLog.logDebug("GlobalSearchModel", "has manage all file perssion file-start = " + startTime);
            searchClient.search(7, keyword, null, null);
        } else {
            PureSearchLog.logDebug("GlobalSearchModel", "has no manage all File Perssion !");
            // Without file permission no file request is sent, so the file module's count is taken
            // here on the calling thread, leaving fileResults as it is.
            resultHandler.notifyIfAllDone(keyword);
        }
    }

    /**
     * Must run before setKeyword, startSearch or release; it stores the callback and registers one
     * result handler for every later search.
     */
    public void init(Context context, SearchCallback callback) {
        PureSearchLog.logDebug("GlobalSearchModel", "initSearch()");
        this.context = context;
        this.callback = callback;
        searchClient = SearchClient.getInstance();
        // The connection listener passed here sets connected and starts any search waiting for a
        // connection.
        searchClient.init(context, context.getPackageName(), connectionListener);
        resultHandler = new SearchResultHandler();
        searchClient.setSearchListener(resultHandler);
    }

    /**
     * Detaches the handler before releasing the client, so no further answers reach this model.
     */
    public void release() {
        searchClient.removeSearchListener(resultHandler);
        searchClient.release();
    }

    /**
     * Every call replaces the stored keyword, so answers to an earlier keyword that is still
     * running are treated as stale.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            if (callback != null) {
                // An empty keyword clears the caller's view at once with null lists, all flags -1
                // and allEmpty false, and sends no request.
                callback.onSearchResults(keyword, null, -1, null, -1, null, -1, false);
            }
            return;
        }
        // While disconnected the keyword is kept, and the connection listener searches it once the
        // client connects.
        if (!connected)
            return;

        startSearch();
    }
}
