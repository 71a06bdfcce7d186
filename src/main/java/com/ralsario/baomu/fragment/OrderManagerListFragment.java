/*
 * Shows a worker's orders in four swipeable tabs, each a pull-to-refresh list backed by its own
 * adapter, with a hint line and a rule link above them. Every load starts by fetching the order
 * state options, parses them into selectToptsBeanArrayList, and then fetches page 1 of the current
 * tab's orders using that tab's orderState. Tab positions 0 to 3 index the pages, lists, adapters,
 * progress bars, empty views and state options alike, so their order must stay in step. Becoming
 * visible, resuming, selecting a tab, pulling to refresh and tapping retry all go through the same
 * fetch path. Loading more asks for the next page of 10 and appends it to the current adapter.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.OrderInappropriateAdapter;
import com.ralsario.baomu.adapter.OrderManagePagerAdapter;
import com.ralsario.baomu.adapter.OrderSuccessAdapter;
import com.ralsario.baomu.adapter.OrderWaitCommunicateAdapter;
import com.ralsario.baomu.adapter.OrderWaitInterviewAdapter;
import com.ralsario.baomu.bean.SelectToptsBean;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.interfaceclass.SucceedListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.BlockerTipUtil;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.views.PunishRuleDialog;
import com.ralsario.baomu.xlistview.XListView;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ILogParamsProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.ralsario.jz.replugin.log.LogDataUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.c;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XListView listener for all four lists, so onRefresh and onLoadMore choose their work
 * from the pager's current item, not from the list that fired.
 */
