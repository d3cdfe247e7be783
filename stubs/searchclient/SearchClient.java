/*
 * A search made before init or after release is dropped without a callback. Each search that runs
 * reports to every listener either onSearchSuccess or onSearchFailed with code -1. The progress
 * and cancel callbacks are never called.
 */
package searchclient;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.globalsearch.LocalSearchEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import search.data.DataParser;
import search.data.SearchData;

/**
 * Stand-in for the local-search engine's client SDK (outside code). init connects when the engine
 * app com.vivo.globalsearch is installed and reports it on the main thread; search runs the engine
 * on a worker thread and hands its parsed answer to the listeners there.
 */
public class SearchClient {
    private static final SearchClient INSTANCE = new SearchClient();

    private final List<SearchListener> listeners = new CopyOnWriteArrayList<>();
    private ExecutorService worker;
    private Context context;

    public interface ConnectionListener {
        void onConnectionChanged(boolean isConnected);
    }

    public interface SearchListener {
        void onSearchSuccess(String keyword, int moduleType, String requestId, SearchData result);

        void onSearchFailed(String keyword, int moduleType, String requestId, int errorCode);

        void onSearchProgress(String keyword, String requestId, int progress);

        void onSearchCancelled(String keyword, String requestId, String errorMsg);
    }

    public static SearchClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String callerPackage, ConnectionListener listener) {
        this.context = context.getApplicationContext();
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo("com.vivo.globalsearch", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean connected = installed;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnectionChanged(connected));
    }

    public void setSearchListener(SearchListener listener) {
        listeners.add(listener);
    }

    public void removeSearchListener(SearchListener listener) {
        listeners.remove(listener);
    }

    public synchronized void search(int moduleType, String keyword, String requestId, Bundle extras) {
        if (worker == null) {
            return;
        }
        worker.execute(() -> {
            SearchData result = null;
            try {
                result = DataParser.parse(LocalSearchEngine.search(context, moduleType, keyword));
            } catch (Exception e) {
                for (SearchListener listener : listeners) {
                    listener.onSearchFailed(keyword, moduleType, requestId, -1);
                }
                return;
            }
            for (SearchListener listener : listeners) {
                listener.onSearchSuccess(keyword, moduleType, requestId, result);
            }
        });
    }

    public synchronized void release() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }
}
