package games.spearmint.blockkitty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android does, with the store listing the products of res/raw/products.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    @Before
    public void openStore() {
        BillingClient.clearStore();
        BillingClient.putProduct("stars_500", "$0.99");
        BillingClient.putProduct("remove_ads", "$2.99");
        BillingClient.putProduct("vip", "$4.99");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A launch: Android creates, starts and resumes GameActivity, and its start-up work runs. */
    protected static GameActivity launch() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(3000);
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What was written to the log under the tag: the engine's calls and what the services were told. */
    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }
}
