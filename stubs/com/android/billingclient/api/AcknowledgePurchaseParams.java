// Stand-in for Google Play Billing's AcknowledgePurchaseParams (com.android.billingclient:billing, not on Maven Central).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    /** The purchase token to acknowledge. */
    public String a;

    public String getPurchaseToken() {
        return a;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.a = purchaseToken;
            return params;
        }
    }
}
