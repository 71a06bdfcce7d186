/*
 * Singleton store for the AES key text, kept under one fixed entry in the "encrypt" preference
 * file. getKey returns "" when nothing is saved, which AesEncryptUtil treats as a missing key.
 */
package login.common.zyapp.com.httplibrary.util.SPUtil;

public class AesKeyPreference extends AbsPreferenceUtil {
    private static final String KEY_AES = "key";

    private static final class SingletonHolder {
        private static final AesKeyPreference INSTANCE = new AesKeyPreference();
    }

    private AesKeyPreference() {
        getPreference();
    }

    public static AesKeyPreference getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getName() {
        return "encrypt";
    }

    public String getKey() {
        return getString(KEY_AES, "");
    }

    public void saveKey(String key) {
        putString(KEY_AES, key);
    }
}
