/*
 * Decrypts text packed as three Base64 parts separated by ']' and returns it as a UTF-8 string.
 * The password and the salt from the first part feed PBKDF2 with HMAC-SHA1 to derive an AES key.
 * With the second part as IV, that key decrypts the third part in CBC mode with PKCS5 padding.
 */
package app.insights.fetch;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryptor {
    private static final SecureRandom random = new SecureRandom();

    /**
     * Takes the encrypted String and decrypts it from:
     * <salt b64>]<iv b64>]<ciphertext b64>
     *
     * @throws IllegalArgumentException if given encryptedText is in the wrong format.
     */
    public static String decrypt(String password, String encryptedText) {
        // split drops trailing empty strings, so "a]b]" yields two parts and is rejected like any
        // other count than three.
        String[] parts = encryptedText.split("]");
        if(parts.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        byte[] salt = decodeBase64(parts[0]);
        byte[] iv = decodeBase64(parts[1]);
        byte[] cipherBytes = decodeBase64(parts[2]);
        // The key depends on each message's salt, so it is derived again on every call.
        SecretKey key = deriveKey(password, salt);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // A wrong password or corrupted bytes usually fail the padding check here, which
            // surfaces as a RuntimeException wrapping the security exception.
            byte[] decryptedTextBytes = cipher.doFinal(cipherBytes);
            return new String(decryptedTextBytes, "UTF-8");
        } catch(GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static SecretKey deriveKey(String password, byte[] salt) {
        try {
            // 1000 iterations and a 256-bit key length. Both must match the values that produced
            // the ciphertext, or decryption fails.
            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = secretKeyFactory.generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch(GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] decodeBase64(String base64) {
        // Text that isn't valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(base64, Base64.NO_WRAP);
    }
}
