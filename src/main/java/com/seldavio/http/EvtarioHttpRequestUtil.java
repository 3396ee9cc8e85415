/*
 * Builds and sends the app's requests to its server API and reads a few fields back out of the
 * JSON replies. Most request methods fill a HashMap of fields, turn it with encodeParamMap into
 * one JSON text stored under the params key through the inherited put, and then call an inherited
 * doAsyncRequestPost with a server method name from the constants and the caller's token. The
 * listener is attached either by setRequestCallBack before the post or as the third post argument,
 * and a few methods do both. The static helpers unwrap the data member of a reply and prefix
 * relative URLs with the host or photo prefix held in SystemFunction. parseConfiguration can
 * replace that photo prefix, and getFullAvatarUrl uses whichever prefix is current.
 */
package com.seldavio.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.Utils;

import java.util.HashMap;
import java.util.HashSet;

public class EvtarioHttpRequestUtil extends HttpRequestUtil {

	/**
	 * Log tag for parseValidUrl and for the callbacks inside postPushClientId; getSimpleName
	 * yields the bare class name without the package.
	 */
	private static final String TAG = EvtarioHttpRequestUtil.class.getSimpleName();

	/**
	 * Placeholder passed where a call has no user id or no session token to send, for example as
	 * the token argument of doRegister, doLogin, doRetrieveConfirmCode and doShareApp.
	 */
	private static final String EMPTY_UID = "";

	/**
	 * Placeholder passed as the type argument of encodeParamMap and encodeParamMapForGroupSend.
	 */
	private static final String EMPTY_TYPE = "";

	/**
	 * 返回结果code为0的时候, 则表明是执行成功
	 */
	public static final int RESPONSE_SUC_CODE = 0;

	/**
	 * Area field names; PROTOCOL_PROVINCE also feeds the derived PROTOCOL_PROVINCE_CITY below.
	 */
	public static final String PROTOCOL_PROVINCE = "province";
	public static final String PROTOCOL_CITY = "city";

	/**
	 * card_id is the same text as MY_BILL_LIST_CARD_ID, so both constants name one map entry, and
	 * putting both into one map keeps only the later value.
	 */
	public static final String PROTOCOL_KEY_CARD_ID = "card_id";
	public static final String PROTOCOL_KEY_CARD_NUMBER = "card_no";
	/**
	 * These six keys are used only by getOutTradeNo and thirdPartyPay: the first three when
	 * creating an order, the last three when reporting a payment result.
	 */
	private static final String PROTOCOL_KEY_CHANNEL = "channel";
	private static final String PROTOCOL_KEY_SRC_TYPE = "src_type";
	private static final String PROTOCOL_KEY_SRC_ID = "src_id";
	private static final String PROTOCOL_KEY_OUT_TRADE_NO = "out_trade_no";
	private static final String PROTOCOL_KEY_RESULT_STATUS = "resultStatus";
	private static final String PROTOCOL_KEY_TOTAL_FEE = "total_fee";

	/**
	 * Strings meant for the operation field of a request; several share text with field keys, so
	 * check a value is used in the right slot before reusing it.
	 */
	public static final String PROTOCOL_OPERATION_REGISTER = "register";

	public static final String PROTOCOL_OPERATION_REGISTER_APPOINTMENT = "register_appointment";

	/** 会诊预约*/
	public static final String PROTOCOL_OPERATION_REGISTRATION_APPOINTMENT = "registration_appointment";
	/** 会诊支付*/
	public static final String PROTOCOL_OPERATION_REGISTRATION_PAYMENT = "registration_payment";

	public static final String PROTOCOL_OPERATION_ONLINE_PAYMENT = "online_payment";

	public static final String PROTOCOL_OPERATION_NEW_VISIT = "new_visit";

	public static final String PROTOCOL_OPERATION_RETURN_BASICINFO = "return_basicinfo";

	public static final String PROTOCOL_OPERATION_CONTACT = "contact";

	public static final String PROTOCOL_OPERATION_DETAIL = "detail";

	public static final String PROTOCOL_OPERATION_TOTAL_FRIEND = "total_friend";
	
	public static final String PROTOCOL_OPERATION_APPOINTMENT_PAYMENT = "appointment_payment";
	
	public static final String PROTOCOL_OPERATION_SEARCH_NAME = "search_name";

	public static final String PROTOCOL_OPERATION_READ_APPLY_ARRAY = "read_apply_array";

	public static final String PROTOCOL_OPERATION_TOTAL_VISIT = "total_visit";

	public static final String PROTOCOL_OPERATION_FIRST_PAGE_DATA = "first_page_data";

	public static final String PROTOCOL_OPERATION_APPLY = "apply";

	public static final String PROTOCOL_OPERATION_TOTAL_UNVISIT = "total_unvisit";
	/** 获取接诊病人列表 */
	public static final String PROTOCOL_OPERATION_PATIENT_GET_DOCTOR = "patient_get_doctor";

	/** 获取已接诊病人列表 */
	public static final String PROTOCOL_OPERATION_DOCTOR_GET_PATIENT_FRIEND = "doctor_get_patient_friend";

	/** 获取已关注的医院医生列表 */
	public static final String PROTOCOL_OPERATION_PATIENT_FOLLOW_HOSPITAL = "patient_follow_hospital";

	/** 获取已接诊病人列表 */
	public static final String PROTOCOL_OPERATION_FRIEND_PATIENT_FOLLOW_HOSPITAL = "patient_follow_hospital";

	/** 获取已接诊病人列表 */
	public static final String PROTOCOL_OPERATION_PATIENT_GET_DOCTOR_FRIEND = "patient_get_doctor_friend";

	public static final String PROTOCOL_OPERATION_PATIENT_UNFOLLOW_HOSPITAL = "patient_unfollow_hospital";

	public static final String PROTOCOL_OPERATION_FRIEND_APPLY_ARRAY = "apply_array";

	public static final String PROTOCOL_OPERATION_NEW_FRIEND = "new_friend";

	public static final String PROTOCOL_OPERATION_FRIEND_ACCEPT = "accept";
	public static final String PROTOCOL_OPERATION_FRIEND_REJECT = "reject";

	public static final String PROTOCOL_OPERATION_BIND_CARD = "bind_card";

	public static final String PROTOCOL_OPERATION_PATIENT_AUDIT = "patient_audit";
	
	public static final String PROTOCOL_OPERATION_IM_USER = "from_easemob";
	
	public static final String PROTOCOL_OPERATION_DEPARTMENT = "department";

	public static final String PROTOCOL_OPERATION_IMPORTANT = "important";
	public static final String PROTOCOL_OPERATION_GRADE = "grade";
	public static final String PROTOCOL_OPERATION_SELF = "self";
	public static final String PROTOCOL_OPERATION_BASIC = "basic";

	/**
	 * confirm_code carries the pin code in doRegister, doSetPassword, registerAppointmentCreate,
	 * the card methods and pay; referral and oldPassword are added only when their arguments are
	 * non-empty.
	 */
	public static final String PROTOCOL_REFERRAL = "referral";
	public static final String PROTOCOL_PIN_CODE = "confirm_code";
	public static final String PROTOCOL_PASSWORD = "password";
	public static final String PROTOCOL_OLD_PASSWORD = "oldPassword";

	/**
	 * PROTOCOL_OPERATION_READ is the operation sent by doNewsStatusUpdate and updateInfoStatus.
	 */
	public static final String PROTOCOL_OPERATION_CITY = "city";
	public static final String PROTOCOL_OPERATION_READ = "read";

	/**
	 * Built by concatenation: "province" + "-" + "city" gives "province-city".
	 */
	public static final String PROTOCOL_PROVINCE_CITY = PROTOCOL_PROVINCE + "-" + "city";
	public static final String PROTOCOL_OPERATION_RESET = "reset_password";
	public static final String PROTOCOL_OPERATION_CREATE = "create";

	/**
	 * Sent by doHospitalList and doGetAreaArray, even when the given id is null, in which case it
	 * travels as the string "null".
	 */
	public static final String PROTOCOL_KEY_PROVINCE_ID = "province_id";

	public static final String PROTOCOL_KEY_ADDRESS = "address";

	/**
	 * The one key whose value encodeParamMapForGroupSend writes as raw JSON instead of as a quoted
	 * string.
	 */
	public static final String PROTOCOL_KEY_CONTACTS = "contacts";

	/**
	 * encodeParamMap adds this key itself whenever a non-empty currentUserId is passed, replacing
	 * any value the caller put under it.
	 */
	public static final String PROTOCOL_KEY_USER_GUID = "user_guid";
	public static final String PROTOCOL_KEY_HOSPITAL_GUID = "hospital_guid";
	public static final String PROTOCOL_KEY_DEPARTMENT_ID = "department_id";
	public static final String PROTOCOL_KEY_DEPARTMENT_DATE = "date";
	public static final String PROTOCOL_KEY_PATIENT_GUID = "patient_guid";
	public static final String PROTOCOL_KEY_DOCTOR_GUID = "doctor_guid";
	/**
	 * Sent only by registerAppointmentCreate, which takes the value from its deptIdFromHIS
	 * parameter.
	 */
	private static final String PROTOCOL_KEY_DOCTOR_DEPT_ID = "deptIdFromHIS";
	public static final String PROTOCOL_KEY_STATUS = "status";
	public static final String PROTOCOL_KEY_TIME = "time";
	public static final String PROTOCOL_KEY_CURRTIME = "currTime";
	public static final String PROTOCOL_KEY_KEYWORDS = "keyword";
	/**
	 * Same text as PROTOCOL_OPERATION_ACCEPT; doUpdateApproval uses it as a field key carrying "1"
	 * or "0", while the operation key carries the operation value accept.
	 */
	private static final String PROTOCOL_KEY_AUTO_APPROVAL = "accept";
	public static final String PROTOCOL_KEY_MOBILE = "mobile";
	/**
	 * Generic id key shared by getRegisterAppointmentDetail, getMyRegistrationDetail, pay and
	 * updateInfoStatus for appointment, registration, bill and info ids.
	 */
	private static final String PROTOCOL_KEY_ID = "id";
	public static final String PROTOCOL_KEY_ID_CARD = "id_card";
	public static final String PROTOCOL_KEY_APPOINTMENT_GUID = "appointment_guid";
	public static final String PROTOCOL_KEY_AVATAR = "avatar";
	private static final String PROTOCOL_KEY_CHANGE_AVATAR = "avatar";
	public static final String PROTOCOL_KEY_REASON = "reason";
	public static final String PROTOCOL_KEY_SKILL = "skill";

	public static final String PROTOCOL_KEY_NEWS_ID = "news_id";
	public static final String PROTOCOL_KEY_REPLY_ID = "reply_id";

