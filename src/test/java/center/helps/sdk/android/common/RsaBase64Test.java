/*
 * Checks RsaUtil signing, verification and encryption against the JDK's own RSA classes, and
 * compares the Base64 helper with java.util.Base64 on random input.
 */
package center.helps.sdk.android.common;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Random;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaBase64Test {
	static String b(byte[] x) {
		// Flag 0 is Android's DEFAULT mode, which wraps long output into lines, so the keys reach
		// RsaUtil in that form.
		return android.util.Base64.encodeToString(x, 0);
	}

	@Test
	public void rsa() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair k = g.generateKeyPair();
		String pub = b(k.getPublic().getEncoded()), prv = b(k.getPrivate().getEncoded());
		String s = RsaUtil.sign("hello", prv);
		assertTrue(RsaUtil.doCheck("hello", s, pub));
		assertFalse(RsaUtil.doCheck("hellO", s, pub));
		assertFalse(RsaUtil.doCheck("hello", s, b(g.generateKeyPair().getPublic().getEncoded())));

		byte[] m = "content".getBytes();
		Signature v = Signature.getInstance("SHA256withRSA");
		v.initVerify(k.getPublic());
		v.update(m);
		assertTrue(v.verify(android.util.Base64.decode(RsaUtil.sha256WithRsa(m, prv), 0)));

		// A 1024-bit key gives 128-byte blocks and PKCS#1 padding takes 11 of them, so 117 bytes
		// is the largest plaintext; 118 bytes yields null.
		String t = "x".repeat(117);
		String e = RsaUtil.encrypt(t, pub);
		assertFalse(e.contains("\n"));
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, k.getPrivate());
		assertEquals(t, new String(c.doFinal(android.util.Base64.decode(e, 0)), StandardCharsets.UTF_8));
		assertNull(RsaUtil.encrypt(t + "x", pub));
	}

	@Test
	public void base64() {
		Random r = new Random(7);
		for (int n = 0; n < 70; n++) {
			byte[] x = new byte[n];
			r.nextBytes(x);
			String e = Base64.encode(x);
			assertEquals(java.util.Base64.getEncoder().encodeToString(x), e);
			assertArrayEquals(x, Base64.decode(e));
			// HWDecode also accepts MIME-wrapped input, which has a line break every 76
			// characters.
			assertArrayEquals(x, Base64.HWDecode(java.util.Base64.getMimeEncoder().encodeToString(x)));
		}
		// Truncated input, characters outside the alphabet, padding in the middle, and QR== and
		// QUJ=, whose unused trailing bits are nonzero, must all give null.
		for (String s : new String[] {"QUJ", "QU!D", "QU\u00e9D", "QQ==QUJD", "QR==", "QUJ="})
			assertNull(s, Base64.HWDecode(s));
	}
}
