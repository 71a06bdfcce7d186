/*
 * Lists the signed-in worker's interviews in a pull-to-refresh list whose load-more is turned off.
 * Every onResume and every pull reloads through refreshListView, which shows the loading view and
 * calls initData. initData fetches with the worker's sid, joins the week and month arrays of the
 * reply into one list for the adapter, and switches the helper view to hidden, empty or
 * failed-with-retry.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.MyInterviewItemAdapter;
import com.ralsario.baomu.bean.InterviewBean;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInterviewListActivity extends  BaseActivity implements  XListView.IXListViewListener {

    private Context mContext;
    private Button mIvback;
    private View loadView;// 数据不存在的时候显示该界面
    /**
     * The adapter the list shows; each successful load replaces its whole data.
     */
    private MyInterviewItemAdapter interviewAdapter;
    private XListView xListView;
    private MyInterviewItemAdapter mInterviewAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interview_list);
        mContext = this;
        initViews();
        initListener();
    }

    private void initViews(){
        mIvback = (Button) findViewById(R.id.img_back);
        loadView = findViewById(R.id.ui_helper_undoneorder);
        interviewAdapter = new MyInterviewItemAdapter(mContext);
        xListView = (XListView) findViewById(R.id.interview_list);
        // Only pull-to-refresh is enabled; the list is always reloaded whole.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setAdapter(interviewAdapter);

        // Sets the text the empty view shows when a load returns no interviews.
        UI_Helper.changeEmptyView(loadView, null,"您最近没有面试安排");

    }

    private void initListener(){
        mIvback.setOnClickListener(myOnClickListener);
    }
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    MyInterviewListActivity.this.finish();
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, so changes made elsewhere appear.
        refreshListView(loadView);
    }
    @Override
    public void onRefresh() {
        refreshListView(loadView);
    }

    @Override
    public void onLoadMore() {

    }
    private void refreshListView(View loadView) {
        // A null loadView skips loading altogether.
        if (loadView != null) {
            UI_Helper.showLoading(loadView);
            initData();
        }
    }

    private void initData(){
        long _sid = UserUtil.getSID(mContext);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The sid is sent as its decimal string.
        paramsMap.put("sid", Long.toString(_sid));
        NetworkProxy.getInstance().getProxy(mContext, paramsMap,
                "https://api.example/api/worker/interview/list", null, new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean response) {
                        // Code 0 means success; a null response or any other code takes the
                        // failure branch.
                        if (response != null && response.getCode() == 0) {
                            // The loading view is hidden before parsing, so a parse error leaves
                            // the previous list on screen.
                            UI_Helper.hideLoad_Helper(loadView);
                            try {
                                // "data" must contain both arrays. A missing key throws
                                // JSONException, which is only logged, so the adapter is not
                                // updated; the refresh is stopped in the catch.
                                JSONObject jsonObject= new JSONObject(response.getsHttpResult()).getJSONObject("data");
                                JSONArray _myItemArray=jsonObject.getJSONArray("weekInterviewList");
                                JSONArray _upcomingItemArray=jsonObject.getJSONArray("monthInterviewList");
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the List<InterviewBean>
                                // element type that Gson needs at runtime.
                                Type _myItemtype = new TypeToken<List<InterviewBean>>() {}.getType();
                                List<InterviewBean> _myItemList= gson.fromJson(_myItemArray.toString(), _myItemtype);
                                Gson gsonUpcoming = new Gson();
                                Type _upcomingItemtype = new TypeToken<List<InterviewBean>>() {}.getType();
                                List<InterviewBean> _upcomingItemList= gsonUpcoming.fromJson(_upcomingItemArray.toString(), _upcomingItemtype);
                                // Week entries come first and month entries after, each in the
                                // order its array gives.
                                _myItemList.addAll(_upcomingItemList);
                                interviewAdapter.setData(_myItemList);
                                // Only an empty combined list shows the empty view, which reloads
                                // when tapped.
                                if (_myItemList.size() == 0) {
                                    UI_Helper.showIsEmpty(loadView,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    refreshListView(loadView);
                                                }
                                            });
                                }
                                interviewAdapter.notifyDataSetChanged();
                                xListView.stopRefresh();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                xListView.stopRefresh();
                            }
                        } else {
                            // A failed request shows the retry view (a tap reloads).
                            xListView.stopRefresh();
                            UI_Helper.showLoadFaild_Delayed(loadView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshListView(loadView);
                                }
                            });
                            // Without a response there is no code message to show.
                            if (response != null) {
                                MyHelp.ShowAlertMsg(mContext, response.getCodeMsg());
                            }
                        }
                    }
                }
        );
    }
}
