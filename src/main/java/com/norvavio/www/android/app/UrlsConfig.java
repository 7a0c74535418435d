/*
 * Keeps the app's server addresses as string constants: a few base hosts, then one endpoint per
 * server action, each made by appending a path to a base. Every field is static final and built
 * only from literals, so each is a compile-time constant that Java inlines into the classes that
 * read it. After changing a value, every class that uses it must be recompiled, or it keeps the
 * old text. The class has no state and no methods, so no call order applies.
 */
package com.norvavio.www.android.app;

/**
 * 保存一些URL
 * UrlsConfig
 */

public class UrlsConfig {
    //APIURL
    public static final String MURL = "https://m.shop.example";//二维码解析地址

    /**
     * Here only PAY_AB, USEREDIT and USER are built on this prefix. BBSDYNAMIC points to the same
     * host but spells it out in full, so changing APIURL leaves BBSDYNAMIC unchanged.
     */
    public static final String APIURL = "https://api.shop.example";


    //WAPURL
    public static final String WAPURL = "https://wap.shop.example";


    /**
     * Holds the same text as WAPURL, so endpoints built from URL and from WAPURL currently reach
     * one host. Editing only one of the two splits them: for example, LOGIN would move with WAPURL
     * while LOGOUT stays on URL.
     */
    public static final String URL = "https://wap.shop.example";

    /**
     * A host distinct from the other bases, and no endpoint in this class is built from it. Even
     * the bbs paths hang off WAPURL or APIURL, or spell out the api host directly.
     */
    public static final String BBSURL = "https://api.forum.example";
    //普通注册
    public static final String REGISTER = URL+"/ssyapi/login/register";
    //第三方注册
    public static final String THRIDREGISTER = WAPURL+"/ssyapi/login/thirdBinding";
    //注册时获取验证码
    public static final String GETCOMMONSMSCODE = URL+"/ssyapi/login/registerByCode";
    //发送短信验证码
    public static final String GETSMSCODE = WAPURL+"/ssyapi/login/getSmsCode";
    //第三方登录
    public static final String GETUSERBYOPENID = WAPURL+"/ssyapi/login/getUserByOpenId";
    //普通登录
    public static final String LOGIN = WAPURL+"/ssyapi/login/login";
    //首页
    public static final String INDEX = WAPURL+"/ssyapi/index";
    //商品分类
    public static final String GETCATEGORIES = WAPURL+"/ssyapi/index/getCategories";
    //店铺数据
    public static final String STORE_INDEX = WAPURL+"/ssyapi/store/index";
    //获取规格联想
    public static final String GETSPEC = WAPURL+"/ssyapi/index/getSpec";
    //推荐店铺
    public static final String GETEXCELLENTSTORE = WAPURL+"/ssyapi/store/getExcellentStore";
    //搜索页店铺列表
    public static final String GETSHOPSEARCH = WAPURL+"/ssyapi/index/search";
    //分类页店铺列表
    public static final String GETSHOPLISTBYCATEID = WAPURL+"/ssyapi/index/getShopListByCateId";
    //商品圈圈
    public static final String BBSDYNAMIC = "https://api.shop.example/bbs/MyPostList";

    //推荐商品
    public static final String RECOMMENDGOODS = WAPURL+"/ssyapi/index/recommendGoods";
    //云币
    public static final String PAY_AB = APIURL+"/bbs/AmountBaquery";
    //关注
    public static final String BBSFOLLOW = WAPURL+"/bbs/MyAttention";
    //粉丝
    public static final String BBSMYFANS = WAPURL+"/bbs/MyFans";
    //列表要实现登录用户的关注别人和被别人关系
    public static final String BBSATTENTION = WAPURL+"/bbs/Attention";

