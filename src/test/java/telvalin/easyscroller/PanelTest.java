/*
 * Drives the accessibility service's floating panel directly through its public fields. Each test
 * starts with the panel shown and a scroll event recorded. It then presses buttons and checks four
 * things: the gestures Robolectric records, the scroll actions on fake nodes, the seek bar's
 * duration and the panel's window position. Gesture chains advance only when a test calls a
 * recorded gesture's completion callback itself, so each such call counts as one finished swipe.
 * Time moves only through idle, settle or slidTo, which makes repeated and delayed work countable.
 */
package telvalin.easyscroller;

import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.time.Duration;
import java.util.List;

import telvalin.easyscroller.activitiesonoff.MainActivity;
import telvalin.easyscroller.activitiesonoff.SettingsActivity;
import telvalin.easyscroller.floatigbutton.OverlayShowingService;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import telvalin.easyscroller.notification.NotificationService;
import widget.VerticalSeekBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the floating panel's buttons, speed bar, rotation, dragging and cancels. */
public class PanelTest extends AppTestBase {
    private NotificationAccessibilityService service;
    private ShadowAccessibilityService shadow;

    @Before
    public void showPanel() {
        // The switch preference is on, so the connected service builds the panel.
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", true).commit();
        service = connectService();
        shadow = shadowOf(service);
        Intent show = new Intent("telvalin.easyscroller.UPDATE_FLOATING_VIEW");
        show.putExtra("COME_FROM_WITCH_ACTIVITY", MainActivity.class.getName());
        show.putExtra("FLOATING_VIEW_HIDE_OR_SHOW", "showFloatingView");
        // The broadcast reaches the service only once settle runs the main looper.
        app.sendBroadcast(show);
        settle();
        // A scroll event marks a scrollable view as present. A later click event takes that away,
        // and then the buttons do nothing.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED));
    }

    private List<ShadowAccessibilityService.GestureDispatch> gestures() {
        return shadow.getGesturesDispatched();
    }

    private static float[] end(GestureDescription gesture) {
        // Measures the first stroke's path and returns its end point, x then y; the tests compare
        // y with the service's targets.
        PathMeasure measure = new PathMeasure(gesture.getStroke(0).getPath(), false);
        float[] point = new float[2];
        measure.getPosTan(measure.getLength(), point, null);
        return point;
    }

    private void idle(long millis) {
        // Advances the fake clock by millis and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void continueButtonsChainSwipesFromTheCentreTowardTheirTarget() {
        // Continue down sends one swipe ending at topTargetY that lasts gestureDuration ms, and it
        // shows the controls and the speed panel.
        service.btnContinueDown.performClick();
        idle(10);
        assertEquals(1, gestures().size());
        GestureDescription first = gestures().get(0).description();
        assertEquals(service.topTargetY, end(first)[1], 0.5f);
        assertEquals(service.gestureDuration, first.getStroke(0).getDuration());
        assertTrue(shown(service.controlsLayout) && shown(service.seekPanel));

        // Completing the gesture by hand dispatches the next swipe at once, which is how
        // continuous scrolling is chained.
        gestures().get(0).callback().onCompleted(first);
        assertEquals(2, gestures().size());

        service.btnContinueUp.performClick();
        idle(10);
        // Index 2, because the chained second swipe is index 1. Continue up's swipe ends at
        // bottomTargetY.
        assertEquals(service.bottomTargetY, end(gestures().get(2).description())[1], 0.5f);
    }

    @Test
    public void withoutAScrollableViewTheButtonsDoNothing() {
        // The latest event is a click, not a scroll, so the service treats the screen as having
        // nothing to scroll.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
        service.btnContinueDown.performClick();
        service.btnPageDown.performClick();
        // Twenty seconds covers the slowest gesture duration, so any delayed repeat would have
        // appeared.
        idle(20000);
        assertTrue(gestures().isEmpty());
        assertFalse(shown(service.controlsLayout));
    }

    @Test
    public void pageButtonsScrollTheFirstScrollableNodeEveryDuration() {
        // The root offers no scroll action itself; its child is the first node that does.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo list = AccessibilityNodeInfo.obtain();
        list.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        shadowOf(root).addChild(list);
        shadow.setRootInActiveWindow(root);

        service.btnPageDown.performClick();
        idle(10);
        // One scroll happens at once, then another after each further gestureDuration.
        assertEquals(1, shadowOf(list).getPerformedActions().size());
        idle(service.gestureDuration);
        assertEquals(2, shadowOf(list).getPerformedActions().size());
        assertEquals(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, (int) shadowOf(list).getPerformedActions().get(0));

        service.btnPageUp.performClick();
        idle(10);
        assertEquals(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, (int) shadowOf(list).getPerformedActions().get(2));
        // The non-scrollable root is never asked to scroll.
        assertTrue(shadowOf(root).getPerformedActions().isEmpty());
    }

