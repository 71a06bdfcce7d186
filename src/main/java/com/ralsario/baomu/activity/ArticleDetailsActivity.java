/*
 * Shows one article as a web page followed by a paged comment list, and lets the user write
 * comments. The article arrives as a serialized bean in the intent, and its URL is loaded through
 * an ArticleH5View. When that view reports the page finished, page 1 of the comments is requested;
 * later pages are requested as the user scrolls to the end. Every list the adapter holds starts
 * with two header beans: one carries the article URL and the other the like state and comment
 * count. Comments the user sends are inserted right after those headers. The loading view hides
 * only once both the page and the comment request have finished.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.CommentAdapter;
import com.ralsario.baomu.articledetailsui.ArticleH5View;
import com.ralsario.baomu.articledetailsui.ArticleWriteCommentView;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.bean.CommentBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.ToTopViewUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.utils.ViewSetFilterUtil;
import com.ralsario.baomu.views.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives page-finished callbacks from ArticleH5View, and send-success and cancel callbacks from
 * the write-comment view; all of them drive the comment list below.
 */
public class ArticleDetailsActivity extends BaseActivity implements ArticleH5View.ArticleH5ViewListener, ArticleWriteCommentView.ArticleWriteCommentViewListener {
    //用来判定是否页面加载完成
    private volatile boolean isPageFinished = false;

    private Context mContext;
    private CommonTitleView titleView;
    private View loadingView;

    ////////////////////////////////////////Arguments///////////////////////////////////////////////////////////////////////////////
    public String articleid = ""; //文章ID
    private String articleUrl = "";//文章URL

    //跳转详情时候带过来的 文章详情
    public ArticleInfoBean intentArticleInfoBean;
    /**
     * Defaults to 1, so comments stay enabled when the intent carries no article bean; any other
     * value hides the write button and skips paging.
     */
    private int cancomment = 1;//是否可以评论
    /**
     * Built once, on the first successful page-1 response, and reused for every later reset of the
     * adapter, so the header count in the paging math stays 2.
     */
    private ArrayList<CommentBean> arrayHeaderList ;
    private LoadMoreUtil loadMoreUtil;//分页类
    private int listSize;//评论列表总数
    /**
     * Counts comments inserted locally since the last page-1 load; onLoadMore subtracts them so
     * they do not shift the server page number. The count is reset to 0 when page 1 is reloaded.
     */
    private int sentCount;//本地插入的自己发的评论数，不属于已加载的分页
    //是否数据请求完成
    private volatile boolean isGetDataFinished = false;

    ////////////////////////////////////////RefreshView////////////////////////////////////////////////////////////////////////////
    private XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Button btnWriteArticle;
    private ArticleWriteCommentView articleWriteCommentView;

    private CommentAdapter commentAdapter;
    private ToTopViewUtil util;
    private Button mTopButton;

