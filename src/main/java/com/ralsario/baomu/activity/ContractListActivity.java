/*
 * Lists the signed-in worker's contracts, fetched whole by mobile number with no paging. Each
 * onResume shows the loading state and reloads, and pull-to-refresh reloads without it. Both go
 * through loadData, whose callback either fills the adapter or switches the state view to failed
 * or empty. Tapping a row passes that contract's URL on as the "data" extra.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.ContractListAdapter;
import com.ralsario.baomu.bean.ContractBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.views.CommonTitleView;
import com.ralsario.baomu.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同列表: the signed worker's contracts (APPConfig.URLS.CONTRACT_LIST), opened from the order tab's
 * " 合同列表 " button. Loads on every resume and on pull-to-refresh; the list comes in one page. A row opens
 * its contract in ContractFastBlurActivity.
 */
public class ContractListActivity extends BaseActivity implements XListView.IXListViewListener {

    private Context mContext;
    private View loadView;
    private XListView xListView;
    private ContractListAdapter adapter;

    /**
     * Tap handler of the failed and empty states: shows loading and fetches again.
     */
    View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UI_Helper.showLoading(loadView);
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);
        mContext = this;
        ((CommonTitleView) findViewById(R.id.titleview)).setTitleStr("合同列表");
        loadView = findViewById(R.id.load_view);
        xListView = (XListView) findViewById(R.id.contract_list);
        // Pull-up loading is off, which is why onLoadMore is empty.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        adapter = new ContractListAdapter(mContext);
        xListView.setAdapter(adapter);
        // A row opens its contract's page (contractUrl) over the blurred main screen.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContractBean contract = (ContractBean) parent.getItemAtPosition(position);
                startActivity(new Intent(mContext, ContractFastBlurActivity.class).putExtra("data", contract.getContractUrl()));
            }
        });
        // Only sets the empty state's text; that state is shown later, when the list comes back
        // empty.
        UI_Helper.changeEmptyView(loadView, null, "您还没有合同,可点击图片刷新");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, right after onCreate, so this is the only initial
        // load; coming back from a contract reloads as well.
        UI_Helper.showLoading(loadView);
        loadData();
    }

    @Override
    public void onRefresh() {
        // The list header is the only progress sign here; the state view is not switched to
        // loading.
        loadData();
    }

    @Override
    public void onLoadMore() {
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", Long.toString(UserUtil.getSID(mContext)));
        // The request identifies the worker by session id and login mobile.
        params.put("mobile", UserUtil.getLoginPhone(mContext));
        NetworkProxy.getInstance().getProxy(mContext, params, APPConfig.URLS.CONTRACT_LIST, null,
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        // Closes the pull header whatever the outcome.
                        xListView.stopRefresh();
                        if (bean != null && bean.getCode() == 0) {
                            // Hidden before parsing; showIsEmpty below makes the view visible
                            // again if the list is empty.
                            UI_Helper.hideLoad_Helper(loadView);
                            try {
                                // getJSONArray throws JSONException when data is missing or not an
                                // array, so Gson only parses array text.
                                JSONArray data = new JSONObject(bean.getsHttpResult()).getJSONArray("data");
                                Type type = new TypeToken<List<ContractBean>>() {
                                }.getType();
                                List<ContractBean> list = new Gson().fromJson(data.toString(), type);
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                                if (list.size() == 0) {
                                    UI_Helper.showIsEmpty(loadView, reload);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null bean gets the fixed text; otherwise the server's codeMsg is
                            // shown.
                            UI_Helper.changeFailText(loadView, bean == null ? "获取合同失败,可点击图片刷新" : bean.getCodeMsg());
                            UI_Helper.showFaild(loadView, reload);
                        }
                    }
                });
    }
}
