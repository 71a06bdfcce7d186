package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.lib.web.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import login.common.zyapp.com.zyapplication.MockServiceLineActivity;
import login.common.zyapp.com.zyapplication.R;
import login.common.zyapp.com.zyapplication.ZYApplication;
import login.common.zyapp.com.zyapplication.login.LoginActivity;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, under Robolectric (the host here) against the stand-in server, acting as a user would and printing
 * every screen reached. Not a test (its name escapes surefire's patterns); run one start with
 * mvn -B -o test -Dtest=Start#demo -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The login library's demo: the demo screen configures the library, whose login screen logs in with a code. */
    @Test
    @Config(application = ZYApplication.class)
    public void demo() throws Exception {
        StandInServer server = new StandInServer().start(0);
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
        try {
            MockServiceLineActivity demo = Robolectric.setupActivity(MockServiceLineActivity.class);
            show(demo);
            type(demo, R.id.service_id, "104");
            type(demo, R.id.source, "bm");
            type(demo, R.id.appversion_id, "1.0");
            type(demo, R.id.app_imei, "860000000000001");
            type(demo, R.id.app_id, "baomu");
            show(demo);
            click(demo, R.id.button);

            Intent next = shadowOf(demo).getNextStartedActivity();
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            show(login);
            String phone = "16512345678";
            type(login, R.id.login_phone, phone);
            click(login, R.id.btn_ver_code);
            final Button codeButton = (Button) login.findViewById(R.id.btn_ver_code);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !codeButton.isEnabled() || ShadowToast.shownToastCount() > toastsShown;
                }
            });
            show(login);
            String code;
            synchronized (server) {
                code = server.state.getAsJsonObject("loginlib").getAsJsonObject("codes").getAsJsonObject(phone)
                        .get("code").getAsString();
            }
            System.out.println("(短信 " + phone + ") 验证码 " + code);
            type(login, R.id.login_code, code);
            show(login);
            click(login, R.id.login_btn);
            // a login closes the screen and tells the demo (one toast), then the exchange answers (another)
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() >= toastsShown + (login.isFinishing() ? 2 : 1);
                }
            });
            show(login.isFinishing() ? demo : login);
        } finally {
            server.stop();
            System.clearProperty(UrlUtils.SERVER_PROPERTY);
        }
    }

    private static int toastsShown;

    /**
     * Prints what the screen shows: the activity's visible texts (a field's text or, empty, its hint; a button
     * in brackets), a showing dialog's texts, and the toasts shown since the last print.
     */
    public static void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("==== " + activity.getClass().getName());
        List<String> lines = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("[对话框]");
            texts(dialog.getWindow().getDecorView(), lines);
        }
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (int i = toastsShown; i < toasts.size(); i++) {
            lines.add("(提示) " + ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text"));
        }
        toastsShown = toasts.size();
        for (String line : lines) {
            System.out.println("  " + line.replace("\n", "\n  "));
        }
    }

    private static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), lines);
            }
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            lines.add(field.getText().length() > 0 ? "<" + field.getText() + ">" : "<" + field.getHint() + "…>");
        } else if (view instanceof Button) {
            Button button = (Button) view;
            lines.add("[" + button.getText() + "]" + (button.isEnabled() ? "" : " (不可点)"));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                lines.add(text.toString());
            }
        } else if (view instanceof ImageView) {
            lines.add("(图片)");
        }
    }

    /** Runs the main looper until the condition holds (a network answer has been handled), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("nothing came back in 10 s");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
