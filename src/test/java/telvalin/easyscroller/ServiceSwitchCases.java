/*
 * Abstract cases for the service switch, run through screen() on each activity that has it: both
 * permissions granted, overlay missing, and accessibility service missing. Before each case the
 * first launch is passed, the accessibility service is connected, and an accessibility settings
 * activity is registered in the package manager. flip toggles the switch, runs pending work and
 * returns the newest dialog. assertPermissionDialog drives that dialog's cancel and "go to
 * settings" buttons. The two permission cases then send a canceled result back to the screen and
 * check what it starts.
 */
package telvalin.easyscroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.Checkable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import telvalin.easyscroller.floatigbutton.OverlayShowingService;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import telvalin.easyscroller.notification.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 and its permission branches, run on each screen that has the service switch
 * (MainActivity's SwitchButton, SubMActivity's Switch).
 */
public abstract class ServiceSwitchCases extends AppTestBase {
    /**
     * The connected accessibility service; its mainLayout shows whether the panel is visible.
     */
    private NotificationAccessibilityService service;

    protected abstract Class<? extends Activity> screen();

    @Before
    public void connect() {
        pastFirstLaunch();
        service = connectService();
        // Registers a settings activity for ACTION_ACCESSIBILITY_SETTINGS in the shadow package
        // manager, so a lookup for that intent finds one.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), settings);
    }

    private Checkable serviceSwitch(Activity screen) {
        return screen.findViewById(R.id.switch_service_enable);
    }

    private AlertDialog flip(Checkable serviceSwitch) {
        serviceSwitch.toggle();
        settle();
        // When the switch shows no dialog, as with both permissions granted, callers ignore the
        // result.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void withBothPermissionsTheSwitchRunsTheServicesAndThePanel() {
        grant(true, true);
        Activity screen = launch(screen());
        Checkable serviceSwitch = serviceSwitch(screen);
        flip(serviceSwitch);
        assertTrue(prefs.getBoolean("SWITCH_SERVICE_ENABLE", false));
        assertTrue(shown(service.mainLayout));
        // Turning on starts OverlayShowingService. Building and starting it here with that intent
        // is expected to start NotificationService in turn, which must then run in the foreground
        // with a notification.
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(OverlayShowingService.class.getName(), overlay.getComponent().getClassName());
        Robolectric.buildService(OverlayShowingService.class, overlay).create().startCommand(0, 1);
        Intent notification = shadowOf(app).getNextStartedService();
        NotificationService notifier = Robolectric.buildService(NotificationService.class, notification).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(notifier).getLastForegroundNotification());

        // A fresh launch reads the saved state and must show the switch on.
        assertTrue(serviceSwitch(launch(screen())).isChecked());

        // Flips the first screen's switch, not the relaunched one's; the services must stop in
        // order, the overlay first, then the notification service.
        flip(serviceSwitch);
        assertFalse(prefs.getBoolean("SWITCH_SERVICE_ENABLE", true));
        assertFalse(shown(service.mainLayout));
        assertEquals(OverlayShowingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Cancel turns the switch off and starts nothing; "Go to settings" asks for the settings screen. */
    private ShadowActivity.IntentForResult assertPermissionDialog(Activity screen, String action, int requestCode) {
        // Each flip here starts from off, so the first flip tries to turn on and shows the dialog;
        // after Cancel the switch is off again, so the second flip shows a new dialog.
        Checkable serviceSwitch = serviceSwitch(screen);
        AlertDialog dialog = flip(serviceSwitch);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(serviceSwitch.isChecked());
        assertFalse(prefs.getBoolean("SWITCH_SERVICE_ENABLE", true));
        // Null means the cancelled attempt started no service.
        assertNull(shadowOf(app).getNextStartedService());

        flip(serviceSwitch).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The request is returned so callers can send a result back with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    @Test
    public void withoutOverlayPermissionADialogLeadsToTheOverlaySettings() {
        grant(false, false);
        Activity screen = launch(screen());
        // 103 is the request code the screen must use when it opens the overlay settings.
        ShadowActivity.IntentForResult request = assertPermissionDialog(screen, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 103);

        // Back without the overlay permission: the accessibility service alone starts nothing.
        grant(false, true);
        // Coming back with RESULT_CANCELED and only the accessibility service granted must leave
        // the switch off and start nothing.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(serviceSwitch(screen).isChecked());
        assertFalse(prefs.getBoolean("SWITCH_SERVICE_ENABLE", true));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutTheAccessibilityServiceADialogLeadsToItsSettings() {
        grant(true, false);
        Activity screen = launch(screen());
        ShadowActivity.IntentForResult request = assertPermissionDialog(screen, Settings.ACTION_ACCESSIBILITY_SETTINGS, 105);

        // Coming back with both granted turns the switch on even though the result is
        // RESULT_CANCELED, so the screen must recheck the permissions rather than rely on the
        // result code.
        grant(true, true);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(serviceSwitch(screen).isChecked());
        assertTrue(prefs.getBoolean("SWITCH_SERVICE_ENABLE", false));
        assertEquals(OverlayShowingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
