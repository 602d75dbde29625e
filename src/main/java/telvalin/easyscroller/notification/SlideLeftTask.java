/*
 * Glides the panel to the left edge after a drag. On its own thread it counts x down from the
 * release's raw x to 0, sleeping 1 ms per step, and posts each x to the service handler as a
 * SlideLeftStep. Example: a release at x 300 posts 301 steps.
 */
package telvalin.easyscroller.notification;

import android.view.MotionEvent;
import android.view.WindowManager;

class SlideLeftTask implements Runnable {

    final NotificationAccessibilityService service;

    final MotionEvent event;
    final WindowManager.LayoutParams params;

    SlideLeftTask(NotificationAccessibilityService service, MotionEvent event, WindowManager.LayoutParams params) {
        this.service = service;
        this.event = event;
        this.params = params;
    }

    public void run() {
        for (int x = (int) event.getRawX(); x >= 0; x--) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            service.handler.post(new SlideLeftStep(this, x));
        }
    }
}
