/*
 * Concrete game activity at the bottom of the billing and Google Games inheritance chain. It
 * exposes itself through a static getter so JNIHelper can reach it. It also keeps the player's
 * data-consent flag in the activity's private preferences. It serves data requests by fetching the
 * advertising ID in the background and opening an email chooser. It opens the store page for
 * rating.
 */
package games.spearmint.blockkitty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GameActivity extends GoogleGamesActivity {
    private static GameActivity sActivity;

    public static GameActivity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so code running in the base classes' onCreate already sees
        // this instance through getActivity().
        sActivity = this;
        super.onCreate(savedInstanceState);

        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        mDataConsentUser = pref.getBoolean(DATA_USER_CONSENT, false);
    }

    private static final String DATA_USER_CONSENT = "data_user_consent";
    /**
     * Only 1 and -1 change the flag; any other status leaves it as is, but it is still written
     * back to preferences.
     */
    private static final int CONSENT_STATUS_GRANTED = 1, CONSENT_STATUS_REVOKED = -1;
    protected boolean mDataConsentUser = false;

    public void handleConsentChanged(int status) {
        run(() -> {
            if (status == CONSENT_STATUS_GRANTED) {
                mDataConsentUser = true;
            }
            else if (status == CONSENT_STATUS_REVOKED) {
                mDataConsentUser = false;
                // A revocation is reported as an event, while a grant is only stored.
                trackEvent("consent_revoked", "");
            }
            getPreferences(Context.MODE_PRIVATE).edit().putBoolean(DATA_USER_CONSENT, mDataConsentUser).apply();
        });
    }

    public boolean isConsentUser() {
        return mDataConsentUser;
    }

    /**
     * Looks up the advertising ID off the main thread; if the lookup throws, the ID stays an empty
     * string and the email is still offered.
     */
    private static class MyDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String adId = "";
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.getActivity().getApplicationContext());
                adId = adInfo.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adId;
        }

        @Override
        protected void onPostExecute(String adId) {
            GameActivity activity = GameActivity.getActivity();

            activity.run(() -> {
                // Blank lines leave room for the player's own text above the ID footer.
                String emailBody = String.format("\n\n\n\n\n-----------\n\nAD_ID: %s", adId);
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - Android - Data Request");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
                activity.startActivity(Intent.createChooser(emailIntent, ""));
            });
        }
    }

    public void requestMyData() {
        run(() -> new MyDataTask().execute());
    }

    public void rateApp() {
        run(() -> {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(goToMarket);
        });
    }
}