	public static final String PROTOCOL_KEY_FROM_GUID = "from_guid";
	public static final String PROTOCOL_KEY_TO_GUID = "to_guid";
	public static final String PROTOCOL_KEY_FROM_ROLE = "from_role";
	public static final String PROTOCOL_KEY_TO_ROLE = "to_role";
	public static final String PROTOCOL_KEY_IM_USERS = "users";
	public static final String PROTOCOL_KEY_INTRODUCTION = "introduction";
	public static final String PROTOCOL_KEY_NAME = "name";
	public static final String PROTOCOL_KEY_GENDER = "gender";
	public static final String PROTOCOL_KEY_BIRTHDATE = "birthdate";
	public static final String PROTOCOL_KEY_APPLY_ID = "apply_id";
	public static final String PROTOCOL_KEY_TIMESTAMP = "timestamp";
	/**
	 * postPushClientId uses this one text twice, as the operation value and as the key holding the
	 * push client id.
	 */
	public static final String PROTOCOL_KEY_PUSH_TOKEN = "android_token";
	public static final String PROTOCOL_KEY_OPERATION = "operation";
	public static final String PROTOCOL_KEY_PARAMS = "params";
	private static final String PROTOCOL_KEY_EASEMOD_USER = "easemob_user";
	/**
	 * Key under which getChatSetting sends its doctor_guid argument.
	 */
	private static final String PROTOCOL_KEY_XBKQ_USER = "xbkp_user";
	public static final String PROTOCOL_KEY_EVENT = "event";
	public static final String PROTOCOL_KEY_MEMO = "memo";
	/**
	 * Event values for the event field, which doUpdateAppointment sends as given.
	 */
	public static final String PROTOCOL_EVENT_FIRST_CONSULTATION = "FIRST_CONSULTATION";
	public static final String PROTOCOL_EVENT_CONSULTATION = "CONSULTATION";
	public static final String PROTOCOL_EVENT_OTHER = "OTHER";

	/**
	 * Snake-case paging keys for the doctor, patient, hospital, news, appointment and colleague
	 * lists; the guide, knowledge, service, bill, inpatient and payment lists use the camel-case
	 * pageIndex and pageSize keys further down.
	 */
	public static final String PROTOCOL_KEY_PAGE_NO = "page_no";
	public static final String PROTOCOL_KEY_PAGE_SIZE = "page_size";

	/**
	 * time_slot is always sent by registerAppointmentCreate, while timeSlotSeq, startTime and
	 * endTime go in only when non-empty.
	 */
	public static final String PROTOCOL_KEY_TIME_SLOT = "time_slot";
	/** 时间段的序号*/
	public static final String PROTOCOL_KEY_TIME_SLOT_SEQ = "timeSlotSeq";
	/**
	 * Sent by doGetDoctorSchduleTime and registerAppointmentCreate.
	 */
	public static final String PROTOCOL_KEY_INFO_ID = "infoId";

	public static final String PROTOCOL_KEY_CONTENT = "content";
	public static final String PROTOCOL_KEY_TXT = "txt";
	public static final String PROTOCOL_KEY_TYPE = "type";

	public static final String PROTOCOL_KEY_URL = "url";

	public static final String PROTOCOL_KEY_START_TIME = "startTime";
	public static final String PROTOCOL_KEY_END_TIME = "endTime";

	/** 客服名字 */
	private static final String PROTOCOL_CUSTOMER_SERVICE_NAME = "customer_service";

	/** 获取login */
	private static final String METHOD_LOGIN = "login";

	/**
	 * Posted by doSystemEcho and doSystemConfig, which build no params map and pass an empty token
	 * string.
	 */
	public static final String METHOD_SYS_ECHO = "echo";
	private static final String METHOD_SYS_CONFIG = "systemConfig";

	/** 接口方法名的参数key */
	private static final String URL_METHOD_KEY = "func";

	/**
	 * Read by parseSavedFileName from the top level of a reply, not from inside data.
	 */
	private static final String PROTOCOL_KEY_FILE_SAVED_NAME = "fileFieldStorageFileName";

	/**
	 * The URL helpers compare against this after lower-casing, so "HTTP" and "Https" match too;
	 * parseValidUrl and getFullAvatarUrl test with contains, parseConfiguration with startsWith.
	 */
	private static final String PROTOCOL_HTTP = "http";

	/**
	 * METHOD_SEND_REGISTRATION_CARD_CONFIRM_CODE and METHOD_REGISTRATIONCARDCONFIRMCODESEND hold
	 * the same name, so doSendRegistrationCardConfirmCode and doregistrationCardConfirmCodeSend
	 * reach one server method.
	 */
	private static final String METHOD_QUERY_REGISTRATION_CARDS_BY_INFO = "registrationCardQueryByInfo";
	private static final String METHOD_QUERY_REGISTRATION_CARDS_BY_CARD_ID = "registrationCardQueryByCardId";
	private static final String METHOD_ADD_REGISTRATION_CARD = "registrationCardAdd";
	private static final String METHOD_DELETE_REGISTRATION_CARD = "registrationCardDelete";
	private static final String METHOD_BIND_REGISTRATION_CARD = "registrationCardBind";
	private static final String METHOD_ADD_HOSPITAL_REGISTRATION_CARD = "hospitalRegistrationCardAdd";
	private static final String METHOD_DELETE_HOSPITAL_REGISTRATION_CARD = "hospitalRegistrationCardDelete";
	private static final String METHOD_REFRESH_HOSPITAL_REGISTRATION_CARD = "hospitalRegistrationCardRefresh";
	private static final String METHOD_HOSPITAL_REGISTRATION_CARD_DEFAULT = "hospitalRegistrationCardDefault";
	private static final String METHOD_SEND_REGISTRATION_CARD_CONFIRM_CODE = "registrationCardConfirmCodeSend";
	private static final String METHOD_REGISTRATIONCARDCONFIRMCODESEND = "registrationCardConfirmCodeSend";

	/** 检查是否可挂号**/
	public static final String METHOD_CHECK_REGISTRABLE = "checkRegistrable";

	/** 更新用户信息 */
	private static final String METHOD_UPDATE_USER = "updateUser";

	/** 注册 */
	private static final String METHOD_REGISTER = "register";

	/** 预约须知 */
	public static final String METHOD_APPOINTMENT_NOTICE = "appointmentNotice";

	/** 条款列表 */
	private static final String METHOD_USER_AGREEMENT = "userAgreement";

	/** 快捷回复更新 */
	public static final String METHOD_QUICKREPLYUPDATE = "quickReplyUpdate";

	/** 获取好友 */
	private static final String METHOD_FRIEND = "friend";

	/** 获取病人 */
	private static final String METHOD_GET_PATIENT = "getPatient";

	/** 获取病人列表 */
	private static final String METHOD_GET_PATIENTARRAY = "getPatientArray";

	/** 设置重要病人 */
	private static final String METHOD_IMPORTANT_PATIENT = "setImportantPatient";

	/** 获取医生 */
	private static final String METHOD_GET_DOCTOR = "getDoctor";

	public static final String METHOD_GET_DOCTOR_FRIEND = "getDoctorFriendData";

	/** 病人获取医生信息 */
	private static final String METHOD_PATIENTGETDOCTORINFO = "patientGetDoctorInfo";

	/** 执行预约操作操作 */
	private static final String METHOD_UPDATEAPPOINTMENTSTATUS = "updateAppointment";

	/** 重置密码 */
	private static final String METHOD_RESET = "resetPassword";

	/** 删除用户用户 */
	private static final String METHOD_DELETE_USER = "deleteUser";

	/** 获取医院科室下拉列表 */
	private static final String METHOD_GETHOSPITALDEPARTMENT = "hospitalDepartment";

	/**
	 * Used as a field key rather than a method name: doGetHospitalDepartment sends its requestType
	 * under src.
	 */
	private static final String METHOD_REQUEST_HOSPITAL_DEPARTMENT_TYPE = "src";

	/** 获取省市信息列表 */
	private static final String METHOD_GETAREAARRAY = "getAreaArray";

	/** 获取医院列表 */
	private static final String METHOD_GETHOSPITALARRAY = "getHospitalArray";

	/** 获取未读消息数 **/
	public static final String METHOD_GET_UNREAD_NEWS_NUMBER = "getUnreadNewsNumber";

	/** 更新医嘱状态 **/
	public static final String METHOD_UPDATENEWSSTATUS = "updateNewsStatus";

	/** 获取医嘱列表 */
	private static final String METHOD_GETNEWSARRAY = "getNewsArray";

	/** 获取新乡医嘱列表 */
	private static final String METHOD_HOSPITALNEWSARRAY = "hospitalNewsArray";

	/**
	 * Both detail calls send the record id under the generic id key; getMyRegistrationDetail adds
	 * a type.
	 */
	private static final String METHOD_GET_MY_REGISTRATION_DETAIL = "myRegistrationDetail";

	private static final String METHOD_GET_REGISTERAPPOINTMENT_DETAIL = "hospitalRegisterAppointmentDetail";

	/**
	 * Each of these four is posted with an empty params object by the method of the same name.
	 */
	private static final String METHOD_HOSPITALREGISTERAPPOINTMENTPENDINGARRAY = "hospitalRegisterAppointmentPendingArray";
	private static final String METHOD_HOSPITALREGISTERAPPOINTMENTFINISHEDARRAY = "hospitalRegisterAppointmentFinishedArray";
	private static final String METHOD_HOSPITALREGISTRATIONPENDINGARRAY = "hospitalRegistrationPendingArray";
	private static final String METHOD_HOSPITALREGISTRATIONFINISHEDARRAY = "hospitalRegistrationFinishedArray";
	/** 获取挂号就诊卡列表 **/
	private static final String METHOD_GET_REGISTRATIONCARD_ARRAY = "hospitalRegistrationCardList";
	/** 医生的首页*/
	private static final String METHOD_DOCTORFIRSTPAGE = "doctorFirstPage";
	/** 病人的首页*/
	private static final String METHOD_PATIENTFIRSTPAGE = "patientFirstPage";

	/** 通讯录列表*/
	private static final String METHOD_GET_CONTACTS = "doctorContact";

	/** 获取联系人列表*/
	public static final String METHOD_GET_CONTACTARRAY = "getContactArray";

	/** 获取医生列表 */
	private static final String METHOD_GETDOCTORARRAY = "getDoctorArray";

	/** 搜索医院医生 */
	private static final String METHOD_HOSPITALDOCTORSEARCH = "hospitalDoctorSearch";

	/** 获取医院介绍 */
	private static final String METHOD_HOSPITALINTRODUCTION = "hospitalIntroduction";

	/** 获取某一科室的医生列表 */
	private static final String METHOD_HOSPITALDEPARTMENTDOCTORARRAY = "hospitalDepartmentDoctorArray";

	/** pined的医生列表 */
	private static final String METHOD_MYAPPOINTMENTHOSPITALDOCTORARRAY = "myAppointmentHospitalDoctorArray";

	/** follow的医生列表 */
	private static final String METHOD_MYFOLLOWHOSPITALDOCTORARRAY = "myFollowHospitalDoctorArray";

	/** 获取某一科室根据职称排序的医生列表 */
	private static final String METHOD_HOSPITALDEPARTMENTDOCTORARRAYSORTBYTITLE = "hospitalDepartmentDoctorArraySortByTitle";

	/** 获取医院信息 */
	private static final String METHOD_GETHOSPITAL = "hospitalInfo";

	/** 获取某一科室医生 */
	private static final String METHOD_HOSPITALDEPARTMENTDOCTORARRAYSORTBYSCHEDULE = "hospitalDepartmentDoctorArraySortBySchedule";

