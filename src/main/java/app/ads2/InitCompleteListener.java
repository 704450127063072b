/*
 * Receives the ironSource initialization-complete callback and takes no action on it.
 */
package app.ads2;

import com.ironsource.mediationsdk.sdk.InitializationListener;

public final class InitCompleteListener implements InitializationListener {
    @Override // com.ironsource.mediationsdk.sdk.InitializationListener
    public final void onInitializationComplete() {
    }
}
