/*
 * Runs the shared ServiceSwitchCases tests against MainActivity, the screen screen() returns.
 */
package telvalin.easyscroller;

import android.app.Activity;

import telvalin.easyscroller.activitiesonoff.MainActivity;

public class MainServiceSwitchTest extends ServiceSwitchCases {
    @Override
    protected Class<? extends Activity> screen() {
        return MainActivity.class;
    }
}
