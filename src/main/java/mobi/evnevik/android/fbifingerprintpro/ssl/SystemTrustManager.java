/*
 * An X509TrustManager that forwards client checks, server checks and the accepted-issuer list to
 * the platform's default trust manager, which it looks up once in the constructor. A failed lookup
 * propagates out of the constructor, so every instance has a delegate.
 */
package mobi.evnevik.android.fbifingerprintpro.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 
 * 使用系统默认的TrustManager校验证书
 * 
 */
final class SystemTrustManager implements X509TrustManager {
	final TrustingSocketFactory factory;
	private final X509TrustManager defaultManager;

	/**
	 * Any failure to find the platform trust manager aborts the enclosing factory's constructor.
	 */
	SystemTrustManager(TrustingSocketFactory factory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		this.defaultManager = findDefaultManager();
	}

	/**
	 * Returns the first X509TrustManager from the system default trust store. Throws if the
	 * factory offers none.
	 */
	private static X509TrustManager findDefaultManager()
			throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's installed CA certificates.
		tmf.init((KeyStore) null);
		// When the factory returns several managers, the first X509 one is used and the rest are
		// ignored.
		for (TrustManager manager : tmf.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				return (X509TrustManager) manager;
			}
		}
		// Raised as KeyStoreException, one of the two exceptions the constructor already declares.
		throw new KeyStoreException("No X509TrustManager available");
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		// An untrusted client chain throws CertificateException, in the same way as a server
		// chain.
		defaultManager.checkClientTrusted(cert, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		// A chain the default manager rejects throws CertificateException and fails the handshake.
		defaultManager.checkServerTrusted(cert, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Returns the CA certificates installed on the platform, as the default manager reports
		// them.
		return defaultManager.getAcceptedIssuers();
	}
}
