/*
 * Encrypts a string with Blowfish (ECB mode, PKCS5 padding) under a hex key returned by the native
 * EdexJNI GetEncKey call. It returns the ciphertext as lowercase hex, or an empty string when any
 * Exception is thrown. hexToBytes turns the key into bytes and bytesToHex formats the result.
 */
package kr.co.zenvenix.vguard2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class BlowfishCipher {
	private static String encKey = "";
	
	public static String encrypt(String paramKey) {
		String encResult = "";
		try {
			try {
			    encKey = (new EdexJNI()).GetEncKey();
			} catch(UnsatisfiedLinkError ule) {
				// If the native method is not yet linked, the edex library is loaded and the key
				// is fetched once more.
				System.loadLibrary("edex");
				encKey = (new EdexJNI()).GetEncKey();
			}
		    byte[] encKeyBytes = hexToBytes(encKey);
		    
            SecretKeySpec sKey = new SecretKeySpec(encKeyBytes, "Blowfish");
            
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sKey);
            byte[] encrypted = cipher.doFinal(paramKey.getBytes("UTF8"));
            encResult = new String(bytesToHex(encrypted));
		} catch (Exception exception) {
			System.out.println(exception);
		}
		
		return encResult;
	}
	
	public static byte[] hexToBytes(String str) {
		if (str == null) {
			return null;
		} else if (str.length() == 0) {
			return null;
		} else {
			// Two characters make one byte and an odd trailing character is dropped, so "0aff"
			// gives {0x0a, (byte)0xff}.
			byte[] byteArray = new byte[str.length() / 2];
			for (int i = 0; i < byteArray.length; i++) {
				String byteValue = str.substring(2 * i, 2 * i + 2);
				byteArray[i] = ((byte) Integer.parseInt(byteValue, 16));
			}
		
			return byteArray;
		}
	}
	
	public static String bytesToHex(byte[] b) {
		if (b == null) {
			return null;
		} else if (b.length == 0) {
			return null;
		} else {
			StringBuffer buf = new StringBuffer(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				int intVal = b[i] & 0xFF;
				// Prefixing "0" and keeping the last two characters pads each byte to two digits:
				// 10 gives "0a" and 255 gives "ff".
				String byteValue = "0" + Integer.toHexString(intVal);
				buf.append(byteValue.substring(byteValue.length() - 2));
			}
		
			return buf.toString();
		}
	}
}
