/*
 * Checks Aria's byte and file round trips and its self-test output. Fixed Random seeds make the
 * inputs repeat on every run. The file cases write into a TemporaryFolder. The changed helper
 * encrypts, decrypts, verifies the round trip and reports which 1024-byte ranges of the ciphertext
 * differ from the plaintext.
 */
package kr.re.nsri.aria;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AriaTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void bytes() {

		byte[ ] plain = new byte[40];
		new Random(1).nextBytes(plain);
		byte[ ] crypto = Aria.encrypt(plain);

		// Forty bytes are two full 16-byte blocks plus an 8-byte tail. Both blocks must change,
		// while the tail is expected to pass through unchanged.
		assertFalse(Arrays.equals(Arrays.copyOfRange(plain, 0, 16), Arrays.copyOfRange(crypto, 0, 16)));
		assertFalse(Arrays.equals(Arrays.copyOfRange(plain, 16, 32), Arrays.copyOfRange(crypto, 16, 32)));
		assertArrayEquals(Arrays.copyOfRange(plain, 32, 40), Arrays.copyOfRange(crypto, 32, 40));
		assertArrayEquals(plain, Aria.decrypt(crypto));
		assertEquals(0, Aria.encrypt(new byte[0]).length);
	}

	@Test
	public void files() throws Exception {

		// Four full 1024-byte buffers plus a 100-byte tail, so changed can inspect indices 0 to 3.
		byte[ ] data = new byte[4 * 1024 + 100];
		new Random(2).nextBytes(data);
		File plain = dir.newFile();
		Files.write(plain.toPath(), data);

		assertArrayEquals(new boolean[ ] { true, true, true, true }, changed(plain, data, 100));
		// At ratio 50 the buffer at index 2 is expected to stay plaintext while the others change.
		assertArrayEquals(new boolean[ ] { true, true, false, true }, changed(plain, data, 50));
		assertArrayEquals(new boolean[ ] { false, false, false, false }, changed(plain, data, 0));
		// A missing input file must be reported as false; an exception would fail the test.
		assertFalse(Aria.encryptFile(new File(dir.getRoot(), "missing"), dir.newFile(), 100));
	}

	// which full buffers the ratio changes; checks the round trip
	private boolean[ ] changed(File plain, byte[ ] data, int ratio) throws Exception {

		File crypto = dir.newFile();
		File back = dir.newFile();
		assertTrue(Aria.encryptFile(plain, crypto, ratio));
		assertTrue(Aria.decryptFile(crypto, back, ratio));
		assertArrayEquals(data, Files.readAllBytes(back.toPath()));

		byte[ ] c = Files.readAllBytes(crypto.toPath());
		boolean[ ] result = new boolean[4];
		for (int i = 0; i < 4; ++i) {
			result[i] = !Arrays.equals(Arrays.copyOfRange(data, i * 1024, i * 1024 + 1024), Arrays.copyOfRange(c, i * 1024, i * 1024 + 1024));
		}

		return result;
	}

	@Test
	public void tester() throws Exception {

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Aria.runAriaEngineTester();
		} finally {
			// Restored in finally, so a failing tester does not leave System.out redirected for
			// later tests.
			System.setOut(out);
		}

		assertTrue(buffer.toString().contains("f92bd7c79fb72e2f2b8f80c1972d24fc"));
	}
}
