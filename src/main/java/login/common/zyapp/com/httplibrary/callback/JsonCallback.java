package login.common.zyapp.com.httplibrary.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the envelope's data (JSON) into the type argument of the subclass, e.g.
 * new JsonCallback&lt;UserInfoBean&gt;() {...}; a raw subclass gets plain Gson objects (maps, lists).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(String response) {
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        return new Gson().fromJson(response, type);
    }
}
