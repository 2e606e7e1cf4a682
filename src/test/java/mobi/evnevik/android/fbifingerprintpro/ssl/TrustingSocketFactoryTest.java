/*
 * Checks under Robolectric that a TrustingSocketFactory built with a null argument creates SSL
 * sockets, and that a SystemTrustManager built from it reports at least one accepted issuer and
 * refuses an empty certificate chain.
 */
package mobi.evnevik.android.fbifingerprintpro.ssl;

import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustingSocketFactoryTest {
	@Test
	public void socketsTrustWhatTheSystemTrusts() throws Exception {
		TrustingSocketFactory factory = new TrustingSocketFactory(null);
		Socket socket = factory.createSocket();
		assertTrue(socket instanceof SSLSocket);
		socket.close();

		SystemTrustManager manager = new SystemTrustManager(factory);
		assertTrue(manager.getAcceptedIssuers().length > 0);
		try {
			// An X509TrustManager may reject an empty chain with IllegalArgumentException instead
			// of CertificateException, so either one counts as a refusal.
			manager.checkServerTrusted(new X509Certificate[0], "RSA");
			throw new AssertionError("an empty chain was trusted");
		} catch (CertificateException | IllegalArgumentException e) {
			// the system manager refuses it
		}
	}
}
