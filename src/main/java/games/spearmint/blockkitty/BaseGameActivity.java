/*
 * Provides the Cocos2d-x activity base that the ad layer extends, including a handler-backed run
 * helper that the rest of the code uses to queue work, optionally delayed. On creation it caches a
 * country code, sets up the notification channel, records a one-time install event and loads the
 * product catalog from a raw JSON resource into mIProducts. Analytics go through trackEvent, which
 * sends each event to both Facebook App Events and Firebase Analytics a second later. Smaller
 * helpers cover sharing, support mail, progress dialogs, double-press exit and a reminder
 * notification rescheduled on each resume.
 */
package games.spearmint.blockkitty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGameActivity extends Cocos2dxActivity {
    /**
     * Created with the activity, so run posts to the looper of the thread that built it, which is
     * the main thread for an activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts exit presses seen within the current 5-second window; see handleGameExit.
     */
    private int mExitTryCount = 0;

    private ProgressDialog mProgressDialog = null;

    /**
     * Stays empty until onCreate fills it, so getCountry returns an empty string before then or
     * when onCreate returns early.
     */
    private String mCountryCode = "";

    protected ArrayList<IProduct> mIProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the task root, setup stops here: no country code, notification
        // channel, install tracking or product list.
        if (!isTaskRoot()) {
            return;
        }

        mCountryCode = fetchCountryCode();

        LocalNotifManager.createNotifChannel(this);

        trackNewInstall();

        loadBillingProducts();
    }

    private void loadBillingProducts() {
        try {
            InputStream is = getResources().openRawResource(R.raw.products);
            // The whole resource is read into one buffer sized by available(), then decoded as
            // UTF-8 before JSON parsing.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String text = new String(buffer, "UTF-8");

            JSONArray array = new JSONArray(text);

            for (int i = 0, len = array.length(); i < len; ++i) {
                JSONObject o = array.getJSONObject(i);
                // Ids are 1-based positions in the JSON array, so the first entry gets 1.
                int id = i+1;
                String sku = o.getString("sku");
                String title = o.getString("title");
                boolean consumable = o.getBoolean("consumable");
                String type = o.getString("type");
                double price = o.getDouble("price");
                int amount = o.getInt("amount");

                // Every key is required. A missing or mistyped field throws and ends the loop, so
                // entries before it stay in mIProducts and later ones are dropped.
                IProduct p = new IProduct(id, sku, title, consumable, type, price, amount);
                mIProducts.add(p);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected IProduct getIProduct(String sku) {
        for (IProduct p : mIProducts) {
            // Matching ignores case and returns the first hit, or null when no SKU matches.
            if (p.sku.equalsIgnoreCase(sku)) {
                return p;
            }
        }

        return null;
    }

    private void trackNewInstall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored flag makes the install event fire at most once for as long as these
        // preferences persist.
        if (prefs.getBoolean("new_install_tracked", false))
            return;

        String params = "{\"country\":\"" + getCountry() + "\"}";
        trackEvent("new_install", params);

        prefs.edit().putBoolean("new_install_tracked", true).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();

        run(() -> {
            // Each resume reschedules the reminder after a 1-second delay.
            scheduleNotif();
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void run(Runnable runnable) {
        // A null runnable is dropped without error.
        if (mHandler == null || runnable == null) return;

        mHandler.post(runnable);
    }

    public void run(Runnable runnable, long delayMillis) {
        if (mHandler == null || runnable == null) return;

        mHandler.postDelayed(runnable, delayMillis);
    }

    public void alert(String msg) {
        run(() -> {
            try {
                new android.app.AlertDialog.Builder(this)
                        .setTitle("Block Puzzle")
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public String fetchCountryCode() {
        String code = "";
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            code = tm.getNetworkCountryIso();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The network country comes first. If it is empty or the lookup threw, the locale country
        // is used, read from the locale list on API 24 and later and from the single locale before
        // that.
        if (TextUtils.isEmpty(code)) {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
                code = getResources().getConfiguration().getLocales().get(0).getCountry();
            else code = getResources().getConfiguration().locale.getCountry();
        }
        // A last fallback, so callers always get a non-empty value.
        if (TextUtils.isEmpty(code)) code = "unknown";

        return code;
    }

    public String getCountry() {
        return mCountryCode;
    }

    public void shareApp() {
        run(() -> {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Block Puzzle is pretty cool. Check it out on Google Play. See if you can beat my high score! https://share.example/app");
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, "Share"));
        });
    }

    public void support() {
        run(() -> {
            String version = "";
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        getPackageName(), 0);

                // If the lookup fails, the mail still goes out with an empty version in the
                // subject, as in (V).
                version = info.versionName;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{ "support@studio.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Block Kitty Android(V" + version + ")");
            startActivity(Intent.createChooser(i, "Choose your Email application..."));
        });
    }

    public void trackFBEvent(String key) {
        run(() -> {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent(key);
        });
    }

    public void trackEvent(String key, String data) {
        // Some keys also send a standard Facebook event at once. The key must be non-null, since
        // equalsIgnoreCase is called on it.
        if (key.equalsIgnoreCase("rewarded_ad_started")) {
            trackFBEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION);
        }  else if (key.equalsIgnoreCase("interstitial_opened")) {
            trackFBEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
        } else if (key.equalsIgnoreCase("level_up")) {
            trackFBEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL);
        } else if (key.equalsIgnoreCase("tutorial_completed")) {
            trackFBEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
        } else if (key.equalsIgnoreCase("level_5_completed")) {
            trackCompletedTutorialOnFB();
        }

        // Logging itself is delayed 1 second and goes to both Facebook and Firebase. Null or empty
        // data logs the bare event name.
        run(() -> {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                if (TextUtils.isEmpty(data)) {
                    logger.logEvent(key);

                    FirebaseAnalytics.getInstance(this).logEvent(key, null);
                    return;
                }

                // Copy the JSON parameters into a bundle, keeping only string, int, double and boolean values.
                JSONObject object = new JSONObject(data);
                // Example: {"country":"us","score":5} yields a string parameter and an int
                // parameter, while nested objects and arrays are skipped.
                Iterator<String> keys = object.keys();
                Bundle params = new Bundle();
                while (keys.hasNext()) {
                    String paramKey = keys.next();
                    Object value = object.get(paramKey);
                    Class c = value.getClass();
                    if (c == String.class) {
                        params.putString(paramKey, object.getString(paramKey));
                    } else if (c == Integer.class) {
                        params.putInt(paramKey, object.getInt(paramKey));
                    } else if (c == Double.class) {
                        params.putDouble(paramKey, object.getDouble(paramKey));
                    } else if (c == Boolean.class) {
                        params.putBoolean(paramKey, object.getBoolean(paramKey));
                    }
                }
                logger.logEvent(key, params);

                FirebaseAnalytics.getInstance(this).logEvent(key, params);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    public void handleGameExit() {
        run(() -> {
            // Example: the first press makes 1 and shows the toast. A second press within 5
            // seconds makes 2, reschedules the reminder and asks the game to finish; otherwise the
            // delayed reset returns the count to 0.
            ++mExitTryCount;
            if (mExitTryCount >= 2) {
                scheduleNotif();
                runOnGLThread(JNIHelper::handleFinishGame);
                return;
            }

            Toast.makeText(this, "Press again to close Block Puzzle.", Toast.LENGTH_SHORT).show();

            mHandler.postDelayed(() -> {
                mExitTryCount = 0;
            }, 5000);
        });
    }

    private void scheduleNotif() {
        // Runs from onResume and handleGameExit, and cancels before it schedules.
        LocalNotifManager.cancelNotif(this);
        LocalNotifManager.scheduleNotif(this, 1, 24);
    }

    public void showProgressDialog() {
        run(() -> {
            // A dialog already showing is kept, so repeated calls show only one. A dialog that
            // fails to show leaves the field null.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                return;
            }

            try {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setTitle("Block Puzzle");
                mProgressDialog.setMessage("Please wait...");
                mProgressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                mProgressDialog = null;
            }
        });
    }
    public void hideProgressDialog() {
        run(() -> {
            // Does nothing when no dialog is showing, and clears the field so the next show builds
            // a new dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        });
    }

    /**
     * AdActivity implements this with the adaptive banner height in pixels.
     */
    public abstract int getBannerAdHeight();

    /**
     * trackEvent calls this for the level_5_completed key.
     */
    public void trackCompletedTutorialOnFB() {
        run(() -> {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }


    /**
     * Called when an interstitial or a rewarded ad starts.
     */
    public void trackContentViewOnFB() {
        run(() -> {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
