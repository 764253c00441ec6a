/*
 * Holds backend endpoint addresses as string constants, each built by appending a slash-led path
 * to one private base address that has no trailing slash. Callers read them through the nested
 * inter interface, and nothing is computed at run time.
 */
package net.velvolio.dg_mall.common;

/**
 * 接口地址，
 */
public class Path {

    /**
     * Base address without a trailing slash, which is why every path in inter starts with "/".
     * Because it is a compile-time constant, the concatenations below are constants too and get
     * inlined into the classes that read them, so a change here needs those classes recompiled.
     */
    private static final String url = "https://applets.mall.example/dg";

    /**
     * Fields of an interface are implicitly public, static and final, so each entry is a shared
     * read-only constant reached as Path.inter plus the field name.
     */
    public interface inter {
        // 登录
        String login = url + "/user/login.do";
        //手机登录
        String phoneLogin = url + "/user/phoneLogin.do";

        /**
         * Like its neighbours, this is a finished URL that resolves to the base plus
         * /user/loginGet.do.
         */
        String loginGet = url + "/user/loginGet.do";
        String register = url + "/user/registerForApp.do";
        String phoneCode = url + "/user/registerCode.do";
        // 注册验证手机
        String checkPhone = url + "/user/checkPhone.do";
        // 注册手机验证码是否正确
        String checkRegister = url + "/user/checkRegister.do";
        // 注册用户名
        String checkUsername = url + "/user/checkUsername.do";
        // 忘记密码
        String forgetResetPassword = url + "/user/resetFromAndroid.do";
        // 根据用户id查找信息
        String getUserInfo = url + "/user/getUserInfo.do?guid=";
        // 注销
        String logout = url + "/user/logout.do?guid=";

        /**
         * Unlike getUserInfo and logout, which end in "?guid=" so the caller appends a value,
         * these entries end at .do with no query part, and any parameters must be supplied in the
         * request.
         */
        String messageSave = url + "/message/save.do";
        String getEmailCode = url + "/user/emailCode.do";
        /**
         * Points at the same /user/checkRegister.do path as checkRegister, so both names yield an
         * identical string.
         */
        String checkPhoneCode = url + "/user/checkRegister.do";
        String resetPassword = url + "/user/resetPassword.do";
        String updateEmail = url + "/user/checkCode.do";
        String updatePhone = url + "/user/updatePhone.do";

        //认证用户
        String identityUser = url + "/user/identityUser.do";
        String ici = url + "/user/ici.do";
        // 品牌列表
        String brandList = url + "/brand/list.do";

        // 首页轮播
        String indexRecommendList = url + "/content/indexRecommendList.do";
        // 首页轮播分类
        String indexCategoryHotRent  = url + "/content/indexCategoryHotRent.do";
        // 首页商品推荐
        String productClicksList  = url + "/product/productClicksList.do";
        // 首页浏览
        String indexProductClicksList  = url + "/content/indexProductClicksList.do";
        // 首页商品热卖
        String indexSalesList  = url + "/product/indexSalesList.do";
        // 商品详情
        String detail = url + "/product/detail.do";
        // 商品列表
        String productList  = url + "/product/list.do";
        // 租赁中订单
        String longTerm  = url + "/order/longterm.do";
        // 未到期订单
        String undue  = url + "/order/undue.do";

        // 售后退货
        String hasBeen  = url + "/afterSale/list.do";
        // 售后
        String after  = url + "/afterSale/listAfterSale.do";
        // 售后支付
        String payafter  = url + "/afterSale/totalPaymentApp.do";
        // 订单列表查询不同状态数量
        String getOrderStatus  = url + "/order/getOrderListStatus.do";
        // 生成订单
        String createOrder = url + "/order/create.do";
        // -----------------------地址---------------------------------

        // 添加地址
        String addShipping  = url + "/shipping/addShipping.do";
        // 地址列表
        String listShipping  = url + "/shipping/listShipping.do";
        // -----------------订单详情---------------------------------

        // 我的订单
        String orderList  = url + "/order/list.do";
        // 确认收货
        String confirmReceipt  = url + "/order/confirmReceipt.do";
        // 我的订单 回购价格
        String getOrderPurchase = url + "/order/getOrderPurchase.do";
        // 我的订单 取消订单
        String cancelOrder = url + "/order/cancel.do";
        // 我的订单 删除订单
        String deleteOrder = url + "/order/delete.do";
        // 订单归还
        String orderBack = url + "/order/orderBack.do";
        // 待下单列表
        String notYetOrder = url + "/order/notYetOrderList.do";

        // 押金额度申请记录(列表)
        String depositAmount = url + "/freeDepositAmount/listApplication.do";


        //支付
        String pay = url + "/alipay/appPay.do";
    }
}
