/*
 * Holds one comment record as mutable fields with plain getters and setters, and toString is its
 * only logic. Its flags mix types: candel and cancomment are ints, while haslike is a String. An
 * unset candel or cancomment therefore reads as 0, while an unset haslike reads as null.
 */
package com.ralsario.baomu.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    /**
     * sid, cid and count are primitive longs, so unset values read as 0 rather than null.
     */
    private long sid;
    private long cid;
    private String sname;
    private String content;
    private String haslike;
    private long count;
    private int candel;
    private int cancomment;
    private String spic;
    private String createtime;
    private String articleUrl;

    /**
     * Does only what the implicit default constructor would do, but because it is declared it
     * keeps a public no-arg constructor even if other constructors are added later.
     */
    public CommentBean() {
        super();
    }


    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCandel() {
        return candel;
    }

    public void setCandel(int candel) {
        this.candel = candel;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getHaslike() {
        return haslike;
    }

    public void setHaslike(String haslike) {
        this.haslike = haslike;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }


    public int getCancomment() {
        return cancomment;
    }

    public void setCancomment(int cancomment) {
        this.cancomment = cancomment;
    }

    /**
     * The output order differs from the field order: candel follows content, and haslike, count
     * and cancomment come last. Null strings print as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "CommentBean{" +
                "sid=" + sid +
                ", cid=" + cid +
                ", sname='" + sname + '\'' +
                ", content='" + content + '\'' +
                ", candel=" + candel +
                ", spic='" + spic + '\'' +
                ", createtime='" + createtime + '\'' +
                ", articleUrl='" + articleUrl + '\'' +
                ", haslike='" + haslike + '\'' +
                ", count=" + count +
                ", cancomment=" + cancomment +
                '}';
    }
}
