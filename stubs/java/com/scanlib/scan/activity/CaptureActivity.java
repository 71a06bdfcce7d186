/*
 * Stand-in for the QR scanner library's screen (com.scanlib.scan.activity.CaptureActivity, not served by any
 * registry; the real one reads a code with the camera). Here the scanned text is typed; confirming hands it to
 * the app's scan page (com.ralsario.baomu.activity.ScanH5Activity, by class name) as the extra "result".
 */
package com.scanlib.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText result = new EditText(this);
        result.setHint("输入扫描到的二维码内容");
        layout.addView(result);
        Button confirm = new Button(this);
        confirm.setText("确定");
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = result.getText().toString();
                // Like a scanner that has read no code yet, nothing is handed on without text.
                if (text.isEmpty()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(CaptureActivity.this, "com.ralsario.baomu.activity.ScanH5Activity");
                intent.putExtra("result", text);
                startActivity(intent);
                finish();
            }
        });
    }
}
