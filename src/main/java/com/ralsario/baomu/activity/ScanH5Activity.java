/*
 * Submits a scanned code to a signing endpoint and shows the resulting page in a WebView. On
 * create, the activity reads the scan result and title from the intent, then registers a listener
 * on the shared location client. It starts location once permission is granted. The listener's
 * first callback, whether it has a fix or not, stops the client and calls submitScanResult. That
 * method builds the signed URL from the phone, coordinates, IMEI and scan text and loads it.
 * WebViewClient callbacks switch the load view between loading and failure states, and the retry
 * button resubmits.
 */
package com.ralsario.baomu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralsario.baomu.R;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.callback.LocationCallback;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.SignUtil;
import com.ralsario.baomu.views.CommonTitleView;
import com.scanlib.scan.activity.CaptureActivity;

import ralsario.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交扫码结果并加载h5界面
 */
public class ScanH5Activity extends BaseActivity{

    private WebView webView;
    private CommonTitleView titleView;
    public View loadView;
    private String signUrl;
    /**
     * Holds the last error from onReceivedError and is reset to 0 when each page starts.
     * onPageFinished checks it to decide whether to show the failure view.
     */
    private int errorCode;
    private String latitude;
    private String longitude;
    /**
     * Set to 1 when latitude and longitude hold a usable fix, and 0 otherwise. submitScanResult
     * uses it to choose real coordinates or "0".
     */
    private int locationStatus;
    private Context context;
    private String scanResult;
    LocationClient locationClient;
    BDLocationListener locationListener = new LocationListener();
    
