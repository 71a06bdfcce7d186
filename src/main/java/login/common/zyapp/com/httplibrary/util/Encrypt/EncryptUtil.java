/*
 * Thin entry point that hands string encryption and decryption straight to AesEncryptUtil.
 */
package login.common.zyapp.com.httplibrary.util.Encrypt;

public class EncryptUtil {
    public static String encryptString(String content) {
        return AesEncryptUtil.encrypt(content);
    }

    public static String decryptString(String content) {
        return AesEncryptUtil.decrypt(content);
    }
}
