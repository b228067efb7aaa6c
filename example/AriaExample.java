/*
 * Runs the Aria byte and file round trips from three command-line arguments, prints each result,
 * then runs the engine self-test.
 */
import java.io.File;

import org.bouncycastle.util.encoders.Hex;

import kr.re.nsri.aria.Aria;

// usage: AriaExample TEXT PATH RATIO
public class AriaExample {

	public static void main(String[ ] args) throws Exception {

		byte[ ] crypto = Aria.encrypt(args[0].getBytes("UTF-8"));
		System.out.println("encrypted: " + Hex.toHexString(crypto));
		System.out.println("decrypted: " + new String(Aria.decrypt(crypto), "UTF-8"));

		File plain = new File(args[1]);
		File enc = new File(args[1] + ".enc");
		File dec = new File(args[1] + ".dec");
		// A non-numeric third argument makes parseInt throw before any file is written.
		int ratio = Integer.parseInt(args[2]);
		System.out.println("encryptFile " + enc + ": " + Aria.encryptFile(plain, enc, ratio));
		System.out.println("decryptFile " + dec + ": " + Aria.decryptFile(enc, dec, ratio));

		Aria.runAriaEngineTester();
	}
}