	/** 获取某一科室根据出诊信息筛选的医生列表 */
	private static final String METHOD_HOSPITALDEPARTMENTDOCTORARRAYFILTERBYSCHEDULE = "hospitalDepartmentDoctorArrayFilterBySchedule";

	/**
	 * Posted by hospitalDepartmentDoctorArrayFilterBySchedule together with department_id and an
	 * optional date.
	 */
	private static final String METHOD_DOCTOR_RESGISTRATION4DAYS = "doctorResgistration4Days";

	/** 获取医生出诊信息 */
	private static final String METHOD_DOCTORSCHEDULE = "doctorSchedule";

	/** 医生预约时间*/
	private static final String METHOD_DOCTOR_APPOINTMENT_TIME = "doctorAppointmentTime";

	/** 获取推广二维码 */
	private static final String METHOD_DOCTOR_QR_CODE = "getDoctorQRCode";

	/** 为某一就诊卡进行挂号 */
	private static final String METHOD_REGISTER_APPOINTMENT_CREATE = "registerAppointmentCreate";

	/** 按时间段进行挂号 */
	private static final String METHOD_REGISTER_APPOINTMENT_CREATE_BY_TIMESLOT = "registerAppointmentCreateByTimeSlot";

	/** 取消一个挂号预约*/
	private static final String METHOD_REGISTERAPPOINTMENTCANCEL = "registerAppointmentCancel";

	/** 挂号的默认就诊卡 */
	private static final String METHOD_REGISTERAPPOINTMENTDEFAULTCARDGET = "registerAppointmentDefaultCardGet";

	/**
	 * Posted by doAppointmentList with page_no, page_size and status.
	 */
	private static final String METHOD_GET_APPOINTMENT_ARRAY = "getAppointmentArray";

	private static final String METHOD_GET_GUIDE_ARRAY = "getGuideArray";

	private static final String METHOD_GET_HEALTH_KNOWLEDGE_ARRAY = "getHealthKnowledgeArray";

	private static final String METHOD_GET_SERVICE_ARRAY = "getServiceArray";

	/**
	 * Camel-case keys for the guide, health knowledge and service lists; the constants right below
	 * share the texts pageIndex and pageSize, so they name the same map entries.
	 */
	private static final String PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID = "hospitalGuid";
	private static final String PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX = "pageIndex";
	private static final String PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE = "pageSize";
	private static final String PROTOCOL_KEY_HOST_PAGE_SIZE = "pageSize";
	private static final String PROTOCOL_KEY_HOST_PAGE_INDEX = "pageIndex";
	/** 获取消息获取状态*/
	private static final String PROTOCOL_KEY_GET_NEW_TYPE = "type";

	/** 更新未读信息状态*/
	private static final String METHOD_UPDATE_INFO_STATUS = "updateInfoStatus";

	/**
	 * The same texts as PROTOCOL_KEY_OPERATION and PROTOCOL_KEY_TYPE, used by updateInfoStatus.
	 */
	private static final String PROTOCOL_KEY_UPDATE_INFO_STATU_OPERATION = "operation";
	private static final String PROTOCOL_KEY_UPDATE_INFO_STATU_TYPE = "type";

	/** 反馈 */
	private static final String METHOD_CONTACT_GROUP = "getFeedbackNotice";
	/**
	 * doFeedback sends these two fields and posts to the literal method name createFeedback;
	 * METHOD_CONTACT_GROUP above is what doContactGroup posts to.
	 */
	private static final String PROTOCOL_FEEDBACK_KEY_CONTACT = "contact";
	private static final String PROTOCOL_FEEDBACK_KEY_CONTENT = "content";

	/** 快捷回复添加*/
	private static final String METHOD_QUICKREPLYADD = "quickReplyAdd";

	/** 快捷回复删除*/
	private static final String METHOD_QUICKREPLYDELETE = "quickReplyDelete";

	/** 快捷回复列表*/
	private static final String METHOD_QUICKREPLYLIST = "quickReplyList";

	/** 群发消息清除*/
	public static final String METHOD_GROUPMESSAGECLEAN = "groupMessageClean";

	/** 群发消息列表*/
	private static final String METHOD_GROUPMESSAGELIST = "groupMessageList";

	/** 群发消息发送*/
	private static final String METHOD_GROUPMESSAGESENDTEXT = "groupMessageSendText";

	/** 获取账单详情 **/
	private static final String METHOD_BILL_EDTAIL = "getBillDetailById";

	/** 获取账单表 **/
	private static final String METHOD_MY_BILL_LIST = "getBillList";

	/** 获取验证码 **/
	private static final String METHOD_GET_PIN = "retrieveConfirmCode";

	/** 支付 **/
	private static final String METHOD_PAY = "pay";

	/** 获取在线咨询欢迎语 */
	private static final String METHOD_ONLINE_HELP_WELCOME = "onlineHelpWelcome";

	/** 获取科室专家出诊周表*/
	private static final String METHOD_HOSPITALDEPARTMENTEXPERTDOCTORWEEKSCHEDULE = "hospitalDepartmentExpertDoctorWeekSchedule";

    /**
     * Posted by doShareApp with an empty params object and the placeholder token.
     */
    private static final String METHOD_SHARE_APP = "shareApp";

	/** 获取缴费单表 **/
	private static final String METHOD_GET_PAYMENT_LIST = "getPaymentList";

	/**
	 * getPaymentList stores ints under these keys, which encodeParamMap turns into strings, for
	 * example 20 into "20".
	 */
	private static final String PROTOCOL_GET_PAYMENT_LIST_TYPE = "type";
	private static final String PROTOCOL_GET_PAYMENT_LIST_PAGE_INDEX = "pageIndex";
	private static final String PROTOCOL_GET_PAYMENT_LIST_PAGE_SIZE = "pageSize";

	/** 创建订单 **/
	private static final String METHOD_GET_OUT_TRADE_NO = "getOutTradeNo";

	/** 第三方支付**/
	private static final String METHOD_THIRD_PARTY_PAY = "thirdPartyPay";

	/**
	 * hospitalDoctorDepartment takes hospital_guid; getUserMainInfo is the method getChatSetting
	 * posts to.
	 */
	private static final String METHOD_HOSPITAIL_DOCTOR_DEPARTMENT = "hospitalDoctorDepartment";

	private static final String METHOD_DOCTOR_MAIN_INFO = "getUserMainInfo";

	/** 获取预授权信息**/
	private static final String METHOD_GET_IN_PATIENT_BASC_INFO = "getInPatientBascInfo";

	/** 获取预授权列表（所有订单）**/
	private static final String METHOD_GET_IN_PATIENT_LIST = "getInPatientList";

	/** 获取账单详情 **/
	private static final String METHOD_GET_IN_PATIENT_BILL_DETAIL_BY_ID = "getInPatientBillDetailById";

	/**
	 * Sent by getInPatientBascInfo and getInPatientList; billDate only by the list call.
	 */
	private static final String PROTOCOL_KEY_IN_PATIENT_NO = "inPatientNo";
	private static final String PROTOCOL_KEY_DEPOSIT_FLOW_NO = "depositFlowNo";
	private static final String PROTOCOL_KEY_BILL_DATE = "billDate";

	/** 获取默认就诊卡 **/
	private static final String METHOD_HOSPITAL_REGISTRATION_CARD_GET_DEFAULT = "hospitalRegistrationCardGetDefault";

	/**
	 * The colleague list and search calls read hospital_guid from AppSharedPreferencesHelper
	 * instead of taking it as a parameter.
	 */
	private static final String METHOD_HOSPITAL_DOCTOR_COLLEAGUE_ARRAY = "hospitalDoctorColleagueArray";

	private static final String METHOD_HOSPITAL_DOCTOR_COLLEAGUE_SEARCH = "hospitalDoctorColleagueSearch";

	/**
	 * Bill list keys, also reused by pay, getInPatientBascInfo and getInPatientList; type here is
	 * the same text as PROTOCOL_KEY_TYPE.
	 */
	private static final String MY_BILL_LIST_TYPE = "type";
	private static final String MY_BILL_LIST_PAGE_INDEX = "pageIndex";
	private static final String MY_BILL_LIST_PAGE_SIZE = "pageSize";
	private static final String MY_BILL_LIST_CARD_ID = "card_id";
	/**
	 * billId is sent by getBillDetailById and getInPatientBillDetailById.
	 */
	private static final String BILL_DETAIL_ID = "billId";

	/** protocol define */
	public static final String PROTOCOL_ROLE_DOCTOR = "DOCTOR";
	public static final String PROTOCOL_ROLE_PATIENT = "PATIENT";

	/**
	 * accept and avatar double as operation values: doUpdateApproval sends operation accept and
	 * doUpdateAvatar sends operation avatar.
	 */
	public static final String PROTOCOL_OPERATION_ACCEPT = "accept";
	public static final String PROTOCOL_OPERATION_AVATAR = "avatar";
	public static final String PROTOCOL_OPERATION_REJECT = "reject";

	/**
	 * Keeps whatever request tag the base constructor sets up.
	 */
	public EvtarioHttpRequestUtil(Context context) {
		super(context);
	}

	/**
	 * Replaces the request tag only when defaultRequestTag is non-empty; a null or empty tag
	 * leaves it as the base constructor left it.
	 */
	public EvtarioHttpRequestUtil(Context context, String defaultRequestTag) {
		super(context);

		if (!TextUtils.isEmpty(defaultRequestTag)) {
			setRequestTag(defaultRequestTag);
		}
	}

	@Override
	public String getBaseUrl() {
		// Appends "api" straight onto the host with no separator, so the host value must carry any
		// trailing slash; the host is looked up afresh each time this is called.
		return SystemFunction.getEvtarioHost() + "api";
	}

	@Override
	protected String getMethodKey() {
		// Hands URL_METHOD_KEY to the base class hook that asks for the method key.
		return URL_METHOD_KEY;
	}

	/**
	 * Shortcut used by most request methods: passes the placeholder constants as type and user id,
	 * so the map is encoded just as the caller filled it.
	 */
	private void encodeParamMap(HashMap paramsMap) {
		encodeParamMap(paramsMap, EMPTY_TYPE, EMPTY_UID);
	}

	/**
	 * Serialises paramsMap by hand into a flat JSON object of string values and stores the text
	 * under the params key. A null map makes the call do nothing. Entry order follows HashMap
	 * iteration, not insertion order, so the server must not rely on field order.
	 */
	public void encodeParamMap(HashMap paramsMap, String type, String currentUserId) {

		if (paramsMap != null) {
			// Adds currentUserId under user_guid when it is non-empty; this writes into the
			// caller's own map and replaces any user_guid already there.
			if (!TextUtils.isEmpty(currentUserId)) {
				//noinspection unchecked
				paramsMap.put(PROTOCOL_KEY_USER_GUID, currentUserId);
			}

			StringBuilder paramsBuilder = new StringBuilder();
			paramsBuilder.append('{');

			// preString is empty for the first entry and a comma afterwards, which separates
			// entries without a trailing comma; an empty map yields "{}".
			String preString = "";
			for (Object k : paramsMap.keySet()) {
				// Keys go between quotes without escaping, so they must not contain quotes or
				// backslashes. Each value passes through String.valueOf and then
				// JSON.toJSONString, which quotes and escapes it: a long 5 becomes "5", text a"b
				// becomes "a\"b", and a null value becomes the four-letter string "null", not JSON
				// null. So {mobile=123, password=x} may give {"password":"x","mobile":"123"}.
				paramsBuilder.append(preString).append('"').append(k).append('"').append(':')
						.append(JSON.toJSONString(String.valueOf(paramsMap.get(k))));

				preString = ",";
			}

			paramsBuilder.append('}');

			// Stored under params through the inherited put; each request method calls an encoder
			// before doAsyncRequestPost so the post goes out after the map is encoded.
			put(PROTOCOL_KEY_PARAMS, paramsBuilder.toString());
		}
	}

