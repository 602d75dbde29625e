/*
 * Base class for the Robolectric tests. Before each test it runs AsyncTasks on the calling thread,
 * opens the app's preference file and empties the app cache. Its helpers grant permissions,
 * connect the accessibility service, feed it window events, launch activities, read the next
 * started activity and install fake launchable packages. Under the paused looper nothing queued
 * runs until the looper is idled, so tests call launch or settle after actions that post work.
 * nextActivity consumes the started-activity queue, so each started activity can be read only
 * once.
 */
package telvalin.easyscroller;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;

import models.AppInfo;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import utils.AppCache;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app's preferences, an empty app cache, AsyncTasks run in place, and the
 * permission switches that Android's settings screens would flip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected Application app;
    /**
     * Same file the app code writes, so values put here are what the screens and the adapter read.
     */
    protected SharedPreferences prefs;

    @Before
    public void setUpApp() {
        // Each AsyncTask body runs inline at execute time, while work the task posts back to the
        // main thread still waits for settle(). A test may swap in a collecting executor after
        // this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("EasyAutoScrollerForReadingSharePreference", 0);
        // A new list for every test, because the static cache would otherwise carry apps from one
        // test into the next.
        AppCache.cachedApps = new ArrayList<>();
    }

    protected void settle() {
        // Runs the main-looper tasks due within one second of the fake clock, including delayed
        // ones, so short animations and posted results complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void grant(boolean overlay, boolean accessibility) {
        ShadowSettings.setCanDrawOverlays(overlay);
        // Written as package/full class name, the form isAccessibilityServiceEnabled parses. With
        // accessibility false, no entry names the service.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                accessibility ? app.getPackageName() + "/" + NotificationAccessibilityService.class.getName() : "");
    }

    /** The accessibility service as Android connects it once the user turns it on. */
    protected NotificationAccessibilityService connectService() {
        NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);
        // Called by hand, because setupService only creates the service and the connection set-up
        // lives in onServiceConnected.
        service.onServiceConnected();
        return service;
    }

    protected void windowOf(NotificationAccessibilityService service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        // The class name is set so the event carries one alongside the package, as a real window
        // change does.
        event.setClassName(packageName + ".Reader");
        service.onAccessibilityEvent(event);
    }

    protected static boolean shown(View view) {
        // A null view counts as hidden, so checks on panel parts that were never built simply
        // report false.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives create, start, resume and visible; settle() then runs whatever those
        // steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected Intent nextActivity() {
        // Removes and returns the oldest started intent not yet read, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Skips the one-time intro, as after the first launch. */
    protected void pastFirstLaunch() {
        // commit() writes synchronously, so the next launch reads false.
        prefs.edit().putBoolean("ONLY_FIRST_TIME", false).commit();
    }

    /** Installs a launchable app with an icon of its own, as the splash and the refresh find them. */
    protected void install(String label, String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM marks the package as a system app; 0 leaves it a user app.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        // A main activity with a MAIN/LAUNCHER filter is what makes a launcher-intent query return
        // the package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // A coloured drawable gives the activity an icon of its own instead of the default one.
        packages.addActivityIcon(main, new ColorDrawable(Color.RED));
    }

    protected static AppInfo appInfo(String name, String packageName, boolean selected) {
        AppInfo info = new AppInfo();
        info.setName(name);
        info.setPackageName(packageName);
        info.setSelected(selected);
        return info;
    }
}
