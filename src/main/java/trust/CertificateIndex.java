package trust;

import java.security.cert.X509Certificate;

/**
 * Finds the certificate that signed a given certificate.
 */
public interface CertificateIndex {
    X509Certificate findIssuer(X509Certificate cert);
}
