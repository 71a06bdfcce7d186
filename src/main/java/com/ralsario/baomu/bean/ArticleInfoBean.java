/*
 * Holds one article's fields under the names of the JSON keys, so Gson can fill them by field
 * name. It implements Serializable so the whole object can travel as an Intent extra.
 */
package com.ralsario.baomu.bean;

import java.io.Serializable;

/**
 * One article of the discover lists (Gson-parsed from findarticles/categoryarticles), handed whole to the
 * detail screen as the "articlebean" extra.
 */
public class ArticleInfoBean implements Serializable {

    private long id;
    private String title;
    private String createtime;
    private long subscribe;
    private long comment;
    private long like;
    /**
     * haspic and cancomment are kept as ints, exactly as received.
     */
    private int haspic;
    private String pic;
    private String articleurl;
    private int cancomment;

    public ArticleInfoBean() {
    }

    public long getId() {
        return id;
    }

    /**
     * Only id, articleurl and cancomment have setters; the other fields have getters only.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public long getSubscribe() {
        return subscribe;
    }

    public long getComment() {
        return comment;
    }

    public long getLike() {
        return like;
    }

    public int getHaspic() {
        return haspic;
    }

    public String getPic() {
        return pic;
    }

    public String getArticleurl() {
        return articleurl;
    }

    public void setArticleurl(String articleurl) {
        this.articleurl = articleurl;
    }

    public int getCancomment() {
        return cancomment;
    }

    public void setCancomment(int cancomment) {
        this.cancomment = cancomment;
    }
}
