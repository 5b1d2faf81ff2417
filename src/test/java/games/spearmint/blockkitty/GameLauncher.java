/*
 * Replays a script of engine calls against the real activity and prints what the app did after
 * each one. run reads the file named by the calls property in two passes. The first pass puts
 * store lines into BillingClient before GameActivity is built; the second hands every other line
 * to call, which finds a static JNIHelper method by name through reflection. report remembers how
 * much was already printed, so each report shows only what is new, and describe flattens a started
 * intent into one line.
 */
package games.spearmint.blockkitty;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the game as its users do: the store lists the products of the file's "store <sku> <price>"
 * lines, Android (Robolectric) starts Game and GameActivity from the manifest, and then each other line
 * of the file is a call the engine makes, "<JNIHelper method> <arguments>", with the looper's clock
 * run 2 s after it. Run it with: mvn -q test -Dtest=GameLauncher -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    /**
     * Only log lines under these tags are printed; other framework logging is skipped.
     */
    private static final List<String> TAGS = Arrays.asList("cocos2dx", "FacebookAppEvents", "FirebaseAnalytics",
            "FirebaseMessaging", "MobileAds", "PlayBilling", "PlayGames");
    /**
     * Counts of items already reported, moved forward at the end of each report; they start at 0,
     * so the first report covers everything since launch.
     */
    private int mLogs, mToasts, mDialogs, mNotifications;
    /**
     * The alarm list from the last report, compared with equals so the schedule is printed only
     * when it changed.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> mAlarms = new ArrayList<>();

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
        // With no stream, ShadowLog stops echoing to standard output, which leaves this report
        // format as the only output; log items are still collected for report.
        ShadowLog.stream = null;
        // AsyncTask work runs inline on the calling thread, so it has finished before the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String line : lines) {
            // A limit of 3 keeps a price that contains spaces in one piece; a store line with
            // fewer than three words adds no product.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("store") && words.length == 3) BillingClient.putProduct(words[1], words[2]);
        }
        System.out.println("== Android starts GameActivity");
        Robolectric.buildActivity(GameActivity.class).setup();
        report();
        for (String line : lines) {
            // Store lines were handled before launch, so here they are skipped along with blank
            // lines.
            if (line.isBlank() || line.trim().startsWith("store ")) continue;
            System.out.println("== " + line.trim());
            call(line.trim());
            report();
        }
    }

    private static void call(String line) {
        String name = line.split("\\s+", 2)[0];
        for (Method method : JNIHelper.class.getMethods()) {
            // Native methods are skipped. The first matching method in getMethods order decides
            // the outcome, since every path below returns.
            if (!method.getName().equals(name) || Modifier.isNative(method.getModifiers())) continue;
            Class<?>[] types = method.getParameterTypes();
            // Splitting into one more piece than there are parameters lets the last argument keep
            // its spaces. For example, "trackEvent level_up {\"a\": 1}" against two parameters
            // gives the name, "level_up" and the whole JSON. Fewer pieces means arguments are
            // missing.
            String[] words = line.split("\\s+", types.length + 1);
            if (words.length != types.length + 1) {
                System.out.println("cannot run: " + name + " takes " + types.length + " argument(s)");
                return;
            }
            Object[] args = new Object[types.length];
            try {
                // int parameters are parsed from the word; every other parameter gets the raw
                // word.
                for (int i = 0; i < types.length; ++i) args[i] = types[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) System.out.println("returned: " + result);
            } catch (NumberFormatException e) {
                System.out.println("cannot run: " + name + " takes a whole number");
            } catch (ReflectiveOperationException e) {
                // When the method itself throws, getCause prints that original exception rather
                // than the reflective wrapper.
                System.out.println("failed: " + e.getCause());
            }
            return;
        }
        System.out.println("cannot run: JNIHelper has no method " + name);
    }

    /** Runs the clock 2 s, then prints what the app did since the last report. */
    private void report() {
        // Each report first advances the main looper 2 s, so posted and delayed work has run
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(mLogs, logs.size())) {
            if (TAGS.contains(item.tag)) System.out.println("log " + item.tag + ": " + item.msg);
        }
        mLogs = logs.size();
        // getNextStartedActivity removes each intent as it returns it, so the loop empties the
        // queue and no start is printed twice.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + describe(intent));
        }
        // Only the latest toast's text is printed, so when several toasts appear between reports,
        // only the last one shows.
        if (ShadowToast.shownToastCount() > mToasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        mToasts = ShadowToast.shownToastCount();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(mDialogs, dialogs.size())) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }
        mDialogs = dialogs.size();
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification notification : notifications.subList(mNotifications, notifications.size())) {
            System.out.println("notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
        }
        mNotifications = notifications.size();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // When the list has changed, every scheduled alarm is printed, not only the new ones.
        if (!alarms.equals(mAlarms)) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
                // Hours until the alarm fires, from elapsed-realtime milliseconds: 86400000 ms
                // ahead prints "in 24.0 h".
                System.out.printf("alarm set: in %.1f h%n", (alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 3600000.0);
            }
        }
        mAlarms = alarms;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(' ').append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // A nested intent, such as a chooser's EXTRA_INTENT, is described recursively in
                // brackets. String arrays print their contents, and newlines are escaped so each
                // start stays on one line.
                if (value instanceof Intent) value = "[" + describe((Intent) value) + "]";
                else if (value instanceof String[]) value = Arrays.toString((String[]) value);
                text.append(' ').append(key).append('=').append(String.valueOf(value).replace("\n", "\\n"));
            }
        }
        return text.toString();
    }
}
