package com.ralsario.baomu.bean;

/**
 * One article category of the discover tab's header (Gson-parsed from /api/sys/category).
 */
public class ArticleNavigationBean {

    private long id;
    private String name;
    private String pic;

    public ArticleNavigationBean() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
