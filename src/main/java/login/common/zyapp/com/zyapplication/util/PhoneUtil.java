/*
 * Checks a phone string against a single rule: exactly 11 digits 0-9, the first being 1.
 */
package login.common.zyapp.com.zyapplication.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {
    /**
     * 是否为中国号码
     */
    private static boolean isChinesePhone(String mobile) {
        boolean flag = false;
        try {
            // Null or empty input returns false without matching.
            if (!TextUtils.isEmpty(mobile)) {
                Pattern regex = Pattern
                        .compile("^[1][0-9]{10}$");
                Matcher matcher = regex.matcher(mobile);
                flag = matcher.matches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 验证电话号码是否合法.
     */
    public static boolean isValid(String phoneNumber) {
        return isChinesePhone(phoneNumber);
    }
}