	/**
	 * 需要特殊处理群发接口中contacts字段
	 */
	private void encodeParamMapForGroupSend(HashMap paramsMap, String type, String currentUserId) {
		// Works like encodeParamMap, including the user_guid step and the "{}" result for an empty
		// map, except for the contacts entry.
		if (paramsMap != null) {
			if (!TextUtils.isEmpty(currentUserId)) {
				//noinspection unchecked
				paramsMap.put(PROTOCOL_KEY_USER_GUID, currentUserId);
			}

			StringBuilder paramsBuilder = new StringBuilder();
			paramsBuilder.append('{');

			String preString = "";
			for (Object k : paramsMap.keySet()) {
				paramsBuilder.append(preString).append('"').append(k).append('"').append(':');
				String key = String.valueOf(k);
				// contacts is appended with StringBuilder.append(Object), that is, through its
				// toString; for the fastjson JSONArray that doGroupMessageSent passes, that is
				// JSON array text. So content hi and contacts ["u1","u2"] give
				// {"content":"hi","contacts":["u1","u2"]}, in either order. Any other value type
				// under contacts must print as valid JSON itself.
				if (PROTOCOL_KEY_CONTACTS.equals(key)) {
					paramsBuilder.append(paramsMap.get(k));
				} else {
					// Every other value is quoted and escaped exactly as in encodeParamMap.
					paramsBuilder.append(JSON.toJSONString(String.valueOf(paramsMap.get(k))));
				}

				preString = ",";
			}

			paramsBuilder.append('}');

			put(PROTOCOL_KEY_PARAMS, paramsBuilder.toString());
		}
	}

	public static String parseValidUrl(String srcContent) {

		String url = null;
		JSONObject dataObject = parseDataObject(srcContent);
		// parseDataObject gives an empty object when data is absent, but null when data holds JSON
		// null, hence this check.
		if (dataObject != null) {
			url = dataObject.getString(PROTOCOL_KEY_URL);

			if (!TextUtils.isEmpty(url)) {
				// Prefixing happens when the text lacks "http" anywhere, or when it starts with
				// "/" even if "http" appears later, as in "/http-docs/x". A missing url stays null
				// and an empty one stays empty.
				if (!url.toLowerCase().contains(PROTOCOL_HTTP)
						|| url.startsWith("/")) {
					url = SystemFunction.getEvtarioHost() + url;
				}
			}
		}

		// Logs both the raw reply and the resolved URL at verbose level.
		Log.v(TAG, "parseValidUrl, from " + srcContent + " to " + url);
		return url;
	}

