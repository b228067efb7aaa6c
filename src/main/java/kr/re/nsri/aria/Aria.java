/*
 * Encrypts and decrypts byte arrays and files with ARIA, using a fixed 256-bit key taken from a
 * constant string. Each public call builds a fresh ARIAEngine through createARIAEngine. The
 * private encrypt and decrypt helpers then process whole 16-byte blocks one at a time and copy any
 * trailing partial block through unchanged. The file methods stream in 1024-byte buffers and
 * transform only a ratio-selected subset, so decryptFile needs the same ratio as encryptFile.
 */
package kr.re.nsri.aria;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Aria {

	private static final int keyBit = 256;
	private static final int keyByte = 32;
	private static final int blockBit = 128;
	private static final int blockByte = 16;

	/**
	 * The key is the first 32 bytes of this string in the platform default charset; see getKey.
	 */
	private static final String keyString = "PLACEHOLDER_ARIA_KEY_32_BYTES_MIN!";

	private static final int BUFFER_SIZE = 1024;

	public static void runAriaEngineTester() throws Exception {
		ARIAEngine.ARIA_test();

	}

	/**
	 * Returns an empty array, not null, if anything fails; output length equals input length since
	 * no padding is added.
	 */
	public static byte[ ] encrypt(byte[ ] plain) {

		try {
			return encrypt(createARIAEngine(), plain, plain.length);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return new byte[0];
	}

	public static byte[ ] decrypt(byte[ ] crypto) {

		try {
			return decrypt(createARIAEngine(), crypto, crypto.length);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return new byte[0];
	}

	public static boolean encryptFile(
		File plain, File crypto,
		int ratio) {

		InputStream in = null;
		OutputStream out = null;

		try {

			in = new FileInputStream(plain);
			out = new FileOutputStream(crypto);

			byte[ ] buffer = new byte[BUFFER_SIZE];

			double r = ratio / 100.0;
			int pre = -1;
			int cur = 0;

			int length = -1;

			ARIAEngine aria = createARIAEngine();

			int loop = 1;

			while ((length = in.read(buffer)) > 0) {

				// only buffers where the ratio step advances are encrypted
				cur = (int) (r * loop);
				// Worked example: ratio 25 gives r 0.25, so buffers 1 to 3 give cur 0 and only
				// buffer 1 is encrypted (pre was -1), then buffer 4 gives cur 1 and is encrypted,
				// so about one buffer in four is. Ratio 100 encrypts every buffer.
				if (ratio == 0 || cur == pre) {
					out.write(buffer, 0, length);
				} else {
					out.write(encrypt(aria, buffer, length), 0, length);
					pre = cur;
				}

				++loop;
			}

			// Reached only after the whole input is copied; any exception returns false instead
			// and may leave a partly written output file.
			return true;

		} catch(Exception e) {
			e.printStackTrace();

		} finally {
			if(in != null) {
				try { in.close(); } catch(Exception e) {}
			}
			if(out != null) {
				try { out.close(); } catch(Exception e) {}
			}
		}

		return false;

	}

	public static boolean decryptFile(
		File crypto, File plain,
		int ratio) {

		InputStream in = null;
		OutputStream out = null;

		try {

			in = new FileInputStream(crypto);
			out = new FileOutputStream(plain);

			byte[ ] buffer = new byte[BUFFER_SIZE];

			double r = ratio / 100.0;
			int pre = -1;
			int cur = 0;

			int length = -1;

			ARIAEngine aria = createARIAEngine();

			int loop = 1;

			while ((length = in.read(buffer)) > 0) {

				// only buffers where the ratio step advances are decrypted
				cur = (int) (r * loop);
				// This selection must match encryptFile exactly, so the same ratio is required to
				// restore the file.
				if (ratio == 0 || cur == pre) {
					out.write(buffer, 0, length);
				} else {
					out.write(decrypt(aria, buffer, length), 0, length);
					pre = cur;
				}

				++loop;
			}

			return true;

		} catch(Exception e) {
			e.printStackTrace();

		} finally {
			if(in != null) {
				try { in.close(); } catch(Exception e) {}
			}
			if(out != null) {
				try { out.close(); } catch(Exception e) {}
			}
		}

		return false;

	}

	/**
	 * Returns null if setup throws; the caller then fails on the null engine and its catch reports
	 * the error.
	 */
	private static ARIAEngine createARIAEngine() {

		ARIAEngine aria = null;

		try {

			aria = new ARIAEngine(keyBit);
			aria.setKey(getKey());
			aria.setupRoundKeys();

		} catch(Exception e) { }

		return aria;
	}

	private static byte[ ] encrypt(
		ARIAEngine aria,
		byte[ ] plain,
		int length) throws Exception {

		int loop = length / blockByte;
		byte[ ] crypto = new byte[length];

		for (int i = 0; i < loop; ++i) {
			aria.encrypt(plain, (i * blockByte), crypto, (i * blockByte));
		}

		// The tail shorter than 16 bytes is copied unchanged, e.g. length 37 processes two blocks
		// (32 bytes) and copies 5 bytes as they are.
		System.arraycopy(
			plain, (loop * blockByte),
			crypto, (loop * blockByte),
			(length - (loop * blockByte)));

		return crypto;
	}

	private static byte[ ] decrypt(
		ARIAEngine aria,
		byte[ ] crypto,
		int length) throws Exception {

		int loop = length / blockByte;
		byte[ ] plain = new byte[length];

		for (int i = 0; i < loop; ++i) {
			aria.decrypt(crypto, (i * blockByte), plain, (i * blockByte));
		}

		System.arraycopy(
			crypto, (loop * blockByte),
			plain, (loop * blockByte),
			(length - (loop * blockByte)));

		return plain;
	}

	private static byte[ ] getKey() {

		byte[ ] text = keyString.getBytes();
		byte[ ] key = new byte[keyByte];
		// Throws if the string encodes to fewer than 32 bytes; any extra bytes are ignored.
		System.arraycopy(text, 0, key, 0, key.length);

		return key;
	}
}
