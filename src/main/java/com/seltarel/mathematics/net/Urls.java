/*
 * Holds each endpoint address as a static constant built from two base hosts, which are read from
 * system properties once, when the class is first loaded. Most paths hang off HOST, the base host
 * plus /index/Api/. The two payment paths use /index/Pay/ on the base host, and the two statistics
 * paths use the separate stats host.
 */
package com.seltarel.mathematics.net;

public class Urls {
    //服务器地址，可用系统属性 mathapp.host / mathapp.stats.host 指向别的服务器（如本机的替身）
    public static final String IMG_HOST = System.getProperty("mathapp.host", "https://www.mathapp.example");

    /**
     * Read separately from the base host, so statistics can go to a different server from the
     * rest.
     */
    public static final String STATS_HOST = System.getProperty("mathapp.stats.host", "https://collect.stats-server.example");

    /**
     * With the default base host, LOGIN_URL therefore ends in /index/Api/login_by_password.
     */
    public static final String HOST = IMG_HOST + "/index/Api/";

    /**
     * Adds app/tool/ beneath HOST, one level deeper than the other paths.
     */
    public static final String UPLOAD = HOST + "app/tool/uploadImage";
    //登录相关
    public static final String LOGIN_URL = HOST + "login_by_password";
    public static final String SEND_CODE_URL = HOST + "send_sms_code";
    public static final String RIGISTER_URL = HOST + "register";
    /**
     * Api.checkCode posts to this first step, and Api.forgetPassWord posts to the second.
     */
    public static final String CHECK_CODE_URL = HOST + "find_password_step1";
    public static final String FORGET_PASSWORD_URL = HOST + "find_password_step2";

    //用户信息相关
    public static final String MINE_DATA_URL = HOST + "get_user_info";
    public static final String COLLECT_URL = HOST + "get_collect_broatcasts";
    public static final String EDIT_MINE_DATA_URL = HOST + "edit_user_info";

    public static final String PLAY_LIST_URL = HOST + "broatcast_list";
    public static final String PLAY_DETAIL_URL = HOST + "broatcast_info";
    public static final String COMMENT_LIST_URL = HOST + "comment_list";
    public static final String COMMENT_PUSH_URL = HOST + "comments";

    public static final String BG_SWITCH = HOST + "get_param_value";

    //开通会员
    public static final String VIP = HOST + "set_vip";
    //微信支付
    public static final String WX_PAY = IMG_HOST + "/index/Pay/wx_pay";
    //支付宝支付
    public static final String ZFB_PAY = IMG_HOST + "/index/Pay/ali_pay";
    //查询会员
    public static final String getVipData = HOST + "get_device_vip";
    //vipstatistics 充值埋点
    public static final String VIPSTATISTICS = STATS_HOST + "/post_order";
    //downloadstatistics 下载埋点
    public static final String DOWNLOADSTATISTICS = STATS_HOST + "/download_statistics";
}
