package unnamed;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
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
            instance.context = cont;
            return instance;
        }
        instance = new AesCipher(cont);
        return instance;
    }

    /*
    * Method for encrypting passed string.
    * */
    public String encrypt(String simpleText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        // Encoding the text
        byte[] bytes = simpleText.getBytes();
        Cipher aesCipher = Cipher.getInstance("AES");
        aesCipher.init(Cipher.ENCRYPT_MODE, getKey());
        byte[] encrypt = aesCipher.doFinal(bytes);

        // Converting to a Base64 string.
        String s = Base64.encodeToString(encrypt, 0);

        return s;
    }

    /*
     * Method for decrypting passed string.
     * */
    public String decrypt(String encryptedText)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        // Converting to byte array
        byte[] bytes = Base64.decode(encryptedText, 0);

        Cipher aesCipher = Cipher.getInstance("AES");
        aesCipher.init(Cipher.DECRYPT_MODE, getKey());
        byte[] decrypt = aesCipher.doFinal(bytes);
        String s = new String(decrypt);
        return s;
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
        String toSring = context.getApplicationContext().getPackageName();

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

        toSring = toSring + toSring;
        byte[] sec_key = toSring.getBytes();
        return sec_key;
    }

    private byte[] getShortKeyBytes() {
        String toSring = context.getApplicationContext().getPackageName();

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

        byte[] sec_key = toSring.getBytes();
        return sec_key;
    }

    /*
        * Common method for creating secret key.
        * */
    public Key getShortKey() {
        return new SecretKeySpec(getShortKeyBytes(), "AES");
    }
}
