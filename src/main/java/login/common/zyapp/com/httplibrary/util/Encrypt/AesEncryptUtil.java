/*
 * Turns strings into Base64 AES-CBC ciphertext and back, using a text key kept in
 * AesKeyPreference. The public encrypt creates and stores a random hex key the first time none is
 * stored. The public decrypt instead clears the stored cookies when no key exists, because text
 * encrypted earlier can no longer be read. Both directions turn the key text into 16 raw key bytes
 * through getRawKey and set up the cipher the same way. Those key bytes come from a different
 * branch depending on the Android version.
 */
package login.common.zyapp.com.httplibrary.util.Encrypt;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import login.common.zyapp.com.httplibrary.util.SPUtil.AesKeyPreference;
import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;

public class AesEncryptUtil {
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"; //AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
    private static final String SHA1PRNG = "SHA1PRNG";
    private static final String AES = "AES";
    private static final String HEX = "0123456789ABCDEF";

    /**
     * 加密
     */
    private static byte[] encrypt(String key, byte[] clear) throws Exception {
        // The key string's bytes, in the platform default charset, are the seed from which
        // getRawKey derives the AES key.
        byte[] raw = getRawKey(key.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        // The IV is a block of zero bytes the size of one cipher block (16 for AES), and decrypt
        // builds the same one, so ciphertext round-trips without an IV being stored with it.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(clear);
    }

    /**
     * 解密
     */
    private static byte[] decrypt(String key, byte[] encrypted) throws Exception {
        byte[] raw = getRawKey(key.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(encrypted);

    }

    /**
     * 产生 key
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        // A 40-character hex key gives a 40-byte seed, a 32-byte SHA-256 digest, and then its
        // first 16 bytes, which form a 128-bit AES key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The "Crypto" provider is gone from Android 7 on for an app targeting it (and a JVM never had it): the key
            // comes from the seed's hash.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
        }
        // Below Android 7, the key is whatever a 128-bit AES KeyGenerator produces when driven by
        // a SHA1PRNG seeded with the key bytes.
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom sr = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance(SHA1PRNG, "Crypto");
        } else {
            sr = SecureRandom.getInstance(SHA1PRNG);
        }
        // The seed is set before the generator uses the random source, so the generated key is
        // drawn from the seeded generator.
        sr.setSeed(seed);
        kgen.init(128, sr); //128 bits
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * 对外使用
     */
    public static String encrypt(String content) {
        // Null or empty content returns null without reading or creating a key.
        if (!TextUtils.isEmpty(content)) {
            String key = AesKeyPreference.getInstance().getKey();
            // The new key is saved before use so that later decrypt calls find the same key text.
            if (TextUtils.isEmpty(key)) {
                key = generateKey();
                AesKeyPreference.getInstance().saveKey(key);
            }
            try {
                byte[] src = encrypt(key, content.getBytes());
                // Base64.DEFAULT output may contain line breaks, and the Base64.DEFAULT decode in
                // decrypt accepts them.
                byte[] des = Base64.encode(src, Base64.DEFAULT);
                return new String(des);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 对外使用，没有key时清除cookie并返回空字符串
     */
    public static String decrypt(String content) {
        // Null or empty content is returned unchanged, so null gives null and "" gives "".
        if (!TextUtils.isEmpty(content)) {
            String key = AesKeyPreference.getInstance().getKey();
            // With no stored key, all cookies are wiped and "" is returned instead of attempting
            // decryption.
            if (TextUtils.isEmpty(key)) {
                CookieManager.getInstance().removeCookie();
                content = "";
            } else {
                try {
                    byte[] src = Base64.decode(content, Base64.DEFAULT);
                    byte[] des = decrypt(key, src);
                    return new String(des);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return content;
    }

    /**
     * 生成key
     */
    public static String generateKey() {
        try {
            SecureRandom localSecureRandom = SecureRandom.getInstance(SHA1PRNG);
            // 20 random bytes become 40 uppercase hex characters through toHex; the result is null
            // if the generator is unavailable.
            byte[] bytes_key = new byte[20];
            localSecureRandom.nextBytes(bytes_key);
            return toHex(bytes_key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /* byte[]转hex */
    public static String toHex(byte[] buf) {
        // A null array gives "" rather than null.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }
    /* 将一个字节转换成两位HEX */
    private static void appendHex(StringBuffer sb, byte b) {
        // For byte 0xFF (-1), b >> 4 sign-extends to -1, and masking with 0x0f gives 15, so both
        // digits are 'F'; masking keeps negative bytes in the 0 to 15 range.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
