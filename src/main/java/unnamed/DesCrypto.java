/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as uppercase hex. encrypt turns the data's bytes into ciphertext, and toHex writes two
 * characters for each byte. decrypt reverses this, running fromHex before decrypting. Both use the
 * platform default charset and the same fixed IV. Null input gives null and empty input comes back
 * as it is. Any failure prints the stack trace and returns the input unchanged.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCrypto {
    public static String encrypt(String key, String data) {
        if (data == null) {
            return null;
        }
        if (data.equals("")) {
            return data;
        }
        try {
            // DESKeySpec uses the first 8 bytes of the key; a key shorter than 8 bytes throws, and
            // the data is then returned as given.
            DESKeySpec dESKeySpec = new DESKeySpec(key.getBytes());
            SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; the IV is the bytes of a fixed string.
            cipher.init(1, generateSecret, new IvParameterSpec("12345678".getBytes()));
            return toHex(cipher.doFinal(data.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    public static String decrypt(String key, String data) {
        if (data == null) {
            return null;
        }
        if (data.equals("")) {
            return data;
        }
        try {
            DESKeySpec dESKeySpec = new DESKeySpec(key.getBytes());
            SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; input that is not valid hex, or that fails the
            // padding check, throws and is returned as given.
            cipher.init(2, generateSecret, new IvParameterSpec("12345678".getBytes()));
            return new String(cipher.doFinal(fromHex(data.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // Masking with 255 maps negative bytes into 0..255, so byte -1 becomes ff;
            // single-digit values get a leading 0, so 10 gives 0a.
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] fromHex(byte[] hexBytes) {
        // Two hex characters make one byte, so odd lengths are rejected; parseInt with radix 16
        // accepts the uppercase output of toHex.
        if (hexBytes.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] result = new byte[hexBytes.length / 2];
        for (int i = 0; i < hexBytes.length; i += 2) {
            result[i / 2] = (byte) Integer.parseInt(new String(hexBytes, i, 2), 16);
        }
        return result;
    }
}
