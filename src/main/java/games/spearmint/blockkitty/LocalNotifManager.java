/*
 * Runs a repeating cycle of three local reminder notifications. The index of the next one is
 * stored under "notif" in default SharedPreferences. scheduleNotif saves that index and sets one
 * alarm whose broadcast returns to onReceive. onReceive shows the matching notification and
 * schedules the next in the order 1, 2, 3, 1, each 48 hours later. createNotifChannel must run on
 * Android O and later so notifications using NOTIF_CHANNEL_ID are shown.
 */
package games.spearmint.blockkitty;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

public class LocalNotifManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the default 0, nothing is shown or rescheduled, so the cycle only starts once
        // scheduleNotif has been called.
        int notif = PreferenceManager.getDefaultSharedPreferences(context).getInt("notif", 0);

        if (notif == 1) {
            String title = "🎉 \uD83C\uDF81 Daily Reward:";
            String message = "150 Stars waiting for you! \n 1️⃣5️⃣0️⃣ 🌟🌟🌟";
            createNotif(context, title, message);
            scheduleNotif(context, 2, 48);
        }
        else if (notif == 2) {
            String title = "FREE \uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F";
            String message = "Hurry up to get 150 Free Gems.";
            createNotif(context, title, message);
            scheduleNotif(context, 3, 48);
        }
        else if (notif == 3) {
            String title = "Gift: \uD83C\uDF89 \uD83C\uDF81";
            String message = "We have a surprise for you!";
            createNotif(context, title, message);
            scheduleNotif(context, 1, 48);
        }
    }

    public static void createNotifChannel(Context context) {
        // Channels exist only from Android O; earlier versions need no registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "General notifications";
            String description = "Game notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Constants.NOTIF_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static void cancelNotif(Context context) {
        Intent intent = new Intent(context, LocalNotifManager.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same target class and request code 1 as scheduleNotif, so it matches and
        // cancels that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleNotif(Context context, int notif, int hours) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotifManager.class);
        // Reusing one PendingIntent means each new alarm replaces the earlier pending one instead
        // of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // The index is saved before the alarm is set, so onReceive reads which notification to
        // show when it fires.
        editor.putInt("notif", notif);
        editor.apply();
        if (alarmManager != null) {
            // The delay is computed in int milliseconds, for example 48 hours gives 172,800,000;
            // hours must stay below 597 to fit. ELAPSED_REALTIME counts time since boot and does
            // not wake the device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000 * 60 * 60 * hours, pendingIntent);
        }
    }

    private static void createNotif(Context context, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_ID);

        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // On Android M and later the intent is made immutable instead of using update-current.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, GameActivity.class), flag));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Fixed ID 1 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(1, builder.build());
        }
    }
}
