/*
 * Runs the inherited ServiceSwitchCases tests against SubMActivity, which the screen() override
 * supplies to them.
 */
package telvalin.easyscroller;

import android.app.Activity;

import telvalin.easyscroller.activitiesonoff.SubMActivity;

public class SubMServiceSwitchTest extends ServiceSwitchCases {
    @Override
    protected Class<? extends Activity> screen() {
        return SubMActivity.class;
    }
}
