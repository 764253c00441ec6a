/*
 * Catalog of backend HTTP endpoints, each constant pairing a request method string ("GET" or
 * "POST") with a full URL. Every endpoint URL is built by joining URL_PREFIX's url with a relative
 * path while the enum constants are constructed, so URL_PREFIX must stay declared above any
 * constant that reads it. DOMAIN and URL_PREFIX go through the one-argument constructor and keep a
 * null way. Callers read getWay and getUrl, and the setters change the shared constant for the
 * whole process.
 */
package net.velvolio.dg_mall.common;

/**
 * 接口地址及类型，
 */
public enum InterfaceData {

    //域名前缀
    DOMAIN("https://applets.mall.example/"),
    //域名
    URL_PREFIX("https://applets.mall.example/dg/"),

    //注销账户
    CANCEL("GET",URL_PREFIX.getUrl()+"UserCancel/insert.do"),

    // 登录
    LOGIN("POST",URL_PREFIX.getUrl()+"user/login.do"),
    // 手机登录
    PHONE_LOGIN("POST",URL_PREFIX.getUrl()+"user/phoneLogin.do"),
    // app端注册
    REGISTER("GET",URL_PREFIX.getUrl()+"user/registerForApp.do"),
    // 邮箱或手机发送验证码
    PHONE_CODE("POST",URL_PREFIX.getUrl()+"user/registerCode.do"),
    // 注册验证手机 检验手机验证码是否正确
    CHECK_PHONE("GET",URL_PREFIX.getUrl()+"user/checkPhone.do"),
    // 注册手机验证码是否正确
    CHECK_REGISER("GET",URL_PREFIX.getUrl()+"user/checkRegister.do"),
    // app端忘记密码
    RESET_PASSWORD("GET",URL_PREFIX.getUrl()+"user/resetFromAndroid.do"),
    // 查看购物车的数量
    USER_CART_COUNT("GET",URL_PREFIX.getUrl()+"user/getCartCount.do"),
    // 注销
    USER_LOGOUT("GET",URL_PREFIX.getUrl()+"user/logout.do?guid="+System.currentTimeMillis()),
    // 更改信息
    USER_UPDATEINFOPER("POST",URL_PREFIX.getUrl()+"user/updateInfoPer.do"),
    // 资产
    PERSONAL_CENTER_ASSETS("GET",URL_PREFIX.getUrl()+"personalCenter/assets.do"),
    // 根据用户id查找信息
    USER_GETUSERINFO("GET",URL_PREFIX.getUrl()+"user/getUserInfo.do"),
    // 获取用户不同订单状态的数量
    ORDER_GETORDER_LIST_STATUS("GET",URL_PREFIX.getUrl()+"order/getOrderListStatus.do"),
    // 上传身份证照片
    CARD_UPLOADIMAGE("POST",URL_PREFIX.getUrl()+"enterpriseFreeDeposit/springUpload.do"),
    // 申请芝麻信用
    FREE_DEPOSIT__ADDCHARGE("POST",URL_PREFIX.getUrl()+"enterpriseFreeDeposit/add.do"),
    // 申请芝麻信用上传身份照
    FREE_DEPOSIT__UPLOADIMAGE("POST",URL_PREFIX.getUrl()+"enterpriseFreeDeposit/uploadImage.do"),
    // 押金额度申请记录(列表)
    FREE_DEPOSIT_APPLICATION("GET",URL_PREFIX.getUrl()+"freeDepositAmount/listApplication.do"),

    // 商品 和 分类


    //获取产品分类列表
    CATEGORY_GETLIST("GET",URL_PREFIX.getUrl()+"category/getCategoryList.do"),

    // 首页轮播
    INDEX_RECOMMEND_LIST("GET",URL_PREFIX.getUrl()+"content/indexRecommendList.do"),

    // 商品详情
    PRODUCT_DETAIL("GET",URL_PREFIX.getUrl()+"product/detail.do"),
    // 商品列表
    PRODUCT_LIST("GET",URL_PREFIX.getUrl()+"product/list.do"),

    // 首页列表
    INDEX_SALESLISTlist("GET",URL_PREFIX.getUrl()+"product/salesList.do"),

    //首页路由
    INDEX_ROUTER("GET",URL_PREFIX.getUrl()+"content/indexProductClicksList.do"),

