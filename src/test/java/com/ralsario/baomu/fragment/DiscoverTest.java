/*
 * Exercises the discover tab, a category's article list, and an article's comments, likes and
 * shares, reading server.state to see what requests really stored. Before each test a worker is
 * logged in with the signstate preference at 1; one test sets it to 0 to reach the unsigned path.
 * Views are checked through texts, which collects the visible TextView texts under a view, and
 * row, which finds a RecyclerView child by one of those texts. openArticle goes through the tab to
 * article 1 and reports its web page as finished, after which the comments load.
 */
package com.ralsario.baomu.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.ArticleDetailsActivity;
import com.ralsario.baomu.activity.ClassifyArticleActivity;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 发现 tab, a category's articles, and an article's comments, likes and sharing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends ServerTestBase {

    private Application app;

    /** 王秀英 (1001, city 1) is logged in and signed. */
    @Before
    public void signedWorker() {
        app = RuntimeEnvironment.getApplication();
        loggedIn(app, 1001, "13800000001");
        // Sharing needs signstate 1; the share test later sets it to 0.
        PreferenceUtil.WriteInt(app, "signstate", 1);
    }

    /** The visible texts under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view adds nothing, and neither do its children, so text under a hidden parent
        // is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView) {
            // Only TextViews contribute, and EditText and Button extend TextView, so their texts
            // count too.
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /** The list's row showing the text. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row outside the laid-out range is not found
        // until it is scrolled into view.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private FragmentActivity openTab() throws Exception {
        FragmentActivity host = openMain(R.id.radio_discover).get();
        View root = host.findViewById(android.R.id.content);
        // The tab counts as loaded only once both the pinned heading and a category tile show.
        idleUntil(() -> texts(root).contains("热门置顶") && texts(root).contains("下午茶"));
        return host;
    }

    private ArticleDetailsActivity openArticle() throws Exception {
        return openArticle(2);
    }

    /** Opens the tab, taps the pinned article 1 and waits until its comments (count of them) have come. */
    private ArticleDetailsActivity openArticle(int count) throws Exception {
        FragmentActivity tab = openTab();
        row((RecyclerView) tab.findViewById(R.id.xrl_discover), "新手保姆必读：入户第一天的十件事").performClick();
        ArticleDetailsActivity article = started(tab, ArticleDetailsActivity.class);
        WebView page = article.articleH5View;
        // The article page is loaded with article id 1 and the worker's sid.
        assertEquals(server.url() + "/h5/article?id=1&sid=1001", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView renders nothing, so the test calls the client's onPageFinished
        // itself before waiting for the comments.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The header shows 评论(count), so the wait ends once the article's comment count has been
        // shown.
        idleUntil(() -> texts(list(article)).contains("评论(" + count + ")"));
        return article;
    }

    /** Gives a request that should not have been sent time to arrive. */
    private static void settle() throws Exception {
        // A fixed 300 ms sleep, then one idle pass, gives a wrongly sent request time to change
        // server.state before the caller asserts.
        Thread.sleep(300);
        idleUntil(() -> true);
    }

    private static RecyclerView list(ArticleDetailsActivity article) {
        return (RecyclerView) article.findViewById(R.id.listview);
    }

    private int comments() {
        // The tests expect 3 here at the start, while article 1 shows 评论(2), so this counts more
        // than that article's comments.
        return server.state.getAsJsonArray("comments").size();
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone tall enough for the tab to show 精选文章 under the title and tab bars
    public void tabShowsTheCategoriesThePinnedAndTheRecommendedArticlesPageByPage() throws Exception {
        FragmentActivity tab = openTab();
        List<String> shown = texts(tab.findViewById(android.R.id.content));
        assertTrue(shown.containsAll(Arrays.asList("精彩课程", "热门活动", "新闻轶事", "下午茶",
                "热门置顶", "新手保姆必读：入户第一天的十件事", "107次阅", "2评论", "1点赞", "五月服务之星评选开始了", "精选文章")));
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.xrl_discover);
        // header + 热门置顶 + 2 pinned + 精选文章 + the first 10 of the 12 others
        assertEquals(15, list.getAdapter().getItemCount());

        // scrolled to the end, the next page (the last 2) comes
        list.smoothScrollToPosition(15);
        // The scroll runs through main-looper posts, so each check advances the looper 50 ms until
        // the next page raises the count to 17.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() == 17;
        });
        // New rows are laid out only once they are scrolled to, so row 16 is brought into view
        // before its title is looked for.
        list.scrollToPosition(16);
        idleUntil(() -> texts(list).contains("社保缴纳问答"));
    }

    @Test
    public void tabWithoutServerShowsTheFailView() throws Exception {
        // With the server stopped, requests fail and the tab must show its failure view.
        server.stop();
        FragmentActivity host = openMain(R.id.radio_discover).get();
        View fail = host.findViewById(R.id.ui_helper_fail);
        // (the 新订单 tab MainActivity opened on toasts its own failure too, maybe later)
        idleUntil(() -> fail.getVisibility() == View.VISIBLE && ShadowToast.showedToast("请检查您的网络连接"));
    }

    @Test
    public void categoryTileListsItsArticlesAndARowOpensTheArticle() throws Exception {
        FragmentActivity tab = openTab();
        tab.findViewById(R.id.ll_woundful_course).performClick();
        ClassifyArticleActivity category = started(tab, ClassifyArticleActivity.class);
        RecyclerView list = (RecyclerView) category.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("精彩课程", ((TextView) category.findViewById(R.id.common_title_title_tv)).getText().toString());
        // Only this category's six articles are listed, so the article from another category is
        // absent.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("新手保姆必读：入户第一天的十件事", "辅食添加的顺序和时间")));
        assertFalse(texts(list).contains("五月服务之星评选开始了"));

        row(list, "辅食添加的顺序和时间").performClick();
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The row hands the whole ArticleInfoBean on as a Serializable extra; id 3 identifies the
        // tapped article.
        assertEquals(3, ((ArticleInfoBean) opened.getSerializableExtra("articlebean")).getId());
    }

    @Test
    public void articleShowsItsCommentsNewestFirst() throws Exception {
        ArticleDetailsActivity article = openArticle();
        List<String> shown = texts(list(article));
        // A lower index means shown earlier, so the newer comment comes first.
        assertTrue(shown.indexOf("第一天一定要先熟悉雇主家的作息") < shown.indexOf("很实用，谢谢分享"));
        assertTrue(shown.contains("张凤霞") && shown.contains("李桂兰"));
        // None of the seeded comments belongs to the logged-in worker, so no row offers deletion.
        assertFalse("others' comments can't be deleted", shown.contains("删除"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.aiticle_details_write_btn).getVisibility());
    }

    @Test
    public void writtenCommentIsStoredAndCountedThenDeleted() throws Exception {
        ArticleDetailsActivity article = openArticle();
        article.findViewById(R.id.aiticle_details_write_btn).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.aiticle_details_articlewritecommentview).getVisibility());
        ((EditText) article.findViewById(R.id.content)).setText("  学到了，谢谢  ");
        // The stored content below has no surrounding spaces, so the text is trimmed before it is
        // sent.
        article.findViewById(R.id.send).performClick();
        idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, comments());
        JsonObject stored = server.state.getAsJsonArray("comments").get(3).getAsJsonObject();
        assertEquals(1001, stored.get("sid").getAsLong());
        assertEquals("学到了，谢谢", stored.get("content").getAsString());
        // After sending, the list reloads and the header goes from 评论(2) to 评论(3).
        idleUntil(() -> texts(list(article)).contains("评论(3)"));
        View mine = row(list(article), "学到了，谢谢");
        assertTrue(texts(mine).contains("王秀英"));
        assertEquals(View.GONE, article.findViewById(R.id.aiticle_details_articlewritecommentview).getVisibility());

        mine.findViewById(R.id.article_comment_item_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // ll_bt_cancel is the button that deletes here, as the toast and the drop to 3 stored
        // comments show.
        confirm.findViewById(ralsario.customalertdialog.R.id.ll_bt_cancel).performClick();
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, comments());
        idleUntil(() -> texts(list(article)).contains("评论(2)"));
        assertFalse(texts(list(article)).contains("学到了，谢谢"));
    }

    @Test
    public void afterHerCommentOnAFullFirstPageScrollingOnBringsTheSecondPage() throws Exception {
        // Ten copies of the first stored comment, each with a new cid and content, raise article
        // 1's count to 12, which openArticle(12) then waits for.
        for (int i = 1; i <= 10; i++) {
            JsonObject c = server.state.getAsJsonArray("comments").get(0).getAsJsonObject().deepCopy();
            c.addProperty("cid", 100 + i);
            c.addProperty("content", "第" + i + "条");
            server.state.getAsJsonArray("comments").add(c);
        }
        ArticleDetailsActivity article = openArticle(12);
        article.findViewById(R.id.aiticle_details_write_btn).performClick();
        ((EditText) article.findViewById(R.id.content)).setText("学到了");
        article.findViewById(R.id.send).performClick();
        idleUntil(() -> texts(list(article)).contains("评论(13)"));
        RecyclerView list = list(article);
        // shown is the item count before scrolling, with her new comment already listed.
        int shown = list.getAdapter().getItemCount();

        // page 2 holds the two oldest (and 第1条, pushed there by hers)
        list.smoothScrollToPosition(shown - 1);
        // Page two adds three items: the two oldest comments and 第1条, pushed down by hers.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() == shown + 3;
        });
        list.scrollToPosition(shown + 2);
        idleUntil(() -> texts(list).contains("很实用，谢谢分享"));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        ArticleDetailsActivity article = openArticle();
        article.findViewById(R.id.aiticle_details_write_btn).performClick();
        article.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // settle gives a wrongly sent request time to reach the server before the count is
        // checked.
        settle();
        assertEquals(3, comments());
        assertTrue(texts(list(article)).contains("评论(2)"));
    }

    @Test
    public void likeIsRecordedOnce() throws Exception {
        ArticleDetailsActivity article = openArticle();
        View like = article.findViewById(R.id.btn_like_ly);
        assertTrue(like.isEnabled());
        like.performClick();
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(like.isEnabled());
        // likedBy grows from 1 to 2 entries with her like.
        assertEquals(2, byId("articles", 1).getAsJsonArray("likedBy").size());

        // A second article screen asks the server again, so the disabled button reflects the
        // server's record, not the first screen's state.
        ArticleDetailsActivity again = openArticle();
        View likeAgain = again.findViewById(R.id.btn_like_ly);
        assertFalse("the server says she liked it", likeAgain.isEnabled());
        likeAgain.performClick();
        idleUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, byId("articles", 1).getAsJsonArray("likedBy").size());
    }

    @Test
    public void shareOpensTheShareDialogAndIsReportedAndUnsignedWorkerGetsTheNoSignDialog() throws Exception {
        ArticleDetailsActivity article = openArticle();
        article.findViewById(R.id.btn_share).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        // Opening the sheet already reports a share, so shares reaches 1 before any item is
        // picked.
        idleUntil(() -> byId("articles", 1).get("shares").getAsInt() == 1);
        shadowOf(sheet).clickOnItem(0);
        // Item 0 starts the system chooser, which wraps an intent whose EXTRA_TEXT ends with the
        // article's address without the sid.
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/h5/article?id=1"));

        PreferenceUtil.WriteInt(app, "signstate", 0);
        // reset clears the earlier sheet, so a null latest AlertDialog proves that the unsigned
        // tap opened no sheet.
        ShadowAlertDialog.reset();
        article.findViewById(R.id.btn_share).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未签约，签约后才能使用此功能"));
        settle();
        // shares stays at 1, so the unsigned tap reported no share.
        assertEquals(1, byId("articles", 1).get("shares").getAsInt());
    }
}
