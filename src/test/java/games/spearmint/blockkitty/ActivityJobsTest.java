/*
 * Checks jobs the engine asks the activity to do: the double back press to quit, the share,
 * support, rate and data-request screens, and the wait and alert dialogs. Each test launches the
 * game through GameTestBase and calls a static JNIHelper method. It then runs the main looper with
 * idle so posted work finishes, and reads Robolectric's shadows for toasts, started activities,
 * dialogs, alarms and the cocos2dx log.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityJobsTest extends GameTestBase {
    /**
     * Pops the next activity the game started, requires it to be a chooser, and returns the intent
     * wrapped inside it. Each call consumes one started activity, so the calls must follow the
     * order in which the screens were opened.
     */
    private static Intent chosen(GameActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void secondBackWithin5SecondsFinishesTheGame() {
        GameActivity activity = launch();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Removes the one alarm the launch scheduled, so the later size checks count only alarms
        // set by these calls.
        shadowOf(alarms).getNextScheduledAlarm();

        JNIHelper.handleGameExit();
        // 4900 ms keeps the second press inside the 5 s window, which
        // exitCountIsResetAfter5Seconds shows is already closed at 5000 ms.
        idle(4900);
        assertEquals("Press again to close Block Puzzle.", ShadowToast.getTextOfLatestToast());
        // The launch alarm was taken out above, so an empty list shows that the first press
        // scheduled nothing.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        JNIHelper.handleGameExit();
        idle(10);
        assertTrue(logs("cocos2dx").contains("handleFinishGame"));
        // After the game finishes, exactly one alarm is on the schedule again.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void exitCountIsResetAfter5Seconds() {
        launch();
        JNIHelper.handleGameExit();
        // At exactly 5000 ms the count has reset, so the second press shows a second toast instead
        // of finishing the game.
        idle(5000);
        JNIHelper.handleGameExit();
        idle(10);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(logs("cocos2dx").contains("handleFinishGame"));
    }

    @Test
    public void shareSupportRateAndDataRequestOpenTheirScreens() {
        GameActivity activity = launch();
        JNIHelper.shareApp();
        idle(10);
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("beat my high score! https://share.example/app"));

        JNIHelper.support();
        idle(10);
        // The support mail's subject carries the app name and version.
        assertEquals("Block Kitty Android(V2.0.7)", chosen(activity).getStringExtra(Intent.EXTRA_SUBJECT));

        JNIHelper.rateApp();
        idle(10);
        // The rate screen is started directly, not through a chooser, so it is read without
        // chosen.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=games.spearmint.blockkitty", rate.getDataString());

        JNIHelper.requestMyData();
        idle(10);
        // The expected text is built from the id the same client returns, so the check does not
        // depend on a fixed id.
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        Intent request = chosen(activity);
        assertEquals("Block Puzzle - Android - Data Request", request.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(request.getStringExtra(Intent.EXTRA_TEXT).endsWith("AD_ID: " + adId));
    }

    @Test
    public void oneWaitDialogAtATimeAndAnAlert() {
        GameActivity activity = launch();
        activity.showProgressDialog();
        // Calling this twice must still leave only one shown dialog.
        activity.showProgressDialog();
        idle(10);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        activity.hideProgressDialog();
        idle(10);
        // Hiding dismisses the same dialog instance that was shown.
        assertFalse(wait.isShowing());

        activity.alert("Saved!");
        idle(10);
        assertEquals("Saved!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
