/*
 * Indexes a fixed set of CA certificates by subject name, so that the issuer of another
 * certificate can be found and confirmed by signature. The constructor fills certificatesByIssuer
 * once. findIssuer looks up the certificate's issuer name there and returns the first candidate
 * whose public key verifies the certificate's signature. Equality and hash code depend only on
 * that map.
 */
package trust;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class that allows to find a certificates issuer using a static list of
 * trusted certs.
 */
public final class CaCertificateIndex implements CertificateIndex {
    @NotNull
    private final Map<X500Principal, Set<X509Certificate>> certificatesByIssuer = new LinkedHashMap();

    public CaCertificateIndex(@NotNull X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        int i = 0;
        int length = caCerts.length;
        while (i < length) {
            X509Certificate certificate = caCerts[i];
            i++;
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Map<X500Principal, Set<X509Certificate>> map = certificatesByIssuer;
            Object value = map.get(subjectX500Principal);
            // Creates the set for the first certificate with a given subject, so several
            // certificates sharing a name end up in one set.
            if (value == null) {
                Object created = new LinkedHashSet();
                map.put(subjectX500Principal, (Set<X509Certificate>) created);
                value = created;
            }
            ((Set<X509Certificate>) value).add(certificate);
        }
    }

    @Override
    @Nullable
    public X509Certificate findIssuer(@NotNull X509Certificate certificate) {
        Intrinsics.checkNotNullParameter(certificate, "cert");
        X500Principal subject = certificate.getIssuerX500Principal();
        // The map is keyed by subject, so the issuer name finds CAs whose subject equals it; no
        // match returns null at once, as does any lookup on an index built from no certificates.
        Set<X509Certificate> set = certificatesByIssuer.get(subject);
        if (set == null)
            return null;
        Iterable<X509Certificate> candidates = set;
        X509Certificate issuer = null;
        Iterator<X509Certificate> it = candidates.iterator();
        while (true) {
            if (!it.hasNext())
                break;
            X509Certificate candidate = it.next();
            boolean verified;
            verified = false;
            try {
                // Any exception from verify, such as a bad signature or unsupported key, counts as
                // a mismatch and the next candidate is tried; null is returned if none verifies.
                certificate.verify(candidate.getPublicKey());
                verified = true;
            } catch (Exception e) {
                verified = false;
            }
            if (verified) {
                issuer = candidate;
                break;
            }
        }
        return issuer;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other == this || ((other instanceof CaCertificateIndex) && Intrinsics.areEqual(((CaCertificateIndex) other).certificatesByIssuer, certificatesByIssuer));
    }

    @Override
    public int hashCode() {
        return certificatesByIssuer.hashCode();
    }
}
