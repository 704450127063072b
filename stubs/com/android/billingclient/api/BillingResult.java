// Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing, not on Maven Central):
// a response code and its debug message.
package com.android.billingclient.api;

public final class BillingResult {
    public int a;
    public String b;

    public BillingResult(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
