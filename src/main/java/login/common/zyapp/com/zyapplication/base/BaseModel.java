/*
 * Contract for models: netBean and dbBean produce data, and AbsCallback reports success or
 * failure.
 */
package login.common.zyapp.com.zyapplication.base;

public interface BaseModel<T> {
    T netBean();

    T dbBean();

    interface AbsCallback<T>{
        void onSuccessInModel(T bean);
        void onFailureInModel(int code,String message);
    }
}
