/*
 * RSA helpers that take keys and signatures as Base64 strings. doCheck verifies a SHA1withRSA
 * signature against an X.509 public key, encrypt uses PKCS#1 v1.5 and falls back to the built-in
 * key when publicKey is null, and sign and sha256WithRsa sign with a PKCS#8 private key. doCheck,
 * encrypt and sign log any failure and return false or null, while sha256WithRsa rethrows the
 * original exception unchecked. doCheck and sign ask for the "BC" provider when parsing keys; the
 * other two use the default provider.
 */
package center.helps.sdk.android.common;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
	/** Default public key used by encrypt when none is given **/
	private static final String PublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwMmO5ZY2bkeKuxV4k2/CNUZLOpwDjQPm1+zJy2sG8uNlWvTr809U03rInemRSGu2LIUkINXGVN0E1NIl/MWzPgznYzAOBAwYiUBKKmZQSawuSSa9HOUvIN6v12YE+YfTKLzYPzDdV9DoP9biOl90P/U0cspB/KV0ZY1PBEwJp9wIDAQAB";

	public static boolean doCheck(String content, String sign, String publicKey) {
		boolean retVal = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			byte[] encodedKey = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			// verify returns false for a signature that does not match; a malformed key or
			// signature throws instead and ends as false through the catch.
			retVal = signature.verify(android.util.Base64.decode(sign, android.util.Base64.DEFAULT));
		} catch (Exception e) {
			Log.e("helps.RsaUtil",e.getMessage(),e);
		}

		return retVal;
	}

	public static String encrypt(String content, String publicKey){
		String retVal = null;
		try{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// A null publicKey selects the built-in key; a malformed key string throws and the
			// method returns null.
			byte[] publicKeyBytes = android.util.Base64.decode(publicKey == null ? PublicKey : publicKey, android.util.Base64.DEFAULT);
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
			PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(publicKeySpec);
			// PKCS#1 padding caps input at the key length minus 11 bytes; longer content throws,
			// and the method returns null.
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] contentBytes = content.getBytes("UTF-8");
			byte[] data = cipher.doFinal(contentBytes);
			// The DEFAULT flag adds line breaks to the Base64 output; stripping them returns the
			// ciphertext as a single line.
			retVal = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT).replaceAll("[\\t\\n\\r]", "");
		}catch (Exception e)
		{
			Log.e("helps.RsaUtil",e.getMessage(),e);
		}
		return retVal;
	}

	public static String sha256WithRsa(byte[] content, String privateKey) {
		try {
			byte[] pvt = android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT);
			PKCS8EncodedKeySpec pvk8 = new PKCS8EncodedKeySpec(pvt);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey key = keyFactory.generatePrivate(pvk8);
			Signature sigE = Signature.getInstance("SHA256WithRSA");
			sigE.initSign(key);
			sigE.update(content);
			byte[] sign = sigE.sign();
			// Unlike encrypt, this keeps the line breaks the DEFAULT flag adds; the same holds for
			// sign.
			return android.util.Base64.encodeToString(sign, android.util.Base64.DEFAULT);
		} catch (Throwable t) {
			// sneakyThrow is declared to return RuntimeException so the throw compiles, but it
			// always throws the original throwable itself.
			throw sneakyThrow(t);
		}
	}

	public static String sign(String content, String privateKey){
		String retVal = null;
		try{
			byte[] pvt = android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT);
			PKCS8EncodedKeySpec pvk8 = new PKCS8EncodedKeySpec(pvt);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA","BC");
			PrivateKey key = keyFactory.generatePrivate(pvk8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			byte[] sign = signature.sign();
			retVal = android.util.Base64.encodeToString(sign, android.util.Base64.DEFAULT);
		} catch (Exception e) {
			Log.e("helps.RsaUtil",e.getMessage(),e);
		}
		return retVal;
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased at run time,
		// so a checked exception passes through unwrapped.
		throw (T) thrown;
	}

}