    //*******************************************收货地址相关接口******************************

    //收获地址列表接口
    LIST_SHIPPING("GET",URL_PREFIX.getUrl()+"/shipping/listShipping.do"),
    //添加收获地址接口
    ADD_SHIPPING("POST",URL_PREFIX.getUrl()+"/shipping/addShipping.do"),
    //删除收获地址接口
    DELETE_SHIPPING("GET",URL_PREFIX.getUrl()+"/shipping/deleteShipping.do"),
    // 选择地址按钮修改为选择状态
    SELECT_SHIPPING("GET",URL_PREFIX.getUrl()+"/shipping/selectShipping.do"),
    // 修改收货地址
    UPDATE_SHIPPING("POST",URL_PREFIX.getUrl()+"/shipping/updateShipping.do"),

    //*******************************************购物车相关接口******************************

    //产品加入购物车接口
    CART_ADD("POST",URL_PREFIX.getUrl()+"cart/add.do"),
    //购物车列表
    AFTER_CART("GET",URL_PREFIX.getUrl()+"cart/list.do"),
    //修改产品数量
    AFTER_number("GET",URL_PREFIX.getUrl()+"cart/update.do"),
    //购物车单商铺选中
    AFTER_SHOP_Select("GET",URL_PREFIX.getUrl()+"cart/select.do"),
    //购物车单商铺未选中
    AFTER_SHOP_UnSelect("GET",URL_PREFIX.getUrl()+"cart/unSelect.do"),
    //购物车全选
    AFTER_ALL_Select("GET",URL_PREFIX.getUrl()+"cart/selectAll.do"),
    //购物车全不选
    AFTER_ALL_UnSelect("GET",URL_PREFIX.getUrl()+"cart/unSelectAll.do"),
    //购物车删除
    AFTER_Delete("GET",URL_PREFIX.getUrl()+"cart/delete_product.do"),
    //生成订单
    GO_ORDER("POST",URL_PREFIX.getUrl()+"order/getOrderPurchase.do"),
 //*******************************************订单相关接口******************************

    //全部订单列表查询
    ORDER_LIST("GET",URL_PREFIX.getUrl()+"order/list.do"),
    // 租赁中订单查询
    ORDER_LONGTERM("GET",URL_PREFIX.getUrl()+"order/longterm.do"),
    //未到期订单查询
    ORDER_UNDUE("GET",URL_PREFIX.getUrl()+"order/undue.do"),
    //待下单列表
    ORDER_NOT_YET_ORDER("GET",URL_PREFIX.getUrl()+"order/notYetOrderList.do"),
    //回购额度
    ORDER_PURCHASE("GET",URL_PREFIX.getUrl()+"order/getOrderPurchase.do"),

    //*******************************************售后相关接口******************************

    //记录中展示
    AFTER_SALE_LIST_RECORDING("GET",URL_PREFIX.getUrl()+"afterSale/listRecording.do"),
    //售后中展示
    AFTER_SALE_LIST_RROCESSING("GET",URL_PREFIX.getUrl()+"afterSale/listProcessing.do"),
    //全部展示
    AFTER_SALE_LIST("GET",URL_PREFIX.getUrl()+"afterSale/list.do"),
    //售后列表接口
    AFTER_SALE_AFTER("GET",URL_PREFIX.getUrl()+"afterSale/listAfterSale.do"),
    //申请售后接口
    AFTER_ADD_AFTER("POST",URL_PREFIX.getUrl()+"afterSale/add.do"),
    //物流添加接口
    AFTER_ADD_LOGISTICS("POST",URL_PREFIX.getUrl()+"afterSale/addLogistics.do"),
    //再次发起
    AFTER_TIATE_ONCEAGAIN("GET",URL_PREFIX.getUrl()+"afterSale/onceAgainInitiate.do"),
    //取消申请
    AFTER_TIATE_ANNUL("GET",URL_PREFIX.getUrl()+"afterSale/annul.do"),
    //支付买断金
    AFTER_TIATE_TOTALPAYMENTAPP("POST",URL_PREFIX.getUrl()+"afterSale/totalPaymentApp.do"),

    //********************************************获取用户信息接口*********************
    GET_ACQUIRE_GETUSERINFO("GET",URL_PREFIX.getUrl()+"/user/getUserInfo.do?guid="+System.currentTimeMillis()),

