/*
 * Checks how engine events reach Firebase Analytics and Facebook app events, how user properties
 * and consent are kept, and that the push service is declared and logs incoming messages. Events
 * arrive as a name plus a JSON string of parameters. The logs show which parameters survive, the
 * order of the Facebook lines and the delay before Firebase sees the event.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class AnalyticsTest extends GameTestBase {
    @Test
    public void eventKeepsStringIntDoubleAndBooleanParamsForBothServices() {
        launch();
        // The JSON also carries kinds the expected line leaves out: a number too big for an int, a
        // null, an array and an object.
        JNIHelper.trackEvent("level_up", "{\"level\":3,\"mode\":\"classic\",\"big\":12345678901,\"ratio\":0.5,"
                + "\"hard\":true,\"none\":null,\"list\":[1],\"obj\":{\"a\":1}}");
        // At 900 ms the event has not reached Firebase; by 1000 ms it has, with only the kept
        // parameters, in alphabetical key order.
        idle(900);
        assertFalse(logs("FirebaseAnalytics").contains("level_up hard=true level=3 mode=classic ratio=0.5"));
        idle(100);
        assertTrue(logs("FirebaseAnalytics").contains("level_up hard=true level=3 mode=classic ratio=0.5"));
        List<String> facebook = logs("FacebookAppEvents");
        // The Facebook standard event for a level-up is logged before the custom event that
        // mirrors it.
        assertTrue(facebook.indexOf("fb_mobile_level_achieved") < facebook.indexOf("level_up hard=true level=3 mode=classic ratio=0.5"));
    }

    @Test
    public void emptyDataReportsTheBareEventAndStandardEventsAreMirrored() {
        launch();
        // Each pair is an engine event and the Facebook standard event logged just before it;
        // level_5_completed maps to the same standard event as tutorial_completed.
        String[][] mirrored = {{"rewarded_ad_started", "AdImpression"}, {"INTERSTITIAL_OPENED", "fb_mobile_content_view"},
                {"tutorial_completed", "fb_mobile_tutorial_completion"}, {"level_5_completed", "fb_mobile_tutorial_completion"}};
        for (String[] event : mirrored) {
            JNIHelper.trackEvent(event[0], "");
            idle(1000);
            List<String> facebook = logs("FacebookAppEvents");
            // The last two Facebook lines must be the standard event and then the bare event name,
            // because empty data adds no parameters.
            assertEquals(Arrays.asList(event[1], event[0]), facebook.subList(facebook.size() - 2, facebook.size()));
            assertTrue(logs("FirebaseAnalytics").contains(event[0]));
        }
    }

    @Test
    public void userPropertyGoesToFirebase() {
        launch();
        JNIHelper.updateUserProperty("tier", "gold");
        // No idle is needed: the property is logged during the call itself.
        assertTrue(logs("FirebaseAnalytics").contains("user property tier=gold"));
    }

    @Test
    public void consentIsKeptAcrossLaunchesAndRevokingIsTracked() {
        launch();
        assertFalse(JNIHelper.isConsentUser());
        JNIHelper.handleConsentChanged(1);
        idle(10);
        assertTrue(JNIHelper.isConsentUser());
        launch();
        assertTrue(JNIHelper.isConsentUser());

        // -1 revokes consent; after 1 s the revocation is logged, and a new launch still reads it
        // as revoked.
        JNIHelper.handleConsentChanged(-1);
        idle(1000);
        assertFalse(JNIHelper.isConsentUser());
        assertTrue(logs("FirebaseAnalytics").contains("consent_revoked"));
        launch();
        assertFalse(JNIHelper.isConsentUser());
    }

    @Test
    public void declaredPushServiceReceivesTheMessage() {
        // Resolving the messaging action within the app's package must find the service the
        // manifest declares.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("games.spearmint.blockkitty");
        List<ResolveInfo> services = launch().getPackageManager().queryIntentServices(push, 0);
        assertEquals(FirMessagingService.class.getName(), services.get(0).serviceInfo.name);

        Bundle data = new Bundle();
        data.putString("title", "Daily reward");
        // Delivering a message whose data holds a title logs that title under FirebaseMessaging.
        Robolectric.setupService(FirMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertTrue(logs("FirebaseMessaging").contains("message received title=Daily reward"));
    }
}
