/*
 * Checks the Play Billing purchase and restore flows the engine starts: which alert each failure
 * shows, consuming consumables, acknowledging remove-ads, and restore. The BillingClient used here
 * holds a product list filled by GameTestBase.openStore and a set of SKUs marked paid with
 * markPaid. Results show up as alerts, toasts and the PlayBilling and cocos2dx logs.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends GameTestBase {
    /**
     * Clears earlier alerts so that null means this purchase showed none. It then starts the
     * purchase, runs the looper 1 s and returns the latest alert's message.
     */
    private static String alertAfterBuying(String sku) {
        ShadowAlertDialog.reset();
        JNIHelper.startPurchase(sku);
        idle(1000);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void storeErrorsAreAlerted() {
        GameActivity activity = launch();
        // "gems" is not a store product and gives Err2; "vip" is listed but not marked paid, so
        // the store's response code 6 is shown.
        assertEquals("Unable to complete your purchase! Err2", alertAfterBuying("gems"));
        assertEquals("Unable to complete your purchase! BillingResponseCode:6", alertAfterBuying("vip"));

        // Counting dialogs first shows that a cancelled update adds no alert, while an OK update
        // with no purchases adds exactly one.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), null);
        idle(10);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Unable to complete your purchase! BillingResponseCode:0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withoutProductDetailsPurchaseAndRestoreAreRefused() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline at launch, product details never load: the price string is empty, a purchase
        // gives Err1 and restore is refused.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertEquals("", JNIHelper.getLocalPrice());
        assertEquals("Unable to complete your purchase! Err1", alertAfterBuying("vip"));
        JNIHelper.restorePurchase();
        idle(10);
        assertEquals("Unable to restore your purchase!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void paidConsumableIsConsumed() {
        launch();
        BillingClient.markPaid("stars_500");
        // A paid consumable is consumed and reported to the engine with no alert.
        assertNull(alertAfterBuying("stars_500"));
        assertTrue(logs("PlayBilling").contains("consumed stars_500"));
        assertTrue(logs("cocos2dx").contains("handlePurchaseComplete stars_500"));
    }

    @Test
    public void paidRemoveAdsIsAcknowledgedAndTurnsAdsOffForGood() {
        launch();
        BillingClient.markPaid("remove_ads");
        assertNull(alertAfterBuying("remove_ads"));
        assertTrue(logs("PlayBilling").contains("acknowledged remove_ads"));
        assertTrue(logs("cocos2dx").contains("handlePurchaseComplete remove_ads"));

        // After a new launch the remove-ads purchase still holds: the banner reports height 0, no
        // interstitial is available, and buying again tells the player to restore.
        launch();
        JNIHelper.showBannerAd();
        idle(3000);
        assertEquals("handleBannerLoaded 0", logs("cocos2dx").get(logs("cocos2dx").size() - 1));
        assertFalse(JNIHelper.isAdAvailable(1));
        assertEquals("Already purchased! Please try restore purchase!", alertAfterBuying("remove_ads"));
    }

    @Test
    public void restoreWithNothingBoughtSaysSo() {
        launch();
        JNIHelper.restorePurchase();
        idle(10);
        assertEquals("There are no purchases for restore.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreBringsBackNonConsumablesAndConsumesPendingOnes() {
        launch();
        BillingClient.markPaid("vip");
        BillingClient.markPaid("stars_500");
        // The first launch buys vip, which gives the first vip completion line.
        alertAfterBuying("vip");
        launch();
        // No idle runs between starting the stars purchase and restoring. After 100 ms, restore
        // has consumed stars_500, shown the restored toast and reported vip a second time.
        JNIHelper.startPurchase("stars_500");
        JNIHelper.restorePurchase();
        idle(100);
        assertTrue(logs("PlayBilling").contains("consumed stars_500"));
        assertEquals("Your purchase/s has been restored", ShadowToast.getTextOfLatestToast());
        assertEquals(2, logs("cocos2dx").stream().filter("handlePurchaseComplete vip"::equals).count());
    }
}
