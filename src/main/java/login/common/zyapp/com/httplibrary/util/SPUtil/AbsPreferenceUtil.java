/*
 * Base for named SharedPreferences stores: a subclass supplies only the file name. Every read or
 * write looks that file up again through the application Context held by HttpUtil. Most getters
 * return their default for a null or empty key without touching storage, and setters skip such
 * keys silently. Each single write takes a fresh Editor and applies it asynchronously, so separate
 * puts are separate commits. Only putStringArray groups several values into one commit. Objects
 * are stored as Base64 text of Java serialization, so putObject and getObject pair on the same
 * key.
 */
package login.common.zyapp.com.httplibrary.util.SPUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

import login.common.zyapp.com.httplibrary.util.HttpUtil;

public abstract class AbsPreferenceUtil {
    /**
     * Holds the store most recently returned by getPreference, and each call replaces it.
     */
    private SharedPreferences mPreference;

    /**
     * SharedPreferences的打开模式
     */
    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * 取得SpName
     */
    protected abstract String getName();

    /**
     * 清除所有数据
     */
    public void clear() {
        // Only the keys in this subclass's file are removed; files of other subclasses are
        // untouched.
        getEditor().clear().apply();
    }

    /**
     * 取得boolean值, 不存在则返回false
     */
    @SuppressWarnings("unused")
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 取得boolean值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // A null or empty key yields defaultValue without reading the store.
        return !TextUtils.isEmpty(key) ? getPreference().getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Editor
     */
    public SharedPreferences.Editor getEditor() {
        return getPreference().edit();
    }

    /**
     * 取得float值, 不存在则返回0.0f
     */
    @SuppressWarnings("unused")
    public float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    /**
     * 取得float值
     */
    public float getFloat(String key, float defaultValue) {
        return !TextUtils.isEmpty(key) ? getPreference().getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * 取得int值, 不存在则返回0
     */
    @SuppressWarnings("unused")
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * 取得int值
     */
    public int getInt(String key, int defaultValue) {
        return !TextUtils.isEmpty(key) ? getPreference().getInt(key, defaultValue) : defaultValue;
    }

    /**
     * 取得long值, 不存在则返回0
     */
    @SuppressWarnings("unused")
    public Long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * 取得long值
     */
    public Long getLong(String key, Long defaultValue) {
        // defaultValue is unboxed for the lookup, so it must be non-null whenever the key is
        // non-empty.
        return !TextUtils.isEmpty(key) ? Long.valueOf(getPreference().getLong(key, defaultValue)) : defaultValue;
    }

    /**
     * 取得Object值, 不存在则返回null
     */
    @SuppressWarnings("unused")
    public <T> T getObject(String key, Class<T> backType) {
        T obj = null;
        // An absent key returns null, and any read or deserialization error is logged and also
        // returns null.
        if (getPreference().contains(key)) {
            String redStr = getPreference().getString(key, null);
            byte[] base64 = Base64.decode(redStr, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // backType only fixes T and is not checked, so a stored object of another class
                // fails at the caller's assignment instead of here.
                obj = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Preference
     */
    public SharedPreferences getPreference() {
        // getName supplies the file name, and HttpUtil must already hold a Context before any
        // store is first used.
        mPreference = HttpUtil.getInstance().getContext().getSharedPreferences(getName(), MODE);
        return mPreference;
    }

    /**
     * 取得数据, 不存在则返回空字符串
     */
    @SuppressWarnings({"unused"})
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * 取得String值
     */
    public String getString(String key, String defaultValue) {
        // An empty key returns "" even when a different defaultValue is given.
        return TextUtils.isEmpty(key) ? "" : getPreference().getString(key, defaultValue);
    }

    /**
     * 设置boolean值
     */
    @SuppressWarnings("unused")
    public void putBoolean(String key, Boolean value) {
        if (!TextUtils.isEmpty(key)) {
            // The Boolean value is unboxed here, so a null value with a non-empty key throws.
            getEditor().putBoolean(key, value).apply();
        }
    }

    /**
     * 设置float值
     */
    @SuppressWarnings({"unused"})
    public void putFloat(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putFloat(key, value).apply();
        }
    }

    /**
     * 设置int值
     */
    @SuppressWarnings({"unused"})
    public void putInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putInt(key, value).apply();
        }
    }

    /**
     * 设置long值
     */
    @SuppressWarnings({"unused"})
    public void putLong(String key, Long value) {
        if (!TextUtils.isEmpty(key)) {
            // As with putBoolean, a null Long is unboxed and throws.
            getEditor().putLong(key, value).apply();
        }
    }

    /**
     * ObjectOutputStream将对象转为Byte数组，再Base64转码存储
     */
    @SuppressWarnings({"unused"})
    public void putObject(String key, Object saveObj) {
        // A null object or empty key is ignored.
        if (!TextUtils.isEmpty(key) && saveObj != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                // The object must be Serializable; otherwise the IOException is logged and nothing
                // is stored.
                oos.writeObject(saveObj);
                // The Base64.DEFAULT text written here is what getObject decodes.
                String objString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                getEditor().putString(key, objString).apply();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入数据
     */
    @SuppressWarnings({"unused"})
    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor().putString(key, value).apply();
        }
    }

    /**
     * 批量设置setString
     */
    @SuppressWarnings({"unused"})
    public void putStringArray(Map<String, String> stringMap) {
        if (stringMap != null && !stringMap.isEmpty() && stringMap.size() > 0) {
            // 同一个Editor写入后统一apply
            SharedPreferences.Editor editor = getEditor();
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                // Keys are not checked for emptiness here, unlike putString, and a null value acts
                // as a removal under Editor semantics.
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    /**
     * 根据key值来移除数据
     */
    @SuppressWarnings({"unused"})
    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            // An empty key is ignored; removing a key that is absent changes nothing.
            getEditor().remove(key).apply();
        }
    }
}
