/*
 * Checks what a launch sets up: the country, the notification channel, the price string from the
 * store, the one-time install event and the order in which ads load; also how the country is
 * chosen and how products are read and looked up.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

public class LaunchTest extends GameTestBase {
    @Test
    public void launchSetsUpTheGame() {
        // Built without launch's 3 s idle, so the state right after setup can be checked before
        // delayed work runs.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("US", activity.getCountry());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("general_notif"));
        // Prices are joined as sku:price pairs separated by &, in the order GameTestBase added
        // them to the store.
        assertEquals("stars_500:$0.99&remove_ads:$2.99&vip:$4.99", JNIHelper.getLocalPrice());

        idle(1000);
        assertTrue(logs("FirebaseAnalytics").contains("new_install country=US"));
        // At 1 s the rewarded video has loaded but the interstitial has not; by 2 s it has.
        assertTrue(JNIHelper.isAdAvailable(2));
        assertFalse(JNIHelper.isAdAvailable(1));
        idle(1000);
        assertTrue(JNIHelper.isAdAvailable(1));

        launch();
        // A second launch does not send new_install again.
        assertEquals(1, Collections.frequency(logs("FirebaseAnalytics"), "new_install country=US"));
    }

    @Test
    public void countryComesFromTheNetworkBeforeTheLocale() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The network's country "fr" wins over the default locale, which gives "US" elsewhere.
        shadowOf(telephony).setNetworkCountryIso("fr");
        assertEquals("fr", launch().getCountry());
    }

    @Test
    @Config(qualifiers = "en")
    public void countryIsUnknownWithoutNetworkOrLocaleCountry() {
        assertEquals("unknown", launch().getCountry());
    }

    @Test
    public void productsAreReadWithOneBasedIdsAndFoundIgnoringCase() {
        GameActivity activity = launch();
        assertEquals(3, activity.mIProducts.size());
        // Lookup ignores case, and ids start at 1, so remove_ads gets index 2.
        IProduct removeAds = activity.getIProduct("REMOVE_ADS");
        assertEquals(2, removeAds.index);
        assertFalse(removeAds.consumable);
        assertEquals("Remove Ads", removeAds.type);
        assertTrue(activity.getIProduct("stars_500").consumable);
        assertEquals(500, activity.getIProduct("stars_500").amount);
        // A SKU that is not in the list gives null.
        assertNull(activity.getIProduct("gems"));
    }
}
