/*
 * Signs the UTF-8 bytes of data with SHA1withRSA, using a Base64 PKCS#8 private key, and returns
 * the signature as Base64. Any exception along the way is printed and null is returned.
 */
package com.symeria.nmj.security;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	public static String sign(String data, String privateKey) {
		String result = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(data.getBytes("UTF-8"));
			byte[] signed = signature.sign();
			result = Base64.encode(signed);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
