/*
 * Holds the app's fixed configuration as static fields: server endpoint URLs grouped in the nested
 * URLS class, signing and channel values, paging and splash timing, permission request codes, and
 * paths on external storage. Most endpoints are built by appending a path to WebHost, and since
 * both parts are compile-time constants the joined strings are constants too. The storage paths
 * are ordinary statics computed once when the class is initialized.
 */
package com.ralsario.baomu.config;

import android.os.Environment;

import java.io.File;

public class APPConfig {
    /**
     * Every URLS entry built as WebHost + path is a constant expression, so the joined string is
     * inlined into calling classes at compile time; changing the host means recompiling those
     * callers, not only this class.
     */
    public static final String WebHost = "https://baomu.example";
    /**
     * Endpoint strings for the server. Three forms appear: WebHost plus a path, full literal URLs
     * that spell out the same host, and bare paths starting with a slash that carry no host at
     * all.
     */
    public static class URLS {
        // 服务协议
        public static final String FUWU = WebHost + "/api/sys/set/fwxieyi";
        // 工作规范
        public static final String GUANLI = WebHost + "/api/sys/set/glzhengce";
        // 工作条件
        public static final String WORKCONDITION = WebHost + "/api/sys/set/workcondition";
        // 首页添加已看见
        public static final String ADDLOG = WebHost + "/dev/worker/addlog";
        // 换一换
        public static final String OPERATE = WebHost + "/api/sys/operate";
        // 签到奖励提醒
        public static final String SIGNSREWARD = WebHost + "/api/sys/signsreward";
        // 文章发现
        public static final String ARTICLEDISCOVER = WebHost + "/api/sys/findarticles";
        // 热门签到
        public static final String HISSIGNS = WebHost + "/api/sys/hissigns";
        // 签到
        public static final String SIGNIN = WebHost + "/api/sys/set/signin";
        // 文章栏目的评论
        public static final String COMMENTS = WebHost + "/api/sys/comments";
        // 删除对应的评论
        public static final String DELETE_COMMENT = WebHost + "/api/sys/deleteComment";
        // 文章分类
        public static final String ARTICLECLASSIFY = WebHost + "/api/sys/category";
        // 某类别的文章
        public static final String CLASSIFYARTICLE = WebHost + "/api/sys/categoryarticles";
        // 爱问爱答提问
        public static final String SUBMIT_QUESTION = WebHost + "/api/sys/question";
        // 留言评论
        public static final String WRITECOMMENT = WebHost + "/api/sys/writecomment";
        // 验证码
        public static final String VERIFICATION_CODE = WebHost + "/api/worker/verification/code";
        //登录
        public static final String USER_LOGIN = WebHost + "/api/worker/user/login";
        //登录获取基本信息
        public static final String USER_LOGIN_MIDDLE = WebHost + "/api/worker/user/getsellerinfo";
        //获取约访列表
        public static final String INTERVIEWLIST = WebHost + "/api/worker/interview/list";
        //掌上招聘抢单接口
        public static final String GRABORDER = WebHost + "/api/worker/order/graborder";
        //掌上招聘待抢列表接口
        public static final String GRABLIST = WebHost + "/api/worker/order/grablist";
        //掌上招聘全市待抢接口
        public static final String GRABALLLIST = WebHost + "/api/worker/order/graballlist";
        //掌上招聘订单相关接口
        public static final String ORDERMANAGELIST = WebHost + "/api/worker/order/list";
        //掌上招聘订单相关接口中筛选数据接口
        public static final String ORDERMANAGELIST_SELECT = WebHost + "/api/worker/order/selectopts";
        //掌上招聘订单详情
        public static final String ORDERDETAIL = WebHost + "/api/worker/order/detail";
        //掌上招聘取消与放弃跟单
        public static final String CANCELORDER = WebHost + "/api/worker/order/cancel";
        //校验登录状态
        public static final String CHECKRELOGINSTATE = WebHost + "/api/worker/checkReLoginState";
        //合同
        public static final String CONTRACT_LIST = WebHost + "/api/worker/order/contract/list";
        //scan
        public static final String SCAN_RESULT_INFO = WebHost + "/api/worker/class/sign";

        // 升级
        public static final String URLS_CHECK = WebHost + "/api/sys/grayrelease/version/check";
        /**
         * Note the similar names: ADDSELLERINFO and SELERBASICINFO sit under /api/worker/basic,
         * while SELERINFO sits under /api/sys.
         */
        public static final String ADDSELLERINFO =  WebHost + "/api/worker/basic/addsellerinfo";
        public static final String SELERINFO = WebHost + "/api/sys/sellerinfo";
        public static final String SELERBASICINFO = WebHost + "/api/worker/basic/sellerinfo" ;
        //重置密码
        public static final String RESET_SELLER_INFO = WebHost + "/api/worker/reset/sellerinfo";



