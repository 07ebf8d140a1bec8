/*
 * A process-wide singleton, bound to the application context, posts the regular clean notification
 * whenever triggerAlarm is called with an id. The notification opens JunkCleanActivity with an
 * extra that marks the launch as coming from the push. After posting, the singleton records in
 * AppPreferences that the clean push was shown. On Android O and later the channel is created
 * before each post.
 */
package alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norrorio.optimization.R;
import com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity;

import settings.AppPreferences;

/**
 * Runs the alarms that AlarmWork hands on: the regular clean reminder, a notification that opens
 * the junk clean screen.
 */
public class AlarmScheduler {
    /**
     * When passed to triggerAlarm, this value becomes both the notification id and the
     * PendingIntent request code.
     */
    public static final int REGULAR_CLEAN = 1;
    private static final String CHANNEL_ID = "regular_clean";
    private static AlarmScheduler instance;
    private final Context context;

    private AlarmScheduler(Context context) {
        // Holding the application context keeps the static instance from pinning an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    // The id is the notification's id; JunkCleanActivity reads form_clean_push = 1 as a click on it.
    public void triggerAlarm(int id) {
        Intent intent = new Intent(context, JunkCleanActivity.class)
                .putExtra("form_clean_push", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the id as request code keeps intents for different ids apart. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing intent, and Android 12 and later require an explicit
        // mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel that already exists
        // changes nothing, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.regular_clean_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting again with the same id replaces the earlier reminder instead of adding a second
        // one.
        notificationManager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_notitfy)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.regular_clean_push))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
        AppPreferences.setShowCleanPush(context, 1);
    }
}
