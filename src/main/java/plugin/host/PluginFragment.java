/*
 * Fragment base that reports hostContext as its Context and builds its view through
 * createPluginView with that context, ignoring the framework's inflater; getContext returns null
 * until a subclass sets hostContext.
 */
package plugin.host;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class PluginFragment extends Fragment {

    protected Context hostContext;

    @Override
    public Context getContext() {
        return hostContext;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPluginView(hostContext, container, savedInstanceState);
    }

    public abstract View createPluginView(Context context, ViewGroup container,
                                          Bundle savedInstanceState);
}
