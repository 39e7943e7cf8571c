/*
 * Lazily created singleton that owns one MoonFloatView built on the application instance and lets
 * callers ask it to sync its window. The holder class defers construction until the first
 * getInstance call, which JVM class initialisation runs once, so the application instance must
 * already exist then.
 */
package moon;

import com.caldazo.dark.DarkApplication;
import com.caldazo.dark.widget.MoonFloatView;

public class MoonFloatManager {

    private MoonFloatView moonView = new MoonFloatView(DarkApplication.getInstance());

    private MoonFloatManager() {
    }

    private static class SingletonHolder {
        private static final MoonFloatManager instance = new MoonFloatManager();

        static MoonFloatManager getInstance() {
            return instance;
        }
    }

    public static MoonFloatManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void refresh() {
        moonView.syncWindow();
    }
}
