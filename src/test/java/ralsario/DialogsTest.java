package ralsario;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.replugin.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(View.GONE, dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_single).getVisibility());
        dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_ok).performClick();
        dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_cancel).performClick();
        assertEquals("[ok, cancel]", clicked.toString());
    }

    @Test
    public void loadingDialogShowsItsText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadingDialog dialog = new LoadingDialog(activity);
        ((TextView) dialog.contentView.findViewById(ralsario.loadingdialog.R.id.dialog_txt)).setText("加载中");
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("加载中", dialog.messageText.getText().toString());
    }
}