	/**
	 * Reads fileFieldStorageFileName from the top level of an upload reply and expands it with
	 * getFullAvatarUrl. Malformed JSON is caught and gives null; a missing field also gives null,
	 * because getFullAvatarUrl returns empty input unchanged.
	 */
	public static String parseSavedFileName(String srcContent) {
		String tempResult = null;

		try {
			JSONObject jsonObject = JSONObject.parseObject(srcContent);

			if (jsonObject != null) {
				String fileName = jsonObject.getString(PROTOCOL_KEY_FILE_SAVED_NAME);
				tempResult = getFullAvatarUrl(fileName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tempResult;
	}

	public static String getFullAvatarUrl(String avatarUrl) {
		if (!TextUtils.isEmpty(avatarUrl)
				&& (!avatarUrl.toLowerCase().contains(PROTOCOL_HTTP)
				|| avatarUrl.startsWith("/"))) {
			avatarUrl = SystemFunction.getEvtarioPhotoPrefix() + avatarUrl;
		}

		return avatarUrl;
	}

	public static void parseConfiguration(String srcData) {
		try {
			JSONObject dataObject = parseDataObject(srcData);
			if (dataObject != null) {
				String photoPrefix = dataObject.getString("SSO_URL_PREFIX");

				if (!TextUtils.isEmpty(photoPrefix)
						&& photoPrefix.toLowerCase().startsWith(PROTOCOL_HTTP)) {
					SystemFunction.setEvtarioPhotoPrefix(photoPrefix);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static JSONObject parseDataObject(String srcData) {
		// Parses text with fastjson and unwraps it through the JSONObject overload; malformed text
		// surfaces as JSONException to the caller.
		return parseDataObject(JSONObject.parseObject(srcData));
	}

	/**
	 * Returns the data member of a reply. When the reply is null or has no data key, a new empty
	 * JSONObject comes back instead of null, so callers can read fields without a check; a data
	 * key holding JSON null still yields null.
	 */
	public static JSONObject parseDataObject(JSONObject srcObject) {

		if (srcObject != null && srcObject.containsKey("data")) {
			return srcObject.getJSONObject("data");
		}

		return new JSONObject();
	}

	/**
	 * Single-method callback through which postPushClientId reports true or false.
	 */
	public interface BooleanResult {
		void onBooleanResult(boolean result);
	}

	/**
	 * Registers the push client id on the user record through updateUser. Unlike most methods it
	 * installs its own listener, so the caller learns only a boolean and never sees the reply
	 * text.
	 */
	public void postPushClientId(final String pushClientId,
								 final String role,
								 final String currentUserId,
								 String currentUserToken,
								 final BooleanResult booleanResult) {

		setRequestCallBack(new HttpRequestListener() {
			@Override
			public void onSuccess(String responseContent) {
				// true only when the inherited isResponseOkay accepts the reply; the raw reply is
				// then logged at debug level.
				booleanResult.onBooleanResult(isResponseOkay(responseContent));
				Log.d(TAG, responseContent);
			}

			@Override
			public boolean onFailure(int errorEvent, String msg) {
				// Every failure is logged with the push id and message and reported as false;
				// onFailure returns true for all of them.
				Log.d(TAG, "fail to push client id " + pushClientId + ", msg = " + msg);
				booleanResult.onBooleanResult(false);
				return true;
			}
		});
		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_OPERATION, PROTOCOL_KEY_PUSH_TOKEN);
		paramsMap.put(PROTOCOL_KEY_PUSH_TOKEN, pushClientId);

		// Produces params such as
		// {"operation":"android_token","android_token":"<id>","user_guid":"<uid>"} in any order;
		// user_guid appears only for a non-empty currentUserId.
		encodeParamMap(paramsMap, role, currentUserId);
		doAsyncRequestPost(METHOD_UPDATE_USER, currentUserToken);
	}

	/**
	 * 注册账号
	 *
	 * @param username
	 * @param password
	 */
	public void doRegister(String role,
						   String username,
						   String pinCode,
						   String password,
						   String referral,
						   String currentUserId,
						   HttpRequestListener httpRequestListener) {

		// mobile, confirm_code and password are always put, referral only when non-empty; the post
		// goes to register with the placeholder token rather than a session token.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_MOBILE, username);
		paramsMap.put(PROTOCOL_PIN_CODE, pinCode);
		paramsMap.put(PROTOCOL_PASSWORD, password);
		if (!TextUtils.isEmpty(referral)) {
			paramsMap.put(PROTOCOL_REFERRAL, referral);
		}

		encodeParamMap(paramsMap, EMPTY_TYPE, currentUserId);
		doAsyncRequestPost(METHOD_REGISTER, EMPTY_UID);
	}

	/**
	 * 登录
	 *
	 * @param username
	 * @param password
	 * @param httpRequestListener
	 */
	public void doLogin(String username, String password, String currentUserId, HttpRequestListener httpRequestListener) {

		// Sends mobile and password to login; like doRegister it posts with the placeholder token.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_MOBILE, username);
		paramsMap.put(PROTOCOL_PASSWORD, password);
		encodeParamMap(paramsMap, EMPTY_TYPE, currentUserId);
		doAsyncRequestPost(METHOD_LOGIN, EMPTY_UID);
	}

	/**
	 * 设置密码
	 *
	 * @param username
	 * @param password
	 * @param currentUserId
	 * @param httpRequestListener
	 */
	public void doSetPassword(String username, String password, String oldPassword, String pinCode, String currentUserId, HttpRequestListener httpRequestListener) {

		// Posts to resetPassword; oldPassword and confirm_code are each added only when non-empty,
		// so one call can carry either, both or neither.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_MOBILE, username);
		paramsMap.put(PROTOCOL_PASSWORD, password);
		if (!TextUtils.isEmpty(oldPassword)) {
			paramsMap.put(PROTOCOL_OLD_PASSWORD, oldPassword);
		}
		if (!TextUtils.isEmpty(pinCode)) {
			paramsMap.put(PROTOCOL_PIN_CODE, pinCode);
		}
		encodeParamMap(paramsMap, EMPTY_TYPE, currentUserId);
		doAsyncRequestPost(METHOD_RESET, EMPTY_UID);
	}

	/**
	 * 获取问诊条款
	 *
	 * @param currentUserId
	 * @param httpRequestListener
	 */
	public void doUserAgreement(String currentUserId, HttpRequestListener httpRequestListener) {

		// Sends only user_guid, and only when currentUserId is non-empty; otherwise params is
		// "{}".
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		encodeParamMap(paramsMap, EMPTY_TYPE, currentUserId);
		doAsyncRequestPost(METHOD_USER_AGREEMENT, EMPTY_UID);
	}

	/**
	 * 进入首页获取邀请列表数
	 *
	 * @param currentUserId
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doDoctorFirstPage(String currentUserId, String currentUserToken, HttpRequestListener httpRequestListener) {

		// Uses the one-argument encoder, so params is "{}" and currentUserId is not sent; the
		// token goes with the post.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DOCTORFIRSTPAGE, currentUserToken);
	}

	/**
	 * 进入首页获取好友列表数
	 *
	 * @param currentUserId
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doPatientFirstPage(String hospital_guid, String currentUserId, String currentUserToken, HttpRequestListener httpRequestListener) {

		// Same empty-params shape as doDoctorFirstPage, posted to patientFirstPage.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_PATIENTFIRSTPAGE, currentUserToken);
	}

	/**
	 * 通讯录列表
	 *
	 * @param currentUserId
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doDoctorContacts(String currentUserId,
								 String currentUserToken,
								 HttpRequestListener httpRequestListener) {

		// Uses the three-argument encoder, so user_guid is included when currentUserId is
		// non-empty, unlike the first-page calls.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap, EMPTY_TYPE, currentUserId);

		doAsyncRequestPost(METHOD_GET_CONTACTS, currentUserToken);
	}

	/**
	 * 获取推广二维码
	 *
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doDoctorQRCode(String currentUserToken, HttpRequestListener httpRequestListener) {

		// Empty params object; only the token goes with getDoctorQRCode.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DOCTOR_QR_CODE, currentUserToken);
	}

	/**
	 * 添加快捷回复短语
	 *
	 * @param content
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doQuickReplyAdd(String content,
								String currentUserToken,
								HttpRequestListener httpRequestListener) {
		// One field, content; a null content is sent as the string "null" by encodeParamMap.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_CONTENT, content);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_QUICKREPLYADD, currentUserToken);
	}

	/**
	 * 删除快捷回复短语
	 *
	 * @param reply_id
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doQuickReplyDelete(String reply_id,
								   String currentUserToken,
								   HttpRequestListener httpRequestListener) {
		// Sends reply_id as given to quickReplyDelete.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_REPLY_ID, reply_id);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_QUICKREPLYDELETE, currentUserToken);
	}

	/**
	 * 获取快捷回复短语列表
	 *
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doQuickReplyList(String currentUserToken,
								 HttpRequestListener httpRequestListener) {

		// Empty params; the list is selected by the token alone.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_QUICKREPLYLIST, currentUserToken);
	}

	/**
	 * 更新快捷回复短语
	 *
	 * @param content
	 * @param replay_id
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doQuickReplyUpdate(String content,
								   long replay_id,
								   String currentUserToken,
								   HttpRequestListener httpRequestListener) {
		// The long replay_id is converted here with String.valueOf, for example 42 becomes "42",
		// and sent under reply_id next to the new content.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_CONTENT, content);
		paramsMap.put(PROTOCOL_KEY_REPLY_ID, String.valueOf(replay_id));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_QUICKREPLYUPDATE, currentUserToken);
	}

	/**
	 * 群发消息-清除历史群发消息
	 *
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGroupMessageClean(String currentUserToken,
									HttpRequestListener httpRequestListener) {
		// Empty params, posted to groupMessageClean.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GROUPMESSAGECLEAN, currentUserToken);
	}

	/**
	 * 群发消息-获取群发消息列表
	 *
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGroupMessageGroup(String currentUserToken,
									HttpRequestListener httpRequestListener) {
		// Posts an empty params object to groupMessageList.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GROUPMESSAGELIST, currentUserToken);
	}

	/**
	 * 群发消息-发送消息
	 *
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGroupMessageSent(JSONArray contactList,
								   String content,
								   String currentUserToken,
								   HttpRequestListener httpRequestListener) {
		// Uses a raw HashMap because contacts holds a JSONArray; encodeParamMapForGroupSend keeps
		// that array as JSON while content becomes a string, and the placeholder user id means no
		// user_guid is added.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_CONTENT, content);
		paramsMap.put(PROTOCOL_KEY_CONTACTS, contactList);
		encodeParamMapForGroupSend(paramsMap, EMPTY_TYPE, EMPTY_UID);
		doAsyncRequestPost(METHOD_GROUPMESSAGESENDTEXT, currentUserToken);
	}

	/** 医生，病人更新个人头像*/
	public void doUpdateAvatar(String avatarUrl, String currentUserToken, HttpRequestListener httpRequestListener) {

		// updateUser with operation avatar and the avatar URL as given; no host or photo prefix is
		// stripped or added here.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_OPERATION, PROTOCOL_KEY_AVATAR);
		paramsMap.put(PROTOCOL_KEY_AVATAR, avatarUrl);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATE_USER, currentUserToken);
	}

	/** 设置是否需要验证 */
	public void doUpdateApproval(boolean needApproval, String currentUserToken, HttpRequestListener httpRequestListener) {

		// true becomes "1" and false "0" under the accept key, with operation also set to accept.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, PROTOCOL_OPERATION_ACCEPT);
		paramsMap.put(PROTOCOL_KEY_AUTO_APPROVAL, String.valueOf(needApproval ? 1 : 0));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATE_USER, currentUserToken);
	}

	/**
	 * 医生，病人更新个人信息
	 * 由于病人和医生两个字段不一样, 所以选择不可更新的字段置空
	 *
	 * @param operation_type
	 * @param name
	 * @param id_card
	 * @param avatarUrl
	 * @param birthdate
	 * @param gender
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doUpdateProfile(String operation_type,
								String name,
								String id_card,
								String avatarUrl,
								String birthdate,
								String gender,
								String introduction,
								String currentUserToken,
								HttpRequestListener httpRequestListener) {

		// operation and name always go in; id_card, avatar, birthdate, gender and introduction
		// only when non-empty, so an empty argument leaves that field out of the request.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_type);
		paramsMap.put(PROTOCOL_KEY_NAME, name);
		//对于医生, id_card为执业证号
		if (!TextUtils.isEmpty(id_card)) {
			paramsMap.put(PROTOCOL_KEY_ID_CARD, id_card);
		}
		if (!TextUtils.isEmpty(avatarUrl)) {
			paramsMap.put(PROTOCOL_KEY_AVATAR, avatarUrl);
		}
		if (!TextUtils.isEmpty(birthdate)) {
			paramsMap.put(PROTOCOL_KEY_BIRTHDATE, birthdate);
		}
		if (!TextUtils.isEmpty(gender)) {
			paramsMap.put(PROTOCOL_KEY_GENDER, gender);
		}
		if (!TextUtils.isEmpty(introduction)) {
			paramsMap.put(PROTOCOL_KEY_INTRODUCTION, introduction);
		}

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATE_USER, currentUserToken);
	}

	/**
	 * Sends one caller-chosen key with operation basic; passing "operation" as the key would
	 * overwrite basic, since both live in one map.
	 */
	public void doUpdateProfileBaseForHos(String key, String value, String currentUserToken, HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, PROTOCOL_OPERATION_BASIC);
		paramsMap.put(key, value);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATE_USER, currentUserToken);
	}

	/**
	 * 显示，加载更多，搜索医生等
	 *
	 * @param operation
	 * @param page_no
	 * @param page_size
	 * @param currentUserId
	 * @param hospital_guid
	 * @param department_id
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doDoctorArray(String operation,
							  int page_no, int page_size,
							  String currentUserId,
							  String hospital_guid,
							  String department_id,
							  String keywords,
							  String currentUserToken,
							  HttpRequestListener httpRequestListener) {

		// Every argument is put, including nulls, which encodeParamMap sends as the string "null";
		// currentUserId goes under patient_guid here, not user_guid.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation);
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		paramsMap.put(PROTOCOL_KEY_PATIENT_GUID, currentUserId);
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital_guid);
		paramsMap.put(PROTOCOL_KEY_DEPARTMENT_ID, department_id);
		paramsMap.put(PROTOCOL_KEY_KEYWORDS, keywords);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GETDOCTORARRAY, currentUserToken);
	}

	/**
	 * 显示，加载更多关注医生
	 *
	 * @param page_no
	 * @param page_size
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doMyFollowHospitalDoctorArray(int page_no, int page_size,
											  String currentUserToken,
											  HttpRequestListener httpRequestListener) {

		// Page number and size go as decimal strings, so 2 and 20 give "2" and "20".
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_MYFOLLOWHOSPITALDOCTORARRAY, currentUserToken);
	}

	/**
	 * 连天界面刷新医生，搜索医生
	 *
	 * @param page_no
	 * @param page_size
	 * @param keywords
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void SearchDoctorArray(int page_no, int page_size,
								  String keywords,
								  String currentUserToken,
								  HttpRequestListener httpRequestListener) {

		// Sends page_no, page_size and keyword to hospitalDoctorSearch with no hospital_guid.
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		paramsMap.put(PROTOCOL_KEY_KEYWORDS, keywords);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALDOCTORSEARCH, currentUserToken);
	}

	/**
	 * 搜索医院同事
	 *
	 * @param page_no
	 * @param page_size
	 * @param keywords
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void getHospitalDoctorColleagueSearch(int page_no, int page_size,
												 String keywords,
												 String currentUserToken,
												 HttpRequestListener httpRequestListener) {
		// hospital_guid is read from AppSharedPreferencesHelper at call time, so the stored
		// current hospital must be set before searching.
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		String hospitalGuid = AppSharedPreferencesHelper.getCurrentHospitalGuid();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospitalGuid);
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		paramsMap.put(PROTOCOL_KEY_KEYWORDS, keywords);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITAL_DOCTOR_COLLEAGUE_SEARCH, currentUserToken);
	}

	/**
	 * 连天界面刷新科室医生列表
	 *
	 * @param department_id
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doDepartmentDoctorArray(String department_id,
										String currentUserToken,
										HttpRequestListener httpRequestListener) {

		// Sends only department_id to hospitalDepartmentDoctorArray.
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DEPARTMENT_ID, department_id);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALDEPARTMENTDOCTORARRAY, currentUserToken);
	}

	/**
	 * 连天界面刷新科室同事
	 *
	 * @param department_id
	 * @param page_no
	 * @param page_size
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void getHospitalDoctorColleagueArray(int department_id,
												int page_no,
												int page_size,
												String currentUserToken,
												HttpRequestListener httpRequestListener) {

		// The int department_id is sent as a string, so 7 becomes "7", alongside paging and the
		// current hospital from shared preferences.
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, AppSharedPreferencesHelper.getCurrentHospitalGuid());
		paramsMap.put(PROTOCOL_KEY_DEPARTMENT_ID, String.valueOf(department_id));
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITAL_DOCTOR_COLLEAGUE_ARRAY, currentUserToken);
	}

	/**
	 * 预约列表
	 *
	 * @param page_no
	 * @param page_size
	 * @param statusString
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doAppointmentList(int page_no, int page_size,
								  String statusString,
								  String currentUserToken,
								  HttpRequestListener httpRequestListener) {
		// statusString is sent as given under status, next to page_no and page_size.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		paramsMap.put(PROTOCOL_KEY_STATUS, statusString);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_APPOINTMENT_ARRAY, currentUserToken);
	}

	/**
	 * 医院列表
	 *
	 * @param operation_type
	 * @param page_no
	 * @param page_size
	 * @param province_id
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doHospitalList(String operation_type,
							   int page_no, int page_size,
							   String province_id,
							   String currentUserToken,
							   HttpRequestListener httpRequestListener) {

		// operation_type and province_id are sent as given next to paging.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_type);
		paramsMap.put(PROTOCOL_KEY_PROVINCE_ID, province_id);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GETHOSPITALARRAY, currentUserToken);
	}

	/**
	 * 获取查询时, 为安全设置的随机验证码
	 *
	 * @param mobile
	 * @param operation
	 * @param httpRequestListener
	 */
	public void doRetrieveConfirmCode(String mobile, String operation, HttpRequestListener httpRequestListener) {
		// Posts mobile and operation to retrieveConfirmCode with the placeholder token.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_MOBILE, mobile);
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_PIN, EMPTY_UID);
	}

	/**
	 * 根据医院获取医嘱
	 *
	 * @param page_no
	 * @param page_size
	 * @param hospital_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doNewsArray(int page_no, int page_size,
							String hospital_guid,
							String currentUserToken,
							HttpRequestListener httpRequestListener) {
		// hospital_guid plus page_no and page_size, posted to getNewsArray.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital_guid);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GETNEWSARRAY, currentUserToken);
	}

	/**
	 * 新乡根据医院获取医嘱
	 *
	 * @param page_no
	 * @param page_size
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doXinxiangNewsArray(int page_no, int page_size,
									String currentUserToken,
									HttpRequestListener httpRequestListener) {
		// Same paging as doNewsArray but without hospital_guid, posted to hospitalNewsArray.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		encodeParamMap(paramsMap);

		doAsyncRequestPost(METHOD_HOSPITALNEWSARRAY, currentUserToken);
	}

	/**
	 * 更新医嘱状态
	 *
	 * @param newsId
	 * @param hospital_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doNewsStatusUpdate(long newsId,
								   String hospital_guid,
								   String currentUserToken,
								   HttpRequestListener httpRequestListener) {
		// Raw HashMap because news_id is a long; encodeParamMap sends it as its decimal string
		// together with operation read.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_NEWS_ID, newsId);
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital_guid);
		paramsMap.put(PROTOCOL_KEY_OPERATION, PROTOCOL_OPERATION_READ);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATENEWSSTATUS, currentUserToken);
	}

	/**
	 * 获取病人
	 * all friend, recently friend, audit patient
	 *
	 * @param page_no
	 * @param page_size
	 * @param operation_type
	 * @param keywords
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doPatientArray(String operation_type,
							   int page_no, int page_size,
							   String keywords,
							   String currentUserToken,
							   HttpRequestListener httpRequestListener) {

		// A page_no of -1 leaves out both page_no and page_size, so page_size is then ignored; any
		// other page_no sends both, for example 0 and 20 send "0" and "20".
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		if (page_no != -1) {
			paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
			paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		}
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_type);
		paramsMap.put(PROTOCOL_KEY_KEYWORDS, keywords);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_PATIENTARRAY, currentUserToken);
	}

	/**
	 * 获取联系人通过环信id
	 * @param allQueryUser
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doContactArray(HashSet<String> allQueryUser,
							   String currentUserToken,
							   HttpRequestListener httpRequestListener) {

		// IM user ids are joined with commas, so {a, b} gives "a,b" or "b,a", as HashSet order is
		// unspecified; an empty set gives an empty string.
		setRequestCallBack(httpRequestListener);

		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_OPERATION, PROTOCOL_OPERATION_IM_USER);
		String userList = TextUtils.join(",", allQueryUser);
		paramsMap.put(PROTOCOL_KEY_IM_USERS, userList);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_CONTACTARRAY, currentUserToken);
	}

	/**
	 * 获取医院信息
	 *
	 * @param hospital_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doHospitalDetail(String hospital_guid,
								 String currentUserToken,
								 HttpRequestListener httpRequestListener) {

		// Sends only hospital_guid to hospitalInfo.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital_guid);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GETHOSPITAL, currentUserToken);
	}

	/**
	 * 医生给病人设置为重要病人
	 *
	 * @param userGuid
	 * @param isImportant
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doImportantPatient(String userGuid,
								   boolean isImportant,
								   String currentUserToken,
								   HttpRequestListener httpRequestListener) {
		// operation is the literal single, and important is "1" or "0" from isImportant.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, "single");
		paramsMap.put(PROTOCOL_KEY_PATIENT_GUID, userGuid);
		paramsMap.put(PROTOCOL_OPERATION_IMPORTANT, String.valueOf(isImportant ? 1 : 0));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_IMPORTANT_PATIENT, currentUserToken);
	}

	/**
	 * 获取医院详情
	 *
	 * @param hospital_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGetHosIntroduction(String hospital_guid,
									 String currentUserToken,
									 HttpRequestListener httpRequestListener) {
		// Same single field as doHospitalDetail, posted to hospitalIntroduction instead.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital_guid);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALINTRODUCTION, currentUserToken);
	}

	/**
	 * 获取某一个医生信息
	 *
	 * @param doctor_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGetDoctorInfo(String doctor_guid,
								String currentUserToken,
								HttpRequestListener httpRequestListener) {
		// Sends doctor_guid to patientGetDoctorInfo.
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, doctor_guid);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_PATIENTGETDOCTORINFO, currentUserToken);
	}

	/**
	 * Attaches the listener through the three-argument doAsyncRequestPost instead of
	 * setRequestCallBack, and sends an empty token string.
	 */
	public void doDeleteUser(String mobile, HttpRequestListener httpRequestListener) {
		HashMap paramsMap = new HashMap();
		paramsMap.put(PROTOCOL_KEY_MOBILE, mobile);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DELETE_USER, "", httpRequestListener);
	}

