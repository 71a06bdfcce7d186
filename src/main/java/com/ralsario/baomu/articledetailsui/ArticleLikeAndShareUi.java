/*
 * A bar with like and share buttons for the article detail screen. Both buttons require the
 * "signstate" preference to equal 1; otherwise they show the sign-in dialog. A like posts type "1"
 * to the operate endpoint and marks the button as liked on success. A share opens the share sheet
 * and posts type "2" to the same endpoint. The view reads articleid and intentArticleInfoBean by
 * casting its context, so it must be hosted in ArticleDetailsActivity.
 */
package com.ralsario.baomu.articledetailsui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.ArticleDetailsActivity;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.ShareUtil;
import com.ralsario.baomu.utils.UserUtil;

import ralsario.loadingdialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ArticleLikeAndShareUi extends LinearLayout {
    protected   Context mContext;
    public LinearLayout btnLikely;
    public ImageView ivLike;
    public TextView tvCommentCount;
    public LinearLayout btnSharely;
    private LoadingDialog loadingDialog;
    public ArticleLikeAndShareUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }


    public ArticleLikeAndShareUi(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public void init()
    {
        // One dialog per view; clickLike shows it and the response callback dismisses it.
        loadingDialog =new LoadingDialog(mContext);
        // Inflates into this layout, so the child ids below resolve against it.
        LayoutInflater.from(mContext).inflate(R.layout.article_like_share_view,this);
        ivLike=(ImageView)findViewById(R.id.like_icon);
        btnLikely=(LinearLayout)findViewById(R.id.btn_like_ly);
        btnSharely=(LinearLayout)findViewById(R.id.btn_share);
        tvCommentCount = (TextView) findViewById(R.id.comment_count);
        btnLikely.setOnClickListener(onClickListener);
        btnSharely.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener =new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_like_ly:
                    // The state is read on every click, so signing in takes effect without
                    // recreating the view.
                    if (PreferenceUtil.getInt(mContext, "signstate") == 1) {
                        clickLike();
                    }else{
                        MyHelp.showNosignDialog(ArticleLikeAndShareUi.this.mContext);
                    }
                    break;
                case R.id.btn_share:
                    if (PreferenceUtil.getInt(mContext, "signstate") != 1) {
                        MyHelp.showNosignDialog(ArticleLikeAndShareUi.this.mContext);
                    } else {
                        // The share data comes from the hosting activity; any other host makes
                        // this cast throw.
                        ArticleInfoBean article = ((ArticleDetailsActivity) mContext).intentArticleInfoBean;
                        // The title is passed twice, once as the title and once in the next
                        // argument.
                        new ShareUtil().shareToWXQQ(mContext, 1, article.getArticleurl(), article.getTitle(),
                                article.getTitle(), article.getPic(), true);
                        // The share is reported as soon as the share sheet is opened, not after
                        // the user completes it.
                        sendShareData();
                    }

                break;
                default:
                    break;
            }

        }
    };

    public void clickLike()
    {
        // Shown before the request; the success callback below dismisses it.
        loadingDialog.show();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("sid", "" + UserUtil.getSID(mContext.getApplicationContext()));
        maps.put("aid", ((ArticleDetailsActivity)mContext).articleid);
        // Type "1" marks a like; sendShareData uses "2" on the same endpoint.
        maps.put("type", "1");
        NetworkProxy.getInstance().getProxy(mContext, maps, "https://service.example/api/sys/operate", null,
                new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean bean) {
                        loadingDialog.dismiss();
                        // A null bean only dismisses the dialog, with no message and no state
                        // change.
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.article_like_sel));
                                // Code 0 switches the icon and disables the button, so this view
                                // cannot send a second like; the server message is shown for any
                                // non-null result.
                                btnLikely.setEnabled(false);
                            }
                            MyHelp.ShowAlertMsg(mContext, bean.getCodeMsg());
                        }
                    }

                });
    }

    public void sendShareData()
    {
        // No loading dialog is shown here, and the response is ignored.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("sid", "" + UserUtil.getSID(mContext.getApplicationContext()));
        maps.put("aid", ((ArticleDetailsActivity)mContext).articleid);
        maps.put("type", "2");
        NetworkProxy.getInstance().getProxy(mContext, maps, "https://service.example/api/sys/operate", null,
                new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean bean) {
                        // The share result is not used
                    }

                });
    }

}