    @Test
    public void scrollToTopAndEndFlingForABurstOf100Milliseconds() {
        service.btnScrollEnd.performClick();
        // After 500 ms the count lies between 10 and 150 and then stays there for the next 500 ms,
        // so the burst stops by itself. Each fling lasts 1 ms, and the controls stay hidden
        // throughout.
        idle(500);
        int flings = gestures().size();
        assertTrue(flings > 10 && flings < 150);
        assertEquals(service.topTargetY, end(gestures().get(0).description())[1], 0.5f);
        assertEquals(1, gestures().get(0).description().getStroke(0).getDuration());
        idle(500);
        assertEquals(flings, gestures().size());
        assertFalse(shown(service.controlsLayout));

        service.btnScrollTop.performClick();
        idle(500);
        // Index flings is the first fling of the second burst, and it heads to bottomTargetY.
        assertEquals(service.bottomTargetY, end(gestures().get(flings).description())[1], 0.5f);
    }

    @Test
    public void playStopPausesAndResumesInTheLastDirection() {
        service.btnContinueUp.performClick();
        idle(10);
        // While paused, completing the running swipe chains no new one.
        service.btnPlayStop.performClick();
        assertTrue(service.paused);
        gestures().get(0).callback().onCompleted(gestures().get(0).description());
        assertEquals(1, gestures().size());
        // Resuming restarts toward bottomTargetY, the direction continue up last used.
        service.btnPlayStop.performClick();
        idle(10);
        assertFalse(service.paused);
        GestureDescription resumed = gestures().get(1).description();
        assertEquals(service.bottomTargetY, end(resumed)[1], 0.5f);
        // Once the resumed swipe completes, chaining carries on.
        gestures().get(1).callback().onCompleted(resumed);
        assertEquals(3, gestures().size());
    }

    @Test
    public void theSpeedBarRunsFrom20SecondsAtTheLeftTo400MillisecondsAtTheRight() {
        service.btnContinueDown.performClick();
        settle();
        // The bar was laid out by settle above; it is a VerticalSeekBar while the panel is
        // horizontal.
        VerticalSeekBar bar = (VerticalSeekBar) service.speedSeekBar;
        // A touch one pixel above the bottom edge gives the slowest speed, 20000 ms, and leaves
        // scrolling paused.
        touch(bar, bar.getHeight() - 1);
        assertEquals(20000, service.gestureDuration);
        assertTrue(service.paused);
        // A touch at the top gives the fastest speed, 400 ms, which is also saved as
        // DURATION_MILLI_SECOND.
        touch(bar, 0);
        assertEquals(400, service.gestureDuration);
        assertEquals(400, prefs.getInt("DURATION_MILLI_SECOND", 0));
    }

