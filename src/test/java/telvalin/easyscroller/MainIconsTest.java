/*
 * Taps each of MainActivity's three icons in a fresh launch and checks the screen each one opens,
 * with MainActivity finishing every time.
 */
package telvalin.easyscroller;

import android.content.Intent;

import org.junit.Test;

import telvalin.easyscroller.activitiesonoff.InstructionActivity;
import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.activitiesonoff.SettingsActivity;
import telvalin.easyscroller.activitiesonoff.SubMActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: MainActivity's three icons. */
public class MainIconsTest extends AppTestBase {

    /**
     * Each call launches a new MainActivity, so the taps share no screen state.
     */
    private Intent tap(int icon) {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(icon).performClick();
        assertTrue(main.isFinishing());
        return nextActivity();
    }

    @Test
    public void theIconsOpenTheServiceScreenTheSettingsAndTheIntro() {
        // Without this, every launch would be sent to the intro instead.
        pastFirstLaunch();
        assertEquals(SubMActivity.class.getName(), tap(R.id.iconandroid).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap(R.id.icontheme).getComponent().getClassName());
        Intent help = tap(R.id.iconhelp);
        assertEquals(InstructionActivity.class.getName(), help.getComponent().getClassName());
        // MainMultipleTime tells the intro it was opened on request, unlike the MainOnlyOneTime of
        // a first launch.
        assertEquals("MainMultipleTime", help.getStringExtra("INTENT_FROM"));
    }
}
