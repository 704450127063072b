/*
 * Checks that a server certificate's subject alternative names cover the requested host, acting as
 * a TLS HostnameVerifier. A host that parses as an IP address is compared only with IP-address
 * entries, and any other host only with DNS-name entries. The common name is never consulted.
 * Entries are read through getSubjectAltNames, which filters them by GeneralName tag.
 */
package app.net.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class CertHostnameVerifier implements HostnameVerifier {
  public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

  @Override
  public final boolean verify(String hostname, SSLSession sSLSession) {
    try {
      // Only the first peer certificate is checked, and any SSLException, including an unverified
      // peer, yields false instead of propagating.
      return verifyHostname(hostname,
              (X509Certificate) sSLSession.getPeerCertificates()[0]);
    } catch (SSLException e) {
      return false;
    }
  }

  public static ArrayList allSubjectAltNames(X509Certificate x509Certificate) {
    List subjectAltNames7 = getSubjectAltNames(x509Certificate, 7);
    List subjectAltNames2 = getSubjectAltNames(x509Certificate, 2);
    // IP-address entries (tag 7) come before DNS-name entries (tag 2) in the returned list.
    ArrayList arrayList = new ArrayList(subjectAltNames7.size() + subjectAltNames2.size());
    arrayList.addAll(subjectAltNames7);
    arrayList.addAll(subjectAltNames2);
    return arrayList;
  }

  /**
   * type is the X.509 GeneralName tag. Each entry is a list of the tag and its value. A missing
   * extension or a parse failure gives an empty list.
   */
  public static List getSubjectAltNames(X509Certificate x509Certificate, int type) {
    Integer num;
    ArrayList arrayList = new ArrayList();
    try {
      Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
      if (subjectAlternativeNames == null) {
        return Collections.emptyList();
      }
      for (List next : subjectAlternativeNames) {
        // Entries with fewer than two elements, a null tag or a null value are skipped instead of
        // failing.
        if (next != null && next.size() >= 2 && (num = (Integer) next.get(0)) != null && num.intValue() == type) {
          String str = (String) next.get(1);
          if (str != null) {
            arrayList.add(str);
          }
        }
      }
      return arrayList;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  public static boolean verifyHostname(String hostname, X509Certificate x509Certificate) {
    boolean z = true;
    if (Util.canParseAsIpAddress(hostname)) {
      List subjectAltNames7 = getSubjectAltNames(x509Certificate, 7);
      int size = subjectAltNames7.size();
      for (int i = 0; i < size; i++) {
        if (hostname.equalsIgnoreCase((String) subjectAltNames7.get(i))) {
          return true;
        }
      }
    } else {
      String lowerHostname = hostname.toLowerCase(Locale.US);
      Iterator it = getSubjectAltNames(x509Certificate, 2).iterator();
      while (it.hasNext()) {
        String pattern = (String) it.next();
        // An empty name, a leading dot or a trailing double dot on either the host or the entry
        // makes that entry fail to match.
        if (lowerHostname != null && lowerHostname.length() != 0 && !lowerHostname.startsWith(".") && !lowerHostname.endsWith("..") && pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
          // Both sides get a trailing dot so the relative and absolute forms compare equal; for
          // example, example.com becomes example.com. on both sides.
          String absoluteHostname = !lowerHostname.endsWith(".") ? lowerHostname + "." : lowerHostname;
          if (!pattern.endsWith(".")) {
            pattern = pattern + ".";
          }
          String lowerPattern = pattern.toLowerCase(Locale.US);
          if (!lowerPattern.contains("*")) {
            if (absoluteHostname.equals(lowerPattern)) {
              return true;
            }
          } else if (lowerPattern.startsWith("*.") && lowerPattern.indexOf(42, 1) == -1 && absoluteHostname.length() >= lowerPattern.length() && !"*.".equals(lowerPattern)) {
            String substring = lowerPattern.substring(1);
            if (absoluteHostname.endsWith(substring)) {
              int length = absoluteHostname.length() - substring.length();
              if (length > 0 && absoluteHostname.lastIndexOf(46, length - 1) != -1) {
                continue;
              }
              return z;
            }
            continue;
          }
        }
      }
    }
    z = false;
    return z;
  }
}
