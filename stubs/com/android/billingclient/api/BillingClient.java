// Stand-in for the Play Billing client (billing is not rebuilt here). The store is this process:
// it lists only what putProduct() put in its catalogue, and a purchase flow ends unpaid (ERROR)
// unless a test's own call to markPaid() paid for that product; no start or setting marks one.
// A product that is held and not consumed answers ITEM_ALREADY_OWNED. Without a network the store
// answers SERVICE_UNAVAILABLE for product details.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps one store shared by every client in static collections: catalogue prices, paid SKUs,
 * purchases held by SKU, and a history that consuming never shrinks. Each listener here is called
 * on the caller's thread before the method returns, unlike Play Billing, which answers
 * asynchronously.
 */
public class BillingClient {
    private static final String TAG = "PlayBilling";
    private static final Map<String, String> sCatalogue = new LinkedHashMap<>();
    private static final Set<String> sPaid = new HashSet<>();
    private static final Map<String, JSONObject> sHeld = new LinkedHashMap<>();
    private static final List<JSONObject> sHistory = new ArrayList<>();

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static void putProduct(String sku, String price) {
        sCatalogue.put(sku, price);
    }

    public static void markPaid(String sku) {
        sPaid.add(sku);
    }

    public static void clearStore() {
        sCatalogue.clear();
        sPaid.clear();
        sHeld.clear();
        sHistory.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (sCatalogue.containsKey(sku)) details.add(new SkuDetails(sku, sCatalogue.get(sku)));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * No purchase screen is shown here, and the outcome reaches the listener before this returns;
     * in Play Billing the returned result only says whether the screen opened, and the outcome
     * arrives later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.mSkuDetails.getSku();
        BillingResult result;
        List<Purchase> purchases = null;
        if (sHeld.containsKey(sku)) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        } else if (!sPaid.contains(sku)) {
            result = new BillingResult(BillingResponseCode.ERROR);
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("productId", sku).put("purchaseToken", UUID.randomUUID().toString())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("acknowledged", false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sHeld.put(sku, json);
            sHistory.add(json);
            purchases = new ArrayList<>();
            purchases.add(new Purchase(json));
            result = new BillingResult(BillingResponseCode.OK);
        }
        Log.i(TAG, "purchase flow " + sku + ": response " + result.getResponseCode());
        mListener.onPurchasesUpdated(result, purchases);
        return result;
    }

    private String heldSku(String purchaseToken) {
        for (Map.Entry<String, JSONObject> held : sHeld.entrySet()) {
            if (held.getValue().optString("purchaseToken").equals(purchaseToken)) return held.getKey();
        }
        return null;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String sku = heldSku(params.mPurchaseToken);
        if (sku != null) {
            sHeld.remove(sku);
            Log.i(TAG, "consumed " + sku);
        }
        listener.onConsumeResponse(new BillingResult(sku != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.mPurchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String sku = heldSku(params.mPurchaseToken);
        if (sku != null) {
            try {
                sHeld.get(sku).put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Log.i(TAG, "acknowledged " + sku);
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(sku != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    /**
     * The type argument is ignored and all held purchases are returned, whereas Play Billing
     * returns only those of the asked type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (JSONObject json : sHeld.values()) purchases.add(new Purchase(json));
        return new Purchase.PurchasesResult(purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (JSONObject json : sHistory) records.add(new PurchaseHistoryRecord(json));
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }
}
