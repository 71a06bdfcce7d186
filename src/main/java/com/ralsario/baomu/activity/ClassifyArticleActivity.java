/*
 * Shows one category's articles in a pull-to-refresh list, fetched ten at a time. onCreate reads
 * the category id, wires the list's refresh and load-more callbacks, and asks for page 1. loadData
 * posts the request, and its callback either replaces (page 1) or extends the shared articles
 * list, then hands that list to the adapter. The loadMoreUtil flag gates load-more so only one
 * next-page request runs at a time, and a short page switches load-more off.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.ArticleAdapter;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.views.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类文章: the articles of one category (APPConfig.URLS.CLASSIFYARTICLE), started by the discover tab's category
 * tiles with the extras "articleid" (the category's id) and "articletitle" (its name, the title). Pages of 10:
 * page 1 on start and on pull-to-refresh, the next one on load-more; rows by ArticleAdapter open
 * ArticleDetailsActivity.
 */
public class ClassifyArticleActivity extends BaseActivity {

    private Context mContext;
    private String categoryId;
    private View loadView;
    private XRecyclerView recyclerView;
    private ArticleAdapter adapter;
    private ArrayList<ArticleInfoBean> articles;
    private LoadMoreUtil loadMoreUtil;

    /**
     * Tap handler of the failed and empty states: shows loading again and restarts from page 1.
     */
    View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UI_Helper.showLoading(loadView);
            loadData(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_article);
        mContext = this;
        loadMoreUtil = new LoadMoreUtil();
        // Sent as the categoryid parameter of every request; it is null if the extra is missing.
        categoryId = getIntent().getStringExtra("articleid");
        ((CommonTitleView) findViewById(R.id.titleview)).setTitleStr(getIntent().getStringExtra("articletitle"));
        loadView = findViewById(R.id.load_view);
        recyclerView = (XRecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setArrowImageView(R.drawable.xlistview_arrow);
        adapter = new ArticleAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
                // Closes the pull header right away; the request's result arrives later through
                // onSuccess.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The footer is closed at once; the flag check below decides whether a request
                // really goes out.
                recyclerView.loadMoreComplete();
                if (loadMoreUtil.getCanLoadMore() && articles != null) {
                    // Cleared before the request so that repeated scroll-to-end events don't fetch
                    // the same page twice; onSuccess sets the flag again on both failure and
                    // success.
                    loadMoreUtil.setCanLoadMore(false);
                    // Works out the next page from the count already held, with pages of 10: 20
                    // articles give page 20 / 10 + 1 = 3. This relies on every earlier page having
                    // been full, which holds because load-more stops after a short page.
                    loadData(articles.size() / 10 + 1);
                }
            }
        });
        // Sets the empty state's text; the null image keeps the layout's own picture.
        UI_Helper.changeEmptyView(loadView, null, "这个栏目还没有文章,可点击图片刷新");
        UI_Helper.showLoading(loadView);
        loadData(1);
    }

    /**
     * page is 1-based. The pagesize of 10 must stay in step with the 10 used in onLoadMore and in
     * the full-page test below.
     */
    private void loadData(final int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", Long.toString(UserUtil.getSID(mContext)));
        params.put("categoryid", categoryId);
        params.put("page", String.valueOf(page));
        params.put("pagesize", "10");
        NetworkProxy.getInstance().getProxy(mContext, params, APPConfig.URLS.CLASSIFYARTICLE, null,
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        // A null bean or a nonzero code counts as failure. Page 1 has nothing to
                        // show, so the whole screen turns to the tappable failed state; a later
                        // page keeps the list on screen and only shows a message.
                        if (bean == null || bean.getCode() != 0) {
                            // Re-arms load-more so the user can retry the same page.
                            loadMoreUtil.setCanLoadMore(true);
                            if (page == 1) {
                                UI_Helper.changeFailText(loadView, bean == null ? "加载失败,可点击图片刷新" : bean.getCodeMsg());
                                UI_Helper.showFaild(loadView, reload);
                            } else {
                                MyHelp.ShowAlertMsg(mContext, bean == null ? "请检查您的网络连接" : bean.getCodeMsg());
                            }
                            return;
                        }
                        try {
                            // getJSONArray throws JSONException when data is absent or not an
                            // array, so the Gson parse below only ever sees array text.
                            String data = new JSONObject(bean.getsHttpResult()).getJSONArray("data").toString();
                            ArrayList<ArticleInfoBean> list = new Gson().fromJson(data,
                                    new TypeToken<ArrayList<ArticleInfoBean>>() {
                                    }.getType());
                            if (page == 1) {
                                // Page 1 (from start, refresh or reload) begins a new list,
                                // dropping what was shown.
                                articles = new ArrayList<>();
                            }
                            articles.addAll(list);
                            // A full page may have a next one; a short page is the last.
                            loadMoreUtil.setCanLoadMore(list.size() >= 10);
                            recyclerView.setLoadingMoreEnabled(list.size() >= 10);
                            adapter.setData(articles);
                            adapter.notifyDataSetChanged();
                            // Only page 1 can leave the list empty, since a later page adds to a
                            // list that already holds at least 10 articles.
                            if (articles.size() == 0) {
                                UI_Helper.showIsEmpty(loadView, reload);
                            } else {
                                UI_Helper.hideLoad_Helper(loadView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
