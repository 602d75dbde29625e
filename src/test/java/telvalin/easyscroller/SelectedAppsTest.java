/*
 * Checks the selected-apps switch on MainActivity and its effect on the accessibility service's
 * panel. Each app counts as selected through a boolean preference keyed by its package name.
 * Toggling the switch saves SWITCH_SELECTED_APPS_ENABLE, and the panel is then shown only over
 * windows of selected apps or of this app. The second case checks that with the switch off, or on
 * with no app selected, the panel stays as it was.
 */
package telvalin.easyscroller;

import android.widget.Checkable;

import org.junit.Test;

import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.notification.NotificationAccessibilityService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: the selected-apps switch and the panel shown over selected apps only. */
public class SelectedAppsTest extends AppTestBase {

    @Test
    public void whileOnThePanelShowsOverSelectedAppsAndThisAppOnly() {
        pastFirstLaunch();
        // The game is stored as false, so it is known but not selected; com.example.other has no
        // key at all.
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", true).putBoolean("com.example.reader", true)
                .putBoolean("com.example.news", true).putBoolean("com.example.game", false).commit();
        Checkable selectedOnly = launch(MainActivity.class).findViewById(R.id.switch_selected_apps_enable);
        selectedOnly.toggle();
        settle();
        assertTrue(prefs.getBoolean("SWITCH_SELECTED_APPS_ENABLE", false));
        // A second launch must read the switch state back from preferences.
        assertTrue(((Checkable) launch(MainActivity.class).findViewById(R.id.switch_selected_apps_enable)).isChecked());

        NotificationAccessibilityService service = connectService();
        windowOf(service, "com.example.reader");
        assertTrue(shown(service.mainLayout));
        windowOf(service, "com.example.game");
        assertFalse(shown(service.mainLayout));
        windowOf(service, "com.example.news");
        assertTrue(shown(service.mainLayout));
        windowOf(service, "com.example.other");
        assertFalse(shown(service.mainLayout));
        windowOf(service, "com.example.reader");
        assertTrue(shown(service.mainLayout));
        // Going from an unselected window to this app's own package shows the panel again, so this
        // app is treated like a selected one.
        windowOf(service, "com.example.other");
        windowOf(service, app.getPackageName());
        assertTrue(shown(service.mainLayout));
    }

    @Test
    public void thePanelIsLeftAsItIsWhenTheSwitchIsOffOrNoAppIsSelected() {
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", true).putBoolean("com.example.reader", true).commit();
        NotificationAccessibilityService service = connectService();
        service.setupOverlay();
        windowOf(service, "com.example.other");
        assertTrue(shown(service.mainLayout));

        // Removing the only selected key while turning the switch on leaves no selected app, and
        // the panel must still stay shown.
        prefs.edit().putBoolean("SWITCH_SELECTED_APPS_ENABLE", true).remove("com.example.reader").commit();
        windowOf(service, "com.example.other");
        assertTrue(shown(service.mainLayout));
    }
}
