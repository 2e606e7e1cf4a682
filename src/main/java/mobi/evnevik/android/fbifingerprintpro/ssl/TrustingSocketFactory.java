/*
 * Adapts an Apache HttpClient SSLSocketFactory so that sockets come from its own TLS SSLContext
 * rather than from the superclass. That context is initialized once in the constructor, with a
 * SystemTrustManager built from this factory as its only trust manager. Both createSocket
 * overloads then delegate to the context's socket factory.
 */
package mobi.evnevik.android.fbifingerprintpro.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 
 * 使用自定义TrustManager创建Socket的SSLSocketFactory
 * 
 */
final class TrustingSocketFactory extends SSLSocketFactory {
	/**
	 * SSLContext.getInstance can throw NoSuchAlgorithmException here, which is why the constructor
	 * declares it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustingSocketFactory(KeyStore keyStore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		super(keyStore);
		SystemTrustManager tm = new SystemTrustManager(this);
		// Null key managers and a null SecureRandom leave those choices to the installed
		// providers' defaults.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoclose) throws IOException {
		// Layers TLS over an already connected socket; autoclose decides whether closing the TLS
		// socket also closes the underlying one.
		return this.sslContext.getSocketFactory().createSocket(socket, host,
				port, autoclose);
	}
}
