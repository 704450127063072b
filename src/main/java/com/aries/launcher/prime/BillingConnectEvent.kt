package com.aries.launcher.prime

/**
 * The state of the billing connection that BillingManager publishes: a new object on each change,
 * so every change reaches the collectors.
 */
sealed class BillingConnectEvent {
    class Connected : BillingConnectEvent()
    class Disconnected : BillingConnectEvent()
}
