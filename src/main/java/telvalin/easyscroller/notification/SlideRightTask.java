/*
 * Glides the panel to the right edge after a drag. On its own thread it counts x up from the
 * release's raw x to the service's screenWidth, sleeping 1 ms per step, and posts each x as a
 * SlideRightStep. Example: a release at 900 on a 1080-wide screen posts 181 steps.
 */
package telvalin.easyscroller.notification;

import android.view.MotionEvent;
import android.view.WindowManager;

class SlideRightTask implements Runnable {

    final NotificationAccessibilityService service;

    final MotionEvent event;
    final WindowManager.LayoutParams params;

    SlideRightTask(NotificationAccessibilityService service, MotionEvent event, WindowManager.LayoutParams params) {
        this.service = service;
        this.event = event;
        this.params = params;
    }

    public void run() {
        for (int x = (int) event.getRawX(); x <= service.screenWidth; x++) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            service.handler.post(new SlideRightStep(this, x));
        }
    }
}
