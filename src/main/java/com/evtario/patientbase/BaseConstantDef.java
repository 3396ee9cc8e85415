/*
 * Shared constants: intent extra keys and values for the appointment, card and payment screens;
 * keys for the app configuration service; and the URL prefixes, handler names and query keys used
 * with H5 pages. The class is final and holds only static constants. The string values, not the
 * constant names, are what appear in intents, URLs and config.
 */
package com.evtario.patientbase;

/**
 * 常用的常量定义
 */
public final class BaseConstantDef {

    /**
     * 使用的项目，SBAPP
     */
    public static final int USED_XB_VALUE = 1;

    /**
     * 使用的项目，IM
     */
    public static final int USERD_HX_VALUE = 2;


    /**
     * 页面传递 key_value 常量定义
     */
    public static final String INTENT_KEY_PARAM_IS_START_FROM_APPOINT = "is_start_from_appoint";

    /**
     * 创建就诊卡 key_value 常量定义
     */
    public static final String INTENT_KEY_PARAM_REGISTRATION_CARD_ID = "registration_card_id";


    /**
     * 支付相关内容-支付方式
     */
    public static final String INTENT_PARAM_KEY_PAY_TYPE = "pay_type";

    /**
     * 支付相关内容-支付结果
     */
    public static final String INTENT_PARAM_KEY_PAY_RESULT = "pay_result";
    /**
     * 医院ID
     */
    public static final String INTENT_PARAM_KEY_HOSPITAL_ID = "hospital_id";


    /**
     * 支付相关内容-支付方式
     */
    public static final String INTENT_PARAM_VALUE_PAY_TYPE_CARD = "pay_card";

    /**
     * 支付相关内容-支付方式
     */
    public static final String INTENT_PARAM_VALUE_PAY_TYPE_ZHIFUBAO = "pay_zhifubao";


    //预约相关内容
    public static final String INTENT_PARAM_KEY_DOCTOR_INFO = "doctor_info";
    /**
     * A schedule and its time slot each have their own key, so both can travel as separate extras
     * in the same intent.
     */
    public static final String INTENT_PARAM_KEY_SCHEDULE_INFO = "schedule_info";
    public static final String INTENT_PARAM_KEY_SCHEDULE_TIME_INFO = "schedule_time_info";
    public static final String INTENT_PARAM_KEY_APPOINTMENT_INFO = "appointment_info";
    //CONFIG 各配置信息key 定义
    public static final String CONFIG_KEY_ENABLE_SHARE	= "enableShare";
    /**
     * Configuration keys are camelCase, unlike the snake_case intent keys above, so each must be
     * copied letter for letter.
     */
    public static final String CONFIG_KEY_ENABLE_APPOINTMENT = "enableAppointment";// 应用配置服务中的开启（关闭）预约的配置参数信息
    public static final String CONFIG_KEY_SEARCH_WITH_H5 = "searchWithH5";// 应用配置服务中的 搜索查询是使用H5 UI 的配置参数
    public static final String CONFIG_KEY_DEPARTMENT_TWO_TAB = "departmentTwoTab";// 应用配置服务中的 科室两个标签页
    public static final String CONFIG_KEY_DISPLAY_REGISTER_REFERRAL = "displayRegisterReferral";//应用配置服务中的转诊
    public static final String CONFIG_KEY_OLD_ZONGHEFUWU = "oldZongHeFuWu";//应用配置服务中的是否调用的老的综合服务
    public static final String CONFIG_KEY_ONLY_DISPLAY_APPOINTMENT = "onlyDisplayAppointment";//应用配置服务中的只预约的医院

    //appointment info page 参数内容定义
    public static final String INTENT_PARAM_KEY_FROM_TYPE = "from_type";
    /**
     * registerCard_info mixes camelCase with an underscore, so it must be matched exactly.
     */
    public static final String INTENT_PARAM_KEY_REGISTERCARD_INFO = "registerCard_info";
    public static final String INTENT_PARAM_KEY_APPOINTMENT_RESULT = "create_appointment_result";//appointment info page 获取页面返回的结果存取索引
    /**
     * Integer values stored under from_type; codes 1 to 5 must stay distinct for a reader to tell
     * the origins apart.
     */
    public static final int INTENT_PARAM_VALUE_FROM_TYPE_CREATE_APPOINT = 1; // 就诊人页面 从预约连接进入的
    public static final int INTENT_PARAM_VALUE_FROM_TYPE_DEPARTMENT = 2; // 科室列表 从医生连接进入的
    public static final int INTENT_PARAM_VALUE_FROM_TYPE_DOCTOR_LIST = 3; // 医生列表 从预约创建进入的
    /**
     * Codes 4 and 5 carry on the same sequence and have no description of their own.
     */
    public static final int INTENT_PARAM_VALUE_FROM_TYPE_APPOINTMENT = 4;
    public static final int INTENT_PARAM_VALUE_FROM_TYPE_CURRENT_APPOINTMENT = 5;
    /**
     * String origin markers, a separate set from the integer from_type codes above.
     */
    public static final String INTENT_PARAM_VALUE_FROM_APPOINTMENT = "from_appointment";//从原预约界面进入创建卡片界面
    public static final String INTENT_PARAM_VALUE_FROM_MY_BILL = "from_my_bill"; // 从的我的关注页面进入创建就诊卡片
    public static final String INTENT_PARAM_VALUE_FROM_CURRENT_APPOINTMENT = "from_current_appointment"; // 从的当前预约就诊页面进入的

    public static final String INTENT_PARAM_VALUE_FROM_ATTENTION_DOCTOR = "from_attention_doctor";// 从医生关注界面进入创建就诊卡界面

