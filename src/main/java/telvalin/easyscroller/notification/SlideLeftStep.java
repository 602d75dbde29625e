/*
 * Runs on the service handler as one step of the leftward slide, writing its x into the panel
 * params shared with SlideLeftTask and applying them to the panel window.
 */
package telvalin.easyscroller.notification;

import android.view.WindowManager;

class SlideLeftStep implements Runnable {

    private final SlideLeftTask task;

    SlideLeftStep(SlideLeftTask task, int x) {
        this.task = task;
        this.x = x;

    }

    final int x;

    @Override
    public void run() {
        final WindowManager.LayoutParams params = task.params;
        params.x = x;
        task.service.windowManager.updateViewLayout(task.service.mainLayout, params);

    }
}