        //阿姨上户
        public static final String UP_HOUSE = WebHost + "/api/worker/order/signUp";
        //获取阿姨上户已抢订单和待跟进订单
        public static final String UP_DOWN_ORDER_DETAIL = WebHost + "/api/worker/order/sign/detail";
        //阿姨待上户首次上户确认信息
        public static final String WAIT_UP_HOUSE = WebHost + "/api/worker/order/signUp/confimInfo";

        //阿姨上户的确认上户后续-信息
        public static final String FIRST_MONTH_SERVICE_CONFIRM = "https://baomu.example/api/worker/order/firstMonthComfirm";
        //获取阿姨服务天数和跟单员的提成
        public static final String GET_SERVICE_DAYS = "https://baomu.example/api/worker/order/sign/daysAndMoney";
        //阿姨待下户确认信息
        public static final String WAIT_DOAN_HOUSE_CONFIRM_INFO = "https://baomu.example/api/worker/order/signDown/confimInfo";
        //获取阿姨上户已抢订单详情(新)
        public static final String WAIT_UP_HOUSE_ORDER_DETAIL = "/api/worker/order/sign_up/info";
        //阿姨加入订单
        public static final String SHARE_INFO = WebHost + "/api//worker/shareinfo";


        //阿姨下户
        public static final String DOWN_HOUSE = WebHost + "/api/worker/order/signDown";

        //获取阿姨上户首月服务中完工订单信息
        public static final String FIRST_MONTH_SERVICE_CONFIRM_INFO = WebHost + "/api/worker/order/firstMonthComfirmInfo";

        /**
         * A bare path with no host, so unlike the WebHost entries around it this value is not a
         * complete URL on its own.
         */
        public static final String FIRST_MONTH_SERVICE_CONFIRM_DETAIL = "/api/worker/order/sign_up/first_month_info";

        /**
         * Also a bare path with no host, as is WAIT_DOWN_HOUSE_CONFIRM below.
         */
        public static final String WAIT_UP_HOUSE_CONFIRM = "/api/worker/order/sign_up/confim_info";

        public static final String WAIT_DOWN_HOUSE_CONFIRM = "/api/worker/order/sign_down/confim_info";




        /**
         * App 崩溃日志上报
         */
        public static String SUGGESTIONFEEDBACK = "";
        /**
         * app问答上报路径
         */
        public static String QUESTION = "";
        /**
         * 推送
         */
        public static final String REGISTERPUSH = WebHost + "/api/sys/register/push";
        // 首页offset
        public static final String NOTICELIST = WebHost + "/api/sys/noticelist";
        /**
         * 推送追踪
         */
        public static final String PUSHTRACK = WebHost + "/api/sys/push/track";



    }
    public static final String ChannelId = "test"; // 渠道id
    public static final String appVersion = "3.2.1"; // 版本号
    /**
     * The signing rule is identified by the string "2", not an int, so any check against it must
     * use string equality.
     */
    public static final String MD5Version = "2"; // 签名规则

    /**
     * A static final String, so like the URLs it is inlined into every class that reads it.
     */
    public final static String MD5KEY = "YOUR_MD5_KEY";
    public static final String serviceId = "105"; // serviceId
    /**
     * A single shared constant, so every paged request in the app uses the same page size of 10.
     */
    public static final int pagesize = 10; // 分页参数
    /**
     * 2 * 1000 is folded to the constant 2000 at compile time.
     */
    public static final int SPLASH_LENGTH = 2 * 1000; // 启动页的等待长度
    //权限申请的关键字
    public static final int CallPhone = 11;
    /**
     * The request codes 11, 21 and 31 must stay distinct so a permission result can be matched to
     * the request that raised it.
     */
    public static final int Location = 21;
    public static final int Camera = 31;

    public static final String logintype = "PassportLogin"; // logintype
    /**
     * Not final; built once at class initialization from the external storage directory and ends
     * with a separator, e.g. a storage root of /sdcard gives /sdcard/wubabaomu/.
     */
    public static String WUBASDPATH = Environment.getExternalStorageDirectory()
            + File.separator + "wubabaomu" + File.separator;

    /**
     * Also evaluated once at class initialization, so assigning a new value to WUBASDPATH later
     * does not change ROOTDIR.
     */
    public static String ROOTDIR = WUBASDPATH + "/image/"; // 一级目录
    /**
     * File name used for the downloaded APK.
     */
    public final static String downappname = "58baomu.apk";
}
