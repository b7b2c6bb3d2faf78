/*
 * Stand-in for the Base64 encoder the app calls as a.a.a.a.a.a_2: commons-codec's Base64.
 */
package a.a.a.a.a;

import org.apache.commons.codec.binary.Base64;

public class a_2 {
	public static byte[] a(byte[] data) {
		return Base64.encodeBase64(data);
	}
}
