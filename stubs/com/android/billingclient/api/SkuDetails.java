// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient:billing, not on Maven Central):
// a SKU read from its JSON form.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject object;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.object = new JSONObject(json);
        if (getSku().isEmpty()) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
    }

    /** The formatted price. */
    public String a() {
        return object.optString("price");
    }

    /** The SKU id. */
    public String b() {
        return object.optString("productId");
    }

    public String getSku() {
        return b();
    }

    public String getPrice() {
        return a();
    }

    public String getType() {
        return object.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