    //个人中心帖职数据
    public static final String TIEZHI = WAPURL+"/ssyapi/member/getPersonalInfo";
    //个人以及店铺资料
    public static final String USEREDIT = APIURL+"/bbs/UserEdit";
    //自己信息数据
    public static final String USER = APIURL+"/bbs/Uinfo";
    // 获取购物车总数
    public static final String CARTCOUNT = URL+"/ssyapi/cart/cartCount";
    // 搜索列表
    public static final String GETSTOREGOODS = URL+"/ssyapi/store/getStoreGoods";
    // 推送设备token
    public static final String PUSHTOKEN = URL+"/ssyapi/login/addDeviceToten";
    //商品详情
    public static final String GOODSINFO = URL+"/ssyapi/index/goodsInfo";
    //收藏和取消收藏
    public static final String COLLECTION = URL+"/ssyapi/common/collection";
    /**
     * Counterpart of COLLECTION: same common path, with the unCollection action at the end.
     */
    public static final String UNCOLLECTION = URL+"/ssyapi/common/unCollection";
    //添加购物车
    public static final String ADDCART = URL+"/ssyapi/cart/addcart";
    //更新购物车
    public static final String UPDATECART = URL+"/ssyapi/cart/updatecart";
    //购物车信息
    public static final String CARTINFO = URL+"/ssyapi/cart/cartinfo";
    //删除购物车商品
    public static final String DELCART = URL+"/ssyapi/cart/delcart";
    //退出
    public static final String LOGOUT = URL+"/ssyapi/login/logout";
    //获取快递列表
    public static final String GETEXPRESS = URL+"/ssyapi/common/getExpress";
    //一键上传商品
    public static final String UPLOADPPIC = URL+"/ssyapi/common/uploadProductPic";
    //普通上传图片
    public static final String UPLOADPIC = URL+"/ssyapi/common/uploadPic";
    //店铺收藏
    public static final String COLLECTIONSTORE = URL+"/ssyapi/common/fslist";
    //商品收藏
    public static final String COLLECTIONGOODS = URL+"/ssyapi/common/fglist";
    //店铺商品收藏
    public static final String COLLECTIONSTOREGOODS = URL+"/ssyapi/goods/getStoreGoodsInfo";
    //店铺商品发布的商品列表
    public static final String STOREGOODSLIST = URL+"/ssyapi/goods/getGoodsClassList";
    // 大分类下面的分类
    public static final String STOREGOODSLISTNEXT = URL+"/ssyapi/goods/getGcIdClass";
    //店铺商品发布获取必填属性
    public static final String STOREGOODMANATTR = URL+"/ssyapi/goods/getGoodsMandatoryAttr";
    //店铺商品增加
    public static final String STOREADDGOOD = URL+"/ssyapi/goods/addGoods";
    //店铺商品更新
    public static final String STOREUPDATEGOOD = URL+"/ssyapi/goods/editGoods";
    //获取店铺优惠券列表 以及领取优惠券
    public static final String COUPON = URL+"/ssyapi/member/getUserGift";
    //获取收货地址列表，增加，编辑，删除，设置默认
    public static final String ADDRESSSETDEFAULT = URL+"/ssyapi/member/addressSetDefault";
    /**
     * Together with ADDRESSSETDEFAULT above, these four share the member path and differ only in
     * the last segment.
     */
    public static final String ADDRESSLIST = URL+"/ssyapi/member/addressList";
    public static final String ADDRESSEDIT = URL+"/ssyapi/member/addressEdit";
    public static final String ADDRESSDROP = URL+"/ssyapi/member/addressDrop";
    //获取请求头
    public static final String GETTIMESTEMP = URL+"/ssyapi/index/getTimestemp";
    //下单
    public static final String CREATEORDER = URL+"/ssyapi/order/createorder";
    //结算
    public static final String SETTLEMENT = URL+"/ssyapi/order/settlement";
    //支付方式以及提交订单
    public static final String PAYMENTTYPE = URL+"/ssyapi/index/paymentType";
    /**
     * Sits under the pay path, while order creation and the order list sit under the order path
     * and payment types sit under index.
     */
    public static final String PAY_ORDER = URL+"/ssyapi/pay/pay_order";//确定支付
    //订单列表
    public static final String ORDERLIST = URL+"/ssyapi/order/orderList";
    //订单详情
    public static final String ORDERINFO = URL+"/ssyapi/order/orderinfo";
    //删除订单
    public static final String ORDEROP = URL+"/ssyapi/order/orderOp";
    //全部退款
    public static final String REFUNDALL = URL+"/ssyapi/order/refundAll";
    //单个退款--ApplyServiceActivity
    public static final String APPLYSAVE = URL+"/ssyapi/aftersale/applySave";
    //快递确认
    public static final String KDQUEREN = URL+"/ssyapi/aftersale/ship";
    //全部退款记录
    public static final String APPLYLIST = URL+"/ssyapi/aftersale/applyList";
    //全部退款删除
    public static final String APPLYREMOVE = URL+"/ssyapi/aftersale/applyRemove";
    //单个商品退款记录
    public static final String APPLYRECORD = URL+"/ssyapi/aftersale/applyRecord";
    //提交评论
    public static final String EVALUATEADD = URL+"/ssyapi/goods/evaluateAdd";
    //获取环信聊条，店铺名称，头像信息
    public static final String HXUSERSTOREINFO = URL+"/ssyapi/common/getHxUserInfo";
    //自动延迟收货
    public static final String RECEIVEGOODS = URL+"/ssyapi/Order/receivedGoods";
    //售后和退货申请
    public static final String AFTERSALE = URL+"/ssyapi/aftersale/apply";
    //售后详情
    public static final String AFTERSALE_VIEW = URL+"/ssyapi/aftersale/view";
    //查看评论
    public static final String STORE_EVALUATE = URL+"/ssyapi/Store/getStoreEvaluate";
}
