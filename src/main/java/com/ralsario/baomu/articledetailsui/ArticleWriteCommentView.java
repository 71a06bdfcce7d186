/*
 * A comment input box for the article detail screen. Cancel hides the keyboard and tells the
 * listener. Send posts sid, article id and the trimmed text to the write-comment endpoint, but
 * only when the trimmed text is not empty. On code 0 it clears the box, parses the response's
 * "data" object into a CommentBean and hands that to the listener. A TextWatcher recolours the
 * send button and warns when the trimmed text exceeds 255 characters. The article id comes from
 * casting the context, so the host must be ArticleDetailsActivity.
 */
package com.ralsario.baomu.articledetailsui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.ArticleDetailsActivity;
import com.ralsario.baomu.bean.CommentBean;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;
import com.google.gson.Gson;

import ralsario.loadingdialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArticleWriteCommentView extends LinearLayout {
    private Context mContext;
    /**
     * Optional; every call on it is null-checked.
     */
    private ArticleWriteCommentViewListener listener;
    private TextView tvCancle;
    private TextView tvSend;
    private EditText etContent;

    public void setListener(ArticleWriteCommentViewListener listener) {
        this.listener = listener;
    }

    /**
     * The only constructor, so the view is built from XML.
     */
    public ArticleWriteCommentView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        init();
    }

    private LoadingDialog loadingDialog;

    private void init() {
        loadingDialog = new LoadingDialog(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.article_write_comment_view, this);
        tvCancle = (TextView) findViewById(R.id.cancle);
        tvSend = (TextView) findViewById(R.id.send);
        etContent = (EditText) findViewById(R.id.content);
        etContent.addTextChangedListener(textWatcher);
        tvCancle.setOnClickListener(onClickListener);
        tvSend.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancle:
                    // The keyboard is hidden before the listener runs, so the listener sees the
                    // input already unfocused.
                    clearEditViewForces();
                    if (listener != null) {
                        listener.articleWriteCommentCancle();
                    }
                    break;
                case R.id.send:
                    // Empty or whitespace-only text is refused here; what is sent is trimmed.
                    if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        sendData();
                    } else {
                        MyHelp.ShowAlertMsg(mContext, "评论不能为空");
                    }

                    break;
                default:
                    break;
            }

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the untrimmed text, so whitespace alone also turns the send button to the
            // active colour.
            if (!TextUtils.isEmpty(etContent.getText().toString())) {
                tvSend.setTextColor(Color.parseColor("#e6545a"));
                if (!TextUtils.isEmpty(etContent.getText().toString())) {
                    // Repeats on every edit while the text is too long, e.g. 256 trimmed
                    // characters shows it on each keystroke; the send path does not check length.
                    if (etContent.getText().toString().trim().length() > 255) {
                        MyHelp.ShowAlertMsg(mContext, "评论长度不能超过255字");
                    }
                }
            } else {
                tvSend.setTextColor(Color.parseColor("#848c99"));
            }

        }
    };

    public void sendData() {
        loadingDialog.show();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("sid", "" + UserUtil.getSID(mContext.getApplicationContext()));
        maps.put("aid", ((ArticleDetailsActivity) mContext).articleid);

        // The text is trimmed and each single quote becomes a double quote, e.g. it's is sent as
        // it"s.
        maps.put("content", "" + etContent.getText().toString().trim().replace("'", "\""));
        NetworkProxy.getInstance().getProxy(mContext, maps, "https://service.example/api/sys/writecomment", null,
                new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean bean) {
                        loadingDialog.dismiss();
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                try {
                                    // Cleared before parsing, so the box is empty even if parsing
                                    // the response then fails.
                                    etContent.setText("");

                                    // Reads the raw response body; if "data" is missing or
                                    // malformed, the catch skips both the listener call and the
                                    // message.
                                    String data = new JSONObject(bean.getsHttpResult()).getJSONObject("data")
                                            .toString();
                                    Gson gson = new Gson();
                                    CommentBean commentBean = gson.fromJson(data, CommentBean.class);
                                    if (listener != null) {
                                        listener.articleWriteCommentSendSuccess(commentBean);
                                    }
                                    // The success message is shown after the listener has received
                                    // the new comment.
                                    MyHelp.ShowAlertMsg(mContext, bean.getCodeMsg());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // On a non-zero code the server message is shown and the typed
                                // text is kept.
                                MyHelp.ShowAlertMsg(mContext, bean.getCodeMsg());
                            }

                        }
                    }

                });
    }

    /**
     * Focus is requested first so the soft keyboard attaches to this field.
     */
    public void setEditViewForces() {
        etContent.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etContent, 0);

    }

    public void clearEditViewForces() {
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        etContent.clearFocus();
        // Uses the field's window token to hide the keyboard that setEditViewForces opened.
        im.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public interface ArticleWriteCommentViewListener {
        public void articleWriteCommentCancle();

        public void articleWriteCommentSendSuccess(CommentBean commentBean);
    }

}
