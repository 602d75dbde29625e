/*
 * Builds the app's notification from a context wrapper. On API 26 and later the constructor first
 * registers the notification channel. buildNotification then fills a custom RemoteViews layout
 * whose two labels each open MainActivity, carrying a NotiClick extra that is false for settings
 * and true for deactivate. The NotificationManager is fetched lazily and cached, and
 * getNotificationId returns the fixed id 1094.
 */
package telvalin.easyscroller.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import telvalin.easyscroller.R;
import telvalin.easyscroller.activitiesonoff.MainActivity;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);

        // Channels exist only from API 26; below that, the channel id given to the builder is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    private void createChannel() {
        // This id must equal the one passed to the builder in buildNotification; otherwise, on API
        // 26 and later, the notification has no channel and is not shown.
        NotificationChannel androidChannel = new NotificationChannel("Double Tap Screen On/Off",
                "Double Tap Screen On & Off Notifications", NotificationManager.IMPORTANCE_DEFAULT);

        androidChannel.setShowBadge(false);

        // Each new helper repeats this call with the same id, which does not reset an existing
        // channel's importance.
        getNotificationManager().createNotificationChannel(androidChannel);
    }

    public Notification buildNotification() {
        Intent settingsIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in its task, so
        // MainActivity ends up on top.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle settingsExtras = new Bundle();
        settingsExtras.putBoolean("NotiClick", false);
        //let the button know its a noti
        settingsIntent.putExtras(settingsExtras);
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(this, 0, settingsIntent, PendingIntent.FLAG_IMMUTABLE);
        //Button 2
        Intent deactivateIntent = new Intent(this, MainActivity.class);
        deactivateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle deactivateExtras = new Bundle();
        deactivateExtras.putBoolean("NotiClick", true);
        //let the button know its a noti
        deactivateIntent.putExtras(deactivateExtras);
        PendingIntent deactivatePendingIntent = PendingIntent.getActivity(this, 0, deactivateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Text set below replaces whatever the layout holds in these three views.
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_view);
        notificationLayout.setTextViewText(R.id.txt_settings, "Settings");
        notificationLayout.setTextViewText(R.id.txt_deactivate, "Deactivate");
        notificationLayout.setTextViewText(R.id.textView1, getResources().getString(R.string.app_name));
        notificationLayout.setOnClickPendingIntent(R.id.txt_settings, settingsPendingIntent);
        notificationLayout.setOnClickPendingIntent(R.id.txt_deactivate, deactivatePendingIntent);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "Double Tap Screen On/Off");
        notification.setCustomContentView(notificationLayout);
        // The system refuses to post a notification without a small icon.
        notification.setSmallIcon(R.drawable.icon128);

        return notification.build();
    }

    public int getNotificationId() {
        return 1094;
    }

    public NotificationManager getNotificationManager() {
        // Looked up on first use and cached; on API 26 and later, the constructor's call to
        // createChannel makes this first lookup.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }
}
