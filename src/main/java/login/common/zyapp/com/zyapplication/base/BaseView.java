/*
 * Common view operations a presenter can call: show or hide a loading indicator and show a toast.
 */
package login.common.zyapp.com.zyapplication.base;

public interface BaseView<T extends BasePresenter> {

    void showLoading(String message);

    void hideLoading();

    void showToast(String message);
}
