/*
 * Keeps one OpenIdState, built with the argument 1, as a static constant shared by the whole
 * process.
 */
package openid;

import waterripple.OpenIdState;

public abstract class OpenIdHolder {

    public static final OpenIdState STATE = new OpenIdState(1);

}
