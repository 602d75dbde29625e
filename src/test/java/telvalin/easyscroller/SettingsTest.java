/*
 * Checks the settings screen: the dark-mode switch and the two colour pickers for the panel's
 * background and icons. Before each case the service switch is saved as on, the accessibility
 * service is connected with its overlay set up, and SettingsActivity is launched. Each pick can
 * then be checked in preferences, on the settings swatch and on the live panel. pick clicks a
 * settings row, takes the newest dialog and clicks the colour view tagged with that colour, and
 * the cases then press OK or Cancel. pixel renders a view to a bitmap to read what was drawn.
 */
package telvalin.easyscroller;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Checkable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.activitiesonoff.SettingsActivity;
import telvalin.easyscroller.notification.NotificationAccessibilityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 8: the theme switch and the panel's colours. */
public class SettingsTest extends AppTestBase {
    private NotificationAccessibilityService service;
    private SettingsActivity settings;

    @Before
    public void showPanelAndSettings() {
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", true).commit();
        service = connectService();
        service.setupOverlay();
        settings = launch(SettingsActivity.class);
    }

    /**
     * Works only when the background is a ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private AlertDialog pick(int row, int color) {
        settings.findViewById(row).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatches are found by tag, with the boxed int colour as the tag, and findViewWithTag
        // matches with equals, so Color.RED finds the view tagged with that Integer.
        picker.getWindow().getDecorView().findViewWithTag(color).performClick();
        return picker;
    }

    private static int pixel(View view, int x, int y) {
        // The view must be laid out, because a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void darkModeRecoloursTheScreensAndIsSaved() {
        Checkable darkMode = settings.findViewById(R.id.switch_dark_mode);
        darkMode.toggle();
        settle();
        // The checks include the settings screen that was already open when the switch was
        // toggled.
        assertEquals("ThemeBlack", prefs.getString("LAST_SELECTED_APP_THEME", ""));
        assertEquals(app.getColor(R.color.main_bg_black), background(settings.findViewById(R.id.llmain)));
        // MainActivity is launched only once the first launch has been passed; new MainActivity
        // and SettingsActivity instances must pick up the saved theme.
        pastFirstLaunch();
        assertEquals(app.getColor(R.color.main_bg_black), background(launch(MainActivity.class).findViewById(R.id.llmain)));
        assertEquals(app.getColor(R.color.main_bg_black), background(launch(SettingsActivity.class).findViewById(R.id.llmain)));

        // Toggling back must save ThemeWhite and repaint with the white background.
        darkMode.toggle();
        settle();
        assertEquals("ThemeWhite", prefs.getString("LAST_SELECTED_APP_THEME", ""));
        assertEquals(app.getColor(R.color.main_bg_white), background(settings.findViewById(R.id.llmain)));
    }

    @Test
    public void aPickedBackgroundColourIsSavedShownAndPaintsThePanel() {
        pick(R.id.linear_bg_color, Color.RED).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Color.RED, prefs.getInt("LAST_SELECTED_BACKGROUND_COLOR", 0));
        // The swatch is a GradientDrawable, and the default colour of its colour state list holds
        // the picked colour.
        assertEquals(Color.RED, ((GradientDrawable) settings.bgColorImage.getBackground()).getColor().getDefaultColor());
        // The panel's nav background is tinted with a SRC_IN filter of the picked colour;
        // PorterDuffColorFilter equality compares the colour and the mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), service.navLayout.getBackground().getColorFilter());
    }

    /**
     * The fixed size and density give the views a laid-out size, which the pixel reads below need.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPickedIconColourIsSavedAndRecoloursThePanelsIcons() {
        View rotate = service.btnRotate;
        pick(R.id.linear_icon_color, Color.BLUE).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Color.BLUE, prefs.getInt("LAST_SELECTED_ICON_COLOR", 0));
        assertEquals(Color.BLUE, ((GradientDrawable) settings.iconColorImage.getBackground()).getColor().getDefaultColor());
        // Three pixels below the top padding at mid-width must now be blue while the centre stays
        // white, so only the drawn icon takes the colour, not the whole button.
        assertEquals(Color.BLUE, pixel(rotate, rotate.getWidth() / 2, rotate.getPaddingTop() + 3));
        assertEquals(Color.WHITE, pixel(rotate, rotate.getWidth() / 2, rotate.getHeight() / 2));
    }

    @Test
    public void cancellingThePickerChangesNothing() {
        // Keeps the swatch colour from before the pick so the result of Cancel can be compared
        // against it.
        int before = ((GradientDrawable) settings.bgColorImage.getBackground()).getColor().getDefaultColor();
        pick(R.id.linear_bg_color, Color.RED).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancel stores no key at all, not even the old colour.
        assertFalse(prefs.contains("LAST_SELECTED_BACKGROUND_COLOR"));
        assertEquals(before, ((GradientDrawable) settings.bgColorImage.getBackground()).getColor().getDefaultColor());
        // The panel keeps a SRC_IN filter of the earlier colour, which therefore matches the
        // swatch's starting colour.
        assertEquals(new PorterDuffColorFilter(before, PorterDuff.Mode.SRC_IN), service.navLayout.getBackground().getColorFilter());
    }
}
