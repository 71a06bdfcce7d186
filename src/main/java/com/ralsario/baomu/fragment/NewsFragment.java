/*
 * Shows a paged list of notices in a pull-to-refresh XListView and opens a detail screen when a
 * notice is tapped. onResume, a pull refresh and the reload click all request page 1 with ten
 * items, and onLoadMore requests the next page. loadData's callback then resets or appends to
 * noticeBeanList and hands it to the adapter. The refreshing flag and loadMoreUtil's can-load-more
 * flag are shared by the callbacks: both are set when a request starts and are cleared or re-armed
 * when a response arrives. A page 1 response must arrive before any load-more, because later pages
 * append to the list that page 1 creates.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.NoticeDetaileActivity;
import com.ralsario.baomu.adapter.NoticeAdapter;
import com.ralsario.baomu.bean.NoticeBean;
import com.ralsario.baomu.db.NoticeDataBase;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.c;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * notice  Fragment.
 */
public class NewsFragment extends BaseFragment implements XListView.IXListViewListener {
    private static String TAG = NewsFragment.class.getName();
    private XListView xListView;
    private NoticeAdapter adapter;
    private Context mContext;
    private LoadMoreUtil loadMoreUtil;
    private View loadData;
    /**
     * Items shown by the adapter. The list is recreated on every page 1 response and appended to
     * by later pages, so it stays null until the first page arrives.
     */
    private List<NoticeBean> noticeBeanList;
    private FragmentDataRefushListener refushIndexDateListener;
    private View rootView;
    /**
     * True while a pull refresh or load-more request is in flight. stopLoadMore clears it, and
     * initView skips its own refresh spinner while it is set.
     */
    private boolean refreshing = false;
    /**
     * Shared by the failure view and the empty view: a tap restarts the spinner and asks again for
     * the first page of ten.
     */
    View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startRefresh();
            loadData(1, 10);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMoreUtil = new LoadMoreUtil();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(c.a).inflate(
                R.layout.fragement_notice, container, false);
        // initView builds the adapter with mContext and looks up views in rootView, so both must
        // be set before it runs.
        mContext = getActivity();
        initView();
        initListener();