public class OrderManagerListFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Root of fragment_order_list, which holds the pager, the tab indicator, the shared hint and
     * rule views, and the progress bar that tab 0 uses.
     */
    private View rootView;

    /**
     * Page roots, inflated in initViews and added to arrayList in tab order 0 to 3.
     */
    private View orderManageWaitCommunicate;
    private View orderManageWaitInterview;
    private View orderManageSuccess;
    private View orderManageInappropriate;


    /**
     * Gets arrayList before the pages are added to it.
     */
    private OrderManagePagerAdapter orderManagePagerAdapter;

    /**
     * Page views in tab order, and the only list the pager adapter gets.
     */
    private ArrayList<View> arrayList = new ArrayList<>();
    private Context mContext;
    private ViewPager pager;
    private TabPageIndicator indicator;

    /**
     * One list per tab, each reporting refresh and load-more to this fragment.
     */
    private XListView xListViewWaitCommunicate;
    private XListView xListViewWaitInterview;
    private XListView xListViewSuccess;
    private XListView xListViewInappropriate;
    /**
     * Progress bar taken from the root layout and used for tab 0; the next three come from their
     * own pages.
     */
    private RalsarioLogoProgressBar ralsarioLogoProgressBar;
    private RalsarioLogoProgressBar waitInterviewDialog;
    private RalsarioLogoProgressBar successDialog;
    private RalsarioLogoProgressBar inappropriateDialog;

    /**
     * Each adapter receives the orders for one tab, replaced on page 1 and appended on later
     * pages.
     */
    private OrderWaitCommunicateAdapter orderWaitCommunicateAdapter;
    private OrderWaitInterviewAdapter orderWaitInterviewAdapter;
    private OrderSuccessAdapter orderSuccessAdapter;
    private OrderInappropriateAdapter orderInappropriateAdapter;

    /**
     * Holder views inside each page that show the no-order or load-failed state; getListData hides
     * all four before every request.
     */
    private View orderManageWaitCommunicateHelpView;
    private View orderManageOrderWaitInterviewHelpView;
    private View orderManageSuccessHelpView;
    private View orderManageInappropriateHelpView;

    private List<Map<?, ?>> stateList;//State Data Source

    /**
     * Shared by all tabs and rewritten from the state options each time a tab's page 1 loads.
     */
    private TextView punishRule, hintText;
    private LinearLayout llPunishRule;//惩罚规则
    private RelativeLayout rlPunishRule;
    private static final String TAG = OrderManagerListFragment.class.getSimpleName();

    /**
     * Created in onCreate; nothing in this class reads it afterwards.
     */
    private LoadMoreUtil loadMoreUtil;
    private BaseFragment baseFragment;
    private ArrayList<String> keyList;
    private ArrayList<String> valueList;
    private String punishRuleTex;

    private ImageView iv_arrow;

    /**
     * State options from the last successful selectopts request. It stays null until one succeeds,
     * and tab selection checks that before loading a list.
     */
    private ArrayList<SelectToptsBean> selectToptsBeanArrayList;
    private PunishRuleDialog punishRuleDialog;

    /**
     * Set in onCreateView and used for the success adapter and the blocker tip.
     */
    private Context hostContext;
    private String key;
    /**
     * Both providers are looked up once in onCreate and are later used without a null check.
     */
    private ILogParamsProvider logProvider;
    private IUserInfoProvider userInfoPovider;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        loadMoreUtil = new LoadMoreUtil();
        baseFragment = this;
        userInfoPovider = (IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class);
        logProvider = (ILogParamsProvider) ProviderHelper.instance().getProvider(ILogParamsProvider.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates with a theme wrapper so the TabPageIndicator in the layout gets the
        // Theme_PageIndicator style.
        Context context = new ContextThemeWrapper(c.a,
                R.style.Theme_PageIndicator);
        hostContext = getActivity();
        LayoutInflater localInflater = LayoutInflater.from(context);

        // The view must be built before onResume or setUserVisibleHint loads data, since loading
        // touches the pager and the page views.
        rootView = localInflater.inflate(R.layout.fragment_order_list, container, false);
        initViews();
        return rootView;
    }

    /**
     * Makes the rule row open MyInterviewListActivity through RePlugin. Only the tab 1 load calls
     * this, so the row does nothing until tab 1 has been loaded once, and later calls just set the
     * same listener again.
     */
    private void initListener() {
        llPunishRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RePlugin.startActivity(mContext,
                        RePlugin.createIntent("baomu","com.ralsario.baomu.activity.MyInterviewListActivity"));
            }
        });
    }

    /**
     * Builds the pager and its four pages, then wires each page's list, progress bar, empty view
     * and adapter. Everything later indexes these by tab position, so the arrayList.add order
     * fixes which state each tab shows.
     */
    public void initViews() {
        ralsarioLogoProgressBar = (RalsarioLogoProgressBar) rootView.findViewById(R.id.pb);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        //设置ViewPager的适配器
        orderManagePagerAdapter = new OrderManagePagerAdapter(arrayList);

        pager.setAdapter(orderManagePagerAdapter);
        //导航viewpage

        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        // Binding the indicator to the pager makes the indicator own page changes, which is why
        // the change listener is set on the indicator below.
        indicator.setViewPager(pager);

        llPunishRule = (LinearLayout) rootView.findViewById(R.id.ll_punish_rule);
        iv_arrow = (ImageView)rootView.findViewById(R.id.arrow_3);

        // Selecting a tab triggers TabPaperListener, which loads that tab's first page.
        indicator.setOnPageChangeListener(new TabPaperListener());

        // Page layouts use a plain inflater and no parent, so they don't get the indicator theme.
        LayoutInflater from = LayoutInflater.from(c.a);

        orderManageWaitCommunicate = from.inflate(R.layout.fragment_order_manage_yuyuezhong, null);

        orderManageWaitInterview = from.inflate(R.layout.fragment_order_manage_yuyuechenggong, null);

        orderManageSuccess = from.inflate(R.layout.fragment_order_manage_mianshichenggong, null);

        orderManageInappropriate = from.inflate(R.layout.fragment_order_manage_yiqianyue, null);

        // Insertion order is tab order: 0 waiting to communicate, 1 waiting for interview, 2
        // success, 3 inappropriate.
        arrayList.add(orderManageWaitCommunicate);
        arrayList.add(orderManageWaitInterview);
        arrayList.add(orderManageSuccess);
        arrayList.add(orderManageInappropriate);

        rlPunishRule = (RelativeLayout) rootView.findViewById(R.id.rl_punish_rule);

        //必须找到WaitCom界面下的XListView
        xListViewWaitCommunicate = (XListView) orderManageWaitCommunicate.findViewById(R.id.xrl_order_list_yyz);

        xListViewWaitInterview = (XListView) orderManageWaitInterview.findViewById(R.id.xrl_order_list_yycg);

        xListViewSuccess = (XListView) orderManageSuccess.findViewById(R.id.xrl_order_list_mscg);

        xListViewInappropriate = (XListView) orderManageInappropriate.findViewById(R.id.xrl_order_list_yqy);

        // Tab 0 has no progress bar of its own here. It uses ralsarioLogoProgressBar from rootView,
        // while tabs 1 to 3 use the R.id.pb inside their own page.
        waitInterviewDialog = (RalsarioLogoProgressBar) orderManageWaitInterview.findViewById(R.id.pb);

        successDialog = (RalsarioLogoProgressBar) orderManageSuccess.findViewById(R.id.pb);

        inappropriateDialog = (RalsarioLogoProgressBar) orderManageInappropriate.findViewById(R.id.pb);

        // Turns off the overscroll glow on all four lists.
        xListViewWaitCommunicate.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        xListViewWaitInterview.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        xListViewSuccess.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        xListViewInappropriate.setOverScrollMode(XListView.OVER_SCROLL_NEVER);

        //设置监听器
        xListViewWaitCommunicate.setXListViewListener(this);
        xListViewWaitInterview.setXListViewListener(this);
        xListViewSuccess.setXListViewListener(this);
        xListViewInappropriate.setXListViewListener(this);

        //设置不向上加载
        xListViewWaitCommunicate.setPullLoadEnable(false);
        xListViewWaitInterview.setPullLoadEnable(false);
        xListViewSuccess.setPullLoadEnable(false);
        xListViewInappropriate.setPullLoadEnable(false);

        // Empty and error holders, one per page. Each id is looked up only inside its own page.
        orderManageWaitCommunicateHelpView = orderManageWaitCommunicate.findViewById(R.id.load_view_recyclerview_yyz);

        orderManageOrderWaitInterviewHelpView = orderManageWaitInterview.findViewById(R.id.load_view_recyclerview_yycg);

        orderManageSuccessHelpView = orderManageSuccess.findViewById(R.id.load_view_recyclerview_mscg);

        orderManageInappropriateHelpView = orderManageInappropriate.findViewById(R.id.load_view_recyclerview_yqy);

        punishRule = (TextView) rootView.findViewById(R.id.tv_punish_rule);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);

        // The success adapter is the only one given hostContext and the log provider; the others
        // get mContext.
        orderWaitCommunicateAdapter = new OrderWaitCommunicateAdapter(mContext);
        orderWaitInterviewAdapter = new OrderWaitInterviewAdapter(mContext);
        orderSuccessAdapter = new OrderSuccessAdapter(hostContext, logProvider);
        orderInappropriateAdapter = new OrderInappropriateAdapter(mContext);

        xListViewWaitCommunicate.setAdapter(orderWaitCommunicateAdapter);
        xListViewWaitInterview.setAdapter(orderWaitInterviewAdapter);
        xListViewSuccess.setAdapter(orderSuccessAdapter);
        xListViewInappropriate.setAdapter(orderInappropriateAdapter);

        // Gives each page's empty image the same top margin.
        UI_Helper.setEmptyViewMaginTop(orderManageWaitCommunicateHelpView, mContext, UI_Helper.orderhistory_empty_image_maginTop);

        UI_Helper.setEmptyViewMaginTop(orderManageOrderWaitInterviewHelpView, mContext, UI_Helper.orderhistory_empty_image_maginTop);

        UI_Helper.setEmptyViewMaginTop(orderManageSuccessHelpView, mContext, UI_Helper.orderhistory_empty_image_maginTop);

        UI_Helper.setEmptyViewMaginTop(orderManageInappropriateHelpView, mContext, UI_Helper.orderhistory_empty_image_maginTop);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceUtil.WriteInt(mContext, "signstate", userInfoPovider.getIdentity());
        rePageMethod();
    }

    /**
     * Sets stateList, keyList and valueList to new empty lists before a load. Without a network
     * the main progress bar is hidden and the current tab shows its error page.
     */
    private void rePageMethod() {
        stateList = new ArrayList<>();
        keyList = new ArrayList<>();
        valueList = new ArrayList<>();
        if (MyHelp.isNetworkAvailable(mContext)) {
            getData();
        } else {
            ralsarioLogoProgressBar.setVisibility(View.GONE);
            showNetErrorPage();
        }
    }

    /**
     * Kept as the public entry point; it only starts the state-options request, which in turn
     * loads the list.
     */
    public void getData() {

        //进入Fragment后第一次请求回先去请求state

        getStateData();

    }

    /**
     * Requests one page of orders for the given state. The response is applied to whatever tab is
     * current when it arrives, and only if that tab's orderState matches the state that was
     * requested.
     */
    private void getListData(String state, int page, String pageSize) {
        orderManageWaitCommunicateHelpView.setVisibility(View.GONE);
        orderManageOrderWaitInterviewHelpView.setVisibility(View.GONE);
        orderManageSuccessHelpView.setVisibility(View.GONE);
        orderManageInappropriateHelpView.setVisibility(View.GONE);

        // Request parameters are the session id, state, page number, page size and login phone,
        // all as strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(UserUtil.getSID(mContext)));
        map.put("orderState", state);
        map.put("page", String.valueOf(page));
        map.put("pagesize", pageSize);
        map.put("mobile", UserUtil.getLoginPhone(mContext));

        String pointUrl = "https://orders.example/api/worker/order/list";
        // Captured when the request is sent, so the progress bar that was shown for this request
        // is the one hidden, even if the user swipes away before the reply.
        final int tab = pager.getCurrentItem();
        NetworkProxy.getInstance().getProxy(mContext, map, pointUrl, null, new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean info) {
                // The bar of the tab that asked is hidden, even if another tab is current now.
                switch (tab) {
                    case 0:
                        hideRalsarioProgressBar(ralsarioLogoProgressBar);
                        break;
                    case 1:
                        hideRalsarioProgressBar(waitInterviewDialog);
                        break;
                    case 2:
                        hideRalsarioProgressBar(successDialog);
                        break;
                    case 3:
                        hideRalsarioProgressBar(inappropriateDialog);
                        break;
                }
                // Code 0 means success. Any other code, or a null reply, falls through to the
                // error page below.
                if (info != null && info.getCode() == 0) {
                    // 只处理与当前标签状态一致的返回结果
                    if ((selectToptsBeanArrayList.get(pager.getCurrentItem()).orderState + "").equals(state)) {
                        try {

                            // The reply body is JSON whose "data" array holds this page's orders.
                            JSONObject jsonObject = new JSONObject(info.getsHttpResult());
                            JSONArray jsonArrayOrderList = jsonObject.getJSONArray("data");
                            // 更新 UI
                            if (jsonArrayOrderList.length() < 10) {//当一页长度图不足10时
                                switch (pager.getCurrentItem()) {
                                    case 0:
                                        xListViewWaitCommunicate.setPullLoadEnable(false);
                                        break;
                                    case 1:
                                        xListViewWaitInterview.setPullLoadEnable(false);
                                        break;
                                    case 2:
                                        xListViewSuccess.setPullLoadEnable(false);
                                        break;
                                    case 3:
                                        xListViewInappropriate.setPullLoadEnable(false);
                                        break;
                                }
                            } else {
                                switch (pager.getCurrentItem()) {
                                    case 0:
                                        xListViewWaitCommunicate.setPullLoadEnable(true);
                                        break;
                                    case 1:
                                        xListViewWaitInterview.setPullLoadEnable(true);
                                        break;
                                    case 2:
                                        xListViewSuccess.setPullLoadEnable(true);
                                        break;
                                    case 3:
                                        xListViewInappropriate.setPullLoadEnable(true);
                                        break;
                                }
                            }
                            // Page 1 replaces the adapter's data; any later page is appended.
                            if (page == 1) {
                                //初次获取数据
                                if (jsonArrayOrderList.length() == 0) {
                                    switch (pager.getCurrentItem()) {
                                        case 0:
                                            UI_Helper.showNoOrder(orderManageWaitCommunicateHelpView);
                                            break;
                                        case 1:
                                            UI_Helper.showNoOrder(orderManageOrderWaitInterviewHelpView);
                                            break;
                                        case 2:
                                            UI_Helper.showNoOrder(orderManageSuccessHelpView);
                                            break;
                                        case 3:
                                            UI_Helper.showNoOrder(orderManageInappropriateHelpView);
                                            break;
                                    }
                                }
                                switch (pager.getCurrentItem()) {
                                    case 0:
                                        orderWaitCommunicateAdapter.setData(jsonArrayOrderList);
                                        break;
                                    case 1:
                                        orderWaitInterviewAdapter.setData(jsonArrayOrderList);
                                        break;
                                    case 2:
                                        orderSuccessAdapter.setData(jsonArrayOrderList);
                                        break;
                                    case 3:
                                        orderInappropriateAdapter.setData(jsonArrayOrderList);
                                        break;

                                }
                            } else {
                                // An empty later page keeps the current rows and only shows an
                                // alert.
                                if (jsonArrayOrderList.length() == 0) {
                                    MyHelp.ShowAlertMsg(mContext, "没有更多订单");
                                } else {
                                    //上拉获取更多数据
                                    for (int i = 0; i < jsonArrayOrderList.length(); i++) {
                                        switch (pager.getCurrentItem()) {
                                            case 0:
                                                orderWaitCommunicateAdapter.addData(jsonArrayOrderList.getJSONObject(i));
                                                break;
                                            case 1:
                                                orderWaitInterviewAdapter.addData(jsonArrayOrderList.getJSONObject(i));
                                                break;
                                            case 2:
                                                orderSuccessAdapter.addData(jsonArrayOrderList.getJSONObject(i));
                                                break;
                                            case 3:
                                                orderInappropriateAdapter.addData(jsonArrayOrderList.getJSONObject(i));
                                                break;
                                        }

                                    }
                                }

                            }
                            // Redraws the current tab's list and ends its pull or load-more
                            // indicator.
                            switch (pager.getCurrentItem()) {
                                case 0:
                                    orderWaitCommunicateAdapter.notifyDataSetChanged();
                                    stopRefreshListView(xListViewWaitCommunicate);
                                    break;
                                case 1:
                                    orderWaitInterviewAdapter.notifyDataSetChanged();
                                    stopRefreshListView(xListViewWaitInterview);
                                    break;
                                case 2:
                                    orderSuccessAdapter.notifyDataSetChanged();
                                    stopRefreshListView(xListViewSuccess);
                                    break;
                                case 3:
                                    orderInappropriateAdapter.notifyDataSetChanged();
                                    stopRefreshListView(xListViewInappropriate);
                                    break;

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only vCode 1, 2 or 3 shows a blocker tip. If the user completes it,
                        // onResume runs again and reloads everything from the state options.
                        if (info.getvCode() == 1 || info.getvCode() == 2 || info.getvCode() == 3) {
                            BlockerTipUtil.getInstance().blockerTip(hostContext,
                                    info.getvCode(), info.getvCodeMsg(), info.getvData(), new SucceedListener() {
                                        @Override
                                        public void succeed() {
                                            OrderManagerListFragment.this.onResume();
                                        }
                                    });
                        }

                    }
                } else {
                    // The error page goes to the current tab. The server's message is shown only
                    // when a reply object exists.
                    showNetErrorPage();
                    if (info != null) {
                        MyHelp.ShowAlertMsg(mContext, info.getCodeMsg());
                    }
                }
            }
        });
    }

    /**
     * Shows the failure view and ends refresh on the current tab only, with that tab's progress
     * bar.
     */
    public void showNetErrorPage() {
        switch (pager.getCurrentItem()) {
            case 0:
                showNoNetWorkView(orderManageWaitCommunicateHelpView, ralsarioLogoProgressBar);
                stopRefreshListView(xListViewWaitCommunicate);
                break;
            case 1:
                showNoNetWorkView(orderManageOrderWaitInterviewHelpView, waitInterviewDialog);
                stopRefreshListView(xListViewWaitInterview);
                break;
            case 2:
                showNoNetWorkView(orderManageSuccessHelpView, successDialog);
                stopRefreshListView(xListViewSuccess);
                break;
            case 3:
                showNoNetWorkView(orderManageInappropriateHelpView, inappropriateDialog);
                stopRefreshListView(xListViewInappropriate);
                break;
        }
    }

    /**
     * Does nothing when the holder view is null; progressBar must not be null. The retry tap does
     * nothing while offline. Once online it hides the holder, restarts the bar and reloads the
     * state options first, so a failed options request can be retried from here.
     */
    public void showNoNetWorkView(final View view, final RalsarioLogoProgressBar progressBar) {
        if (null != view) {
            UI_Helper.hideLoad_Helper(view);
            progressBar.setVisibility(View.GONE);
            UI_Helper.showLoadFaild_Delayed(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MyHelp.isNetworkAvailable(mContext)) {
                        view.setVisibility(View.GONE);
                        progressBar.reloadAnim(800);
                        //重新请求数据
                        getStateData();
                    }
                }
            });
        }
    }

    /**
     * Stops both indicators, because the same request path serves pull-to-refresh and load-more.
     */
    public void stopRefreshListView(XListView xListView) {
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

    /**
     * Stays hidden while offline, so the error page shows without a spinner over it.
     */
    public void showRalsarioProgressBar(RalsarioLogoProgressBar progressBar, int state) {
        // 显示进度
        if (MyHelp.isNetworkAvailable(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startInitAnimation(800);
        }

    }

    /**
     * Plays the loaded animation, then hides the bar 1.5 seconds later on the bar's own view so
     * the animation can finish first.
     */
    public void hideRalsarioProgressBar(final RalsarioLogoProgressBar progressBar) {
        progressBar.startLoadedAnimation(100);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1500L);
    }

    /**
     * The state options must load before any list request. Every tab reads its orderState, msg and
     * urlMsg from selectToptsBeanArrayList by tab position 0 to 3, so the response needs at least
     * four entries in tab order. With no network, or when the request fails, the current tab shows
     * its error page and its refresh stops.
     */
    private void getStateData() {
        if (MyHelp.isNetworkAvailable(mContext)) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The options request sends only the session id.
            map.put("sid", "" + UserUtil.getSID(mContext));
            String urlPath = "https://orders.example/api/worker/order/selectopts";
            NetworkProxy.getInstance().getProxy(mContext, map, urlPath, null, new OnSuccessListener() {
                @Override
                public void onSuccess(CommonBean info) {
                    if (info != null) {
                        if (info.getCode() == 0) {

                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(info.getsHttpResult());

                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                Gson gson = new Gson();
                                // Replaces the whole options list, so tabs always read the latest
                                // states. Example: if the reply has three entries, tab 3's get(3)
                                // throws.
                                selectToptsBeanArrayList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SelectToptsBean>>() {
                                }.getType());
                                //获取页面数据
                                switch (pager.getCurrentItem()) {
                                    case 0:
                                        getFirsPageData();
                                        break;
                                    case 1:
                                        getSecondPageData();
                                        break;
                                    case 2:
                                        getThirdPageData();
                                        break;
                                    case 3:
                                        getFourPageData();
                                        break;
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-zero code shows the error page and the server message, and the
                            // options stay as they were.
                            showNetErrorPage();
                            MyHelp.ShowAlertMsg(mContext, info.getCodeMsg());
                        }
                    } else {
                        showNetErrorPage();
                    }
                }
            });
        } else {
            showNetErrorPage();
        }
    }

    /**
     * Selecting a tab always loads page 1 for that tab, or shows the error page when offline or
     * while the state options have not loaded (the retry loads them). The click event is logged
     * either way.
     */
    class TabPaperListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (MyHelp.isNetworkAvailable(mContext) && selectToptsBeanArrayList != null) {
                        getFirsPageData();
                    } else {
                        showNetErrorPage();
                    }
                    // Each tab logs its own click event name whether or not the load ran.
                    logData("click_communicate");
                    break;
                case 1:
                    if (MyHelp.isNetworkAvailable(mContext) && selectToptsBeanArrayList != null) {
                        getSecondPageData();
                    } else {
                        showNetErrorPage();
                    }
                    logData("click_interviewed");
                    break;
                case 2:
                    if (MyHelp.isNetworkAvailable(mContext) && selectToptsBeanArrayList != null) {
                        getThirdPageData();
                    } else {
                        showNetErrorPage();
                    }
                    logData("click_success");
                    break;

                case 3:
                    if (MyHelp.isNetworkAvailable(mContext) && selectToptsBeanArrayList != null) {
                        getFourPageData();
                    } else {
                        showNetErrorPage();
                    }
                    logData("click_inappropriate");
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onRefresh() {
        switch (pager.getCurrentItem()) {
            case 0:
                getStateData();
                break;
            case 1:
                getStateData();
                break;
            case 2:
                getStateData();
                break;
            case 3:
                getStateData();
                break;
        }

    }

    @Override
    public void onLoadMore() {
        switch (pager.getCurrentItem()) {
            case 0:
                getMoreData(orderWaitCommunicateAdapter, 0);
                break;
            case 1:
                getMoreData(orderWaitInterviewAdapter, 1);
                break;
            case 2:
                getMoreData(orderSuccessAdapter, 2);
                break;
            case 3:
                getMoreData(orderInappropriateAdapter, 3);
                break;
        }
    }

    /**
     * The null check skips the load when initViews has not run. The hint and rule text come from
     * the current item while the list state comes from index 0, so the two agree only while tab 0
     * is current.
     */
    public void getFirsPageData() {
        if (null != orderManageWaitCommunicateHelpView) {
            showRalsarioProgressBar(ralsarioLogoProgressBar, 1);
            // The rule arrow shows only on tab 1; every other tab's loader hides it.
            iv_arrow.setVisibility(View.GONE);
            hintText.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).msg);
            punishRule.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).urlMsg);
            getListData(selectToptsBeanArrayList.get(0).orderState + "", 1, "10");
        }
    }

    /**
     * Also wires the rule row to the interview list. Text size 14 is set only here and stays after
     * moving to another tab.
     */
    public void getSecondPageData() {
        if (null != orderManageOrderWaitInterviewHelpView) {
            initListener();
            showRalsarioProgressBar(waitInterviewDialog, 2);
            hintText.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).msg);
            punishRule.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).urlMsg);
            punishRule.setTextSize(14);
            iv_arrow.setVisibility(View.VISIBLE);
            getListData(selectToptsBeanArrayList.get(1).orderState + "", 1, "10");
        }
    }

    /**
     * Same steps as tab 0 with successDialog and state index 2.
     */
    public void getThirdPageData() {
        if (null != orderManageSuccessHelpView) {
            showRalsarioProgressBar(successDialog, 3);
            iv_arrow.setVisibility(View.GONE);
            hintText.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).msg);
            punishRule.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).urlMsg);
            getListData(selectToptsBeanArrayList.get(2).orderState + "", 1, "10");
        }
    }

    /**
     * Same steps as tab 0 with inappropriateDialog and state index 3.
     */
    public void getFourPageData() {
        if (null != orderManageInappropriateHelpView) {
            showRalsarioProgressBar(inappropriateDialog, 4);
            iv_arrow.setVisibility(View.GONE);
            hintText.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).msg);
            punishRule.setText(selectToptsBeanArrayList.get(pager.getCurrentItem()).urlMsg);
            getListData(selectToptsBeanArrayList.get(3).orderState + "", 1, "10");
        }
    }

    /**
     * Works out the next page from the rows already loaded, counting a partial last page as a full
     * one. Example: 23 rows gives 23/10 = 2, plus 1 for the 3 left over = 3, then +1 = page 4. 20
     * rows gives page 3, and 0 rows gives page 1. The request uses the pager's current item, not
     * the tag argument.
     */
    public void getMoreData(BaseAdapter adapter, int tag) {
        int dataNum = adapter.getCount();
        int loadTimes = dataNum / 10;   //已加载的页数
        if (dataNum % 10 > 0) {
            loadTimes++;
        }
        loadTimes++;
        switch (pager.getCurrentItem()) {
            case 0:
                getListData(selectToptsBeanArrayList.get(0).orderState + "", loadTimes, "10");
                break;
            case 1:
                getListData(selectToptsBeanArrayList.get(1).orderState + "", loadTimes, "10");
                break;
            case 2:
                getListData(selectToptsBeanArrayList.get(2).orderState + "", loadTimes, "10");
                break;
            case 3:
                getListData(selectToptsBeanArrayList.get(3).orderState + "", loadTimes, "10");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PreferenceUtil.WriteInt(mContext, "signstate", userInfoPovider.getIdentity());
            rePageMethod();
        }
    }

    /**
     * Reports a widget event under the given name, with parameters built from the log provider for
     * "order".
     */
    private void logData(String index) {
        LogDataUtil.reportWidgetEvent(index, logProvider.mapParams("order", "order"));
    }
}
