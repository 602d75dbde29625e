/*
 * Exercises the app list screen through its public recyclerApps, searchEdit and keyboardVisible
 * fields: ticking a row, rescanning installed packages, filtering by name, and stepping back
 * through keyboard, search and screen. openList fills the cache with unselected apps and launches
 * with CanSelect true. row reads a laid-out row, so it relies on the settle that launch performs.
 * Tests that start from installed packages see them only after a refresh.
 */
package telvalin.easyscroller;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import telvalin.easyscroller.activitiesonoff.AppsListActivity;
import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.activitiesonoff.SubMActivity;
import utils.AppCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6: the apps list, its ticks, refresh, search and back. */
public class AppsListTest extends AppTestBase {

    private AppsListActivity openList(String... names) {
        for (String name : names) {
            // The package name derives from the label, so "Alpha Reader" becomes
            // com.example.alpha.reader.
            AppCache.cachedApps.add(appInfo(name, "com.example." + name.toLowerCase().replace(' ', '.'), false));
        }
        return launch(AppsListActivity.class, new Intent(app, AppsListActivity.class).putExtra("CanSelect", true));
    }

    private static String row(AppsListActivity list, int position) {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so this throws
        // for a position off screen.
        return ((TextView) list.recyclerApps.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_app_name)).getText().toString();
    }

    private static int rows(AppsListActivity list) {
        return list.recyclerApps.getAdapter().getItemCount();
    }

    @Test
    public void aTickedAppIsStoredAndShowsInThePreview() {
        AppsListActivity list = openList("Beta", "Alpha");
        // Beta was added first, yet Alpha is row 0, so the list is shown sorted by name.
        assertEquals("Alpha", row(list, 0));
        ((CheckBox) list.recyclerApps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_app_select)).performClick();
        assertTrue(prefs.getBoolean("com.example.alpha", false));

        pastFirstLaunch();
        // The main screen's preview lists only ticked apps, hence exactly one row.
        RecyclerView preview = launch(MainActivity.class).findViewById(R.id.recycler_apps_list);
        assertEquals(1, preview.getAdapter().getItemCount());
    }

    @Test
    public void refreshRescansTheInstalledApps() {
        install("Gamma", "com.example.gamma", false);
        AppsListActivity list = openList("Alpha");
        // After the rescan the cache holds only installed launchable apps. Alpha, which existed
        // only in the cache, is gone, and Gamma, installed as a package, is the sole row.
        list.findViewById(R.id.action_refresh).performClick();
        settle();
        assertEquals(1, rows(list));
        assertEquals("Gamma", row(list, 0));
        assertEquals("com.example.gamma", AppCache.cachedApps.get(0).getPackageName());
    }

    @Test
    public void aRefreshBeforeTheFirstLoadEndsAndWhileTheListIsShownKeepsTheListWhole() {
        List<Runnable> loads = new ArrayList<>();
        // Loads are queued instead of run, so the test chooses when each one runs relative to the
        // refresh tap.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        install("Gamma", "com.example.gamma", false);
        AppsListActivity list = openList("Alpha", "Beta");
        // Refresh tapped before the first load has run.
        list.findViewById(R.id.action_refresh).performClick();
        settle();
        // Two loads were queued, the first load and the refresh's. Running them in that order must
        // still end with the installed list on screen.
        loads.remove(0).run();
        settle();
        loads.remove(0).run();
        settle();
        assertEquals("Gamma", row(list, 0));

        install("Delta", "com.example.delta", false);
        list.findViewById(R.id.action_refresh).performClick();
        settle();
        // The rescan has run; the shown list changes only when it is handed on.
        loads.remove(0).run();
        assertEquals(1, rows(list));
        settle();
        assertEquals(2, rows(list));
    }

    @Test
    public void readOnlyTheRefreshButtonStaysHiddenAfterASearch() {
        // With CanSelect false the refresh action stays hidden, and typing then clearing a search
        // must not bring it back.
        AppCache.cachedApps.add(appInfo("Alpha", "com.example.alpha", true));
        AppsListActivity list = launch(AppsListActivity.class, new Intent(app, AppsListActivity.class).putExtra("CanSelect", false));
        list.searchEdit.setText("a");
        list.searchEdit.setText("");
        assertFalse(shown(list.findViewById(R.id.action_refresh)));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndItsIconClearsIt() {
        AppsListActivity list = openList("Alpha Reader", "beta News", "Gamma");
        EditText search = list.searchEdit;
        // Matching ignores case, so "READ" finds only "Alpha Reader", and the no-results text
        // stays hidden.
        search.setText("READ");
        assertEquals(1, rows(list));
        assertFalse(shown(list.findViewById(R.id.txt_no_search)));
        // No match empties the list and shows txt_no_search; clearing the text restores all three
        // rows.
        search.setText("zzz");
        assertEquals(0, rows(list));
        assertTrue(shown(list.findViewById(R.id.txt_no_search)));
        search.setText("");
        assertEquals(3, rows(list));

        search.setText("a");
        long now = SystemClock.uptimeMillis();
        // A release two pixels inside the right edge lands on the field's end-side icon, which
        // empties the field.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getRight() - 2, search.getHeight() / 2f, 0));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void backHidesTheKeyboardThenClearsTheSearchThenOpensSubMActivity() {
        AppsListActivity list = openList("Alpha");
        list.searchEdit.setText("alp");
        list.keyboardVisible = true;
        // The first back only closes the keyboard and keeps the text. The second clears the search
        // without leaving. Only the third opens SubMActivity and finishes.
        list.onBackPressed();
        assertEquals("alp", list.searchEdit.getText().toString());
        list.keyboardVisible = false;
        list.onBackPressed();
        assertEquals("", list.searchEdit.getText().toString());
        assertNull(nextActivity());
        list.onBackPressed();
        assertEquals(SubMActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
