/*
 * Checks InstructionActivity, the three-page intro. MainActivity must send a first launch to it
 * only once. Its next, back and skip buttons must move through the pages. Leaving it must always
 * open MainActivity with FROM set to "Instruction" and finish the intro.
 */
package telvalin.easyscroller;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import telvalin.easyscroller.activitiesonoff.InstructionActivity;
import telvalin.easyscroller.activitiesonoff.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: the intro, opened once on the first launch. */
public class IntroTest extends AppTestBase {

    /**
     * Shared ending check: the next started activity is MainActivity tagged as coming from the
     * intro, and the intro is finishing.
     */
    private void assertOpensMainFromTheIntro(InstructionActivity intro) {
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Instruction", main.getStringExtra("FROM"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theFirstLaunchOpensTheIntroOnlyOnce() {
        // Without pastFirstLaunch, MainActivity forwards to the intro tagged MainOnlyOneTime and
        // finishes itself.
        MainActivity main = launch(MainActivity.class);
        Intent intro = nextActivity();
        assertEquals(InstructionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("MainOnlyOneTime", intro.getStringExtra("INTENT_FROM"));
        assertTrue(main.isFinishing());

        // The second launch stays open and starts nothing, so the first launch must have recorded
        // that the intro was shown.
        assertFalse(launch(MainActivity.class).isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void theIntroPagesForwardAndBackThenFinishesIntoMainActivity() {
        InstructionActivity intro = launch(InstructionActivity.class);
        ViewPager pager = intro.findViewById(R.id.fragment_container);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 has nothing to go back to, so the back button is hidden.
        assertFalse(shown(intro.backButton));

        // floating_btn advances one page, and back shows from page 1 onward.
        intro.findViewById(R.id.floating_btn).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(intro.backButton));
        intro.findViewById(R.id.floating_btn).performClick();
        settle();
        // On the last page the next button's label becomes Finish.
        assertEquals("Finish", intro.nextText.getText().toString());
        assertTrue(shown(intro.backButton));

        // skip_info steps back one page here, and the label returns to Next.
        intro.findViewById(R.id.skip_info).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", intro.nextText.getText().toString());

        intro.findViewById(R.id.floating_btn).performClick();
        settle();
        // This press only returns to the last page; nothing starts until Finish is pressed.
        assertNull(nextActivity());
        intro.findViewById(R.id.floating_btn).performClick();
        assertOpensMainFromTheIntro(intro);
    }

    @Test
    public void backLeavesFromAnyPageAndTheBackgroundFollowsTheTheme() {
        // ThemeBlack, stored beforehand, selects the black background colour.
        prefs.edit().putString("LAST_SELECTED_APP_THEME", "ThemeBlack").commit();
        InstructionActivity intro = launch(InstructionActivity.class);
        assertEquals(app.getColor(R.color.blackbg),
                ((ColorDrawable) intro.findViewById(R.id.main_info_bg).getBackground()).getColor());
        // Back on page 0 leaves the intro the same way Finish does.
        intro.onBackPressed();
        assertOpensMainFromTheIntro(intro);
    }
}