    /*************************************定位开始**********************************************/
    class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix counts only if the location is non-null and both coordinates are neither 0.0
            // nor Double.MIN_VALUE. Its locator type must also be neither 63 nor in the range 162
            // to 167.
            if (location != null
                    && location.getLatitude() != 0.0 && location.getLatitude() != Double.MIN_VALUE
                    && location.getLongitude() != 0.0 && location.getLongitude() != Double.MIN_VALUE
                    && 63 != location.getLocType()
                    && (location.getLocType() <= 161 || location.getLocType() > 167)) {
                // Gives six decimal places, so a latitude of 39.9042 becomes "39.904200". Grouping
                // commas would appear only at 1000 or more, which coordinates never reach.
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.000000");
                latitude = decimalFormat.format(location.getLatitude());
                longitude = decimalFormat.format(location.getLongitude());
                // The client stops after the first callback in both branches. One location start
                // therefore produces exactly one submission.
                locationClient.stop();
                locationStatus = 1;
                submitScanResult();
            } else {
                ScanH5Activity.this.locationClient.stop();
                locationStatus = 0;
                submitScanResult();
            }
        }

        public void onReceivePoi(BDLocation location) {

        }
    }
    
    private void checkLocationPermission() {
        CommonUtil.checkPermission(context, new LocationCallback() {
            @Override
            public void locationListener() {
                startLocation();
            }
        });
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // Requests a repeat every 60000 ms, but the listener stops the client after its first
        // result.
        option.setScanSpan(60000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initLocation() {
        // The loading view stays up until onPageFinished hides it after the signed page loads.
        UI_Helper.showLoading(loadView);
        // The location client is shared through the application. This listener is registered on it
        // here and again in onRestart, and removed in onStop.
        locationClient = BaoMuApplication.mLocationClient;
        locationClient.registerLocationListener(locationListener);
        checkLocationPermission();
    }
    /**************************************定位结束****************************************/

    private void parseIntent() {
        Bundle bundle = this.getIntent().getExtras();
        if (getIntent().hasExtra("result")) {
            scanResult = bundle.getString("result");
        }
        if (getIntent().hasExtra("title")) {
            titleView.setTitleStr(bundle.getString("title"));
        }

        // Both branches write a failure message on the load view. The wording depends only on
        // whether a network is available.
        if (!MyHelp.isNetworkAvailable(context)) {
            showError("扫描失败", "当前网络不可用，请检查网络设置");
        }else{
            showError("扫描失败","获取二维码信息失败");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        titleView = (CommonTitleView)findViewById(R.id.titleview);
        webView = (WebView) findViewById(R.id.load_scan_h5);
        loadView = findViewById(R.id.load_view);
        // 必须设置为true，才可以获取js对象
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        // 设置是否支持缩放
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the interface object to page scripts as "jiazheng", so the page can call
        // jiazheng.reScanActivity().
        webView.addJavascriptInterface(new ThirdBaseJavascpriteInterface(), "jiazheng");

        webView.setWebViewClient(new WebViewClient() {
            // 网页加载完成时触发

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UI_Helper.hideLoad_Helper(loadView);
                onPageLoaded(view, url);
                // The loading view is hidden first. If onReceivedError set a code during this
                // load, the failure view with the retry button replaces it.
                if (errorCode != 0) {
                    UI_Helper.showFaild(loadView, retryClickListener);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any error from the previous load, so a retried page is judged only on its
                // own result.
                errorCode = 0;
                if (loadView.getVisibility() != View.VISIBLE) {
                    UI_Helper.showLoading(loadView);
                }
                onPageLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ScanH5Activity.this.errorCode = errorCode;
                UI_Helper.showFaild(loadView, retryClickListener);
                onPageError(view,errorCode);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onUrlLoading(view,url);
                // Returning false lets the WebView follow the URL itself. onUrlLoading is only a
                // notification hook.
                return false;
            }

        });
    }

    /**
     * A retry resubmits with the coordinates already stored instead of locating again.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitScanResult();
        }
    };

    public void submitScanResult() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("mobile", UserUtil.getLoginPhone(getApplicationContext())));
        if (locationStatus == 1) {
            list.add(new BasicNameValuePair("lat", latitude));
            list.add(new BasicNameValuePair("lng", longitude));
        } else {
            list.add(new BasicNameValuePair("lat", "0"));
            list.add(new BasicNameValuePair("lng", "0"));
        }
        list.add(new BasicNameValuePair("imei", BaoMuApplication.APP_IMEI));
        list.add(new BasicNameValuePair("info", scanResult));
        // The parameter list goes to SignUtil.buildSignUrl, whose result is the full URL that gets
        // loaded.
        signUrl = SignUtil.buildSignUrl("https://service.example//api/worker/class/sign", list);
        loadSignUrl(signUrl);
    }

    /**
     * These empty hooks are called from the WebViewClient above and can be overridden to react to
     * page events.
     */
    public void onPageLoaded(WebView view, String url) {

    }

    public void onPageLoading(WebView view, String url) {

    }

    public void onPageError(WebView view, int error) {

    }

    public void onUrlLoading(WebView view, String url) {

    }

    public void loadSignUrl(String url) {
        this.signUrl = url;
        LogUtils.debug("webActivity", "url~~~" + url);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 无缓存
        // Loading an empty HTML document first blanks the previous page before the new URL loads.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);// 刷新
        webView.loadUrl(url);
    }

    public void showError(String title, String errorMsg) {
        UI_Helper.changeFailText(loadView, title + "\n" + errorMsg);
        // Passes null, so this failure view is shown without the retry listener.
        UI_Helper.showFaild(loadView, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_h5);
        // context must be set before parseIntent and checkLocationPermission use it. initWebView
        // must also run before parseIntent and initLocation, because they use titleView and
        // loadView.
        context = this;
        initWebView();
        parseIntent();
        initLocation();
    }

    class ThirdBaseJavascpriteInterface {
        @JavascriptInterface
        public void reScanActivity() {
            // JavascriptInterface methods run on a WebView background thread. Posting to the
            // WebView moves the activity switch onto the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ScanH5Activity.this, CaptureActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down by closing the page, and returning true consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    exitPage();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitPage() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case APPConfig.Location: {
                // Location starts only when the first result is granted. On denial a settings
                // dialog appears, location never starts, and the listener never submits.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    CommonUtil.showPermissionDialog(context,"您已关闭定位权限，请在'设置'中打开");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        locationClient.registerLocationListener(locationListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in initLocation (from onCreate) and in onRestart.
        locationClient.unRegisterLocationListener(locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
