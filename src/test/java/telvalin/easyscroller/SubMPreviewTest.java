/*
 * Reuses the inherited PreviewCases tests for SubMActivity, the screen that the screen() override
 * hands them.
 */
package telvalin.easyscroller;

import android.app.Activity;

import telvalin.easyscroller.activitiesonoff.SubMActivity;

public class SubMPreviewTest extends PreviewCases {
    @Override
    protected Class<? extends Activity> screen() {
        return SubMActivity.class;
    }
}
