/*
 * Wraps OkHttp's CertificateChainCleaner behind a small abstract type whose only operation is
 * clean. Companion.fromTrustManager asks the current OkHttp Platform for a cleaner built from the
 * given trust manager. It returns an anonymous subclass that delegates to that cleaner.
 */
package trust;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Cleans a list of certificates; an instance is obtained for a given trust manager.
 */
public abstract class CertificateCleaner {
    /**
     * Cleans the given certificate chain.
     */
    @NotNull
    public abstract List<Certificate> clean(@NotNull List<? extends Certificate> chain, @NotNull String hostname);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final CertificateCleaner fromTrustManager(@NotNull X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            // The platform cleaner is built once per fromTrustManager call and captured by the
            // returned object, so repeated clean calls reuse it.
            CertificateChainCleaner cleaner = Platform.Companion.get().buildCertificateChainCleaner(trustManager);
            return new CertificateCleaner() {
                @NotNull
                @Override
                public List<Certificate> clean(@NotNull List<? extends Certificate> chain, @NotNull String hostname) {
                    try {
                        // The chain is copied into a new ArrayList before being handed on, so the
                        // caller's list itself is not passed in.
                        return cleaner.clean(new ArrayList<>(chain), hostname);
                    } catch (SSLPeerUnverifiedException e) {
                        // An unverifiable chain surfaces as an unchecked IllegalArgumentException
                        // wrapping the original SSLPeerUnverifiedException, so callers need not
                        // declare the checked exception but must catch this one to handle failure.
                        throw new IllegalArgumentException(e);
                    }
                }
            };
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);
}
