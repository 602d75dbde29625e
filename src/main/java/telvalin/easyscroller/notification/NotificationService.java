/*
 * Started service that puts itself in the foreground with the notification NotificationHelper
 * builds, and removes that notification when destroyed; it offers no binding.
 */
package telvalin.easyscroller.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's notification, with its Settings and Deactivate buttons, in the foreground while
 * the floating panel is switched on.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper helper = new NotificationHelper(this);
        // A fresh NotificationHelper is made on every start command. START_STICKY asks the system
        // to recreate the service after it is killed and call this again with a null intent, which
        // this method never reads.
        startForeground(helper.getNotificationId(), helper.buildNotification());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the notification together with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
