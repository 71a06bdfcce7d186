/*
 * Shows a discover screen: a pageable, pull-to-refresh article list under a header of up to four
 * category tiles, both filled from two server requests. Each resume, pull-refresh or tap on the
 * reload view calls getHeaderData and then getData. getHeaderData sets cityid before it sends its
 * request, and loadRecyclerviewData then sends that value too. The header response lands in
 * arrayList and setHeaderData spreads it over the four tiles; the ids and titles it stores are
 * what the tile click listener passes to ClassifyArticleActivity. List pages build up in
 * articleInfoBeenRecommend, and the loadMoreUtil flag stops onLoadMore from asking for another
 * page until the previous one has answered.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.ClassifyArticleActivity;
import com.ralsario.baomu.adapter.DiscoverAdapter;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.bean.ArticleNavigationBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.ToTopViewUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment {
    private   View rootVeiw;
    private XRecyclerView mRecyclerView ;
    private DiscoverAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private Context mContext;
    private Button mButton ;
    private LoadMoreUtil loadMoreUtil;
    private BaseFragment baseFragment;
    /**
     * Top articles from the latest list response; replaced on every page rather than appended, and
     * handed to the adapter with the recommended list.
     */
    private ArrayList<ArticleInfoBean> articleInfoBeenTops;
    /**
     * Recommended articles of all pages loaded so far. It is recreated when page 1 answers with
     * items and appended to for later pages. Its size also decides the next page number in
     * onLoadMore.
     */
    private ArrayList<ArticleInfoBean> articleInfoBeenRecommend;
    private ArrayList<String> listData;
    /**
     * Category entries from the last header response; setHeaderData reads at most its first four.
     */
    private ArrayList<ArticleNavigationBean> arrayList;
    private ToTopViewUtil util;
    private View loadData;
    private TextView tv_woundful_course,tv_hot_game,tv_news_anecode,tv_afternoon_tea;
    private ImageView iv_woundful_course,iv_hot_game,iv_news_anecode,iv_afternoon_tea ;
    private LinearLayout ll_woundful_course,ll_hot_game,ll_news_anecode,ll_afternoon_tea ;
    /**
     * Category ids of the four tiles, null until setHeaderData fills them; the click listener
     * sends them to the next screen as strings.
     */
    private Long woundful_course_id, hot_game_id,news_anecode_id,afternoon_tea_id;
    private String firstTitle;
    private String secondTitle;
    private String thirdTitle;
    private String fourTitle;
    /**
     * City sent with both requests. getHeaderData only updates it from the stored login when the
     * session id is not -1; otherwise it keeps its last value, which starts at 0.
     */
    private long cityid;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, not per view, so the load-more flag keeps its state
        // if the view is rebuilt.
        loadMoreUtil = new LoadMoreUtil();
        baseFragment = this ;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootVeiw = inflater.inflate(R.layout.fragment_xrecyclerview_discover, container, false);
        mContext = getActivity() ;
        // initView must run first, because initListener registers listeners on the list and header
        // tiles that initView looks up.
        initView();
        initListener();
        return rootVeiw ;
    }
    private void initView() {
        mRecyclerView = (XRecyclerView)rootVeiw.findViewById(R.id.xrl_discover);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager. VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置进度条样式
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // 设置箭头样式
        mRecyclerView.setArrowImageView(R.drawable.xlistview_arrow);
        mButton = (Button) rootVeiw.findViewById(R.id.top_btn);
        loadData = rootVeiw.findViewById(R.id.load_view_recyclerview);

        // The header is inflated without a parent and added as an XRecyclerView header, so the
        // four tiles scroll with the article list.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_discover_header, null, false);

        mRecyclerView.addHeaderView(headerView);
        // Links the back-to-top button to the list's scrolling.
        util = new ToTopViewUtil(mContext, mButton, mRecyclerView);
        util.setParams(0, 1);
        util.ToTop();

        ll_woundful_course = (LinearLayout)headerView.findViewById(R.id.ll_woundful_course);
        tv_woundful_course = (TextView)headerView.findViewById(R.id.tv_woundful_course);
        iv_woundful_course = (ImageView)headerView.findViewById(R.id.iv_woundful_course);

        ll_hot_game = (LinearLayout)headerView.findViewById(R.id.ll_hot_game);
        tv_hot_game = (TextView)headerView.findViewById(R.id.tv_hot_game);
        iv_hot_game = (ImageView)headerView.findViewById(R.id.iv_hot_game);

        ll_news_anecode = (LinearLayout)headerView.findViewById(R.id.ll_news_anecode);
        tv_news_anecode = (TextView)headerView.findViewById(R.id.tv_news_anecode);
        iv_news_anecode = (ImageView)headerView.findViewById(R.id.iv_news_anecode);

        ll_afternoon_tea = (LinearLayout)headerView.findViewById(R.id.ll_afternoon_tea);
        tv_afternoon_tea = (TextView)headerView.findViewById(R.id.tv_afternoon_tea);
        iv_afternoon_tea = (ImageView)headerView.findViewById(R.id.iv_afternoon_tea);

        // The adapter starts empty and only gets data through setData once a list response
        // arrives.
        mAdapter = new DiscoverAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header and page 1 are fetched again each time the fragment
        // returns to the foreground.
        rePageMethod();
    }
    private void rePageMethod() {
        getHeaderData();
        getData();
        // Clears the list's no-more state, so scrolling to the end can trigger onLoadMore again
        // after a reload.
        mRecyclerView.setIsnomore(false);
    }

    /**
     * Shows the loading overlay and always asks for page 1 with 10 items. When that page answers
     * with items, the list built so far is replaced.
     */
    public void getData() {
        UI_Helper.changeLoadingText(loadData, "加载中请稍后");
        UI_Helper.showLoading(loadData);
        loadRecyclerviewData(1,10);
    }
    /**
     * Requests one page of articles and merges it into the list. Page 1 starts a new list and
     * later pages append to it. Whether more pages are expected is judged by whether the page came
     * back full (10 items). The onLoadMore flag is set again only on a full page or on a failed
     * request.
     */
    public void loadRecyclerviewData(final int pageIndex, int pageSize){//加载文章列表
        final Long sid = UserUtil.getSID(mContext);
        //发送网络请求
        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("sid", Long.toString(sid));
        dataMap.put("cityid",Long.toString(cityid));
        dataMap.put("page", String.valueOf(pageIndex));
        dataMap.put("pagesize",String.valueOf(pageSize));
        NetworkProxy.getInstance().getProxy(mContext,dataMap, "https://api.homecare.example/api/sys/findarticles",new ArticleInfoBean(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean resultBean) {
                        // Only result code 0 counts as success; anything else goes to the failure
                        // branch below.
                        if (resultBean != null && resultBean.getCode() == 0) {
                            UI_Helper.hideLoad_Helper(loadData);
                            try {
                                // The body is expected to hold data with tops and recommend
                                // arrays. getString throws JSONException when a key is absent;
                                // that exception is caught below and leaves the current list as it
                                // was.
                                JSONObject object = new JSONObject(resultBean.getsHttpResult());
                                String dataString = object.getString("data");
                                if (dataString != null) {
                                    JSONObject dataObject = new JSONObject(dataString);
                                    String topsString = dataObject.getString("tops");
                                    String recommendString = dataObject.getString("recommend");
                                    Type type = new TypeToken<ArrayList<ArticleInfoBean>>() {
                                    }.getType();
                                    articleInfoBeenTops = new Gson().fromJson(topsString, type);
                                    ArrayList<ArticleInfoBean> articleBeens = new Gson().fromJson(recommendString,type);
                                    if (articleBeens != null && articleBeens.size() != 0) {
                                        if (pageIndex == 1) {
                                            articleInfoBeenRecommend = new ArrayList<>();
                                            mRecyclerView.setPullRefreshEnabled(true);
                                            // A short first page means no more pages. For example,
                                            // 7 items disable load-more, while exactly 10 enable
                                            // it and set the flag.
                                            if (articleBeens.size() < 10) {
                                                mRecyclerView.setLoadingMoreEnabled(false);
                                            } else {
                                                loadMoreUtil.setCanLoadMore(true);
                                                mRecyclerView.setLoadingMoreEnabled(true);
                                            }
                                        } else {
                                            // A short later page ends paging: the flag cleared by
                                            // onLoadMore stays false, so no further page is
                                            // requested until page 1 is loaded again.
                                            if (articleBeens.size() < 10) {
                                                mRecyclerView.loadMoreComplete();
                                            } else {
                                                mRecyclerView.setLoadingMoreEnabled(true);
                                                loadMoreUtil.setCanLoadMore(true);
                                            }
                                        }
                                        for (int i = 0; i < articleBeens.size(); i++) {
                                            articleInfoBeenRecommend.add(articleBeens.get(i));
                                        }
                                        // The adapter gets the same list objects this fragment
                                        // keeps appending to, so notifyDataSetChanged sees every
                                        // page.
                                        mAdapter.setData(articleInfoBeenTops,articleInfoBeenRecommend);
                                        mRecyclerView.setIsnomore(false);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty first page swaps the overlay to the empty view,
                                        // and tapping it runs reload. An empty later page leaves
                                        // the flag false, so paging stops.
                                        if (pageIndex == 1) {
                                            UI_Helper.showIsEmpty(loadData, reload);
                                        }
                                        UI_Helper.changeEmptyView(loadData, null, "没有更多，点击图片刷新");
                                    }
                                }
                            }catch (JSONException e1){
                                e1.printStackTrace();
                            }
                        } else {
                            // Sets the flag again on failure, so a later onLoadMore can retry the
                            // same page.
                            loadMoreUtil.setCanLoadMore(true);
                            if (mRecyclerView != null) {
                                UI_Helper.hideLoad_Helper(loadData);
                                UI_Helper.showFaild(loadData, reload);
                            } else {
                                MyHelp.ShowAlertMsg(mContext, "没有更多");
                            }
                        }
                    }
                });
    }
    /**
     * Fetches the header categories for the current session, mobile number and city. cityid is
     * updated before the request is built, which is why rePageMethod and reload call this before
     * getData.
     */
    public void getHeaderData() {
        HashMap<String, String> dataMap = new HashMap<>();
        long sid = UserUtil.getSID(mContext) ;
        // A session id of -1 skips the login lookup, so cityid keeps its previous value.
        if(sid != -1){
            cityid = LoginDataBase.getInstance().queryIsLogin(mContext).getCityid() ;
        }
        dataMap.put("sid", Long.toString(sid));
        dataMap.put("cityid",Long.toString(cityid));
        dataMap.put("mobile", UserUtil.getLoginPhone(mContext));
        NetworkProxy.getInstance().getProxy(mContext,dataMap,"https://api.homecare.example/api/sys/category",new ArticleNavigationBean(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean resultBean) {
                        if(resultBean != null && resultBean.getCode() == 0 ){
                            try {
                                JSONObject jsonObject = new JSONObject(resultBean.getsHttpResult());
                                String dataString = jsonObject.getString("data");
                                Type type = new TypeToken<ArrayList<ArticleNavigationBean>>(){}.getType();
                                arrayList = new Gson().fromJson(dataString,type);
                                // Tiles are only refreshed after the body has been parsed; a parse
                                // error leaves the header as it was.
                                setHeaderData();
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            int vCode = 0;
                            if((vCode = resultBean.getvCode()) == 1 || vCode==  2){
                            }else if((vCode = resultBean.getvCode()) != 0){
                            }
                        }else if(resultBean == null ){
                            Toast.makeText(mContext, "请检查您的网络连接", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(mContext, resultBean.getCodeMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

    }
    /**
     * Each pass of the loop fills the next unfilled tile from the entry at that tile's position (0
     * to 3). For example, with 2 entries only the first two tiles change and the rest keep their
     * earlier text, image and id. With 6 entries the loop breaks after the fourth.
     */
    public void setHeaderData(){
        boolean isFirst = true,isSeconed = true,isThird = true,isFour = true;
        if(arrayList != null && arrayList.size() != 0){
            for(int i = 0;i<arrayList.size();i++){
                if(isFirst){
                    ArticleNavigationBean articleNavigationBean = arrayList.get(0);
                    firstTitle = articleNavigationBean.getName();
                    tv_woundful_course.setText(firstTitle);
                    // Picasso scales the image down to the ImageView's measured size because of
                    // fit(); no load callback is passed.
                    RequestCreator request = Picasso.with(mContext).load(articleNavigationBean.getPic());
                    request.fit();
                    request.into(iv_woundful_course,null);
                    woundful_course_id = articleNavigationBean.getId();
                    isFirst = false ;
                }else if(isSeconed){
                    ArticleNavigationBean articleNavigationBean = arrayList.get(1);
                    secondTitle = articleNavigationBean.getName();
                    tv_hot_game.setText(secondTitle);
                    RequestCreator request = Picasso.with(mContext).load(articleNavigationBean.getPic());
                    request.fit();
                    request.into(iv_hot_game,null);
                    hot_game_id = articleNavigationBean.getId();
                    isSeconed = false ;
                }else if(isThird){
                    ArticleNavigationBean articleNavigationBean = arrayList.get(2);
                    thirdTitle = articleNavigationBean.getName();
                    tv_news_anecode.setText(thirdTitle);
                    RequestCreator request = Picasso.with(mContext).load(articleNavigationBean.getPic());
                    request.fit();
                    request.into(iv_news_anecode,null);
                    news_anecode_id = articleNavigationBean.getId();
                    isThird = false ;
                }else {
                    ArticleNavigationBean articleNavigationBean = arrayList.get(3);
                    fourTitle = articleNavigationBean.getName();
                    tv_afternoon_tea.setText(fourTitle);
                    RequestCreator request = Picasso.with(mContext).load(articleNavigationBean.getPic());
                    request.fit();
                    request.into(iv_afternoon_tea,null);
                    afternoon_tea_id = articleNavigationBean.getId();
                    isFour = false ;
                }
                if(!isFirst && !isSeconed && !isThird && !isFour){
                    break;
                }
            }
        }
    }
    public void initListener(){
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getHeaderData();
                getData();
                mRecyclerView.refreshComplete();
            }

            @Override
            public synchronized void onLoadMore() {
                mRecyclerView.loadMoreComplete();
                if (loadMoreUtil.getCanLoadMore()){
                    if(articleInfoBeenRecommend != null) {
                        // 根据已加载的条数计算下一页页码
                        int page = articleInfoBeenRecommend.size() / 10;
                        if (articleInfoBeenRecommend.size() % 10 > 0)
                            page++;
                        page++;
                        // Clearing the flag before the request means a second onLoadMore that
                        // arrives before the answer does nothing. The flag comes back on a full
                        // page or a failure.
                        loadMoreUtil.setCanLoadMore(false);

                        loadRecyclerviewData(page, 10);
                    }
                }
            }

        });
        ll_woundful_course.setOnClickListener(myClickListener);
        ll_hot_game.setOnClickListener(myClickListener);
        ll_news_anecode.setOnClickListener(myClickListener);
        ll_afternoon_tea.setOnClickListener(myClickListener);
    }
    /**
     * Maps each tile to its stored category id and title, and opens ClassifyArticleActivity with
     * them as the articleid and articletitle extras.
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_woundful_course:{
                    Intent intent = new Intent();
                    intent.setClass(mContext, ClassifyArticleActivity.class);
                    // String.valueOf turns a tile id that has not loaded yet into the text "null".
                    intent.putExtra("articleid",""+ String.valueOf(woundful_course_id));
                    intent.putExtra("articletitle",firstTitle);
                    mContext.startActivity(intent);
                }

                break;
                case R.id.ll_hot_game:{
                    Intent intent = new Intent();
                    intent.setClass(mContext, ClassifyArticleActivity.class);
                    intent.putExtra("articleid",""+String.valueOf(hot_game_id));
                    intent.putExtra("articletitle",secondTitle);
                    mContext.startActivity(intent);
                }

                break;
                case R.id.ll_news_anecode:{
                    Intent intent = new Intent();
                    intent.setClass(mContext, ClassifyArticleActivity.class);
                    intent.putExtra("articleid",""+String.valueOf(news_anecode_id));
                    intent.putExtra("articletitle",thirdTitle);
                    mContext.startActivity(intent);
                }

                break;
                case R.id.ll_afternoon_tea:{
                    Intent intent = new Intent();
                    intent.setClass(mContext, ClassifyArticleActivity.class);
                    intent.putExtra("articleid",""+ String.valueOf(afternoon_tea_id));
                    intent.putExtra("articletitle",fourTitle);
                    mContext.startActivity(intent);
                }

                break;
            }
        }
    };
    /**
     * Used by the failure and empty views; it refetches the header and page 1, the same as a
     * resume, but it does not clear the list's no-more state.
     */
    View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHeaderData();
            getData();
        }
    };

}
