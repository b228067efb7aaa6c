/*
 * Wraps two Bouncy Castle ARIA engines behind one key size: one engine is set up to encrypt and
 * one to decrypt. Callers must call setKey, then setupRoundKeys, before encrypt or decrypt,
 * because the engine fields stay null until then. The static test runs one known-answer block
 * through this sequence and throws if either direction disagrees.
 */
package kr.re.nsri.aria;

import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.util.Arrays;

public class ARIAEngine {

	private final int keySize;

	private byte[ ] masterKey;

	private org.bouncycastle.crypto.engines.ARIAEngine encryptor;
	private org.bouncycastle.crypto.engines.ARIAEngine decryptor;

	public ARIAEngine(int keySize) {
		this.keySize = keySize;
	}

	public void setKey(byte[ ] masterKey) {
		// Always yields exactly keySize/8 bytes, padding with zeros or truncating. With keySize
		// 256, a 16-byte key becomes 32 bytes whose last 16 are zero. Because a new array is made,
		// later changes to the caller's array do not reach the engines.
		this.masterKey = Arrays.copyOf(masterKey, keySize / 8);
	}

	public void setupRoundKeys() {

		// Both engines are rebuilt from the current masterKey, so a key set afterwards takes
		// effect only when this runs again.
		encryptor = new org.bouncycastle.crypto.engines.ARIAEngine();
		encryptor.init(true, new KeyParameter(masterKey));

		decryptor = new org.bouncycastle.crypto.engines.ARIAEngine();
		decryptor.init(false, new KeyParameter(masterKey));
	}

	public void encrypt(byte[ ] in, int inOffset, byte[ ] out, int outOffset) {
		encryptor.processBlock(in, inOffset, out, outOffset);
	}

	public void decrypt(byte[ ] in, int inOffset, byte[ ] out, int outOffset) {
		decryptor.processBlock(in, inOffset, out, outOffset);
	}

	// ARIA-256 known-answer vector of RFC 5794
	public static void ARIA_test() throws Exception {

		byte[ ] key = Hex.decode("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
		byte[ ] plain = Hex.decode("00112233445566778899aabbccddeeff");
		byte[ ] expected = Hex.decode("f92bd7c79fb72e2f2b8f80c1972d24fc");

		ARIAEngine aria = new ARIAEngine(256);
		aria.setKey(key);
		aria.setupRoundKeys();

		byte[ ] crypto = new byte[16];
		byte[ ] decrypted = new byte[16];
		aria.encrypt(plain, 0, crypto, 0);
		aria.decrypt(crypto, 0, decrypted, 0);

		System.out.println("key       : " + Hex.toHexString(key));
		System.out.println("plaintext : " + Hex.toHexString(plain));
		System.out.println("ciphertext: " + Hex.toHexString(crypto));
		System.out.println("decrypted : " + Hex.toHexString(decrypted));

		if (!Arrays.equals(crypto, expected) || !Arrays.equals(decrypted, plain)) {
			throw new Exception("ARIA test failed");
		}
	}
}
