/*
 * Starts NotificationService, draws its foreground notification's RemoteViews into a real view
 * tree, clicks a button, and then launches MainActivity with the intent the click produced.
 * Deactivate must leave MainActivity finishing, with the switch and preference off,
 * OverlayShowingService stopped and the panel hidden. Settings must open MainActivity normally
 * with everything still on.
 */
package telvalin.easyscroller;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.floatigbutton.OverlayShowingService;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import telvalin.easyscroller.notification.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the foreground notification and its Settings and Deactivate buttons. */
public class NotificationTest extends AppTestBase {

    private Intent press(int button) {
        // startCommand(0, 1) runs onStartCommand, which makes the service foreground with the
        // notification read next.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // apply inflates the notification's layout so its buttons can be clicked as ordinary
        // views. A click fires the button's pending intent, which is recorded as the next started
        // activity.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        view.findViewById(button).performClick();
        return nextActivity();
    }

    @Test
    public void deactivateTurnsTheServiceOffAndCloses() {
        grant(true, true);
        pastFirstLaunch();
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", true).commit();
        NotificationAccessibilityService service = connectService();
        // The panel is built first so the test can see Deactivate hide it.
        service.setupOverlay();

        Intent deactivate = press(R.id.txt_deactivate);
        assertEquals(MainActivity.class.getName(), deactivate.getComponent().getClassName());
        // MainActivity handles the Deactivate intent and finishes at once.
        MainActivity main = launch(MainActivity.class, deactivate);
        assertTrue(main.isFinishing());
        assertFalse(main.serviceSwitch.isChecked());
        assertFalse(prefs.getBoolean("SWITCH_SERVICE_ENABLE", true));
        assertEquals(OverlayShowingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shown(service.mainLayout));
    }

    @Test
    public void settingsOpensMainActivityWithTheServiceLeftOn() {
        grant(true, true);
        pastFirstLaunch();
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", true).commit();

        Intent settings = press(R.id.txt_settings);
        // NotiClick must be present and false; a missing extra would yield the default true and
        // fail the check.
        assertFalse(settings.getBooleanExtra("NotiClick", true));
        MainActivity main = launch(MainActivity.class, settings);
        assertFalse(main.isFinishing());
        assertTrue(main.serviceSwitch.isChecked());
        // Null means no service was stopped.
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