        return rootView;
    }


    private void initListener() {
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, NoticeDetaileActivity.class);
                Bundle bundle = new Bundle();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // List positions run one ahead of noticeBeanList indices, so position 1 opens the
                // first notice; the bundle carries the title, the content and a yyyy-MM-dd date.
                bundle.putString("title", noticeBeanList.get(position - 1).getTitle());
                bundle.putString("content", noticeBeanList.get(position - 1).getContent());
                bundle.putString("time", format.format(noticeBeanList.get(position - 1).getTime()));
                // The notice is stored through NoticeDataBase before the detail screen starts.
                NoticeDataBase.getInstance().insertNotice(noticeBeanList.get(position - 1), mContext);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        rootView.findViewById(R.id.titleview).setVisibility(View.GONE); // the tab's title bar is MainActivity's
        xListView = (XListView) rootView.findViewById(R.id.notice_list);
        loadData = rootView.findViewById(R.id.load_view);
        UI_Helper.changeFailText(loadData, "获取信息失败,可点击图片刷新");
        adapter = new NoticeAdapter(mContext);
        xListView.setAdapter(adapter);

        // Shows the spinner only when no refresh or load-more is already running.
        if (!refreshing)
            startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the loading view and reloads page 1, so coming back from the detail
        // screen fetches the list again.
        UI_Helper.changeLoadingText(loadData, "加载中请稍后");
        UI_Helper.showLoading(loadData);
        getData();
    }

    private void getData() {
        loadData(1, 10);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Load-more is turned off during a refresh; the page 1 response turns it back on only when
        // a full page of ten arrives.
        xListView.setPullLoadEnable(false);
        loadData(1, 10);
    }

    @Override
    public void onLoadMore() {
        // The flag is cleared before the request and set again in both branches of the response
        // callback, so repeated scroll events send at most one load-more until a response arrives.
        if (loadMoreUtil.getCanLoadMore()) {
            refreshing = true;
            // The next page is the number of pages already shown, with a partial page counted as a
            // whole one, plus one; for example, 20 items gives 2 + 1 = page 3.
            int nextPage = adapter.getCount() / 10;
            if (adapter.getCount() % 10 > 0) {
                nextPage++;
            }
            nextPage++;
            loadMoreUtil.setCanLoadMore(false);
            loadData(nextPage, 10);
        }
    }

    /**
     * Ends both the refresh and the load-more animations and clears refreshing; the null check
     * covers a response that arrives before the list view exists.
     */
    private void stopLoadMore() {
        refreshing = false;
        if (xListView != null) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.setRefreshTime("刚刚");
        }
    }

    /**
     * Builds the query from the stored SID, the page, the page size and the login phone and sends
     * it through NetworkProxy. The callback treats code 0 as success and anything else, including
     * a null bean, as failure.
     */
    private void loadData(final int page, int pageSize) {
        long sid = UserUtil.getSID(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", Long.toString(sid));
        params.put("page", Integer.toString(page));
        params.put("pagesize", Integer.toString(pageSize));
        params.put("mobile", UserUtil.getLoginPhone(mContext));
        NetworkProxy.getInstance().getProxy(mContext, params, "https://app.example/api/sys/noticelist",
                new ArrayList<>(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        if (bean != null
                                && bean.getCode() == 0) {
                            // The spinners stop and load-more is re-armed before parsing, so this
                            // happens even when the body turns out to be empty or malformed.
                            stopLoadMore();
                            loadMoreUtil.setCanLoadMore(true);
                            UI_Helper.hideLoad_Helper(loadData);
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getsHttpResult());
                                // A missing "data" key throws JSONException, which is caught
                                // below and shows the failure view with reload.
                                Object data = jsonObject.get("data");
                                if (data != null) {
                                    // The data value is parsed again as a JSON array, so a value
                                    // that is not an array also ends in the JSONException branch.
                                    // Gson then maps the array to NoticeBean objects.
                                    JSONArray list = new JSONArray(data.toString());
                                    Type type = new TypeToken<List<NoticeBean>>() {
                                    }.getType();
                                    List<NoticeBean> result = new Gson().fromJson(list.toString(), type);
                                    //加载更多没有内容的时候
                                    if (result == null || result.size() == 0) {
                                        // An empty first page shows the empty view with reload,
                                        // while an empty later page only shows a toast and keeps
                                        // the items already listed. The early return skips the
                                        // adapter update.
                                        if (page == 1) {
                                            xListView.stopRefresh();
                                            UI_Helper.showIsEmpty(loadData, reload);
                                        } else {
                                            Toast.makeText(mContext, "没有更多通知消息", Toast.LENGTH_SHORT).show();
                                        }
                                        UI_Helper.changeEmptyView(loadData, null, "没有最新通知,可点击图片刷新");
                                        return;
                                    }
                                    if (page == 1) {
                                        noticeBeanList = new ArrayList<>();
                                        xListView.stopRefresh();
                                        // Fewer than ten items on the first page means there is no
                                        // next page, so pull-up loading stays off; exactly ten
                                        // turns it on.
                                        if (result.size() < 10) {
                                            xListView.setPullLoadEnable(false);
                                        } else {
                                            xListView.setPullLoadEnable(true);
                                        }
                                        // Setting the adapter again and selecting row 0 brings the
                                        // list back to the top after a refresh.
                                        xListView.setAdapter(adapter);
                                        xListView.setSelection(0);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    for (int i = 0; i < result.size(); i++) {
                                        noticeBeanList.add(result.get(i));
                                    }
                                    // The adapter receives the same list object every time and
                                    // then redraws.
                                    adapter.setNoticeBeanList(noticeBeanList);
                                    adapter.notifyDataSetChanged();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UI_Helper.showFaild(loadData, reload);
                            }
                        } else {
                            stopLoadMore();
                            loadMoreUtil.setCanLoadMore(true);
                            // When the list view exists, the failure view with reload is shown;
                            // otherwise only an alert appears.
                            if (xListView != null) {
                                UI_Helper.hideLoad_Helper(loadData);
                                UI_Helper.showFaild(loadData, reload);
                            } else
                                MyHelp.ShowAlertMsg(mContext, "没有更多");
                        }

                    }
                });
    }

    /**
     * Called from initView and from the reload click; any exception from the loading view or the
     * list is printed and then ignored.
     */
    public void startRefresh() {
        try {
            UI_Helper.showLoading(loadData);
            if (xListView != null)
                xListView.startRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
