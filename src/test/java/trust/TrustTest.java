/*
 * Builds a three-level certificate chain in memory with okhttp's HeldCertificate and checks the
 * issuer index and the chain cleaner against it. The index must find an issuer by its signing key,
 * not by its subject name alone. The cleaner must drop an unrelated certificate, order the chain
 * and add the trusted root.
 */
package trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.cert.Certificate;
import java.util.List;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustTest {
    /**
     * certificateAuthority(1) allows at most one CA below the root; the intermediate's 0 lets it
     * sign only end-entity certificates.
     */
    private final HeldCertificate root = new HeldCertificate.Builder().commonName("Root").certificateAuthority(1).build();
    private final HeldCertificate intermediate = new HeldCertificate.Builder().commonName("Intermediate")
            .certificateAuthority(0).signedBy(root).build();
    /**
     * The leaf is not a CA; its subject alternative name localhost is the host that clean checks.
     */
    private final HeldCertificate leaf = new HeldCertificate.Builder().commonName("shop")
            .addSubjectAlternativeName("localhost").signedBy(intermediate).build();

    @Test
    public void findIssuerTakesTheSigningCaAndRefusesALookAlike() {
        CaCertificateIndex index = new CaCertificateIndex(root.certificate(), intermediate.certificate());
        assertEquals(intermediate.certificate(), index.findIssuer(leaf.certificate()));
        assertEquals(root.certificate(), index.findIssuer(intermediate.certificate()));

        // This certificate has the same common name but its own self-signed key, so matching by
        // name alone would pick it; null is expected.
        HeldCertificate lookAlike = new HeldCertificate.Builder().commonName("Intermediate").certificateAuthority(0).build();
        assertNull(new CaCertificateIndex(lookAlike.certificate()).findIssuer(leaf.certificate()));
    }

    @Test
    public void cleanerOrdersTheChainUpToTheTrustedRoot() {
        HeldCertificate stranger = new HeldCertificate.Builder().commonName("Stranger").build();
        // Only the root is trusted; the intermediate arrives solely in the presented list.
        HandshakeCertificates trusted = new HandshakeCertificates.Builder().addTrustedCertificate(root.certificate()).build();
        List<Certificate> cleaned = CertificateCleaner.Companion.fromTrustManager(trusted.trustManager())
                .clean(List.of(leaf.certificate(), stranger.certificate(), intermediate.certificate()), "localhost");
        // The leaf comes first and the stranger is removed. The intermediate follows, and the root
        // is appended from the trust manager although it was never sent.
        assertEquals(List.of(leaf.certificate(), intermediate.certificate(), root.certificate()), cleaned);
    }
}