    //**************************************上传头像接口*************************
    Upload_AVATAR("POST",URL_PREFIX.getUrl()+"/upload/avatar.do"),

    //*******************************************分享相关接口******************************

    //实名认证
    SHARE_REAL_NAME_ADD("POST",URL_PREFIX.getUrl()+"sharedRealName/add.do"),
    // 品牌列表
    SHARE_BRAND("GET",URL_PREFIX.getUrl()+"shared/listBrand.do"),
    // 分享首页列表
    SHARE_LIST("GET",URL_PREFIX.getUrl()+"shared/list.do"),
    // 分享搜索列表
    SHARE_SEARCH("GET",URL_PREFIX.getUrl()+"shared/listSearch.do"),
    // 分享详情
    SHARE_DETAILS("GET",URL_PREFIX.getUrl()+"shared/detailsPage.do"),
    // 分享发布
    SHARE_ADD("POST",URL_PREFIX.getUrl()+"shared/add.do"),
    // 加入分享购物车
    SHARE_CART_ADD("GET",URL_PREFIX.getUrl()+"sharedCart/add.do"),
    //*******************************************回收相关接口******************************
    //回收订单添加接口
    RECYCLING_ADD("POST",URL_PREFIX.getUrl()+"recycling/add.do"),
    /**
     * Like the other endpoints, its URL is fixed once at class initialization as URL_PREFIX plus
     * recycling/sendCode.do, and it is sent as POST.
     */
    RECYCLING_SEND_CODE("POST",URL_PREFIX.getUrl()+"recycling/sendCode.do"),

    //*******************************************开发票相关接口******************************
    // 未开票列表
    INVOICEORDER_LISTNOT("GET",URL_PREFIX.getUrl()+"invoiceOrder/listNot.do"),
    // 去开票列表
    INVOICEORDER_RECORD_LIST("GET",URL_PREFIX.getUrl()+"invoice/list.do"),
    // 开票状态
    INVOICEORDER_INVOICESTATUS("GET",URL_PREFIX.getUrl()+"invoice/invoiceStatus.do"),
    // 开发票支付
    INVOOICEPAY("POST",URL_PREFIX.getUrl()+"alipay/appinvoicePay.do"),
    // 查看详情
    INVOICE_PARTICULARS("GET",URL_PREFIX.getUrl()+"invoice/listDetails.do"),
    // 添加增值信息
    INCREASE_MESSAGE("POST",URL_PREFIX.getUrl()+"invoice/add.do"),

    //*******************************************物流相关接口******************************
    // 查询快递费
    SELECT_EXPRESS_DELIVERY("POST",URL_PREFIX.getUrl()+"logistics/freightQuery.do"),

    //******************************************支付相关接口******************************
    //支付功能
    ALIPAY("POST",URL_PREFIX.getUrl()+"alipay/appPay.do");

    /**
     * Full request URL, already absolute: for endpoint constants it holds the prefix joined with
     * the path at construction time, so callers need no further joining.
     */
    private String url ;
    /**
     * HTTP method name as a plain string, "GET" or "POST" for endpoint constants; it stays null
     * for DOMAIN and URL_PREFIX, which never set it.
     */
    private String way;

    /**
     * Returns the method string, so callers choosing a request type must handle null when given
     * DOMAIN or URL_PREFIX.
     */
    public String getWay() {
        return way;
    }

    /**
     * Enum constants are single shared instances, so this changes the method for every user of
     * that constant for the rest of the process.
     */
    public void setWay(String way) {
        this.way = way;
    }

    /**
     * Returns the URL stored at construction. For USER_LOGOUT and GET_ACQUIRE_GETUSERINFO the guid
     * timestamp was read once during class initialization, so every call returns that same value.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Replaces the URL on the shared constant. Other constants copied URL_PREFIX's value into
     * their own strings during initialization, so setting URL_PREFIX afterwards leaves their URLs
     * unchanged; for example, LOGIN keeps the original prefix plus user/login.do.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Used by every endpoint constant; way is the method and url the finished address.
     */
    InterfaceData(String way,String url){
        this.way=way;
        this.url=url;

    }
    /**
     * Used only by DOMAIN and URL_PREFIX, which store a base address and leave way unset.
     */
    InterfaceData(String url){

        this.url=url;

    }


}
