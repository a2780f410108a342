/*
 * Central table of server addresses. Hosts and ports come from JVM system properties, with
 * built-in defaults. Each endpoint is base_url plus a fixed path. Paths under /zycApi are API
 * calls, including aliOrderPay and createAPPPrePayOrder, which PayHttp posts to. The paths ending
 * in .html are web pages. Every endpoint string is final and is built once during class
 * initialization.
 */
package http;

/**
 * api链接
 */
public class Urls {
    /**
     * Static fields initialize in textual order, so base_url must stay above the constants that
     * concatenate it. They copy its value at that moment, so reassigning base_url later leaves
     * every endpoint unchanged.
     */
    public static String base_url = System.getProperty("base_url", "http://app.example");
    /**
     * Unlike the endpoints, socket_host and socket_port are mutable. SocketShortLink reads them on
     * each call, so a change applies from the next exchange.
     */
    public static String socket_host = System.getProperty("socket_host", "203.0.113.18");
    /**
     * Integer.getInteger returns the default 8899 when the property is absent or does not parse as
     * an integer.
     */
    public static int socket_port = Integer.getInteger("socket_port", 8899);
    /**
     * A separate host and port pair with its own property names; by default its port equals
     * socket_port's.
     */
    public static String charging_socket_host = System.getProperty("charging_socket_host", "203.0.113.10");
    public static int charging_socket_port = Integer.getInteger("charging_socket_port", 8899);
    //充电桩列表
    public static final String getChargingPiles = base_url + "/zycApi/chargingPiles/getChargingPiles";
    /**
     * Shares the chargingPiles path prefix with the list endpoint above; only the final path
     * segment differs.
     */
    public static final String getChargingPilesUcode = base_url + "/zycApi/chargingPiles/getChargingPilesIOSUcode";//通过关键字查询桩点列表
    //充电桩地址
    public static final String getChargingPilesAddress = base_url + "/zycApi/chargingPiles/getChargingPilesAddress";
    //根据车桩Id 查询充电桩信息
    public static final String queryChargingPilesLine = base_url + "/zycApi/chargingPiles/queryChargingPilesLine";
    //检测登录认证
    public static final String checkApi = base_url + "/zycApi/passpower/checkApi";
    //登录
    public static final String Login = base_url + "/zycApi/user/login";
    //添加登录日志
    public static final String saveUserLoginLog = base_url + "/zycApi/loginlog/saveUserLoginLog";
    // 短信验证
    public static final String smsSendApi = base_url + "/zycApi/smsApi/smsSendApi";
    //订单添加
    public static final String addOrder = base_url + "/zycApi/order/addOrder";
    /**
     * Same /zycApi/order prefix as addOrder and getMyOrder; only the last segment changes.
     */
    public static final String endOrder = base_url + "/zycApi/order/endOrder";
    //我的订单订单列表
    public static final String getMyOrder = base_url + "/zycApi/order/getMyOrder";
    public static final String getMyOrderId = base_url + "/zycApi/order/getMyOrderId";
    //我的余额
    public static final String getMyBalance = base_url + "/zycApi/balance/getMyBalance";
    //支付宝充值
    public static final String aliOrderPay = base_url + "/zycApi/payForAliApi/ali/aliOrderPay";
    //微信充值
    public static final String createAPPPrePayOrder = base_url + "/zycApi/payForWeixinApi/createAPPPrePayOrder";
    //充值记录
    public static final String getMyBalanceList = base_url + "/zycApi/balance/getMyBalanceList";
    //获取用户个人信息
    public static final String getUserInfo = base_url + "/zycApi/user/getUserInfo";
    //修改用户个人信息
    public static final String updateUser = base_url + "/zycApi/user/updateUser";
    //充电过程中其他异常报修
    public static final String addFault = base_url + "/zycApi/fault/addFault";
    //查询免费活动
    public static final String queryFreeActivity = base_url + "/zycApi/activity/queryFreeActivity";
    //提交反馈
    public static final String addFeedback = base_url + "/zycApi/fault/addFeedback";
    //消息推送列表
    public static final String getJpushList = base_url + "/zycApi/JpushApi/getJpushList";
    //活动轮播
    public static final String activityList = base_url + "/zycApi/activity/activityList";
    //我的优惠券
    public static final String getMyCoupon = base_url + "/zycApi/coupon/getMyCoupon";
    //查询用户是否领取优惠券
    public static final String queryUidCoupon = base_url + "/zycApi/shopApp/queryUidCoupon";
    //根据商家查优惠券
    public static final String queryAppCoupon = base_url + "/zycApi/shopApp/queryAppCoupon";
    // 二级分类
    public static final String shopclass = base_url + "/zycApi/shopbus/shopclass";
    //优惠券领取
    public static final String saveUidCoupon = base_url + "/zycApi/shopApp/saveUidCoupon";
    //优惠券转增
    public static final String couponTransfer = base_url + "/zycApi/coupon/couponTransfer";
    //优惠券转赠分页
    public static final String queryMyCoupontransfer = base_url + "/zycApi/coupon/queryMyCoupontransfer";
    //版本检测
    public static final String getAndroidVersion = base_url + "/zycApi/VersionApi/getAndroidVersion";
    //帮助中心
    public static final String help = base_url + "/mobile/appText/help.html";
    //关于我们
    public static final String about = base_url + "/mobile/appText/about.html";
    //充值规则
    public static final String recharge = base_url + "/mobile/appText/recharge.html";
    //用户协议
    public static final String userText = base_url + "/mobile/appText/userText.html";

}