    private static void touch(android.view.View view, float y) {
        long now = SystemClock.uptimeMillis();
        // A press and release at one point, centred across the bar, moves the bar's value to that
        // point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    /** Each part lies wholly inside its parent; the window keeps the panel within the screen. */
    private static void assertFullyShown(android.view.View... parts) {
        for (android.view.View part : parts) {
            android.view.View parent = (android.view.View) part.getParent();
            assertTrue(part.getLeft() >= 0 && part.getTop() >= 0);
            assertTrue(part.getRight() <= parent.getWidth() && part.getBottom() <= parent.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rotateTurnsThePanelWithANewBarAndResetsTheSpeed() {
        service.gestureDuration = 400;
        // The 360 by 640 dp xhdpi screen fixes the bounds checked below. Rotation resets the speed
        // whatever it was, here 400 ms: the new horizontal bar starts at progress 98 and the
        // duration at 10200 ms, halfway between 400 and 20000.
        service.btnRotate.performClick();
        settle();
        assertFullyShown(service.navLayout, service.btnRotate, service.btnCancelTop);
        assertEquals(LinearLayout.VERTICAL, service.mainLayout.getOrientation());
        assertFalse(service.speedSeekBar instanceof VerticalSeekBar);
        assertEquals(98, service.speedSeekBar.getProgress());
        assertEquals(10200, service.gestureDuration);
        // The new bar takes the old one's place as child 1 of seekPanel.
        assertEquals(service.speedSeekBar, service.seekPanel.getChildAt(1));

        // A second rotate restores the horizontal panel with a vertical bar again.
        service.btnRotate.performClick();
        assertEquals(LinearLayout.HORIZONTAL, service.mainLayout.getOrientation());
        assertTrue(service.speedSeekBar instanceof VerticalSeekBar);
    }

    private boolean drag(float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // Feeds the adjust button's touch handler directly: press, move to toX and 50 px lower,
        // release. It returns the result of the release.
        service.onTouch(service.btnAdjust, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        service.onTouch(service.btnAdjust, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y + 50, 0));
        return service.onTouch(service.btnAdjust, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y + 50, 0));
    }

    private int slidTo(int x) throws InterruptedException {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.mainLayout.getLayoutParams();
        // Polls up to 300 times, sleeping 10 ms of real time and idling the looper on each pass,
        // until the slide reaches x. It returns the last x either way, so a failed slide reports
        // where it stopped.
        for (int i = 0; i < 300 && params.x != x; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return params.x;
    }

    @Test
    public void draggingTheAdjustButtonMovesThePanelThenItSlidesToTheNearerEdge() throws Exception {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.mainLayout.getLayoutParams();
        int[] at = new int[2];
        service.mainLayout.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Pressing 5 px inside the panel's corner and moving to (105, 205) places the window at
        // (100, 200), so the grab offset is kept.
        service.onTouch(service.btnAdjust, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        service.onTouch(service.btnAdjust, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 105, 205, 0));
        assertEquals(100, params.x);
        assertEquals(200, params.y);

        // Release returns true, consuming the event, and the panel at x 100 slides to the left
        // edge, x 0.
        assertTrue(service.onTouch(service.btnAdjust, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 105, 205, 0)));
        assertEquals(0, slidTo(0));
        // Released 20 px from the right edge, the panel slides right until params.x equals
        // screenWidth.
        assertTrue(drag(0, service.screenWidth - 20, 200));
        assertEquals(service.screenWidth, slidTo(service.screenWidth));
    }

    @Test
    public void theLowerCancelHidesTheControlsAndPauses() {
        service.btnContinueDown.performClick();
        idle(10);
        // The lower cancel hides the controls and the speed panel but keeps the panel itself.
        // Because scrolling is paused, a completed swipe chains nothing.
        service.btnCancelBottom.performClick();
        assertFalse(shown(service.controlsLayout) || shown(service.seekPanel));
        assertTrue(service.paused);
        assertTrue(shown(service.mainLayout));
        gestures().get(0).callback().onCompleted(gestures().get(0).description());
        assertEquals(1, gestures().size());
    }

    @Test
    public void theUpperCancelTurnsEverythingOffAndTheOpenScreensSwitchWithIt() {
        grant(true, true);
        pastFirstLaunch();
        // MainActivity is opened with its switch on, so the test can watch the switch follow the
        // cancel.
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.serviceSwitch.isChecked());

        // The upper cancel hides the panel, clears the preference, and stops NotificationService
        // before OverlayShowingService. The open MainActivity's switch unticks once settle
        // delivers the change.
        service.btnCancelTop.performClick();
        settle();
        assertFalse(shown(service.mainLayout));
        assertFalse(prefs.getBoolean("SWITCH_SERVICE_ENABLE", true));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(OverlayShowingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(main.serviceSwitch.isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aConfigurationChangeMovesThePanelAndTheTargets() {
        // Switching the qualifiers to landscape and broadcasting the change makes the service
        // re-read the screen size.
        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        settle();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.mainLayout.getLayoutParams();
        assertTrue(service.screenWidth > service.screenHeight);
        // The panel's y becomes screenHeight minus iconPadding, centerX becomes half the new
        // width, and bottomTargetY becomes the full new height.
        assertEquals(service.screenHeight - service.iconPadding, params.y);
        assertEquals(service.screenWidth / 2, service.centerX);
        assertEquals(service.screenHeight, service.bottomTargetY);
        assertFullyShown(service.navLayout, service.btnRotate, service.btnCancelTop);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void beforeThePanelIsBuiltARotationKeepsTheScreenSizeAndAColourChangeWaits() {
        // With the preference off, the connected service builds no panel.
        prefs.edit().putBoolean("SWITCH_SERVICE_ENABLE", false).commit();
        NotificationAccessibilityService unbuilt = connectService();
        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        Intent colour = new Intent("telvalin.easyscroller.UPDATE_FLOATING_VIEW");
        colour.putExtra("COME_FROM_WITCH_ACTIVITY", SettingsActivity.class.getName());
        colour.putExtra("COLOR_FROM_BG_OR_ICON", "Background");
        colour.putExtra("SELECTED_COLOR_CODE", Color.BLUE);
        // A background colour broadcast from SettingsActivity is not applied while no panel
        // exists, so mainLayout stays null. The rotation still updated screenWidth and
        // screenHeight.
        app.sendBroadcast(colour);
        settle();
        assertNull(unbuilt.mainLayout);
        assertTrue(unbuilt.screenWidth > unbuilt.screenHeight);
    }
}
