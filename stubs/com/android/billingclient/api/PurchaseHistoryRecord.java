// Stand-in for the Play Billing client (billing is not rebuilt here): a past purchase, consumed or not.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    final JSONObject mJson;

    PurchaseHistoryRecord(JSONObject json) {
        mJson = json;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(mJson.optString("productId"));
        return skus;
    }

    public String getOriginalJson() {
        return mJson.toString();
    }
}