	/**
	 * Builds no params map; the listener travels with the post.
	 */
	public void doSystemEcho(HttpRequestListener callback) {
		doAsyncRequestPost(METHOD_SYS_ECHO, "", callback);
	}

	/**
	 * Same shape as doSystemEcho, posted to systemConfig.
	 */
	public void doSystemConfig(boolean showWaitingBar, HttpRequestListener callback) {
		doAsyncRequestPost(METHOD_SYS_CONFIG, "", callback);
	}

	/**
	 * Delegates with timestamp -1, which the full overload turns into "0".
	 */
	public void doFriendOption(String operation,
							   String fromGuid,
							   String toGuid,
							   String fromRole,
							   String toRole,
							   String reason,
							   String applyId,
							   String patient_guid,
							   String hospital_guid,
							   String userToken,
							   HttpRequestListener requestListener) {

		doFriendOption(operation,
				fromGuid,
				toGuid,
				fromRole,
				toRole,
				reason,
				applyId,
				patient_guid,
				hospital_guid,
				-1,
				userToken,
				requestListener);
	}

	/**
	 * 在同意邀请的时候, 需要设置这个时间戳
	 */
	public void doFriendOption(String operation,
							   String fromGuid,
							   String toGuid,
							   String fromRole,
							   String toRole,
							   String reason,
							   String applyId,
							   String patient_guid,
							   String hospital_guid,
							   long timestamp,
							   String userToken,
							   HttpRequestListener requestListener) {

		// All nine string fields are put even when null; encodeParamMap sends each null as the
		// string "null".
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation);
		paramsMap.put(PROTOCOL_KEY_FROM_GUID, fromGuid);
		paramsMap.put(PROTOCOL_KEY_TO_GUID, toGuid);
		paramsMap.put(PROTOCOL_KEY_FROM_ROLE, fromRole);
		paramsMap.put(PROTOCOL_KEY_TO_ROLE, toRole);
		paramsMap.put(PROTOCOL_KEY_REASON, reason);
		paramsMap.put(PROTOCOL_KEY_APPLY_ID, applyId);
		paramsMap.put(PROTOCOL_KEY_PATIENT_GUID, patient_guid);
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital_guid);

		// Only a positive timestamp is sent as given, so 123456 gives "123456"; zero or a negative
		// value, including the -1 from the short overload, gives "0".
		if (timestamp > 0) {
			paramsMap.put(PROTOCOL_KEY_TIMESTAMP, String.valueOf(timestamp));
		} else {
			paramsMap.put(PROTOCOL_KEY_TIMESTAMP, "0");
		}

		encodeParamMap(paramsMap);
		// The listener goes with the post rather than through setRequestCallBack.
		doAsyncRequestPost(METHOD_FRIEND, userToken, requestListener);
	}

	/**
	 * 获取医生，病人某一个人信息
	 *
	 * @param operation_guid
	 * @param currentUserId
	 * @param patient_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGetPatientInfo(String operation_guid,
								 String currentUserId,
								 String patient_guid,
								 String currentUserToken,
								 HttpRequestListener httpRequestListener) {

		// This overload also sends currentUserId as doctor_guid; the shorter overload below sends
		// only patient_guid and operation.
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, currentUserId);
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_guid);
		paramsMap.put(PROTOCOL_KEY_PATIENT_GUID, patient_guid);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_PATIENT, currentUserToken, httpRequestListener);
	}

	/**
	 * Sends patient_guid and operation to getPatient, with the listener passed in the post.
	 */
	public void doGetPatientInfo(String operation_guid,
								 String patient_guid,
								 String currentUserToken,
								 HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PATIENT_GUID, patient_guid);
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_guid);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_PATIENT, currentUserToken, httpRequestListener);
	}

	/**
	 * 获取医生列表出诊信息
	 *
	 * @param operation_guid
	 * @param doctor_guid
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doGetDoctor(String operation_guid,
							String doctor_guid,
							String currentUserToken,
							HttpRequestListener httpRequestListener) {

		// Sends doctor_guid and operation to getDoctor.
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, doctor_guid);
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_guid);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_DOCTOR, currentUserToken, httpRequestListener);
	}

	/**
	 * 通过环信id获取医生详细信息
	 *
	 * @param imId
	 * @param httpRequestListener
	 */
	public void doGetImDoctor(String imId, String appToken, HttpRequestListener httpRequestListener) {
		// Looks a doctor up by IM id using literal key and operation strings rather than
		// constants, posted to getDoctor with the given appToken.
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_easemob_user", imId);
		paramsMap.put(PROTOCOL_KEY_OPERATION, "patient_get_doctor_in_im");

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_DOCTOR, appToken, httpRequestListener);
	}

	/**
	 * Eight fields are put as given, nulls included, and posted to updateAppointment.
	 */
	public void doUpdateAppointment(String doctor_guid,
									String appointment_guid,
									String event,
									String patient_guid,
									String address,
									String time,
									String memo,
									String operation_guid,
									String currentUserToken,
									HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, doctor_guid);
		paramsMap.put(PROTOCOL_KEY_APPOINTMENT_GUID, appointment_guid);
		paramsMap.put(PROTOCOL_KEY_EVENT, event);
		paramsMap.put(PROTOCOL_KEY_PATIENT_GUID, patient_guid);
		paramsMap.put(PROTOCOL_KEY_ADDRESS, address);
		paramsMap.put(PROTOCOL_KEY_TIME, time);
		paramsMap.put(PROTOCOL_KEY_MEMO, memo);
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_guid);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATEAPPOINTMENTSTATUS, currentUserToken, httpRequestListener);
	}

	/**
	 * requestType goes under the src key.
	 */
	public void doGetHospitalDepartment(String requestType,
										String currentUserToken,
										HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(METHOD_REQUEST_HOSPITAL_DEPARTMENT_TYPE, requestType);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GETHOSPITALDEPARTMENT, currentUserToken, httpRequestListener);
	}

	/**
	 * operation_type and provinceId go to getAreaArray; a null provinceId is sent as "null".
	 */
	public void doGetAreaArray(String operation_type,
							   String provinceId,
							   String currentUserToken,
							   HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation_type);
		paramsMap.put(PROTOCOL_KEY_PROVINCE_ID, provinceId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GETAREAARRAY, currentUserToken, httpRequestListener);
	}

	/**
	 * type is sent only for a non-empty filter, so an empty filter leaves that field out.
	 */
	public void doGetDoctorSchdule(String doctor_id, String filter, String currentUserToken, HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, doctor_id);
		if (!TextUtils.isEmpty(filter)) {
			paramsMap.put(PROTOCOL_KEY_TYPE, filter);
		}
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DOCTORSCHEDULE, currentUserToken);
	}

	/**
	 * Sends only infoId to doctorAppointmentTime.
	 */
	public void doGetDoctorSchduleTime(String infoId, String currentUserToken, HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_INFO_ID, infoId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DOCTOR_APPOINTMENT_TIME, currentUserToken);
	}

	/**
	 * Reaches the same server method as doSendRegistrationCardConfirmCode, but sets the listener
	 * first through setRequestCallBack.
	 */
	public void doregistrationCardConfirmCodeSend(String operation, String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OPERATION, operation);
		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_REGISTRATIONCARDCONFIRMCODESEND, currentUserToken);
	}

	/**
	 * Posts to registerAppointmentCreateByTimeSlot.
	 */
	public void registerAppointmentCreate(String deptIdFromHIS,
										  String doc_guid,
										  String card_id,
										  String visit_date,
										  String time_slot,
										  String startTime,
										  String endTime,
										  String timeSlotSeq,
										  String infoId,
										  String confirm_code,
										  String currentUserToken, HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DOCTOR_DEPT_ID, deptIdFromHIS);
		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, doc_guid);
		paramsMap.put(PROTOCOL_KEY_CARD_ID, card_id);
		// visit_date is sent under the time key.
		paramsMap.put(PROTOCOL_KEY_TIME, visit_date);
		paramsMap.put(PROTOCOL_KEY_TIME_SLOT, time_slot);

		// startTime, endTime and timeSlotSeq are left out when empty; infoId and confirm_code
		// below always go in.
		if (!TextUtils.isEmpty(startTime)) {
			paramsMap.put(PROTOCOL_KEY_START_TIME, startTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			paramsMap.put(PROTOCOL_KEY_END_TIME, endTime);
		}
		if (!TextUtils.isEmpty(timeSlotSeq)) {
			paramsMap.put(PROTOCOL_KEY_TIME_SLOT_SEQ, timeSlotSeq);
		}
		paramsMap.put(PROTOCOL_KEY_INFO_ID, infoId);
		paramsMap.put(PROTOCOL_PIN_CODE, confirm_code);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_REGISTER_APPOINTMENT_CREATE_BY_TIMESLOT, currentUserToken);
	}

	/**
	 * Sends appointment_guid to registerAppointmentCancel.
	 */
	public void registerAppointmentCancel(String appointmentId, String currentUserToken, HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_APPOINTMENT_GUID, appointmentId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_REGISTERAPPOINTMENTCANCEL, currentUserToken);
	}

	/**
	 * The appointment id travels under the generic id key.
	 */
	public void getRegisterAppointmentDetail(String appointmentId,
											 String currentUserToken,
											 HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_ID, appointmentId);
		encodeParamMap(paramsMap);

		doAsyncRequestPost(METHOD_GET_REGISTERAPPOINTMENT_DETAIL, currentUserToken);
	}

	/**
	 * Sends id and type to myRegistrationDetail.
	 */
	public void getMyRegistrationDetail(String appointmentId,
										String registration_type,
										String currentUserToken,
										HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_ID, appointmentId);
		paramsMap.put(PROTOCOL_KEY_TYPE, registration_type);
		encodeParamMap(paramsMap);

		doAsyncRequestPost(METHOD_GET_MY_REGISTRATION_DETAIL, currentUserToken);
	}

	/**
	 * registrationTime is sent under the type key, and only when non-empty.
	 */
	public void hospitalDepartmentDoctorArraySortByTitle(String departmentId,
														 String registrationTime,
														 String currentUserToken,
														 HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DEPARTMENT_ID, departmentId);
		if (!TextUtils.isEmpty(registrationTime)) {
			paramsMap.put(PROTOCOL_KEY_TYPE, registrationTime);
		}

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALDEPARTMENTDOCTORARRAYSORTBYTITLE, currentUserToken);
	}

	/**
	 * date is optional; the request goes to doctorResgistration4Days.
	 */
	public void hospitalDepartmentDoctorArrayFilterBySchedule(String departmentId, String date, String currentUserToken, HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DEPARTMENT_ID, departmentId);
		if (!TextUtils.isEmpty(date)) {
			paramsMap.put(PROTOCOL_KEY_DEPARTMENT_DATE, date);
		}

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DOCTOR_RESGISTRATION4DAYS, currentUserToken);
	}

	/**
	 * Paging only, posted to myAppointmentHospitalDoctorArray.
	 */
	public void myAppointmentHospitalDoctorArray(int page_no, int page_size,
												 String currentUserToken,
												 HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_PAGE_NO, String.valueOf(page_no));
		paramsMap.put(PROTOCOL_KEY_PAGE_SIZE, String.valueOf(page_size));
		encodeParamMap(paramsMap);

		doAsyncRequestPost(METHOD_MYAPPOINTMENTHOSPITALDOCTORARRAY, currentUserToken);
	}

	/**
	 * Empty params, posted to hospitalRegistrationCardList.
	 */
	public void doGetRegistrationCardList(String currentUserToken, HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_REGISTRATIONCARD_ARRAY, currentUserToken);
	}

	/**
	 * hospital_guid, name and id_card always go in; mobile and confirm_code only when
	 * Utils.StringUitls.isNotBlank accepts them.
	 */
	public void doQueryRegistrationCardListByInfo(String hospitalGuid,
												  String name,
												  String idNumber,
												  String mobile,
												  String pinCode,
												  String currentUserToken,
												  HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospitalGuid);
		paramsMap.put(PROTOCOL_KEY_NAME, name);
		paramsMap.put(PROTOCOL_KEY_ID_CARD, idNumber);
		if (Utils.StringUitls.isNotBlank(mobile)) {
			paramsMap.put(PROTOCOL_KEY_MOBILE, mobile);
		}
		if (Utils.StringUitls.isNotBlank(pinCode)) {
			paramsMap.put(PROTOCOL_PIN_CODE, pinCode);
		}

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_QUERY_REGISTRATION_CARDS_BY_INFO, currentUserToken);
	}

	/**
	 * Sends only card_id.
	 */
	public void doQueryRegistrationCardListById(String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {

		setRequestCallBack(httpRequestListener);

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_QUERY_REGISTRATION_CARDS_BY_CARD_ID, currentUserToken);
	}

	/**
	 * @param hospital 医院guid
	 * @param name
	 * @param idNumber
	 * @param gender
	 * @param mobile
	 * @param cardNumber 非必填
	 * @param pinCode
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doAddRegistrationCard(String hospital,
									  String name,
									  String idNumber,
									  String gender,
									  String mobile,
									  String cardNumber,
									  String pinCode,
									  String currentUserToken,
									  HttpRequestListener httpRequestListener) {

		// card_no is optional under isNotBlank, while confirm_code is always put, even when null.
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospital);
		paramsMap.put(PROTOCOL_KEY_NAME, name);
		paramsMap.put(PROTOCOL_KEY_ID_CARD, idNumber);
		paramsMap.put(PROTOCOL_KEY_GENDER, gender);
		if (Utils.StringUitls.isNotBlank(mobile)) {
			paramsMap.put(PROTOCOL_KEY_MOBILE, mobile);
		}
		if (Utils.StringUitls.isNotBlank(cardNumber)) {
			paramsMap.put(PROTOCOL_KEY_CARD_NUMBER, cardNumber);
		}
		paramsMap.put(PROTOCOL_PIN_CODE, pinCode);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_ADD_REGISTRATION_CARD, currentUserToken, httpRequestListener);
	}

	public void doDeleteRegistrationCard(String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DELETE_REGISTRATION_CARD, currentUserToken, httpRequestListener);
	}

	/**
	 * Same shape as doAddRegistrationCard without a hospital guid or card number.
	 */
	public void doAddHospitalRegistrationCard(String name,
											  String idNumber,
											  String gender,
											  String mobile,
											  String pinCode,
											  String currentUserToken,
											  HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_NAME, name);
		paramsMap.put(PROTOCOL_KEY_ID_CARD, idNumber);
		paramsMap.put(PROTOCOL_KEY_GENDER, gender);
		if (Utils.StringUitls.isNotBlank(mobile)) {
			paramsMap.put(PROTOCOL_KEY_MOBILE, mobile);
		}
		paramsMap.put(PROTOCOL_PIN_CODE, pinCode);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_ADD_HOSPITAL_REGISTRATION_CARD, currentUserToken, httpRequestListener);
	}

	/**
	 * This and the next two methods send only card_id and differ only in the server method:
	 * delete, refresh and set default.
	 */
	public void doDeleteHospitalRegistrationCard(String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DELETE_HOSPITAL_REGISTRATION_CARD, currentUserToken, httpRequestListener);
	}

	public void doRefreshHospitalRegistrationCard(String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_REFRESH_HOSPITAL_REGISTRATION_CARD, currentUserToken, httpRequestListener);
	}

	public void setDefaultRegistrationCard(String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITAL_REGISTRATION_CARD_DEFAULT, currentUserToken, httpRequestListener);
	}

	/**
	 * Sends card_id and card_no to registrationCardBind.
	 */
	public void doBindRegistrationCard(String cardId,
									   String cardNumber,
									   String currentUserToken,
									   HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);
		paramsMap.put(PROTOCOL_KEY_CARD_NUMBER, cardNumber);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_BIND_REGISTRATION_CARD, currentUserToken, httpRequestListener);
	}

	/**
	 * Sends operation and card_id.
	 */
	public void doSendRegistrationCardConfirmCode(String operation,
												  String cardId,
												  String cardNumber,
												  String currentUserToken,
												  HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_OPERATION, operation);
		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_SEND_REGISTRATION_CARD_CONFIRM_CODE, currentUserToken, httpRequestListener);
	}

	/**
	 * This and the next three list calls send "{}" and pass the listener with the post.
	 */
	public void hospitalRegisterAppointmentPendingArray(String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALREGISTERAPPOINTMENTPENDINGARRAY, currentUserToken, httpRequestListener);
	}

	public void hospitalRegisterAppointmentFinishedArray(String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALREGISTERAPPOINTMENTFINISHEDARRAY, currentUserToken, httpRequestListener);
	}

	public void hospitalRegistrationPendingArray(String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALREGISTRATIONPENDINGARRAY, currentUserToken, httpRequestListener);
	}

	public void hospitalRegistrationFinishedArray(String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALREGISTRATIONFINISHEDARRAY, currentUserToken, httpRequestListener);
	}

	/**
	 * docId is sent under doctor_guid.
	 */
	public void registerAppointmentDefaultCardGet(String docId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_DOCTOR_GUID, docId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_REGISTERAPPOINTMENTDEFAULTCARDGET, currentUserToken, httpRequestListener);
	}

	/**
	 * Sends type only to appointmentNotice.
	 */
	public void getAppointmentNotice(String type, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_TYPE, type);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_APPOINTMENT_NOTICE, currentUserToken, httpRequestListener);
	}

	/**
	 * Camel-case hospitalGuid, pageIndex and pageSize; the index is sent as given with no shift
	 * between zero- and one-based counting.
	 */
	public void getGuideArray(String hospitalGuid,
							  int pageIndex,
							  int pageSize,
							  String currentUserToken,
							  HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID, hospitalGuid);
		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX, String.valueOf(pageIndex));
		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE, String.valueOf(pageSize));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_GUIDE_ARRAY, currentUserToken, httpRequestListener);
	}

	/**
	 * Same fields as getGuideArray plus type.
	 */
	public void getHealthKnowledgeArray(String hospitalGuid,
										int pageIndex,
										int pageSize,
										String currentUserToken,
										String type,
										HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID, hospitalGuid);
		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX, String.valueOf(pageIndex));
		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE, String.valueOf(pageSize));
		paramsMap.put(PROTOCOL_KEY_TYPE, type);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_HEALTH_KNOWLEDGE_ARRAY, currentUserToken, httpRequestListener);
	}

	/**
	 * Same fields as getGuideArray, posted to getServiceArray.
	 */
	public void getServiceArray(String hospitalGuid,
								int pageIndex,
								int pageSize,
								String currentUserToken,
								HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID, hospitalGuid);
		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX, String.valueOf(pageIndex));
		paramsMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE, String.valueOf(pageSize));
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_SERVICE_ARRAY, currentUserToken, httpRequestListener);
	}

	/**
	 * Raw HashMap because infoid is a long; it is sent as its decimal string under id, with type
	 * and operation read.
	 */
	public void updateInfoStatus(String type, long infoid, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap paramsMap = new HashMap();

		paramsMap.put(PROTOCOL_KEY_UPDATE_INFO_STATU_TYPE, type);
		paramsMap.put(PROTOCOL_KEY_ID, infoid);
		paramsMap.put(PROTOCOL_KEY_UPDATE_INFO_STATU_OPERATION, PROTOCOL_OPERATION_READ);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_UPDATE_INFO_STATUS, currentUserToken, httpRequestListener);

	}

	/**
	 * Sends contact and content to the literal method createFeedback.
	 */
	public void doFeedback(String feedbackContent,
						   String contactInfo,
						   String currentUserToken,
						   HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(PROTOCOL_FEEDBACK_KEY_CONTACT, contactInfo);
		paramsMap.put(PROTOCOL_FEEDBACK_KEY_CONTENT, feedbackContent);

		encodeParamMap(paramsMap);
		doAsyncRequestPost("createFeedback", currentUserToken, httpRequestListener);
	}

	/**
	 * 获取反馈提示
	 *
	 * @param currentUserToken
	 * @param httpRequestListener
	 */
	public void doContactGroup(String currentUserToken,
							   HttpRequestListener httpRequestListener) {

		// Builds no params map; only the token and listener go with the post.
		doAsyncRequestPost(METHOD_CONTACT_GROUP, currentUserToken, httpRequestListener);
	}

	/**
	 * Fixed query values: type "2", page index "0", page size "20"; card_id only when non-empty.
	 * Posts to the same getBillList method as the next call.
	 */
	public void getBillStatus(String cardId,
							  String currentUserToken,
							  HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		if (!TextUtils.isEmpty(cardId)) {
			paramsMap.put(MY_BILL_LIST_CARD_ID, cardId);
		}
		paramsMap.put(MY_BILL_LIST_TYPE, "2");
		paramsMap.put(MY_BILL_LIST_PAGE_INDEX, "0");
		paramsMap.put(MY_BILL_LIST_PAGE_SIZE, "20");
		encodeParamMap(paramsMap);

		doAsyncRequestPost(METHOD_MY_BILL_LIST, currentUserToken, httpRequestListener);
	}

	/**
	 * Same keys as getBillStatus, but every value is the caller's string.
	 */
	public void getBillList(String cardId,
							String type,
							String page_index,
							String page_size,
							String currentUserToken,
							HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		if (!TextUtils.isEmpty(cardId)) {
			paramsMap.put(MY_BILL_LIST_CARD_ID, cardId);
		}
		paramsMap.put(MY_BILL_LIST_TYPE, type);
		paramsMap.put(MY_BILL_LIST_PAGE_INDEX, page_index);
		paramsMap.put(MY_BILL_LIST_PAGE_SIZE, page_size);
		encodeParamMap(paramsMap);

		doAsyncRequestPost(METHOD_MY_BILL_LIST, currentUserToken, httpRequestListener);
	}

	/**
	 * pay_type goes under the type key and billId under id; card_id and confirm_code are always
	 * put.
	 */
	public void pay(String pay_type,
					String pin_code,
					String billId,
					String cardId,
					String currentUserToken,
					HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();

		paramsMap.put(MY_BILL_LIST_TYPE, pay_type);
		paramsMap.put(PROTOCOL_PIN_CODE, pin_code);
		paramsMap.put(PROTOCOL_KEY_ID, billId);
		paramsMap.put(MY_BILL_LIST_CARD_ID, cardId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_PAY, currentUserToken, httpRequestListener);
	}

	/**
	 * Sends billId to getBillDetailById.
	 */
	public void getBillDetailById(String billId,
								  String currentUserToken,
								  HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(BILL_DETAIL_ID, billId);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_BILL_EDTAIL, currentUserToken, httpRequestListener);
	}

	/**
	 * Builds no params map.
	 */
	public void checkRegistrable(String currentUserToken,
								 HttpRequestListener httpRequestListener) {

		doAsyncRequestPost(METHOD_CHECK_REGISTRABLE, currentUserToken, httpRequestListener);
	}

	/**
	 * name goes under the customer_service key.
	 */
	public void doOnlineHelpWelcome(String name,
									String currentUserToken,
									HttpRequestListener httpRequestListener) {

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_CUSTOMER_SERVICE_NAME, name);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_ONLINE_HELP_WELCOME, currentUserToken, httpRequestListener);

	}

	/**
	 * Sends department_id to the expert week schedule method.
	 */
	public void
	hospitalDepartmentExpertDoctorWeekSchedule(String departmentId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_DEPARTMENT_ID, departmentId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITALDEPARTMENTEXPERTDOCTORWEEKSCHEDULE, currentUserToken, httpRequestListener);

	}

	/**
	 * The map holds Integers, which String.valueOf turns into strings such as "1", "0" and "20".
	 */
	public void
	getPaymentList(int type, int pageIndex, int pageSize, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_GET_PAYMENT_LIST_TYPE, type);
		paramsMap.put(PROTOCOL_GET_PAYMENT_LIST_PAGE_INDEX, pageIndex);
		paramsMap.put(PROTOCOL_GET_PAYMENT_LIST_PAGE_SIZE, pageSize);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_PAYMENT_LIST, currentUserToken, httpRequestListener);

	}

	/**
	 * paytype goes under channel, srctype under src_type and paymentId under src_id, with card_id
	 * alongside.
	 */
	public void
	getOutTradeNo(String paytype, String srctype, String paymentId, String cardId, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_CHANNEL, paytype);
		paramsMap.put(PROTOCOL_KEY_SRC_TYPE, srctype);
		paramsMap.put(PROTOCOL_KEY_SRC_ID, paymentId);
		paramsMap.put(PROTOCOL_KEY_CARD_ID, cardId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_OUT_TRADE_NO, currentUserToken, httpRequestListener);

	}

	/**
	 * Sends out_trade_no, resultStatus and total_fee as given.
	 */
	public void
	thirdPartyPay(String outTradeNo, String resultStatus, String totalFee, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_OUT_TRADE_NO, outTradeNo);
		paramsMap.put(PROTOCOL_KEY_RESULT_STATUS, resultStatus);
		paramsMap.put(PROTOCOL_KEY_TOTAL_FEE, totalFee);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_THIRD_PARTY_PAY, currentUserToken, httpRequestListener);
	}
	/**
	 * Sets the listener through setRequestCallBack, sends "{}" and uses the placeholder token.
	 */
	public void
	doShareApp(HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_SHARE_APP, EMPTY_UID);
	}

	/**
	 * Sends hospital_guid to hospitalDoctorDepartment.
	 */
	public void doGetHospitalDoctorDepartment(String hosGuid, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hosGuid);

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_HOSPITAIL_DOCTOR_DEPARTMENT, currentUserToken, httpRequestListener);
	}

	/**
	 * doctor_guid is sent under the xbkp_user key, with hospital_guid from shared preferences, to
	 * getUserMainInfo.
	 */
	public void
	getChatSetting(String doctor_guid, String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(PROTOCOL_KEY_XBKQ_USER, doctor_guid);
		String hospitalGuid = AppSharedPreferencesHelper.getCurrentHospitalGuid();
		paramsMap.put(PROTOCOL_KEY_HOSPITAL_GUID, hospitalGuid);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_DOCTOR_MAIN_INFO, currentUserToken, httpRequestListener);
	}

	/**
	 * Sets the listener both through setRequestCallBack and as the post argument.
	 */
	public void
	getInPatientBillDetailById(String billId, String currentUserToken, HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(BILL_DETAIL_ID, billId);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_IN_PATIENT_BILL_DETAIL_BY_ID, currentUserToken, httpRequestListener);
	}


	/**
	 * card_id, inPatientNo and depositFlowNo are put as given, nulls included.
	 */
	public void
	getInPatientBascInfo(String cardId,
						 String inPatientNo,
						 String depositFlowNo,
						 String currentUserToken,
						 HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(MY_BILL_LIST_CARD_ID, cardId);
		paramsMap.put(PROTOCOL_KEY_IN_PATIENT_NO, inPatientNo);
		paramsMap.put(PROTOCOL_KEY_DEPOSIT_FLOW_NO, depositFlowNo);
		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_IN_PATIENT_BASC_INFO, currentUserToken, httpRequestListener);
	}

	/**
	 * Paging uses pageIndex and pageSize strings next to the card, inpatient, deposit and billDate
	 * fields.
	 */
	public void
	getInPatientList(String cardId,
					 String inPatientNo,
					 String depositFlowNo,
					 String billDate,
					 int pageIndex,
					 int pageSize,
					 String currentUserToken,
					 HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(MY_BILL_LIST_CARD_ID, cardId);
		paramsMap.put(PROTOCOL_KEY_IN_PATIENT_NO, inPatientNo);
		paramsMap.put(PROTOCOL_KEY_DEPOSIT_FLOW_NO, depositFlowNo);
		paramsMap.put(PROTOCOL_KEY_BILL_DATE, billDate);
		paramsMap.put(MY_BILL_LIST_PAGE_INDEX, String.valueOf(pageIndex));
		paramsMap.put(MY_BILL_LIST_PAGE_SIZE, String.valueOf(pageSize));

		encodeParamMap(paramsMap);
		doAsyncRequestPost(METHOD_GET_IN_PATIENT_LIST, currentUserToken, httpRequestListener);
	}

	/**
	 * Builds no params map and passes the listener both ways.
	 */
	public void getHospitalRegistrationCardGetDefault(String currentUserToken, HttpRequestListener httpRequestListener) {
		setRequestCallBack(httpRequestListener);
		doAsyncRequestPost(METHOD_HOSPITAL_REGISTRATION_CARD_GET_DEFAULT, currentUserToken, httpRequestListener);
	}
}
