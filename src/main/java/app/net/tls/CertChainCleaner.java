/*
 * Rebuilds a peer certificate chain into a signed path from the first certificate up to a trusted
 * root, and drops presented certificates that are not on that path. Each step asks the
 * TrustRootIndex for a trusted issuer of the current certificate. If there is none, it searches
 * the remaining presented certificates for one whose subject equals the issuer name and whose key
 * verifies the signature. The walk ends at a self-signed trusted certificate, at a dead end after
 * a trusted one was reached, or after nine steps.
 */
package app.net.tls;

import app.effect.JalraRoHelper;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertChainCleaner extends JalraRoHelper {
  public final TrustRootIndex trustRootIndex;

  public CertChainCleaner(TrustRootIndex trustRootIndex2) {
    this.trustRootIndex = trustRootIndex2;
  }

  @Override
  public final List searchEffects(String hostname, List chain) throws SSLPeerUnverifiedException {
    // The deque holds the presented certificates not yet placed, and an empty chain makes
    // removeFirst throw NoSuchElementException.
    ArrayDeque arrayDeque = new ArrayDeque(chain);
    ArrayList arrayList = new ArrayList();
    arrayList.add(arrayDeque.removeFirst());
    boolean foundTrustedCertificate = false;
    outer:
    for (int i = 0; i < 9; i++) {
      X509Certificate x509Certificate = (X509Certificate) android.support.v4.media.SharedHelpers.nthFromEnd(1, arrayList);
      X509Certificate trustedCert = this.trustRootIndex.findTrustedIssuer(x509Certificate);
      if (trustedCert != null) {
        // When the only entry so far is the leaf and the leaf is itself the trusted certificate,
        // it is not added a second time.
        if (arrayList.size() > 1 || !x509Certificate.equals(trustedCert)) {
          arrayList.add(trustedCert);
        }
        if (trustedCert.getIssuerDN().equals(trustedCert.getSubjectDN())) {
          try {
            trustedCert.verify(trustedCert.getPublicKey());
            return arrayList;
          } catch (GeneralSecurityException e) {
          }
        }
        foundTrustedCertificate = true;
      } else {
        Iterator it = arrayDeque.iterator();
        while (it.hasNext()) {
          X509Certificate x509Certificate2 = (X509Certificate) it.next();
          if (x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
            try {
              x509Certificate.verify(x509Certificate2.getPublicKey());
              it.remove();
              arrayList.add(x509Certificate2);
              continue outer;
            } catch (GeneralSecurityException e2) {
            }
          }
        }
        // A dead end fails only if no trusted certificate has been reached; a leaf whose issuer is
        // neither presented nor trusted throws here.
        if (!foundTrustedCertificate) {
          throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
        }
        return arrayList;
      }
    }
    throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
  }

  @Override
  public final boolean equals(Object obj) {
    return obj == this || ((obj instanceof CertChainCleaner) && ((CertChainCleaner) obj).trustRootIndex.equals(this.trustRootIndex));
  }

  @Override
  public final int hashCode() {
    return this.trustRootIndex.hashCode();
  }
}
