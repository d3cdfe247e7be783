/*
 * Decides lazily which of two widget provider classes counts as primary and which as secondary. It
 * compares the runtime name of AppWidgetProviderPureSearch with the literal shown. If the names
 * match, that class is primary and PureSearchStyleOneToFourWidgetProvider is secondary; otherwise
 * the roles swap.
 */
package app.jaldenia;

import android.appwidget.AppWidgetProvider;
import android.text.TextUtils;

import com.vivo.puresearch.AppWidgetProviderPureSearch;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToFourWidgetProvider;

public class WidgetProviderResolver {
    private static Class<?> primaryWidgetClass;
    private static Class<?> secondaryWidgetClass;

    public static Class<?> getPrimaryWidgetClass() {
        // Either getter fills both fields together, so whichever is called first settles the pair
        // for the process.
        if (primaryWidgetClass == null) {
            if (TextUtils.equals(AppWidgetProviderPureSearch.class.getName(), "com.vivo.puresearch.AppWidgetProviderPureSearch")) {
                primaryWidgetClass = AppWidgetProviderPureSearch.class;
                secondaryWidgetClass = PureSearchStyleOneToFourWidgetProvider.class;
            } else {
                secondaryWidgetClass = AppWidgetProviderPureSearch.class;
                primaryWidgetClass = PureSearchStyleOneToFourWidgetProvider.class;
            }
        }
        return primaryWidgetClass;
    }

    public static Class<?> getSecondaryWidgetClass() {
        if (secondaryWidgetClass == null) {
            if (TextUtils.equals(AppWidgetProviderPureSearch.class.getName(), "com.vivo.puresearch.AppWidgetProviderPureSearch")) {
                primaryWidgetClass = AppWidgetProviderPureSearch.class;
                secondaryWidgetClass = PureSearchStyleOneToFourWidgetProvider.class;
            } else {
                secondaryWidgetClass = AppWidgetProviderPureSearch.class;
                primaryWidgetClass = PureSearchStyleOneToFourWidgetProvider.class;
            }
        }
        return secondaryWidgetClass;
    }

    public static boolean isPrimaryWidget(AppWidgetProvider provider) {
        // Compares exact class names, so a subclass of the primary class is not treated as
        // primary, and provider must be non-null.
        return TextUtils.equals(provider.getClass().getName(), getPrimaryWidgetClass().getName());
    }
}
