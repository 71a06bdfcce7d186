/*
 * Shows a paged list of notices fetched from a notice-list endpoint, ten per page, with
 * pull-to-refresh, pull-up loading of more pages and a tap-through to a detail screen. The first
 * load starts from onCreate and onResume, while pull-down and the failure view's reload both go
 * through loadData, whose callback fills or extends noticeBeanList and hands it to the adapter.
 * The refreshing flag and the LoadMoreUtil gate are shared across these calls: the gate is closed
 * before each load-more request and reopened when any response arrives, so only one load-more runs
 * at a time.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.NoticeAdapter;
import com.ralsario.baomu.bean.NoticeBean;
import com.ralsario.baomu.db.NoticeDataBase;
import com.ralsario.baomu.fragment.FragmentDataRefushListener;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.views.CommonTitleView;
import com.ralsario.baomu.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements XListView.IXListViewListener {


    private CommonTitleView commonTitleView;
    private XListView xListView;
    /**
     * Rebuilt as a new list on each successful page-1 response; later pages append to it, and it
     * is the list the click handler indexes.
     */
    private List<NoticeBean> noticeBeanList;
    private NoticeAdapter adapter;
    private Context mContext;
    /**
     * Set while a pull refresh or load-more is in flight and cleared in stopLoadMore; initView
     * only starts the refresh animation while it is false.
     */
    private boolean refreshing = false;
    /**
     * Gate that stops onLoadMore from sending a second page request before the first one answers.
     */
    private LoadMoreUtil loadMoreUtil;
    private FragmentDataRefushListener refushIndexDateListener;
    private RalsarioLogoProgressBar ralsarioLogoProgressBar;
    private View loadView;
    private static String TAG = NewsActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, because initView can start a refresh that leads to loadData.
        loadMoreUtil = new LoadMoreUtil();
        setContentView(R.layout.fragement_notice);
        mContext = this;
        initView();
        initListener();
    }

    private void initListener() {
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
                                    long id) {
                Intent intent = new Intent(mContext,NoticeDetaileActivity.class);
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                Bundle bundle=new Bundle();
                // The click position is one ahead of the data index, so the first row (position 1)
                // maps to noticeBeanList index 0.
                int position = itemPosition-1;
                bundle.putString("title", noticeBeanList.get(position).getTitle());
                bundle.putString("content", noticeBeanList.get(position).getContent());
                // The time is formatted as year-month-day in the device locale, so the detail
                // screen receives plain text rather than a date object.
                bundle.putString("time", sdf.format(noticeBeanList.get(position).getTime()));
                // The opened notice is stored in the local notice database before the detail
                // screen starts.
                NoticeDataBase.getInstance().insertNotice(noticeBeanList.get(position),mContext);

                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void initView() {
        ralsarioLogoProgressBar = (RalsarioLogoProgressBar) findViewById(R.id.pb);
        commonTitleView = (CommonTitleView) findViewById(R.id.titleview);
        commonTitleView.setTitleStr("通知");
        xListView = (XListView) findViewById(R.id.notice_list);
        loadView = findViewById(R.id.load_view);
        UI_Helper.changeFailText(loadView, "获取信息失败,可点击图片刷新");

        adapter = new NoticeAdapter(mContext);

        xListView.setAdapter(adapter);
        if (!refreshing) {
            startRefresh();
        }

    }

    /**
     * The logo animation is shown only when the network is reachable, so an offline device never
     * shows a spinner that no request will stop.
     */
    public void showRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        if (MyHelp.isNetworkAvailable(mContext)) {
            ralsarioLogoProgressBar.setVisibility(View.VISIBLE);
            ralsarioLogoProgressBar.startInitAnimation(800);
        }
    }

    public void hideRalsarioProgressBar(final RalsarioLogoProgressBar ralsarioLogoProgressBar) {
        // Plays the finishing animation, then hides the bar 1500 ms later so that animation has
        // time to run before the view is gone.
        ralsarioLogoProgressBar.startLoadedAnimation(100);

        ralsarioLogoProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ralsarioLogoProgressBar.setVisibility(View.GONE);
            }
        }, 1500);
    }


    @Override
    public void onResume() {
        super.onResume();
        showRalsarioProgressBar(ralsarioLogoProgressBar);
        // Each return to this screen reloads page 1, replacing whatever pages were loaded before.
        getData();
    }

    /***
     * 加载数据
     */
    private void getData() {
        loadData(1, 10);
    }

    /****
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        // Load-more is turned off during a pull refresh; the page-1 response turns it back on only
        // when a full page of 10 arrives.
        xListView.setPullLoadEnable(false);
        loadData(1, 10);
    }

    /***
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (loadMoreUtil.getCanLoadMore()) {
            refreshing = true;

            // The next page is the number of pages already shown, counting a partial page as a
            // whole one, plus one. For example, 20 rows give 20/10 = 2 with no remainder, so page
            // 3 is requested; 25 rows give 2, the remainder rounds up to 3, and page 4 is
            // requested.
            int count = adapter.getCount();
            int pageIndex = count / 10;
            if (adapter.getCount() % 10 > 0) {
                pageIndex += 1;
            }
            pageIndex += 1;
            loadMoreUtil.setCanLoadMore(false);
            loadData(pageIndex, 10);
        }
    }

    /***
     * 停止加载
     */
    private void stopLoadMore() {
        refreshing = false;

        // Guarded because this also runs from the network callback, which can arrive when the list
        // view is not set.
        if (xListView != null) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.setRefreshTime("刚刚");
        }
    }

    private void loadData(final int pageIndex, int pageSize) {
        long sid = UserUtil.getSID(mContext);
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("sid", Long.toString(sid));
        parameter.put("page", Integer.toString(pageIndex));
        parameter.put("pagesize", Integer.toString(pageSize));
        parameter.put("mobile", UserUtil.getLoginPhone(mContext));

        NetworkProxy.getInstance().getProxy(mContext, parameter, "https://notice.example/api/sys/noticelist", new ArrayList(), new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                // A null bean or a nonzero code counts as failure and goes to the else branch;
                // code 0 means success.
                if (bean != null && bean.getCode() == 0) {
                    stopLoadMore();
                    // The load-more gate reopens on every answered request, whether it succeeded,
                    // came back empty or failed, so onLoadMore never stays blocked.
                    loadMoreUtil.setCanLoadMore(true);
                    hideRalsarioProgressBar(ralsarioLogoProgressBar);
                    UI_Helper.hideLoad_Helper(loadView);
                    String jsonString = null;
                    try {
                        jsonString = bean.getsHttpResult();
                        // The response body must be a JSON object whose "data" field holds the
                        // notice array; the array is parsed again as text and mapped to NoticeBean
                        // with Gson.
                        Object rst = new JSONObject(jsonString).get("data");
                        if (rst != null) {
                            JSONArray array = new JSONArray(rst.toString());
                            Type type = new TypeToken<List<NoticeBean>>() {
                            }.getType();
                            List<NoticeBean> nr = new Gson().fromJson(array.toString(), type);
                            // An empty page 1 shows the empty view with a reload action, while an
                            // empty later page only shows a toast that there are no more notices.
                            // The method returns before the adapter is touched, so the current
                            // rows stay.
                            if (nr == null || nr.size() == 0) {
                                if (pageIndex == 1) {
                                    xListView.stopRefresh();
                                    UI_Helper.showIsEmpty(loadView,reload);
                                }else {
                                    Toast.makeText(mContext, "没有更多通知消息",Toast.LENGTH_SHORT).show();
                                }
                                UI_Helper.changeEmptyView(loadView, null, "没有最新通知,可点击图片刷新");
                                return;
                            } else {
                                if (pageIndex == 1) {// 刷新操作
                                    noticeBeanList = new ArrayList<>();
                                    xListView.stopRefresh();
                                    // Fewer than 10 rows on page 1 means there is no next page, so
                                    // pull-up loading stays off.
                                    if (nr.size() < 10) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    // Setting the adapter again and selecting row 0 scrolls the
                                    // list back to the top after a refresh.
                                    xListView.setAdapter(adapter);
                                    xListView.setSelection(0);
                                } else {
                                    // Any non-empty later page turns pull-up loading back on, even
                                    // when it is short; the next empty page then ends with the
                                    // toast.
                                    xListView.setPullLoadEnable(true);
                                }
                                for (int i = 0; i < nr.size(); i++) {
                                    noticeBeanList.add(nr.get(i));
                                }
                                adapter.setNoticeBeanList(noticeBeanList);
                                adapter.notifyDataSetChanged();

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    stopLoadMore();
                    loadMoreUtil.setCanLoadMore(true);
                    if (xListView != null) {
                        hideRalsarioProgressBar(ralsarioLogoProgressBar);
                        UI_Helper.showFaild(loadView,reload);
                    } else {
                        MyHelp.ShowAlertMsg(mContext, "没有更多");
                    }
                }
            }
        });
    }



    /**
     * Shared by the empty and failure views: it restarts the refresh animation and requests page 1
     * again.
     */
    View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startRefresh();
           loadData(1,10);
        }
    };

    /**
     * Only starts the progress bar and the list's refresh animation; it sends no request, so
     * loadData has to be called separately.
     */
    public void startRefresh( ) {
        try {
            showRalsarioProgressBar(ralsarioLogoProgressBar);
            if (xListView != null) {
                xListView.startRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
