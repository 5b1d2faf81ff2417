/*
 * Wraps the Play Billing client for the game's in-app products. onCreate connects the client, and
 * a successful connection loads store details for every SKU in mIProducts. Those details fill
 * mSKUDetails, which gates purchase and restore, and build the localized price string the native
 * side reads. Purchase results arrive in onPurchasesUpdated. Each completed purchase is either
 * consumed or acknowledged, and only after that succeeds does handlePurchaseSuccess notify the
 * native game and, for ad-removal products, remove ads.
 */
package games.spearmint.blockkitty;

import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingActivity extends AdActivity implements PurchasesUpdatedListener {
    private BillingClient mBillingClient = null;
    /**
     * Null until the SKU query succeeds, and reset to null on disconnect; startPurchase,
     * restorePurchase and onResume all treat null as billing not ready.
     */
    private List<SkuDetails> mSKUDetails = null;
    /**
     * Holds "sku:price" pairs joined by "&", rebuilt on each successful SKU query and read by the
     * native side through getLocalizedPrice.
     */
    private String mLocalizedPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering this activity as listener routes every purchase result to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    queryItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here, so after a disconnect purchases fail with Err1
                // and restores fail until the client is connected again.
                mSKUDetails = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSKUDetails != null) {
            mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
    }

    private void queryItems() {
        List<String> skuList = new ArrayList<>();
        // Every SKU in mIProducts is requested, so a SKU missing from the store list is simply
        // absent from mSKUDetails and later fails with Err2.
        for (IProduct product: mIProducts) {
            skuList.add(product.sku);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mSKUDetails = skuDetailsList;
                mLocalizedPrice = "";
                for (SkuDetails skuDetails: mSKUDetails) {
                    mLocalizedPrice += skuDetails.getSku() + ":" + skuDetails.getPrice() + "&";
                }
                // Drops the trailing "&"; for example "gems:$0.99&" (11 chars) becomes
                // "gems:$0.99", but a string of 10 chars or fewer keeps its last character.
                if (mLocalizedPrice.length() > 10) {
                    mLocalizedPrice = mLocalizedPrice.substring(0, mLocalizedPrice.length()-1);
                }
            }
        });
    }

    public String getLocalizedPrice() {
        return mLocalizedPrice;
    }

    public void startPurchase(String sku) {
        run(() -> {
            if (mSKUDetails == null) {
                alert("Unable to complete your purchase! Err1");
                return;
            }

            SkuDetails skuDetails = null;
            for (SkuDetails sd: mSKUDetails) {
                // Matching ignores case, so "GEMS" from the caller finds the store entry "gems".
                if (sd.getSku().equalsIgnoreCase(sku)) {
                    skuDetails = sd;
                    break;
                }
            }

            if (skuDetails == null) {
                alert("Unable to complete your purchase! Err2");
                return;
            }

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            mBillingClient.launchBillingFlow(this, flowParams);
        });
    }

    public void restorePurchase() {
        run(() -> {
            if (mSKUDetails == null) {
                alert("Unable to restore your purchase!");
                return;
            }

            // Non-consumables are granted again from purchase history in this asynchronous
            // callback, while the synchronous query below runs first and consumes any consumable
            // still owned.
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, purchaseHistoryRecordList) -> run(() -> {
                if (purchaseHistoryRecordList != null && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
                    boolean isRestored = false;
                    for (PurchaseHistoryRecord purchase: purchaseHistoryRecordList) {
                        for (String sku: purchase.getSkus()) {
                            IProduct product = getIProduct(sku);
                            // Consumables are skipped here because they are granted only after
                            // consumption succeeds in consumePurchase.
                            if (!product.consumable) {
                                handlePurchaseSuccess(sku, purchase.getOriginalJson(), null);
                                isRestored = true;
                            }
                        }
                    }

                    if (isRestored) {
                        Toast.makeText(this, "Your purchase/s has been restored", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(this, "There are no purchases for restore.", Toast.LENGTH_LONG).show();
                    }
                }
            }));

            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchasesList = purchasesResult.getPurchasesList();
            if (purchasesList != null) {
                for (Purchase purchase: purchasesList) {
                    for (String sku: purchase.getSkus()) {
                        IProduct product = getIProduct(sku);
                        if (product.consumable) {
                            consumePurchase(purchase);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        }
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            alert("Already purchased! Please try restore purchase!");
            return;
        }
        // Any response other than OK, cancel or already-owned, or an OK with a null list, is shown
        // to the player with its numeric code.
        if (purchases == null || (responseCode != BillingClient.BillingResponseCode.OK)) {
            alert("Unable to complete your purchase! BillingResponseCode:" + responseCode);
            return;
        }

        // Staggers the work per purchase: the first runs after 500 ms, the second after 1000 ms,
        // and so on.
        int index = 0;
        for (Purchase purchase: purchases) {
            // verify purchase
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }

            run(() -> {
                for (String sku: purchase.getSkus()) {
                    IProduct product = getIProduct(sku);
                    if (product.consumable) {
                        consumePurchase(purchase);
                    }
                    else {
                        acknowledgePurchase(purchase);
                    }
                }
            }, (++index) * 500);
        }
    }

    /**
     * The grant happens only in the OK branch of consumeAsync, so a failed consume grants nothing.
     */
    private void consumePurchase(Purchase purchase) {
        run(() -> {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    for (String sku: purchase.getSkus()) {
                        handlePurchaseSuccess(sku, purchase.getOriginalJson(), purchase);
                    }
                }
            });
        });
    }

    private void acknowledgePurchase(Purchase purchase) {
        run(() -> {
            // An already-acknowledged purchase is granted at once without a second acknowledge
            // call, passing null as the purchase.
            if (purchase.isAcknowledged()) {
                for (String sku: purchase.getSkus()) {
                    handlePurchaseSuccess(sku, purchase.getOriginalJson(), null);
                }
                return;
            }

            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(params, billingResult -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    for (String sku: purchase.getSkus()) {
                        handlePurchaseSuccess(sku, purchase.getOriginalJson(), purchase);
                    }
                }
            });
        });
    }

    /**
     * Tells the native game about the SKU on the GL thread; products whose type is "Remove Ads" or
     * "VIP" (any case) also turn ads off.
     */
    private void handlePurchaseSuccess(String sku, String originalJson, Purchase purchase) {
        IProduct product = getIProduct(sku);
        runOnGLThread(() -> JNIHelper.handlePurchaseComplete(sku));
        if (product.type.equalsIgnoreCase("Remove Ads") || product.type.equalsIgnoreCase("VIP")) {
            removeAds();
        }
    }
}
