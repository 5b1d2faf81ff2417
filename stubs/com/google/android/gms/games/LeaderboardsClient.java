// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): each leaderboard keeps the best score
// submitted to it, in the app's storage, and its screen's intent names it.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    private final SharedPreferences mScores;
    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        mScores = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
        mAccount = account;
    }

    public Task<Long> submitScoreImmediate(String leaderboardId, long score) {
        long best = Math.max(score, getBestScore(leaderboardId));
        mScores.edit().putLong(leaderboardId, best).apply();
        Log.i("PlayGames", "score " + score + " submitted to " + leaderboardId + " for " + mAccount.getEmail());
        return Task.forResult(best);
    }

    private long getBestScore(String leaderboardId) {
        return mScores.getLong(leaderboardId, 0);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        return Task.forResult(new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