    ////////////////////////////////////////H5Interface////////////////////////////////////////////////////////////////////////////
    public ArticleH5View articleH5View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_article_details);

        initIntent();

        initView();

        initValue();

        initListener();
    }

    //加载点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the inline comment editor only when the stored sign state equals 1;
                // otherwise a dialog is shown and the write button stays visible.
                case R.id.aiticle_details_write_btn://写评论
                    if (PreferenceUtil.getInt(ArticleDetailsActivity.this.getApplication(),
                            "signstate") == 1) { //已签约
                        // Focuses the editor before showing it and hides the write button; cancel
                        // or a successful send brings the button back.
                        articleWriteCommentView.setEditViewForces();
                        articleWriteCommentView.setVisibility(View.VISIBLE);
                        btnWriteArticle.setVisibility(View.GONE);
                    } else {//若未签约，弹出提示框
                        MyHelp.showNosignDialog(mContext);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载点击事件进行监听
     */
    private void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds the H5 view and reloads the article, and its page-finished
                // callback then requests page 1 again. Pull-to-refresh is switched off in
                // initView.
                initValue();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Loading is marked complete at once, and the request below runs asynchronously.
                recyclerView.loadMoreComplete();
                // 减去两个header和本地插入的评论后按每页10条计算下一页页码
                int size = commentAdapter.getItemCount() - 2 - sentCount;
                // Next page is ceil(size/10)+1. For example, 20 comment rows give 2 full pages and
                // a request for page 3; 15 rows round up to 2 and also request page 3. Nothing is
                // requested when only headers and local comments remain.
                if (size > 0) {
                    int pagecount=size/10;
                    if(size%10>0)pagecount++;
                    pagecount++;
                    getData(pagecount, 10);
                }
            }
        });
    }

    /**
     * 初始化传递过来的参数
     */
    private void initIntent() {
        if (getIntent() != null) {
            // If the extra is absent, articleid and articleUrl stay empty strings and cancomment
            // stays 1.
            intentArticleInfoBean = (ArticleInfoBean) getIntent().getSerializableExtra("articlebean");
            if (intentArticleInfoBean != null) {
                cancomment = intentArticleInfoBean.getCancomment();
                articleid = Long.toString(intentArticleInfoBean.getId());
                // Joins the session id to the article URL as an extra query parameter with "&", so
                // the page receives the current session.
                articleUrl = new StringBuffer(intentArticleInfoBean.getArticleurl()).append("&sid=").append(UserUtil.getSID(getApplicationContext())).toString();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Must run after setContentView, because every view lookup below depends on the inflated
        // layout.
        loadMoreUtil = new LoadMoreUtil();
        titleView = (CommonTitleView) findViewById(R.id.titleview);
        articleWriteCommentView = (ArticleWriteCommentView) findViewById(R.id.aiticle_details_articlewritecommentview);
        articleWriteCommentView.setListener(this);

        btnWriteArticle = (Button) findViewById(R.id.aiticle_details_write_btn);
        btnWriteArticle.setOnClickListener(onClickListener);
        ViewSetFilterUtil.setDefaultFilterColor(btnWriteArticle);
        titleView.setTitleStr("文章详情");

        loadingView = findViewById(R.id.load_view);

        ///////////////////////////////////////////////////listView//////////////////////////////////////////////////////////////////
        recyclerView = (XRecyclerView) findViewById(R.id.listview);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置刷新样式
        recyclerView.setRefreshProgressStyle(22);
        //设置加载更多样式
        recyclerView.setLoadingMoreProgressStyle(7);

        recyclerView.setArrowImageView(R.drawable.xlistview_arrow);
        // Pull refresh is disabled, so the list changes only through load-more and the
        // page-finished callback.
        recyclerView.setPullRefreshEnabled(false);

        mTopButton = (Button) findViewById(R.id.top_btn);
        util = new ToTopViewUtil(mContext, mTopButton, recyclerView);
        util.setParams(0, -1);
        util.ToTop();

        commentAdapter = new CommentAdapter(this);
        // The adapter starts empty; getData fills it once the article page has finished loading.
        recyclerView.setAdapter(commentAdapter);

    }

    /**
     * 初始化数据
     */
    private void initValue() {
        //加载数据显示loading
        UI_Helper.showLoading(loadingView);

        // Each call creates a fresh ArticleH5View, and its onPageFinished callback starts the
        // comment request, so the page loads before the comments do.
        articleH5View = new ArticleH5View(mContext);
        articleH5View.setUrl(articleUrl);
        articleH5View.setListener(this);
        articleH5View.loadData();
    }

    //即将弹到前台时
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求评论列表
     * @param page 页码
     * @param pagesize 页大小
     */
    public void getData(final int page, int pagesize) {
        // The page and pagesize parameters are sent as strings, along with the session id, the
        // logged-in user's city id and the article id.
        HashMap<String, String> mMapList = new HashMap<String, String>();
        mMapList.put("sid", "" + UserUtil.getSID(getApplicationContext()));
        mMapList.put("cityid", "" + LoginDataBase.getInstance().queryIsLogin(this).getCityid());
        mMapList.put("aid", articleid);
        mMapList.put("page", String.valueOf(page));
        mMapList.put("pagesize", String.valueOf(pagesize));
        NetworkProxy.getInstance().getProxy(this, mMapList, "https://app.example/api/sys/comments", null, new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // The flag is set even when the response code is nonzero or the body fails to
                // parse, so a failed request still lets the loading view close.
                isGetDataFinished = true;
                dealLoadingDialog();
                if (commonBean != null) {
                    int nCode = commonBean.getCode();
                    String resultJson = "";
                    try {
                        if (nCode == 0) { // 获取数据成功
                            resultJson = commonBean.getsHttpResult();
                            JSONObject jdata = new JSONObject(resultJson).getJSONObject("data");
                            // A page-1 response replaces the whole list, which drops locally
                            // inserted comments, so their count starts over.
                            if (page == 1) sentCount = 0;
                            //组装header并放在list中
                            if (page == 1 && (arrayHeaderList == null || arrayHeaderList.size() == 0)) {
                                // Header 0 holds the article URL and header 1 holds haslike and
                                // count from the response. articleWriteCommentSendSuccess updates
                                // the count at index 1.
                                arrayHeaderList=new ArrayList<>();
                                CommentBean commentBeanHtmluRl = new CommentBean();
                                commentBeanHtmluRl.setArticleUrl(articleUrl);
                                arrayHeaderList.add(commentBeanHtmluRl);
                                if (cancomment == 1) {
                                    btnWriteArticle.setVisibility(View.VISIBLE);
                                }
                                CommentBean commentBeanHaslike = new CommentBean();
                                commentBeanHaslike.setHaslike(jdata.getString("haslike"));
                                commentBeanHaslike.setCount(jdata.getLong("count"));
                                commentBeanHaslike.setCancomment(cancomment);
                                arrayHeaderList.add(commentBeanHaslike);
                             }
                            // A missing "list" or a missing header field throws JSONException,
                            // which is only printed; the adapter then keeps its previous contents.
                            JSONArray jList = jdata.getJSONArray("list");
                            ArrayList<CommentBean> newList = new Gson().fromJson(jList.toString(),
                                    new TypeToken<ArrayList<CommentBean>>() {
                                    }.getType());
                            //如果文章可以评论
                            if (cancomment == 1) {
                                // Fewer than 10 rows on page 1 means the server has no more, so
                                // load-more is turned off; a full page of 10 leaves it on.
                                if (newList != null && newList.size() != 0) {
                                    if (page == 1) {
                                        if (newList.size()<10) {//如果读完，不再继续读取
                                            recyclerView.setLoadingMoreEnabled(false);
                                        }else{
                                            recyclerView.setLoadingMoreEnabled(true);
                                        }
                                        //在header以后位置插入数据
                                        newList.addAll(0,arrayHeaderList);
                                        // Headers are prepended at index 0 so they always come
                                        // before the fetched comments.
                                        commentAdapter.setCommentBeanList(newList);
                                    } else {//上拉加载
                                        // Each non-empty later page re-enables load-more and
                                        // appends its rows. An empty later page leaves the list
                                        // unchanged.
                                        recyclerView.setLoadingMoreEnabled(true);
                                        commentAdapter.addCommentBeanList(newList);
                                    }
                                } else if (newList.size() == 0) {
                                    if (page == 1) {
                                        // With no comments on page 1, the list shows only the two
                                        // headers.
                                        commentAdapter.setCommentBeanList(arrayHeaderList);
                                    }
                                }
                            } else {//文章不可以评论
                               // When commenting is off, only the headers are shown, whatever
                               // comments the server returns.
                               commentAdapter.setCommentBeanList(arrayHeaderList);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 网页加载终了
     * @param view
     * @param url
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Both branches fetch page 1 so the like/count header is built. The no-comment branch
        // marks the data as finished first, so the loading view can hide here without waiting for
        // that response.
        isPageFinished = true;
        if (cancomment == 1) {
            recyclerView.setLoadingMoreEnabled(true);
            getData(1,10);
        } else {//隐藏writeview
            recyclerView.setLoadingMoreEnabled(false);
            isGetDataFinished=true;
            getData(1,10);
            btnWriteArticle.setVisibility(View.GONE);
        }
        dealLoadingDialog();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * 评论发送成功回调
     * @param commentBean 评论实体类
     */
    @Override
    public void articleWriteCommentSendSuccess(CommentBean commentBean) {
        // Closes the editor and shows the write button again.
        articleWriteCommentView.setVisibility(View.GONE);
        btnWriteArticle.setVisibility(View.VISIBLE);

        //改变viewholder 传上来的count 将其置为增加后的Comment数目
        CommentBean value = commentAdapter.getCommentBeanList().get(1);
        value.setCount(commentBean.getCount());

        // Index 2 is the first slot after the two headers, so the newest local comment appears at
        // the top of the comments. sentCount keeps the paging math aligned.
        commentAdapter.addCommentBean(2, commentBean);
        sentCount++;
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 评论界面取消按钮回调
     */
    @Override
    public void articleWriteCommentCancle() {
        articleWriteCommentView.setVisibility(View.GONE);
        btnWriteArticle.setVisibility(View.VISIBLE);
    }

    /**
     * 处理dialog显示 因为当网页和数据同时加载好之后才可以消失dialog
     */
    private synchronized void dealLoadingDialog() {
        if (isGetDataFinished && isPageFinished) {
            UI_Helper.hideLoad_Helper(loadingView);

        }
    }

}
