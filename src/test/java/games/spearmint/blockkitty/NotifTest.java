/*
 * Checks the reminder cycle: a launch schedules one alarm 24 h out. Each time that alarm fires,
 * notification 1 is posted with the next of three rotating titles, the app's small icon and a tap
 * intent that opens GameActivity, and a single new alarm is set 48 h ahead.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotifTest extends GameTestBase {
    /**
     * One hour in milliseconds: 3600000.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void remindersRotateOneTwoThreeEvery48HoursAfterTheFirst24() {
        GameActivity activity = launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A 3000 ms tolerance covers launch's 3 s idle since the alarm was scheduled.
        assertEquals(24 * HOUR, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 3000);

        // Four titles for four firings; the fourth repeats the first, showing that the cycle of
        // three wraps around.
        String[] titles = {"🎉 \uD83C\uDF81 Daily Reward:", "FREE \uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F", "Gift: \uD83C\uDF89 \uD83C\uDF81", "🎉 \uD83C\uDF81 Daily Reward:"};
        for (String title : titles) {
            // Fire the current alarm, then idle so the posted work runs and the notification is
            // posted.
            alarms.fireAlarm(alarm);
            idle(10);
            Notification posted = shadowOf(notifications).getNotification(1);
            assertEquals(title, shadowOf(posted).getContentTitle());
            assertEquals(R.drawable.ic_stat_name, posted.getSmallIcon().getResId());
            assertEquals(GameActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

            // Each firing leaves exactly one alarm scheduled, and the next pass fires that one.
            assertEquals(1, alarms.getScheduledAlarms().size());
            alarm = alarms.peekNextScheduledAlarm();
            assertEquals(48 * HOUR, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 3000);
        }
    }
}
