/*
 * Checks Play Games sign-in and the leaderboard, as driven by high scores and the leaderboard
 * call. answerSignIn replies to the activity's pending sign-in request with an account or a
 * cancel. The PlayGames log then shows score submissions, and the activity's next
 * started-for-result intent shows whether the leaderboard opened.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GamesTest extends GameTestBase {
    /** The sign-in screen the game started, if any, answered with the account, or cancelled when null. */
    private static boolean answerSignIn(GameActivity activity, String account) {
        // Takes the next start-for-result and returns false when there is none or it is not a
        // sign-in request, so a test can assert that sign-in was asked.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !GoogleSignInClient.ACTION_SIGN_IN.equals(started.intent.getAction())) return false;
        Intent answer = account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        // The result goes back for the intent the activity started: RESULT_OK with the account
        // extra, or RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(started.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        idle(10);
        return true;
    }

    @Test
    public void leaderboardAsksToSignInThenSubmitsAndShows() {
        GameActivity activity = launch();
        // The score is recorded before any sign-in. The first request is cancelled; after the
        // second succeeds, the stored 700 is submitted and the board opens.
        JNIHelper.updateHighScore(700);
        JNIHelper.showLeaderboard();
        idle(10);
        assertTrue(answerSignIn(activity, null));
        JNIHelper.showLeaderboard();
        idle(10);
        assertTrue(answerSignIn(activity, "player@example.com"));

        assertTrue(logs("PlayGames").contains("score 700 submitted to high_score for player@example.com"));
        Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, board.getAction());
        assertEquals("high_score", board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        // Once signed in, the board opens directly with no sign-in request.
        JNIHelper.showLeaderboard();
        idle(10);
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void highScoreOver1000AsksToSignInOnceOnly() {
        GameActivity activity = launch();
        // 1000 does not ask, 1500 does; once declined, 2000 does not ask again, and neither does
        // 3000 after a new launch.
        JNIHelper.updateHighScore(1000);
        idle(10);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        JNIHelper.updateHighScore(1500);
        idle(10);
        assertTrue(answerSignIn(activity, null));
        JNIHelper.updateHighScore(2000);
        idle(10);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity = launch();
        JNIHelper.updateHighScore(3000);
        idle(10);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void playerWhoSignedInBeforeIsSignedInSilentlyOnResume() {
        GameActivity activity = launch();
        JNIHelper.updateHighScore(1500);
        idle(10);
        // Signing in after a high score also opens the leaderboard.
        answerSignIn(activity, "player@example.com");
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // On a new launch the earlier account is used without a sign-in screen, and the new score
        // is submitted for it.
        activity = launch();
        JNIHelper.updateHighScore(1200);
        idle(10);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(logs("PlayGames").contains("score 1200 submitted to high_score for player@example.com"));
    }
}
