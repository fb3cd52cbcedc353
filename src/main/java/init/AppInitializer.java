/*
 * Offers one eagerly created instance whose init sets the static FileLogger.enabled switch from
 * the application's flags.
 */
package init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.paper.FileLogger;

/**
 * Initialisation that runs once the main screen is up: debuggable builds also log to logcat.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The mask keeps only FLAG_DEBUGGABLE, and each call overwrites the value set by the one
        // before.
        FileLogger.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
