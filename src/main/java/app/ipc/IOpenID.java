package app.ipc;

import android.os.IInterface;

/** The OpenID service's binder interface ("com.heytap.openid.IOpenID"), as a bound connection holds it. */
public interface IOpenID extends IInterface {
}
