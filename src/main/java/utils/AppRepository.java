/*
 * Lazily created singleton whose getSelectedApps filters the static AppCache.cachedApps down to
 * the apps whose selected flag is set, keeping the cache's order.
 */
package utils;

import java.util.ArrayList;

import models.AppInfo;

/**
 * Gives the screens the apps picked for the floating panel, out of the list the splash screen
 * cached.
 */
public class AppRepository {
    private static AppRepository instance;

    /**
     * synchronized so that two threads asking at once still share a single instance.
     */
    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /**
     * A new list, so callers may sort it without reordering the cache.
     */
    public ArrayList<AppInfo> getSelectedApps() {
        ArrayList<AppInfo> selectedApps = new ArrayList<>();
        // Reads the cache at call time. An empty cache gives an empty list, never null.
        for (AppInfo app : AppCache.cachedApps) {
            if (app.isSelected()) {
                selectedApps.add(app);
            }
        }
        return selectedApps;
    }
}
