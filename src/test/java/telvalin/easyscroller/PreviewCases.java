/*
 * Abstract JUnit cases for a screen that previews the selected apps; each subclass names the
 * activity through screen(), and every case runs after pastFirstLaunch and works on the shared
 * AppCache.cachedApps list. One case fills the cache with seven apps and checks the preview's
 * count, its order and the "see all" button. The other leaves no app selected and checks the empty
 * text and the "add apps" button. Both end in assertOpensTheAppsList, which clicks a button, reads
 * the next started intent and checks that the screen finishes.
 */
package telvalin.easyscroller;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import telvalin.easyscroller.activitiesonoff.AppsListActivity;
import utils.AppCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5, on each screen with the selected-apps preview (MainActivity, SubMActivity). */
public abstract class PreviewCases extends AppTestBase {

    /**
     * The activity under test; each case fills the cache before launching it.
     */
    protected abstract Class<? extends Activity> screen();

    @Before
    public void afterTheIntro() {
        pastFirstLaunch();
    }

    private void assertOpensTheAppsList(Activity screen, int button, boolean canSelect) {
        screen.findViewById(button).performClick();
        Intent list = nextActivity();
        assertEquals(AppsListActivity.class.getName(), list.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing "CanSelect" extra fails
        // the assertion instead of passing by chance.
        assertEquals(canSelect, list.getBooleanExtra("CanSelect", !canSelect));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePreviewNamesUpToFiveSelectedAppsAndSeeAllOpensThemReadOnly() {
        // Apps are added from G down to A and only B is unselected; the preview is expected to
        // hold five of the six selected apps, with A first and C second, so it must sort by name
        // and skip B.
        for (char letter = 'G'; letter >= 'A'; letter--) {
            AppCache.cachedApps.add(appInfo("App " + letter, "com.example." + letter, letter != 'B'));
        }
        Activity screen = launch(screen());
        RecyclerView list = screen.findViewById(R.id.recycler_apps_list);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("App A", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_app_name)).getText());
        assertEquals("App C", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_app_name)).getText());
        assertFalse(shown(screen.findViewById(R.id.txt_no_search)));
        assertOpensTheAppsList(screen, R.id.see_all_apps, false);
    }

    @Test
    public void withNoSelectedAppTheNoAppsTextShowsAndAddAppsOpensTheListToSelect() {
        AppCache.cachedApps.add(appInfo("App A", "com.example.a", false));
        Activity screen = launch(screen());
        assertTrue(shown(screen.findViewById(R.id.txt_no_search)));
        assertFalse(shown(screen.findViewById(R.id.see_all_apps)));
        assertOpensTheAppsList(screen, R.id.add_apps_btn, true);
    }
}
