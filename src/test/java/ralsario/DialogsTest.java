/*
 * Shows the project's two dialog wrappers on a bare Activity and checks what they display.
 * CustomAlertDialog gets a title, a message and two buttons whose listeners both fire.
 * DialogUtil's login wait dialog shows its fixed text.
 */
package ralsario;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.replugin.c;
import com.ralsario.baomu.utils.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ralsario.customalertdialog.CustomAlertDialog;
import ralsario.loadingdialog.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void alertDialogShowsTitleMessageAndBothButtonsFire() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Set to the activity before the CustomAlertDialog is built and shown.
        c.a = activity;
        final List<String> clicked = new ArrayList<>();
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle("标题");
        dialog.setMessage("内容");
        dialog.setOkButton("确定", new View.OnClickListener() {
            public void onClick(View v) { clicked.add("ok"); }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            public void onClick(View v) { clicked.add("cancel"); }
        });
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("标题", ((TextView) dialog.findViewById(ralsario.customalertdialog.R.id.title)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(ralsario.customalertdialog.R.id.message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(ralsario.customalertdialog.R.id.bt_ok)).getText().toString());
        // With both ok and cancel set, the single-button row stays hidden.
        assertEquals(View.GONE, dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_single).getVisibility());
        // The clicks go to the ll_ row views rather than the texts, and the list records their
        // order: ok, then cancel.
        dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_ok).performClick();
        dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_cancel).performClick();
        assertEquals("[ok, cancel]", clicked.toString());
    }

    @Test
    public void loginWaitDialogShowsItsText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // DialogUtil is one shared instance, so it must be given this activity before it creates a
        // dialog.
        DialogUtil.getInstance().setContext(activity);
        DialogUtil.getInstance().createLoginWaitting();
        // The dialog is fetched as the latest one shown and cast to LoadingDialog to read its
        // messageText.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("登录中，请稍候...", dialog.messageText.getText().toString());
        // Dismissed so the shared DialogUtil does not leave a dialog showing.
        DialogUtil.getInstance().dissmissProgressDialog();
    }
}
