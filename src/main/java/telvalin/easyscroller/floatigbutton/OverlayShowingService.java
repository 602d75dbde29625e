/*
 * A started service that launches NotificationService on every start command and refuses binding.
 * On destruction it records ONLY_FIRST_TIME_CALL as true in the app's private preferences.
 */
package telvalin.easyscroller.floatigbutton;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import telvalin.easyscroller.notification.NotificationService;

public class OverlayShowingService extends Service {
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", Context.MODE_PRIVATE);
        // The editor is made once here and reused by onDestroy, which the framework only calls
        // after onCreate.
        prefsEditor = prefs.edit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        prefsEditor.putBoolean("ONLY_FIRST_TIME_CALL", true);
        prefsEditor.apply();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(OverlayShowingService.this, NotificationService.class));
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }
}
