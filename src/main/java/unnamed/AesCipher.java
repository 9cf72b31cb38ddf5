/*
 * Encrypts and decrypts strings with AES-GCM, using a key stretched from a random secret that the
 * class generates once and stores in the app's private SharedPreferences. getInstance hands out a
 * single shared instance and swaps in the caller's context on each call, so getSecret reads
 * preferences through the latest context. encrypt returns Base64 of the random IV followed by the
 * ciphertext and its tag, and decrypt expects that layout, taking the first 12 bytes as the IV.
 * Both rebuild the key on every call through getKey, so data stays readable only while the stored
 * secret is unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    static AesCipher instance;
    Context context;
    private int maxSize = 5 * 1024 * 1024;

    private AesCipher(Context context) {
        this.context = context;
    }

    public static AesCipher getInstance(Context cont) throws NoSuchAlgorithmException {
        if (instance != null) {
            // Reusing the existing instance but replacing its context keeps one cipher object per
            // process while letting later callers supply a live context.
            instance.context = cont;
            return instance;
        }
        instance = new AesCipher(cont);
        return instance;
    }

    /*
    * Method for encrypting passed string (AES-GCM; the random IV goes before the encrypted bytes).
    * */
    public String encrypt(String simpleText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        // Encoding the text
        byte[] bytes = simpleText.getBytes();
        Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Initialising without parameters makes the provider generate a fresh random IV, which
        // getIV then returns, so each message gets its own IV under the same key.
        aesCipher.init(Cipher.ENCRYPT_MODE, getKey());
        byte[] iv = aesCipher.getIV();
        byte[] encrypt = aesCipher.doFinal(bytes);
        // Arrays.copyOf extends the IV with zeros to the full length, and the next line overwrites
        // those zeros, giving the IV followed by the ciphertext with its tag.
        byte[] ivAndEncrypt = Arrays.copyOf(iv, iv.length + encrypt.length);
        System.arraycopy(encrypt, 0, ivAndEncrypt, iv.length, encrypt.length);

        // Converting to a Base64 string.
        return Base64.encodeToString(ivAndEncrypt, Base64.DEFAULT);
    }

    /*
     * Method for decrypting passed string.
     * */
    public String decrypt(String encryptedText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {

        // Converting to byte array
        byte[] bytes = Base64.decode(encryptedText, Base64.DEFAULT);

        Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 decoded bytes are taken as the IV and the tag length is 128 bits; altered
        // input or a different key makes doFinal throw AEADBadTagException, a subclass of
        // BadPaddingException.
        aesCipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, bytes, 0, 12));
        // Everything after the IV is passed in, tag included, and GCM checks the tag before
        // returning any plaintext.
        byte[] decrypt = aesCipher.doFinal(bytes, 12, bytes.length - 12);
        return new String(decrypt);
    }

    /*
    * Common method for creating secret key.
    * */
    public Key getKey() {
        return new SecretKeySpec(getKeyBytes(), "AES");
    }

    /*
    * Getting bytes for secret key. To generate secret key.
    * */
    public byte[] getKeyBytes() {
        String toSring = getSecret();

        // Normalises the secret to 16 characters: longer ones are cut, and shorter ones are
        // doubled until they reach at least 16 and are then cut. A 5-character secret gives size 3
        // and grows 5, 10, 20 before being trimmed to 16.
        if (toSring.length() > 16) {
            toSring = toSring.substring(0, 16);
        } else if (toSring.length() < 16) {
            int size = 16 / toSring.length();
            for (int i = 0; i < size; i++) {
                if (toSring.length() >= 16)
                    break;
                toSring = toSring + toSring;
            }

            if (toSring.length() > 16) {
                toSring = toSring.substring(0, 16);
            }
        }

        // Doubling the 16 characters yields 32 bytes, one per character because Base64 text is
        // ASCII, so the key is AES-256. The secret from getSecret is 12 bytes encoded as exactly
        // 16 characters, so it skips both branches above.
        toSring = toSring + toSring;
        return toSring.getBytes();
    }

    /**
     * Same normalisation as getKeyBytes but without the final doubling, so it yields 16 bytes for
     * an AES-128 key.
     */
    private byte[] getShortKeyBytes() {
        String toSring = getSecret();

        if (toSring.length() > 16) {
            toSring = toSring.substring(0, 16);
        } else if (toSring.length() < 16) {
            int size = 16 / toSring.length();
            for (int i = 0; i < size; i++) {
                if (toSring.length() >= 16)
                    break;
                toSring = toSring + toSring;
            }

            if (toSring.length() > 16) {
                toSring = toSring.substring(0, 16);
            }
        }

        return toSring.getBytes();
    }

    /*
        * Common method for creating secret key.
        * */
    public Key getShortKey() {
        // This 16-byte key is not the 32-byte key from getKey, so data can only be decrypted with
        // the same variant that encrypted it.
        return new SecretKeySpec(getShortKeyBytes(), "AES");
    }

    /*
    * The app's own random secret for the keys, made once and kept in its private preferences.
    * */
    private String getSecret() {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("AesCipher", Context.MODE_PRIVATE);
        String secret = prefs.getString("secret", null);
        // Only the first call on a device finds no secret. It stores 12 random bytes as NO_WRAP
        // Base64, and commit writes synchronously, so a call straight after sees the same value.
        if (secret == null) {
            byte[] random = new byte[12];
            new SecureRandom().nextBytes(random);
            secret = Base64.encodeToString(random, Base64.NO_WRAP);
            prefs.edit().putString("secret", secret).commit();
        }
        return secret;
    }
}
