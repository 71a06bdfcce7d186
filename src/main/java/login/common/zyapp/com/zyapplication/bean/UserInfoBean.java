/*
 * Plain mutable holder for a user record, parsed from the /custom/login reply by LoginModle and
 * taken by LoginConfig.CallBack. Each private field has a matching getter and setter with no
 * checks, so any value, including null, is stored and returned as given. Nothing here validates or
 * converts data; callers get back exactly what the HTTP library or a setter put in.
 */
package login.common.zyapp.com.zyapplication.bean;

public class UserInfoBean {
    private String address;
    /**
     * cityid and sellerState are ints, so they read as 0 until set, while the String fields read
     * as null.
     */
    private int cityid;
    private String dianzhangtel;
    private String djcpassecustomid;
    private String djcpassexp;
    private String djcpasstoken;
    private String intime;
    /**
     * Coordinates are kept as strings; no numeric parsing or range check happens in this class.
     */
    private String lat;
    private String lng;
    private String mobile;
    private String name;
    private String photo;
    private int sellerState;

    public String getAddress() {
        return this.address;
    }

    public int getCityid() {
        return this.cityid;
    }

    public String getDianzhangtel() {
        return this.dianzhangtel;
    }

    public String getDjcpassecustomid() {
        return this.djcpassecustomid;
    }

    public String getDjcpassexp() {
        return this.djcpassexp;
    }

    public String getDjcpasstoken() {
        return this.djcpasstoken;
    }

    public String getIntime() {
        return this.intime;
    }

    public String getLat() {
        return this.lat;
    }

    public String getLng() {
        return this.lng;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public int getSellerState() {
        return this.sellerState;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public void setDianzhangtel(String dianzhangtel) {
        this.dianzhangtel = dianzhangtel;
    }

    public void setDjcpassecustomid(String djcpassecustomid) {
        this.djcpassecustomid = djcpassecustomid;
    }

    public void setDjcpassexp(String djcpassexp) {
        this.djcpassexp = djcpassexp;
    }

    public void setDjcpasstoken(String djcpasstoken) {
        this.djcpasstoken = djcpasstoken;
    }

    public void setIntime(String intime) {
        this.intime = intime;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSellerState(int sellerState) {
        this.sellerState = sellerState;
    }
}
