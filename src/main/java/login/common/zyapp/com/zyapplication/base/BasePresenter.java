/*
 * Empty marker interface that presenters extend, so BaseView can bound its type parameter.
 */
package login.common.zyapp.com.zyapplication.base;

public interface BasePresenter {
}
