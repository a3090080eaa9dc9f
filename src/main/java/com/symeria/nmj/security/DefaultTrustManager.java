/*
 * Wraps the platform's default X509 trust manager so TLS certificate checks follow the system
 * trust store. The constructor sets up a TrustManagerFactory with the default algorithm and fails
 * with KeyStoreException if it yields no X509 manager. The three interface methods then forward
 * their arguments unchanged.
 */
package com.symeria.nmj.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust store.
 */
class DefaultTrustManager implements X509TrustManager {
	final TlsSocketFactory factory;
	private final X509TrustManager systemTrustManager;

	DefaultTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default certificates.
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager found is used.
		for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				found = (X509TrustManager) trustManager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
