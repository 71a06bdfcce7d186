/*
 * Shows one notice's title, time and content, read from the "title", "time" and "content" string
 * extras that the notice list puts in its intent. Its only interaction is a back control that
 * finishes the screen. The back icon switches to its pressed image while the control is held down.
 */
package com.ralsario.baomu.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;

public class NoticeDetaileActivity extends BaseActivity {

    private TextView title, time, content;
    private ImageView backImg;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound before showData, because showData writes straight into them.
        setContentView(R.layout.activity_notice_detaile);
        initViews();
        initListener();
        showData();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.notice_detail_content_title);
        time = (TextView) findViewById(R.id.notice_detail_content_time);
        content = (TextView) findViewById(R.id.notice_detail_content);
        backImg = (ImageView) findViewById(R.id.img_back);
        back = (RelativeLayout) findViewById(R.id.back);
    }

    private void initListener() {

        back.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    backImg.setBackgroundResource(R.drawable.clickback);
                    break;
                case MotionEvent.ACTION_UP:
                    backImg.setBackgroundResource(R.drawable.back);

                    break;
                }
                // Returning false lets the press continue to the click listener, which finishes
                // the screen.
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDetaileActivity.this.finish();
            }
        });
    }

    private void showData() {

        // Assumes the intent carries extras; the time arrives already formatted as text, so it is
        // shown as is.
        Bundle bundle = this.getIntent().getExtras();
        title.setText(bundle.getString("title"));
        time.setText(bundle.getString("time"));
        content.setText(bundle.getString("content"));

    }
}
