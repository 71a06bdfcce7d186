/*
 * An abstract Converter whose convertResponse returns null for any input unless a subclass
 * overrides it.
 */
package login.common.zyapp.com.httplibrary.converter;

/**
 * 实现这个类，可对原始string数据进行解析，如将原始数据转换用户的javabean
 */

public abstract class JSONConverter<T> implements Converter<T> {

    @Override
    public T convertResponse(String response) {
        return null;
    }
}
