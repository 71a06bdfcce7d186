/*
 * Shows a worker's résumé page or the referral-reward page in a WebView, chosen by the integer
 * "flag" extra, and lets the user share it. The seller info comes either from the "userInfo"
 * parcelable extra or from the sellerinfo request in getSellerData. Either way, showData picks the
 * page URL, loads it through loadWeb, sets the title, the bottom panel and the title-bar button,
 * and then installs the WebViewClient. State shared across methods includes url (reused by the
 * failure view's reload listener), erroCode (error marker for the current page load) and
 * mShareContent (filled by initData before the referral share dialog opens). clickShare builds the
 * ShareBean: in résumé mode it shares a PNG snapshot of the WebView, and in referral mode it
 * shares the fetched title, link, description and image.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.SellerMenuInfoBean;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.bean.ShareContentBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.ModifyPopWin;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.views.CommonTitleView;
import com.ralsario.baomu.views.NewGuideView;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.ralsario.jz.replugin.share.IShareDialog;
import com.ralsario.jz.replugin.share.ShareBean;
import com.ralsario.jz.replugin.share.ShareDialogListener;
import com.ralsario.jz.replugin.share.ShareDialogUtil;
import com.ralsario.jz.utils.WebViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.c;

import ralsario.customalertdialog.CustomAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <UserInfoH5Activity 展示个人简历或推荐有奖页面  能够进行分享  顶部自定义title>
 */
public class UserInfoH5Activity extends BaseActivity implements ShareDialogListener {

