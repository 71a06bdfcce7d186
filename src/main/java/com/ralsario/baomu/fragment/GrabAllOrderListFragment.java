/*
 * Shows the worker's full list of grab orders in a pull-to-refresh list, ten orders per page.
 * onResume, pull-to-refresh, the retry listener and the grab-fail callback all request page 1,
 * while onLoadMore works out the next page from the rows already bound. getData sends the session,
 * phone, city and page to the network proxy. Its callback parses the reply and either replaces or
 * appends the rows. failView is the shared loading, empty and failure overlay, and loadMoreUtil's
 * flag stops a second load-more from starting until a reply arrives.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.GrabOrderBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.db.NoticeDataBase;
import com.ralsario.baomu.helper.GrabOrderHelper;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.quickdev.adapter.a;
import com.zhy.quickdev.adapter.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrabAllOrderListFragment extends BaseFragment implements GrabOrderHelper.GrabOrderHelperListener, XListView.IXListViewListener {

    private XListView xListView;
    private LoadMoreUtil loadMoreUtil;

    private Context mContext;
    private View rootVeiw;

    private a commonAdapter;
    private LoginDataBase loginDataBase;
    private BaseFragment baseFragment;
    private NoticeDataBase noticeDataBase;
    //加载状态view
    private View failView;
    /**
     * Created in onCreateView with this fragment as its listener, so the GrabOrderHelperListener
     * callbacks below receive its events.
     */
    private GrabOrderHelper grabOrderHelper;

    private TextView tvMsg;
    private View lineView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This instance is replaced in onCreateView, so the load-more flag starts fresh each time
        // the view is rebuilt.
        loadMoreUtil = new LoadMoreUtil();
        baseFragment = this;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootVeiw = inflater.inflate(R.layout.grab_all_order_fragment, container, false);
        mContext = getActivity();
        loadMoreUtil = new LoadMoreUtil();
        loginDataBase = LoginDataBase.getInstance();
        noticeDataBase = NoticeDataBase.getInstance();
        initView();

        grabOrderHelper = new GrabOrderHelper(mContext);
        grabOrderHelper.setListener(this);
        return rootVeiw;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, so the list is fresh after returning
        // from the order detail screen that a row click opens.
        rePageMethod();

    }

    private void rePageMethod() {
        UI_Helper.showLoading(failView);
        getData(1);
    }


    private void initView() {
        tvMsg = (TextView) rootVeiw.findViewById(R.id.tv_msg);
        xListView = (XListView) rootVeiw.findViewById(R.id.listview);
        xListView.setXListViewListener(this);
        xListView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        // Pull-up loading stays off until a reply brings a full page of ten orders.
        xListView.setPullLoadEnable(false);

        failView = rootVeiw.findViewById(R.id.ui_helper_view);
        UI_Helper.changeFailText(failView, "获取全部列表失败,可点击图片刷新");
        UI_Helper.changeEmptyView(failView, null, "暂无订单,可点击图片刷新");

        lineView = rootVeiw.findViewById(R.id.line_view);

        // Binds one order per row. The title is expected to have at least four characters; a
        // title without a space is highlighted whole in place of its first two parts.
        commonAdapter = new a<GrabOrderBean>(mContext, R.layout.grab_all_list_item) {
            @Override
            public void convert(d holder, final GrabOrderBean bean) {

                // 标题前两段和末尾部分套用高亮格式
                String beanTitle = bean.getTitle();
                String headTitle = beanTitle;
                String[] titleParts = bean.getTitle().split(" ");
                if (titleParts.length > 1) {
                    headTitle = titleParts[0] + " " + titleParts[1];
                }

                // Takes the three characters just before the last one; for a title "ab cd efgh" of
                // length 10 this is substring(6, 9), which is "efg".
                String tailTitle = beanTitle.substring(beanTitle.length() - 4, beanTitle.length() - 1);
                // Each highlighted part is wrapped with the grab_all_order_list_textview string
                // resource before the text is parsed as HTML below; String.replace acts on every
                // occurrence, so a part that appears twice is wrapped in both places.
                String title = beanTitle.replace(headTitle, getString(R.string.grab_all_order_list_textview, headTitle)).replace(tailTitle, getString(R.string.grab_all_order_list_textview, tailTitle));
                holder.a(R.id.tv_ordertypestr_value, bean.getOrdertypestr())
                        .a(R.id.tv_nannytypestr_value, bean.getNannytypestr())
                        .a(R.id.tv_fuwuneirong_value, bean.getWorkcontent())
                        .a(R.id.tv_fuwunianji_value, bean.getAge())
                        .a(R.id.tv_fuwushichang_value, bean.getWorkduration())
                        .a(R.id.tv_zuofankouwei_value, bean.getCookdesc())
                        .a(R.id.tv_kehuyaoqiu_value, bean.getUserremark())
                        .a(R.id.tv_address_value, bean.getAddress());
                Spanned html = Html.fromHtml(title);
                ((TextView) holder.a(R.id.tv_title)).setText(html);
                // The grab button's setup follows the saved signstate: the value 1 takes the first
                // branch, and any other value takes the branch that also attaches the
                // not-signed-in dialog on click.
                if (PreferenceUtil.getInt(mContext, "signstate") == 1) {
                    holder.a(R.id.btn_grab, false);
                } else {
                    holder.a(R.id.btn_grab, true);
                    holder.a(R.id.btn_grab, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 弹出未签到提示
                            MyHelp.showNosignDialog(mContext);
                        }
                    });
                }
                holder.a(R.id.root_ly, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order detail screen by its class name, passing this row's
                        // order id under the key orderid.
                        ActivityInvokeUtil.invokeActivity(mContext, "com.ralsario.baomu.activity.OrderDetailActivity",
                                "orderid", bean.getOrderid());
                    }
                });
            }
        };
        xListView.setAdapter(commonAdapter);
    }

    // 根据plist大小判定滚动时是否可以加载下一页
    private void getData(final int page) {
        // Each request carries the session id, the login phone, the city of the stored login, the
        // 1-based page and a fixed page size of 10. That size must match the 10 used in onLoadMore
        // and in the full-page check below.
        Map<String, String> param = new HashMap<>();
        param.put("sid", UserUtil.getSID(mContext) + "");
        param.put("mobile", UserUtil.getLoginPhone(mContext));
        param.put("cityId", LoginDataBase.getInstance().queryIsLogin(mContext).getCityid() + "");
        param.put("page", String.valueOf(page));
        param.put("pagesize", "10");

        NetworkProxy.getInstance().getProxy(mContext,
                param, "https://service.example/api/worker/order/graballlist", null, new OnSuccessListener() {

                    @Override
                    public void onSuccess(CommonBean mCommonBean) {
                        // Only code 0 counts as success; a null bean or any other code goes to the
                        // failure branch.
                        if (mCommonBean != null && mCommonBean.getCode() == 0) {
                            UI_Helper.hideLoad_Helper(failView);
                            try {
                                // Stops the header and footer animations and re-arms load-more
                                // before parsing, so a parse error below still leaves load-more
                                // able to run again.
                                stopLoadMore();
                                loadMoreUtil.setCanLoadMore(true);
                                // Expects a body shaped like {data: {pstatestr, plist: [...]}}; a
                                // missing key throws into the catch, which shows the failure view.
                                JSONObject dataJSO = new JSONObject(mCommonBean.getsHttpResult());
                                JSONObject jsonObject = dataJSO.getJSONObject("data");
                                tvMsg.setText(jsonObject.getString("pstatestr"));
                                JSONArray plist = jsonObject.getJSONArray("plist");
                                Gson gson = new Gson();
                                ArrayList<GrabOrderBean> beans = gson.fromJson(plist.toString(), new TypeToken<ArrayList<GrabOrderBean>>() {
                                }.getType());
                                // A page with fewer than ten orders is treated as the last one.
                                // For example, 7 rows turn pull-up loading off, while exactly 10
                                // rows leave it on even if the next page turns out empty.
                                if (beans.size() < 10) {
                                    xListView.setPullLoadEnable(false);
                                } else {
                                    xListView.setPullLoadEnable(true);
                                }
                                // Page 1 replaces the adapter data and later pages append to it.
                                // An empty page 1 hides the message and divider and shows the
                                // empty view with a retry listener; a page with orders shows them again.
                                if (page == 1) {
                                    commonAdapter.setData(beans);
                                    if (beans.size() == 0) {
                                        tvMsg.setVisibility(View.GONE);
                                        lineView.setVisibility(View.GONE);
                                        UI_Helper.showIsEmpty(failView, new ReloadListener());
                                    } else {
                                        tvMsg.setVisibility(View.VISIBLE);
                                        lineView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (beans.size() == 0) {
                                        MyHelp.ShowAlertMsg(mContext, "没有更多");
                                    } else {
                                        commonAdapter.addData(beans);
                                    }
                                }
                                // Refreshes the rows and ends both list animations once the data
                                // has been replaced or appended.
                                commonAdapter.notifyDataSetChanged();
                                xListView.stopRefresh();
                                xListView.stopLoadMore();

                            } catch (Exception e) {
                                e.printStackTrace();
                                UI_Helper.hideLoad_Helper(failView);
                                UI_Helper.showFaild(failView, new ReloadListener());
                            }
                            if (mCommonBean.getvCode() != 1 && mCommonBean.getvCode() != 2) {
                                mCommonBean.getvCode();
                            }
                        } else {
                            // Uses the same reset as the success path, so a failed refresh or
                            // load-more can be tried again; the failure view then offers a reload
                            // of page 1.
                            stopLoadMore();
                            loadMoreUtil.setCanLoadMore(true);
                            UI_Helper.hideLoad_Helper(failView);
                            UI_Helper.showFaild(failView, new ReloadListener());

                            // A null bean is reported as a network problem; otherwise the server's
                            // own message is shown.
                            if (mCommonBean == null) {
                                Toast.makeText(mContext, "请检查你的网络连接", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                Toast.makeText(mContext, mCommonBean.getCodeMsg(), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Shared by the empty and failure views. A tap always restarts from page 1, and the reply then
     * replaces any pages that were appended.
     */
    public class ReloadListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 显示加载状态并重新请求第一页
            UI_Helper.showLoading(failView);
            getData(1);
        }
    }

    @Override
    public void grabSuccess() {

    }

    @Override
    public void grabFail() {


    }

    /**
     * Opens the order detail screen for the id that the helper passes in.
     */
    @Override
    public void clickGrabSuccessButton(String mId) {
        ActivityInvokeUtil.invokeActivity(getActivity(), "com.ralsario.baomu.activity.OrderDetailActivity",
                "orderid", mId);
    }

    /**
     * Shows the loading overlay and reloads page 1.
     */
    @Override
    public void clickGrabFailButton() {
        UI_Helper.showLoading(failView);
        getData(1);
    }


    @Override
    public void onRefresh() {
        // Turns load-more off until the page-1 reply decides again from its row count; stopRefresh
        // closes the pull header at once instead of waiting for the reply.
        xListView.setPullLoadEnable(false);
        xListView.stopRefresh();
        getData(1);
    }

    @Override
    public void onLoadMore() {
        if (loadMoreUtil.getCanLoadMore()) {
            // The list wraps the bound adapter in a HeaderViewListAdapter, so the row count is
            // read from the wrapped adapter. The next page is the number of pages already held,
            // rounded up, plus one: 20 rows give 2+0+1 = 3, and 15 rows give 1+1+1 = 3, which asks
            // for the partly filled page's successor.
            int page = ((HeaderViewListAdapter) xListView.getAdapter()).getWrappedAdapter().getCount() / 10 + (((HeaderViewListAdapter) xListView.getAdapter()).getWrappedAdapter().getCount() % 10 > 0 ? 1 : 0) + 1;
            // Cleared before the request so repeated pull-ups send no duplicate; both branches of
            // getData's callback set it back to true.
            loadMoreUtil.setCanLoadMore(false);
            getData(page);
        }
    }

    /**
     * Skips the calls when initView has not yet assigned the list.
     */
    private void stopLoadMore() {
        if (xListView != null) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.setRefreshTime("刚刚");
        }
    }
}
