/*
 * Apache SSLSocketFactory that makes sockets from its own TLS SSLContext, whose trust managers
 * come from the given keystore. The layered createSocket wraps an existing connected socket and
 * then runs the inherited hostname verifier against the host. The no-argument form returns an
 * unconnected socket.
 */
package com.zendera.json;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用 keystore 中的证书建立 TLS 连接的 SSLSocketFactory
 */
final class TlsSocketFactory extends SSLSocketFactory {		
	/**
	 * Created at field initialisation, before the constructor body runs init on it; getInstance
	 * may throw NoSuchAlgorithmException, which the constructor declares.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore keystore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(keystore);

		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keystore);
		// Null key managers send no client certificate, and a null random uses the default source.
		sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// verify throws an IOException when the host does not match, so the socket is returned
		// only if the inherited verifier accepts the host.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
