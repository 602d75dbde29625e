/*
 * Tests the splash screen, which loads the launchable installed apps into AppCache.cachedApps and
 * then hands over through Telvalin.TelvaLinStart to MainActivity. splash builds
 * SplashScreenActivity from the launcher intent. The cases advance the main looper in steps to pin
 * down when the handoff happens. One case queues the app load by replacing the AsyncTask executor,
 * so the load can be run late. names turns the cached apps into their names for comparison.
 */
package telvalin.easyscroller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.AppInfo;
import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.activitiesonoff.SplashScreenActivity;
import telvalin.easyscroller.floatigbutton.OverlayShowingService;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import utils.AppCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash caches the launchable apps, then hands over to MainActivity. */
public class StartTest extends AppTestBase {

    private SplashScreenActivity splash() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume in one call.
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getName());
        }
        return names;
    }

    @Test
    public void theSplashCachesTheAppsSortedThenOpensMainActivityThroughTelvaLinStart() {
        install("beta Reader", "com.example.beta", false);
        install("Alpha News", "com.example.alpha", false);
        // Only beta is selected through its package key; the saved switch makes MainActivity start
        // the service later.
        prefs.edit().putBoolean("com.example.beta", true).putBoolean("SWITCH_SERVICE_ENABLE", true).commit();
        grant(true, true);
        NotificationAccessibilityService service = connectService();

        SplashScreenActivity splash = splash();
        // At 2.9 s the apps must be cached but no screen started; another 0.2 s, 3.1 s in all,
        // must pass the handoff.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextActivity());
        // The apps are sorted by name, and each one's selected flag comes from its package's
        // preference key.
        assertEquals(Arrays.asList("Alpha News", "beta Reader"), names(AppCache.cachedApps));
        assertTrue(AppCache.cachedApps.get(1).isSelected());
        assertFalse(AppCache.cachedApps.get(0).isSelected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent start = nextActivity();
        assertEquals(Telvalin.TelvaLinStart.class.getName(), start.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        launch(Telvalin.TelvaLinStart.class, start);
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The FROM extra tells MainActivity that it was reached from the splash.
        assertEquals("SplashScreen", main.getStringExtra("FROM"));
        // A saved "on" switch starts the service and shows the panel again.
        launch(MainActivity.class, main);
        assertEquals(OverlayShowingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shown(service.mainLayout));
    }

    @Test
    public void leavingAndReturningBeforeTheAppsAreLoadedOpensTheNextScreenOnceWhenTheyAre() {
        List<Runnable> loads = new ArrayList<>();
        // Each AsyncTask is queued instead of run, so the app load stays pending while the splash
        // is paused and resumed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Leaving and returning twice, with about eleven seconds passing, must not start any
        // screen while the load is still pending.
        splash.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        splash.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextActivity());

        // Running the queued load must then start TelvaLinStart exactly once, however many resumes
        // came before it.
        loads.remove(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Telvalin.TelvaLinStart.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(nextActivity());
    }

    @Test
    public void theSplashLeavesOutAppsThatCannotBeLaunchedAndSystemLaunchers() {
        // Of the three apps installed with the helper, System UI is expected to be dropped while
        // Clock and Launcher Pro stay.
        install("Launcher Pro", "com.example.launcher", false);
        install("System UI", "com.android.systemui", true);
        install("Clock", "com.android.clock", true);
        // A package with no activity, only a requested permission, has nothing to launch and must
        // not appear.
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        service.requestedPermissions = new String[] {"android.permission.INTERNET"};
        shadowOf(app.getPackageManager()).installPackage(service);

        splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The kept names come out sorted, Clock before Launcher Pro.
        assertEquals(Arrays.asList("Clock", "Launcher Pro"), names(AppCache.cachedApps));
    }
}
