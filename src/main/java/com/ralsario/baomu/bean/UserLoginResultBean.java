/*
 * Holds the fields of one login result as a bean, and every getter and setter only reads or writes
 * its own field. Setters for most of the older fields come first, with their getters grouped after
 * them. age, bankcard, shoptel, informationPerfect and the sign-in fields keep each getter next to
 * its setter. Values come back exactly as stored, with null strings and zero ints until set.
 */
package com.ralsario.baomu.bean;

/**
 * No constructor is declared, so a zero in any int field cannot be told apart from a value that
 * was never set.
 */
public class UserLoginResultBean {

    private String address;
    private String name;
    private long id;
    private String level;
    /**
     * Stored as text; the bean does no parsing.
     */
    private String now;
    /**
     * Set apart from validstr, and nothing keeps the number and its text in step.
     */
    private int valid;
    /**
     * Latitude and longitude are both Strings, so callers must parse them before doing arithmetic,
     * and must expect null when they were never set.
     */
    private String lat;
    private String lng;
    private String mobile;
    private int cityid;
    private int sex;
    private String photo;
    private String intime;
    /**
     * The underscore is kept in the accessor names getLogin_name and setLogin_name, as with
     * working_place and working_state.
     */
    private String login_name;
    private String place;
    private String working_place;
    private String working_state;
    private String dianzhangtel;
    /**
     * A single int, set and returned as given, with no range check.
     */
    private int skills;
    private String idnumber;
    private String validstr;
    private int sellerState;
    /**
     * Paired with reLoginStateMsg, but the two are set separately.
     */
    private int reLoginState;
    private int age;
    private String reLoginStateMsg;
    private int signIn;//0代表没有通知签到，1代表通知签到
    /**
     * Plain counter field; nothing here increments it, so it changes only through setSignCount.
     */
    private int signCount;
    private String bankcard;
    private String shoptel;

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getShoptel() {
        return shoptel;
    }

    public void setShoptel(String shoptel) {
        this.shoptel = shoptel;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setWorking_place(String working_place) {
        this.working_place = working_place;
    }

    public void setWorking_state(String working_state) {
        this.working_state = working_state;
    }

    public void setDianzhangtel(String dianzhangtel) {
        this.dianzhangtel = dianzhangtel;
    }

    public void setSkills(int skills) {
        this.skills = skills;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setValidstr(String validstr) {
        this.validstr = validstr;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getNow() {
        return now;
    }

    public int getValid() {
        return valid;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCityid() {
        return cityid;
    }

    public int getSex() {
        return sex;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIntime() {
        return intime;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getPlace() {
        return place;
    }

    public String getWorking_place() {
        return working_place;
    }

    public String getWorking_state() {
        return working_state;
    }

    public String getDianzhangtel() {
        return dianzhangtel;
    }

    public int getSkills() {
        return skills;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getValidstr() {
        return validstr;
    }

    /**
     * Reads informationPerfect, whose field is declared just after this setter pair. Java allows
     * this ordering.
     */
    public int getInformationPerfect() {
        return informationPerfect;
    }

    public void setInformationPerfect(int informationPerfect) {
        this.informationPerfect = informationPerfect;
    }

    private int informationPerfect;

    public int getSellerState() {
        return sellerState;
    }

    public void setSellerState(int sellerState) {
        this.sellerState = sellerState;
    }


    public int getReLoginState() {
        return reLoginState;
    }

    public void setReLoginState(int reLoginState) {
        this.reLoginState = reLoginState;
    }

    public String getReLoginStateMsg() {
        return reLoginStateMsg;
    }

    public void setReLoginStateMsg(String reLoginStateMsg) {
        this.reLoginStateMsg = reLoginStateMsg;
    }

    /**
     * Returns the stored int without checking it against the values described at the field. Any
     * other number that was set comes back unchanged.
     */
    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    /**
     * Returns the last value given to setSignCount, or 0 if it was never set.
     */
    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }
}
