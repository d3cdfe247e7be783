/*
 * Maps a numeric loader type to a new loader: 241 activity container, 242 fragment object, 243
 * layout and 244 class. Any other value gets the null loader, so the result is never null.
 */
package app.model;

public class PluginLoaderFactory {

    public static final PluginLoader createLoader(int type) {
        PluginLoader result = null;
        switch (type) {
            case 241:
                result = new ActivityContainerLoader();
                break;
            case 242:
                result = new ObjectPluginLoader();
                break;
            case 243:
                result = new LayoutPluginLoader();
                break;
            case 244:
                result = new ClassPluginLoader();
                break;
            default:
                result = new NullPluginLoader();
                break;
        }

        return result;
    }
}
