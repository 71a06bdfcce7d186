/*
 * Turns a raw response string into an object of type T.
 */
package login.common.zyapp.com.httplibrary.converter;

/**
 * 通过这个接口，可对原始数据进行解析，如将原始数据转换用户的javabean
 */

public interface Converter<T> {
    T convertResponse(String response);
}
