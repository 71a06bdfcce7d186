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

import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.WelcomeAcvitity;
import com.ralsario.baomu.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import login.common.zyapp.com.zyapplication.MockServiceLineActivity;
import login.common.zyapp.com.zyapplication.R;
import login.common.zyapp.com.zyapplication.ZYApplication;
import login.common.zyapp.com.zyapplication.login.LoginActivity;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, under Robolectric (the host here) against the stand-in server, acting as a user would and printing
 * every screen reached. Not a test (its name escapes surefire's patterns); run one start with
 * mvn -B -o test -Dtest=Start#app -Dsurefire.failIfNoSpecifiedTests=false   (the app)
 * mvn -B -o test -Dtest=Start#update -Dsurefire.failIfNoSpecifiedTests=false (the app updating at start)
 * mvn -B -o test -Dtest=Start#demo -Dsurefire.failIfNoSpecifiedTests=false  (the login library's demo)
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ServerTestBase {

    /**
     * The app, with the manifest's Application, from its launcher: a fresh start lands on the login screen; the
     * worker 李桂兰 (on the server: taking part, not signed in today) asks for a code, the SMS with it arrives and
     * fills the field, she logs in and the work-state screen asks her to sign in, she signs in and
     * takes orders (接单), which opens the main screen.
     */
    @Test
    public void app() throws Exception {
        final Activity welcome = launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeAcvitity.class));
        final Activity login = next(welcome);
        String phone = "13800000002";
        type(login, com.ralsario.baomu.R.id.login_username, phone);
        show(login);
        click(login, com.ralsario.baomu.R.id.activity_login_timer);
        String code = sentCode(server, phone);
        idleUntil(() -> ShadowToast.shownToastCount() > toastsShown);
        show(login);
        System.out.println("(短信) 【保姆】您的验证码是" + code + "，5分钟内有效。");
        sms("106900001234", "【保姆】您的验证码是" + code + "，5分钟内有效。");
        show(login);
        click(login, com.ralsario.baomu.R.id.login_submit);
        idleUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toastsShown);
        if (!login.isFinishing()) {
            show(login);
            return;
        }
        System.out.println("(登录页关闭; 工作人员 " + UserUtil.getSID(login) + " 已存入登录表)");

        final Activity workState = open(waitForNext(login));
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() || ShadowToast.shownToastCount() > toastsShown;
        });
        show(workState);
        Dialog sign = ShadowDialog.getLatestDialog();
        if (sign != null && sign.isShowing() && sign.findViewById(com.ralsario.baomu.R.id.bt_signup) != null) {
            sign.findViewById(com.ralsario.baomu.R.id.bt_signup).performClick();
            final View signed = workState.findViewById(com.ralsario.baomu.R.id.sign_success);
            idleUntil(() -> signed.getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > toastsShown);
            show(workState);
        }
        click(workState, com.ralsario.baomu.R.id.jiedan);
        idleUntil(() -> shadowOf(workState).peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > toastsShown);
        if (shadowOf(workState).peekNextStartedActivity() == null) {
            show(workState);
            return;
        }
        final Activity main = next(workState);
        // The first run: the main screen hands over to the guide, whose last page opens it again.
        final Activity guide = next(main);
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) guide.findViewById(com.ralsario.baomu.R.id.viewPager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    pager.getChildAt(i).findViewById(com.ralsario.baomu.R.id.enter_view).performClick();
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        final Activity home = next(guide);
        for (int tab : new int[]{com.ralsario.baomu.R.id.radio_order, com.ralsario.baomu.R.id.radio_discover,
                com.ralsario.baomu.R.id.radio_user, com.ralsario.baomu.R.id.radio_main}) {
            settle();
            show(home);
            click(home, tab);
            if (tab == com.ralsario.baomu.R.id.radio_order) {
                // 合同列表 (she has signed)
                click(home, com.ralsario.baomu.R.id.btn_right);
                Activity contracts = open(waitForNext(home));
                settle();
                show(contracts);
                // her contract opens over the blurred main screen; its button opens the contract's page
                android.widget.ListView rows = (android.widget.ListView) contracts.findViewById(com.ralsario.baomu.R.id.contract_list);
                rows.performItemClick(null, 1, 1);
                Activity contract = next(contracts);
                click(contract, com.ralsario.baomu.R.id.btn_contract_deal);
                System.out.println("(合同页) " + waitForNext(contract).getStringExtra("url"));
            }
        }
        settle();
        show(home);
    }

    /**
     * The app's start when the server has a newer version (3.3.0; the app is 3.2.1): the update screen reminds with
     * the server's tip, 立即升级 downloads the package showing its progress, 确定 hands it to the installer, and
     * 退出 lets the start go on (the login screen).
     */
    @Test
    public void update() throws Exception {
        server.state.getAsJsonObject("update").addProperty("versionName", "3.3.0");
        Activity welcome = launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeAcvitity.class));
        Activity screen = next(welcome);
        ShadowDialog.getLatestDialog().findViewById(com.ralsario.updatelib.R.id.updatelib_positive).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        System.out.println("  [对话框] " + text(progress, com.ralsario.updatelib.R.id.updatelib_progress_title) + " "
                + text(progress, com.ralsario.updatelib.R.id.updatelib_progress_percent) + " [取消]");
        idleUntil(() -> !progress.isShowing());
        System.out.println("  (下载完成) " + text(progress, com.ralsario.updatelib.R.id.updatelib_progress_percent) + " "
                + text(progress, com.ralsario.updatelib.R.id.updatelib_progress_speed));
        show(screen);
        ShadowDialog.getLatestDialog().findViewById(com.ralsario.updatelib.R.id.updatelib_positive).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("(安装) " + install.getAction() + " " + install.getData() + " " + install.getType());
        ShadowDialog.getLatestDialog().findViewById(com.ralsario.updatelib.R.id.updatelib_negative).performClick();
        next(welcome);
    }

    /** Starts the screen of the intent as the system would (created, started, resumed, visible) and prints it. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = open(intent);
        if (activity != null) {
            show(activity);
        }
        return activity;
    }

    /** Starts the screen of the intent; prints only when its class is not in the build. */
    public static Activity open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("==== " + name + " (not in the build yet)");
            return null;
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen to start another one, and gives its intent. */
    public static Intent waitForNext(final Activity from) throws Exception {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the screen to start another one, then launches that. */
    public static Activity next(Activity from) throws Exception {
        return launch(waitForNext(from));
    }

    /** Waits for the stand-in server to have sent a code to the mobile, and gives it. */
    public static String sentCode(final StandInServer server, final String mobile) throws Exception {
        idleUntil(() -> {
            synchronized (server) {
                return server.state.getAsJsonObject("smsCodes").has(mobile);
            }
        });
        synchronized (server) {
            return server.state.getAsJsonObject("smsCodes").get(mobile).getAsString();
        }
    }

    /** The code the login library's part of the server has sent to the phone. */
    public static String libCode(StandInServer server, String phone) {
        synchronized (server) {
            return server.state.getAsJsonObject("loginlib").getAsJsonObject("codes").getAsJsonObject(phone)
                    .get("code").getAsString();
        }
    }

    /** The device receives an SMS: the SMS_RECEIVED broadcast with one GSM deliver PDU (UCS-2 text). */
    public static void sms(String from, String text) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);                      // no SMSC
        pdu.write(0x04);                      // SMS-DELIVER, no more messages
        pdu.write(from.length());             // originating address: digits, unknown type, swapped semi-octets
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);                      // protocol id
        pdu.write(0x08);                      // UCS-2
        pdu.write(new byte[]{0x52, 0x10, 0x71, 0x21, 0x00, 0x00, 0x23}); // time stamp
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login library's demo: the demo screen configures the library, whose login screen logs in with a code. */
    @Test
    @Config(application = ZYApplication.class)
    public void demo() throws Exception {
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
        idleUntil(() -> !codeButton.isEnabled() || ShadowToast.shownToastCount() > toastsShown);
        show(login);
        String code = libCode(server, phone);
        System.out.println("(短信 " + phone + ") 验证码 " + code);
        type(login, R.id.login_code, code);
        show(login);
        click(login, R.id.login_btn);
        // a login closes the screen and tells the demo (one toast), then the exchange answers (another)
        idleUntil(() -> ShadowToast.shownToastCount() >= toastsShown + (login.isFinishing() ? 2 : 1));
        show(login.isFinishing() ? demo : login);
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

    /** Runs the main looper for half a second, for the answers to a screen's requests to arrive. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
