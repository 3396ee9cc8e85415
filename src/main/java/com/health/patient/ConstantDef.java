/*
 * Holds shared constants and no methods: key names, home-page entry identifiers, placeholder ids,
 * click-event type names and cashier keys. Callers pass these values along or compare against
 * them, so changing a value changes every place that matches on it. Some values repeat, and
 * matching by value cannot tell those constants apart.
 */
package com.health.patient;

public final class ConstantDef {

    /**
     * A fixed GUID string that is used as given and is not derived from anything else.
     */
    public static final String CURRENT_HOSPITAL_GUID = "60b32249-515d-4d51-af1b-789df48be16a";
    /**
     * These keys are plain strings, so a sender and a receiver must use the same constant for a
     * value to be found.
     */
    public final static String INTENT_KEY_PARAM_START_TYPE = "start_type";
    //添加就诊人需要的组件信息
    public final static String INTENT_KEY_PARAM_CARD_ID = "card_id";
    /**
     * Both keys share the "registration_card" stem, but one has a "_list" suffix, so each names a
     * distinct entry.
     */
    public final static String INTENT_KEY_PARAM_REGISTRATION_CARD_LIST = "registration_card_list";
    public final static String INTENT_KEY_PARAM_REGISTRATION_CARD = "registration_card";
    public final static String INTENT_KEY_PARAM_HOSPITAL_INFO = "hospital_info";
    public final static String INTENT_KEY_PARAM_PROVINCE_INFO = "province_info";


    /**
     * The value is a literal "all", so it is compared as text rather than as an enum.
     */
    public final static String DOCTOR_APPOINTMENT_STATUS_ALL = "all";


    /**
     * These type strings are matched as exact text, so a change in case or spelling breaks the
     * match.
     */
    public final static String FIRST_PAGE_TYPE_ROOT = "homepage";
    public final static String FIRST_PAGE_TYPE_TOP_ROOT = "tophomepage";

    public final static String FIRST_PAGE_TYPE_CUSTOMERSERVICE = "zaixianbangzhu";
    public final static String FIRST_PAGE_TYPE_MINE = "Me";

    public final static String FIRST_PAGE_TYPE_NAV_OUTSIDE = "yuanwaidaohang";
    public final static String FIRST_PAGE_TYPE_MY_DOCTOR = "wodeyisheng";
    public final static String FIRST_PAGE_TYPE_PAYMENT = "zaixianjiaofei";
    public final static String FIRST_PAGE_TYPE_MY_APPOINTMENT = "yuyueguahaojilu";

    //就诊卡
    public final static String FIRST_PAGE_TYPE_ME_CARD = "wodejiuzhenren";
    //挂号预约
    public final static String FIRST_PAGE_TYPE_ME_GUAHAO = "wodeguahao";
    //意见反馈
    public final static String FIRST_PAGE_TYPE_ME_YIJIANFANKUI = "yijianfankui";
    //关于
    public final static String FIRST_PAGE_TYPE_ME_ABOUT = "guanyu";
    //我的医院
    public final static String FIRST_PAGE_TYPE_ME_HOSPITAL = "wodeyiyuan";
    //找医院
    public final static String FIRST_PAGE_TYPE_ME_FIND_HOSPITAL = "zhaoyiyuan";

    /**
     * FIRST_PAGE_ID_MY_CURRENT_APPOINTMENT has the value "wodeguahao", which is the same as
     * FIRST_PAGE_TYPE_ME_GUAHAO, so a comparison by value cannot tell those two apart.
     */
    public final static String FIRST_PAGE_ID_JIUYIZHINAN = "jiuyizhinan";
    public final static String FIRST_PAGE_ID_MY_APPOINTMENT = "wodeyuyue";
    //订单 我的挂号
    public final static String FIRST_PAGE_ID_MY_CURRENT_APPOINTMENT = "wodeguahao";

    public final static String FIRST_PAGE_ID_WENXINFUWU = "wenxinfuwu";
    //我的订单 ==== 住院账单+就诊卡账单
    public final static String FIRST_PAGE_ID_ZHUYUANZHANGDAN = "zhuyuanzhangdan";
    public final static String FIRST_PAGE_ID_ZHENLIAOKAZHANGDAN = "zhenliaokazhangdan";
    public final static String FIRST_PAGE_ID_YIJIJIANCHA = "yijijiancha";




    public final static String FIRST_PAGE_TYPE_APPOINTMENT = "yuyueguahao";
    public final static String FIRST_PAGE_TYPE_CURRENT_APPOINTMENT = "dangriguahao";
    public final static String FIRST_PAGE_TYPE_ZONGHEFUWU = "zonghefuwu";
    public final static String FIRST_PAGE_TYPE_JIJIUZHISHI = "jijuechangshi";
    public final static String FIRST_PAGE_TYPE_BILL = "wodezhangdan";

    public final static String FIRST_PAGE_TYPE_YUANNEIFUWU = "yuanneifuwu";
    public final static String FIRST_PAGE_TYPE_CHANGJINANJIBING = "changjianjibing";
    public final static String FIRST_PAGE_TYPE_ZHOUBIANFUWU = "zhoubianfuwu";
    public final static String FIRST_PAGE_TYPE_SERVICE_KNOWLEDGE = "jiankangzhishi";
    public final static String FIRST_PAGE_TYPE_SERVICE_NEWS = "gonggaozixun";
    public final static String FIRST_PAGE_TYPE_YUFANGBAOJIAN = "yufangbaojian";
    public final static String FIRST_PAGE_TYPE_YUYUEZHENLIAO = "yuyuezhenliao";


    public final static String FIRST_PAGE_TYPE_BIANMINFUWU = "bianminfuwu";
    public final static String FIRST_PAGE_TYPE_ME_MANYIDU = "manyidupingjia";
    public final static String FIRST_PAGE_TYPE_INFORMATION = "yiyuanjianjie";
    public final static String FIRST_PAGE_TYPE_CLICK_CAPTURE = "capture";

    /**
     * ALPHA_DOCTOR_GID is the String "-1", while ALPHA_DEPARTMENT_GID is the int -1, so each one
     * must be compared with a value of its own type.
     */
    public final static String ALPHA_HOSPITAL_GID = "category_id";
    public final static String ALPHA_DOCTOR_GID = "-1";
    public final static int ALPHA_DEPARTMENT_GID = -1;


    /**
     * An int value rather than a key, so it is compared with a number read under some key.
     */
    public final static int INTENT_VALUE_START_FROM_EXIST = 1002;
    public final static String INTENT_PARAM_KEY_TITLE = "intent_title";

    /**
     * A key name for a bill identifier, kept apart from the "cashier:" keys below.
     */
    public static final String BUNDLE_BILL_ID = "bill_id";


    //点击事件的类型常量
    public static final String EVENT_FIRST_CONSULTATION = "FIRST_CONSULTATION";
    /**
     * These are upper-case literals, so matching them is case-sensitive.
     */
    public static final String EVENT_CONSULTATION = "CONSULTATION";
    public static final String EVENT_OTHER = "OTHER";


    //跳转传递Key
    public static final String CASHIER_PAYMENT_ID = "cashier:payment_id";
    /**
     * Every cashier key shares the "cashier:" prefix, which keeps these names from colliding with
     * the unprefixed keys above.
     */
    public static final String CASHIER_TIME = "cashier:time";
    public static final String CASHIER_PAY_MONEY = "cashier:pay_money";
    public static final String CASHIER_BALANCE = "cashier:balance";
    public static final String CASHIER_TYPE = "cashier:type";
    public static final String CASHIER_CARD_ID = "cashier:card_id";


}
