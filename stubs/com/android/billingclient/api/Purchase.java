// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing, not on Maven Central):
// a purchase read from its JSON form and signature.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    /** The original JSON. */
    public final String a;
    /** The signature. */
    public final String b;
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.a = jsonPurchaseInfo;
        this.b = signature;
        this.c = new JSONObject(jsonPurchaseInfo);
    }

    /** The purchase state: {@link PurchaseState#PENDING} where the JSON says 4, else purchased. */
    public int a() {
        return c.optInt("purchaseState", 1) != 4 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    /** The product ids. */
    public List<String> b() {
        List<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    public int getPurchaseState() {
        return a();
    }

    public List<String> getProducts() {
        return b();
    }

    public String getPurchaseToken() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    public boolean isAcknowledged() {
        return c.optBoolean("acknowledged", true);
    }

    public String getOriginalJson() {
        return a;
    }

    public String getSignature() {
        return b;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