    //UI appointment person manage 参数内容定义
    public static final String INTENT_PARAM_KEY_APPOINTMENT_ID = "appointment_id";
    /**
     * An appointment can be passed by id or by guid; these are two different keys.
     */
    public static final String INTENT_PARAM_KEY_APPOINTMENT_GUID = "appointment_guid";


    //Url 约定 常量
    public static final String URL_HOST_STARTWITH_LOGIC = "taogu://logic";
    public static final String URL_HOST_STARTWITH_BUSSINESS = "taogu://bussiness";
    public static final String URL_HOST_STARTWITH_VIEW = "taogu://view";
    public static final String URL_HOST_STARTWITH_FUNCATIONAL = "taogu://functional";

    /**
     * Host part alone, without the scheme; only logic and view have one.
     */
    public static final String URL_HOST_TYPE_LOGIC = "logic";
    public static final String URL_HOST_TYPE_VIEW = "view";

    /**
     * Handler values are case sensitive: phoneCall is camelCase while commonlist is all lower
     * case.
     */
    public static final String URL_QUERY_HANDLER_PHONE_NUMBER = "phoneCall";
    public static final String URL_QUERY_HANDLER_PHONE_MSG = "phoneMsg";
    public static final String URL_QUERY_HANDLER_TOAST = "toast";
    public static final String URL_QUERY_HANDLER_ALERT = "alert";
    public static final String URL_QUERY_HANDLER_DOCTOR_DETAIL = "doctorDetail";
    public static final String URL_QUERY_HANDLER_COMMON_LIST = "commonlist";
    public static final String URL_QUERY_HANDLER_VALUE_GOBACK = "goback";
    public static final String URL_QUERY_HANDLER_VALUE_GOHOME = "gohome";
    //H5 调用的UI handler 值
    public static final String URL_QUERY_HANDLER_VALUE_SHOW_LOADING = "showLoading";
    /**
     * showLoading pairs with closeLoading, not hideLoading, even though the constant is named
     * HIDE_LOADING.
     */
    public static final String URL_QUERY_HANDLER_VALUE_HIDE_LOADING = "closeLoading";
    // H5 调用获取用户guid等信息
    public static final String URL_QUERY_HANDLER_VALUE_FETCH_HOSPITAL_GUID = "fetch_hospital_guid";
    /**
     * The fetch_* values use snake_case, unlike the camelCase handler values above.
     */
    public static final String URL_QUERY_HANDLER_VALUE_FETCH_USER_GUID = "fetch_user_guid";
    public static final String URL_QUERY_HANDLER_VALUE_FETCH_USER_TOKEN = "fetch_user_token";
    // H5 调用 选择就诊人配置项
    public static final String URL_QUERY_HANDLER_VALUE_ADD_PATIENT = "add_patient";
    /**
     * The patient and contact handlers also use snake_case values.
     */
    public static final String URL_QUERY_HANDLER_VALUE_SELECT_PATIENT = "select_patient";
    public static final String URL_QUERY_HANDLER_VALUE_CONTACT_SERVICE = "contact_service";
    // H5 调用添加就诊人信息
    public static final String URL_QUERY_HANDLER_TIANJIAJIUZHENREN = "tianjiajiuzhenren";
    /**
     * These values stay exactly as written; the constant names copy them in upper case.
     */
    public static final String URL_QUERY_HANDLER_WODEJIUZHENREN = "wodejiuzhenren";

    //客户化URL处理
    public static final String URL_QUERY_HANDLER_ZAIXIANBANGZHU="zaixianbangzhu";
    /**
     * yj_CTjiancha keeps an upper-case CT inside its value, so matching must respect case.
     */
    public static final String URL_QUERY_HANDLER_YJ_CTJIANCHA="yj_CTjiancha";
    public static final String URL_QUERY_HANDLER_YJ_NEIJINGJIANCHA="yj_neijingjiancha";
    public static final String URL_QUERY_HANDLER_YJ_CHAOSHENGJIANCHA="yj_chaoshengjiancha";
    /**
     * Only this one of the four yj_ constants carries VALUE in its name; the values all follow the
     * same yj_ pattern.
     */
    public static final String URL_QUERY_HANDLER_VALUE_YJ_HECIJIANCHA="yj_hecijiancha";

    public static final String URL_QUERY_PARAMS_DOCTOR_GUID = "doctor_guid";

    /**
     * params, callback and handler are query key names, not values.
     */
    public static final String URL_QUERY_PARAMS = "params";
    public static final String URL_QUERY_KEY_CALLBACK = "callback";
    public static final String URL_QUERY_KEY_HANDLER = "handler";
    public static final String URL_QUERY_PARAMS_NUMBER = "number";
    public static final String URL_QUERY_PARAMS_MESSAGE = "message";
    /**
     * card_id differs from the registration_card_id intent key, so the two are not
     * interchangeable.
     */
    public static final String URL_QUERY_PARAMS_CARD_ID = "card_id";
    /**
     * PatientUiUtils.gotoArticleListActivity uses this as a Bundle key for the idPath argument.
     */
    public static final String URL_QUERY_IDPATH = "idPath";
    public static final String URL_JSON_KEY_TITLE = "title";
    /**
     * Holds the same "title" text as URL_JSON_KEY_TITLE, so either constant reads the same key.
     */
    public static  final  String URL_QUERY_TITLE = "title";
    /**
     * Paired with URL_JSON_KEY_TITLE as the two extras that gotoWebViewActivity puts into its
     * intent.
     */
    public static final String URL_JSON_KEY_URL = "url";
}
