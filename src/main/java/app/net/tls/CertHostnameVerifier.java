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
    // Only the first peer certificate is checked. SSLPeerUnverifiedException is an SSLException,
    // so it also yields false.
    try {
      return verifyHostname(hostname,
              (X509Certificate) sSLSession.getPeerCertificates()[0]);
    } catch (SSLException e) {
      return false;
    }
  }

  /**
   * IP entries (type 7) come before DNS entries (type 2).
   */
  public static ArrayList allSubjectAltNames(X509Certificate x509Certificate) {
    List subjectAltNames7 = getSubjectAltNames(x509Certificate, 7);
    List subjectAltNames2 = getSubjectAltNames(x509Certificate, 2);
    ArrayList arrayList = new ArrayList(subjectAltNames7.size() + subjectAltNames2.size());
    arrayList.addAll(subjectAltNames7);
    arrayList.addAll(subjectAltNames2);
    return arrayList;
  }

  /**
   * i is the X.509 GeneralName tag. Each entry is a list of the tag and its value. A missing
   * extension or a parse failure gives an empty list.
   */
  public static List getSubjectAltNames(X509Certificate x509Certificate, int i) {
    Integer num;
    ArrayList arrayList = new ArrayList();
    try {
      Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
      if (subjectAlternativeNames == null) {
        List emptyList = Collections.emptyList();
        return emptyList;
      }
      for (List next : subjectAlternativeNames) {
        if (next != null && next.size() >= 2 && (num = (Integer) next.get(0)) != null && num.intValue() == i) {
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

  public static boolean verifyHostname(String str, X509Certificate x509Certificate) {
    boolean z = true;
    // IP literals match only iPAddress names, and hostnames match only dNSName names. The subject
    // CN is never consulted.
    if (Util.canParseAsIpAddress(str)) {
      List subjectAltNames7 = getSubjectAltNames(x509Certificate, 7);
      int size = subjectAltNames7.size();
      for (int i = 0; i < size; i++) {
        if (str.equalsIgnoreCase((String) subjectAltNames7.get(i))) {
          return true;
        }
      }
    } else {
      String lowerCase = str.toLowerCase(Locale.US);
      Iterator it2 = getSubjectAltNames(x509Certificate, 2).iterator();
      while (it2.hasNext()) {
        String str2 = (String) it2.next();
        // Empty names, names with a leading dot and names ending in ".." never match.
        if (lowerCase != null && lowerCase.length() != 0 && !lowerCase.startsWith(".") && !lowerCase.endsWith("..") && str2 != null && str2.length() != 0 && !str2.startsWith(".") && !str2.endsWith("..")) {
          // A trailing dot is added to both sides, so "example.com" equals "example.com.".
          String str3 = !lowerCase.endsWith(".") ? lowerCase + "." : lowerCase;
          if (!str2.endsWith(".")) {
            str2 = str2 + ".";
          }
          String lowerCase2 = str2.toLowerCase(Locale.US);
          if (!lowerCase2.contains("*")) {
            if (str3.equals(lowerCase2)) {
              return true;
            }
          } else if (lowerCase2.startsWith("*.") && lowerCase2.indexOf(42, 1) == -1 && str3.length() >= lowerCase2.length() && !"*.".equals(lowerCase2)) {
            String substring = lowerCase2.substring(1);
            if (str3.endsWith(substring)) {
              int length = str3.length() - substring.length();
              // The part matched by '*' must contain no '.' (46). For "*.example.com.", the host
              // "a.example.com." gives length 1 and matches. The host "b.a.example.com." finds a
              // dot at index 1 and is skipped.
              if (length > 0 && str3.lastIndexOf(46, length - 1) != -1) {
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
