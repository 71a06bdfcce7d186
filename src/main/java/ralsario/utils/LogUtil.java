/*
 * Returns a class's simple name for use as a log tag.
 */
package ralsario.utils;

public class LogUtil {
    @SuppressWarnings("rawtypes")
    public static String makeLogTag(Class cls) {
        return cls.getSimpleName();
    }
}