    /**
     * The single WebView: loadWeb loads into it, onResume reloads it, and saveAsImg draws it into
     * the shared image.
     */
    private WebView webView;
    //自定义标题
    private CommonTitleView commonTitleView;
    /**
     * Preferences file "is_first_in_mask". Its boolean "isFirstInMask" defaults to true, so the
     * share guide appears until newGuide's tap handler writes false.
     */
    private SharedPreferences preferences;
    private boolean isFirstIn;
    private SellerMenuInfoBean mSingleInfo, mRecommendInfo;
    private LinearLayout mShareFriend, mUserInfo;
    private Button mBtnShareFriend, mBtnModifyInfo, mBtnShareResume;
    private RalsarioLogoProgressBar ralsarioLogoProgressBar;
    private Context mContext;
    private SelleriInfoBean selleriInfoBean;
    private NewGuideView mGuideShare,//个人简历 分享的新手引导
            mGuideUserInfo;//推荐有奖的新手引导
    private ShareContentBean mShareContent;
    private IShareDialog shareDialog;
    /**
     * Holds 0 while the current page has loaded without error. onReceivedError sets it to the
     * WebView error code, and onPageStarted resets it.
     */
    private int erroCode;
    private boolean reloadOnResume = true;
    private int flag; // 0 个人简历  1 推荐有奖
    /**
     * The last URL given to loadWeb. The failure view's reload listener loads it again.
     */
    private String url = "";
    /**
     * Overlay shared by all loads. It becomes the failure view with the reload listener after an
     * error and is hidden after a clean load or a successful share-info fetch.
     */
    private View loadingView;
    private IUserInfoProvider userInfoPovider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_info_h5);
        mContext = this;
        // Fetched before initIntent because getSellerData and initData read the sid and mobile
        // from this provider.
        userInfoPovider = (IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class);
        // Order matters: views must be found before listeners are attached to them, and initIntent
        // may call showData at once, which needs both.
        initViews();
        initListener();
        initIntent();
    }

    private void initIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 when "flag" is absent, so a missing extra means the résumé
            // page.
            flag = bundle.getInt("flag");
            //个人信息 或者邀请有礼
            if (intent.hasExtra("userInfo")) {
                // With the bean passed in, the page is shown at once. Without it, the bean is
                // fetched first and showData runs in the request callback.
                selleriInfoBean = bundle.getParcelable("userInfo");
                showData();
            } else {
                getSellerData();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        commonTitleView = (CommonTitleView) this.findViewById(R.id.titleview);
        webView = (WebView) findViewById(R.id.webview);
        //开启JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mShareFriend = (LinearLayout) this.findViewById(R.id.ly_share_friend);
        mUserInfo = (LinearLayout) this.findViewById(R.id.ly_user_info);
        mBtnShareFriend = (Button) this.findViewById(R.id.btn_share_friend);
        mBtnModifyInfo = (Button) this.findViewById(R.id.btn_modify_info);
        ralsarioLogoProgressBar = (RalsarioLogoProgressBar) findViewById(R.id.pb);
        // The share button is the title bar's right button, which is why myClickListener matches
        // it by common_title_right_bt.
        mBtnShareResume = (Button) commonTitleView.findViewById(R.id.common_title_right_bt);
        loadingView = findViewById(R.id.load_view);
        // Registering this activity as listener is how the share dialog calls back into clickShare
        // and the completion methods.
        shareDialog = ShareDialogUtil.getShareDialog(mContext, c.b);
        if (shareDialog != null) {
            shareDialog.setListener(this);
        }
    }

    public void onResume() {
        super.onResume();
        // reloadOnResume is never cleared in this class, so every resume, including the first one right
        // after onCreate, shows the progress logo and reloads the current page.
        if (reloadOnResume) {
            ralsarioLogoProgressBar.setVisibility(View.VISIBLE);
            ralsarioLogoProgressBar.startInitAnimation(800);
            webView.reload();
        }
    }

    /**
     * Plays a 100 ms "loaded" animation and hides the bar 1500 ms later. The logo therefore stays
     * visible for about 1.5 s after each page finishes.
     */
    public void hideRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        ralsarioLogoProgressBar.startLoadedAnimation(100);
        ralsarioLogoProgressBar.postDelayed(new Runnable() {

            @Override
            public void run() {
                ralsarioLogoProgressBar.setVisibility(View.GONE);

            }
        }, 1500);
    }

    private void showData() {
        // Both pages go through loadWeb (no cache, utf-8, the worker's cookie).
        if (flag == 0) {
            mSingleInfo = selleriInfoBean.getSingleInfo();
            url = mSingleInfo.getUrl();
            loadWeb(url);
            commonTitleView.setTitleStr("保姆简历");
            mUserInfo.setVisibility(View.VISIBLE);
            mShareFriend.setVisibility(View.GONE);
            //展示分享按钮
            mBtnShareResume.setVisibility(View.VISIBLE);
            mBtnShareResume.setTextColor(Color.parseColor("#e6454a"));
            mBtnShareResume.setBackgroundResource(R.drawable.common_red_sharp25_bg);
            mBtnShareResume.setText("分享");
            //是否是第一次进入这个页面
            preferences = getSharedPreferences("is_first_in_mask", Context.MODE_PRIVATE);
            isFirstIn = preferences.getBoolean("isFirstInMask", true);
            if (isFirstIn) {
                newGuide();
            }
        } else if (flag == 1) {
            mRecommendInfo = selleriInfoBean.getRecommendInfo();
            url = mRecommendInfo.getUrl();
            loadWeb(url);
            commonTitleView.setTitleStr("推荐有奖");
            mShareFriend.setVisibility(View.VISIBLE);
            mUserInfo.setVisibility(View.GONE);
        }
        // Runs on every showData call, so each call installs a fresh WebViewClient in place of the
        // previous one.
        setWebView();
    }

    /**
     * Sends sid and mobile, takes the "data" field of the raw JSON on code 0, and parses it with
     * Gson into SelleriInfoBean before calling showData. A null bean or a nonzero code is ignored,
     * and a JSON error is only logged, so the page then stays empty.
     */
    private void getSellerData() {
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("sid", Long.toString(userInfoPovider.getSid()));
        request.put("mobile", userInfoPovider.getMobile());
        NetworkProxy.getInstance().getProxy(mContext, request, "https://housekeeper.example/api/sys/sellerinfo", new SelleriInfoBean(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        if (null != bean && bean.getCode() == 0) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(bean.getsHttpResult());
                                Type type = new TypeToken<SelleriInfoBean>() {
                                }.getType();
                                //获取当前的服务人员信息
                                selleriInfoBean = new Gson().fromJson(jsonObject.getString("data"), type);
                                if (selleriInfoBean != null) {
                                    showData();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                });
    }

    public void loadWeb(String loadUrl) {
        url = loadUrl;
        // With LOAD_NO_CACHE, every loadWeb and every reload fetches the page fresh from the
        // network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // the résumé and referral pages know the worker by the cookie, as the other H5 screens' loadWeb syncs it
        MyHelp.synCookies(this, loadUrl, ((ICookieProvider) ProviderHelper.instance().getProvider(ICookieProvider.class)).getWebCookie(), webView);
        webView.loadUrl(loadUrl);
    }


    private void setWebView() {
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // The hook runs first and the default result is taken next. overUrl can then turn
                // the result to true for tel: links.
                overrideUrlLoading(webview, url);
                boolean over = super.shouldOverrideUrlLoading(webview, url);
                over = overUrl(webview, url, over);
                return over;
            }

            //重写方法
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any earlier error, so the new load is judged only by errors reported for
                // it.
                erroCode = 0;
                loadStart(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideRalsarioProgressBar(ralsarioLogoProgressBar);
                loadFinish(view, url);
                // erroCode is written by onReceivedError and reset by onPageStarted, so only a page
                // that failed shows the failure view; one loaded without error takes it away.
                if (erroCode != 0) {
                    UI_Helper.showFaild(loadingView, reload);
                } else {
                    UI_Helper.hideLoad_Helper(loadingView);
                }
                // Resizing the WebView to its content after each finish also fixes the size that
                // loadBitmapFromView captures when sharing the résumé.
                ViewGroup.LayoutParams lp = webView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                webView.setLayoutParams(lp);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onPageFinished still fires after an error. Because it sees this nonzero code, it
                // keeps the failure view instead of hiding it.
                erroCode = errorCode;
                UI_Helper.showFaild(loadingView, reload);
                loadFailed(view, errorCode);
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    View.OnClickListener reload = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Going through loadWeb instead of webView.reload re-syncs the cookie and reapplies
            // the no-cache settings.
            loadWeb(url);
        }
    };

    /**
     * TODO <初始化点击事件监听器>
     */
    private void initListener() {
        mBtnShareFriend.setOnClickListener(myClickListener);
        mBtnModifyInfo.setOnClickListener(myClickListener);
        mBtnShareResume.setOnClickListener(myClickListener);

        // Swaps to the pressed look on ACTION_DOWN and restores the normal look on ACTION_UP.
        // Returning false lets the click still reach myClickListener.
        mBtnShareResume.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBtnShareResume.setTextColor(getResources().getColor(R.color.white));
                        mBtnShareResume.setBackgroundResource(R.drawable.common_red_sharp_touch);
                        break;
                    case MotionEvent.ACTION_UP:
                        mBtnShareResume.setTextColor(Color.parseColor("#e6454a"));
                        mBtnShareResume.setBackgroundResource(R.drawable.common_red_sharp25_bg);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * TODO <新手引导>
     */
    private void newGuide() {
        //新手引导
        ImageView guideImage = new ImageView(this);
        guideImage.setImageResource(R.drawable.share3x);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(params);
        // Highlights the share button with an ellipse of radius 40 over a shadow background and
        // places the guide image toward the left-bottom of it.
        mGuideShare = NewGuideView.Builder.newInstance(this).setTargetView(mBtnShareResume)
                .setCustomGuideView(guideImage).setDirection(NewGuideView.Direction.LEFT_BOTTOM).setShape(NewGuideView.MyShape.ELLIPSE)
                .setRadius(40).setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new NewGuideView.OnClickCallback() {

                    @Override
                    public void onClickedGuideView() {
                        // Hides the guide and stores false with apply(), so later visits to the
                        // résumé page skip the guide.
                        mGuideShare.hide();
                        preferences = getSharedPreferences("is_first_in_mask", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isFirstInMask", false);
                        editor.apply();
                    }
                })
                .build();
        mGuideShare.show();
    }

    //为WebView添加按键监听事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key on ACTION_DOWN is consumed here: it steps back through web history and
        // finishes the activity when there is none. Every other key goes to the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: // 按键按下事件，判断按键类型
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: // 按下返回键.
                        dealWebViewBack();
                        return true;
                }
                break;
            case KeyEvent.ACTION_UP: // 按键松开事件
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void dealWebViewBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    public void clickShare(String platformName) {
        ShareBean shareBean = new ShareBean();
        if (flag == 0) {
            // saveAsImg returns an empty path when external storage is not mounted, so the share
            // then carries no image file.
            shareBean.imagePath = saveAsImg();
        } else if (flag == 1) {
            // mShareContent is set by initData, which opens the share dialog only after this
            // content has been parsed.
            shareBean.title = mShareContent.getTitle();
            shareBean.url = mShareContent.getShareUrl();
            shareBean.desc = mShareContent.getContent();
            shareBean.imageUrl = mShareContent.getImageUrl();
        }
        shareBean.platformNme = platformName;

        shareDialog.perforShare(shareBean);
    }

    public void onComplete() {

    }

    public void onError() {

    }

    public void onCancel() {

    }

    /**
     * TODO <这里是将View转换成Bitmap>
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    /**
     * TODO <保存图片返回存储地址>
     */
    String saveAsImg() {
        String picturePath = "";

        // 判断SDCard是否挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(APPConfig.ROOTDIR);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            // One file per worker, for example sid 123 gives ROOTDIR + "baomu123.png". Each share
            // overwrites that worker's file.
            picturePath = APPConfig.ROOTDIR + "baomu" + selleriInfoBean.getSid() + ".png";
            File successFile = new File(picturePath);
            // The old snapshot is removed first, so the file only ever holds the latest capture.
            if (successFile.exists()) {
                // 删除已生成的文件
                successFile.delete();
            }

            // try-with-resources closes the stream. The bitmap is recycled right after writing
            // because only the file is passed on. Any exception is swallowed, and the path is
            // returned even if writing failed.
            try (FileOutputStream fos = new FileOutputStream(picturePath)) {
                Bitmap bitmap = loadBitmapFromView(webView);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                bitmap.recycle();
            } catch (Exception e) {
                e.toString();
            }
        } else {
            Toast.makeText(mContext, "不存在sdCard", Toast.LENGTH_SHORT).show();
        }
        return picturePath;
    }

    /**
     * TODO <发送分享数据>
     */
    public void sendShareData() {
        HashMap<String, String> request = new HashMap<String, String>();

    }

    /**
     * TODO <点击链接>
     */
    public void overrideUrlLoading(WebView view, String url) {

    }

    /**
     * TODO <页面加载完成>
     */
    public void loadFinish(WebView view, String url) {

    }

    /**
     * TODO <页面加载失败>
     */
    public void loadFailed(WebView view, int errorCode) {

    }

    /**
     * TODO <页面开始加载>
     */
    public void loadStart(WebView view, String url) {

    }

    /**
     * TODO <获取推荐信息参数>
     */
    private void initData() {
        // Requests share content by sid. On code 0 it hides the loading view, parses the "data"
        // field and opens the share dialog. A nonzero code shows the server's message in an alert
        // instead.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("sid", String.valueOf(userInfoPovider.getSid()));
        NetworkProxy.getInstance().getProxy(mContext, request, "https://housekeeper.example/api//worker/shareinfo", new ShareContentBean(), new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean != null && bean.getCode() == 0) {
                    UI_Helper.hideLoad_Helper(loadingView);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(bean.getsHttpResult());
                        Type type = new TypeToken<ShareContentBean>() {
                        }.getType();
                        //获取分享内容
                        mShareContent = new Gson().fromJson(jsonObject.getString("data"), type);
                        if (mShareContent != null) {
                            shareDialog.showDialog();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (bean != null) {
                    MyHelp.ShowAlertMsg(mContext, bean.getCodeMsg());
                }
            }
        });
    }

    /**
     * TODO <拦截tel:链接>
     */
    public boolean overUrl(WebView view, String url, boolean result) {
        // tel: links go to an ACTION_VIEW intent. Returning true stops the WebView from trying to
        // load them itself.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                result = true;
            }
        }
        return result;
    }

    /**
     * TODO <点击监听>
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_share_friend:
                    initData();
                    break;
                case R.id.btn_modify_info:
                    // Opens a popup with two choices: editing the profile in H5Activity using the
                    // seller's edit URL, or calling the shop number.
                    final ModifyPopWin modifyPopWin = new ModifyPopWin(mContext);
                    modifyPopWin.setModifyListener(new ModifyPopWin.OnModifyCallListener() {
                        @Override
                        public void modifyPage() {
                            Intent intent = new Intent(mContext, H5Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", selleriInfoBean.getEditSellerInfoUrl());
                            bundle.putString("title", "修改个人信息");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void callNumber() {
                            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                            customAlertDialog.setTitle("提示");
                            // Calling needs two confirmations: this alert, then
                            // MyHelp.showCallDialog. Only after both does the ACTION_CALL intent
                            // start.
                            customAlertDialog.setMessage((CharSequence) ("是否呼叫" + selleriInfoBean.getShoptel()));
                            customAlertDialog.setCancelButton("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    customAlertDialog.dismiss();
                                }
                            });
                            customAlertDialog.setOkButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    customAlertDialog.dismiss();
                                    final Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + selleriInfoBean.getShoptel()));
                                    MyHelp.showCallDialog(mContext, new CallDialogListener() {
                                        @Override
                                        public void callListener() {
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                            customAlertDialog.show();
                        }
                    });
                    modifyPopWin.showPopWin(UserInfoH5Activity.this);
                    break;
                case R.id.common_title_right_bt:
                    // The résumé share opens the dialog directly, because its content is a
                    // snapshot made in clickShare and needs no fetch.
                    shareDialog.showDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView through the shared utility once the activity is being destroyed.
        WebViewUtils.destroyWebView(webView);
    }
}
