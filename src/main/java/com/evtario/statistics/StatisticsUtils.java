/*
 * Turns app actions into analytics events sent through MobclickAgent from the imported analytics
 * library. Each public reporter picks one key from BaseStatisticsMap, either a fixed key, one
 * chosen by integer position, or one chosen by string function id. It hands that key to
 * reportEvent for a one-off count or to reportDurationEvent for a timed event, and both paths
 * attach the map built by getSuccessStatus. Callers of the timed reporters must record
 * System.currentTimeMillis() when the action starts and pass it as startTime. A null key makes
 * both paths do nothing, so an unmapped position or id is dropped without any error.
 */
package com.evtario.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {

	/**
	 * This is the only parameter attached to each event, and its value is one of the two status
	 * strings below.
	 */
	private final static String EV_PARAM_KEY_STATUS = "status";

	private final static String EV_PARAM_STATUS_SUCCESS = "success";
	private final static String EV_PARAM_STATUS_FAILURE = "failure";

	/**
	 * Builds a new single-entry map on every call: true gives {status=success} and false gives
	 * {status=failure}. No map instance is shared between events.
	 */
	private static Map<String, String> getSuccessStatus(final boolean success) {
		Map<String, String> param = new HashMap<String, String>();
		if (success) {
			param.put(EV_PARAM_KEY_STATUS, EV_PARAM_STATUS_SUCCESS);
		} else {
			param.put(EV_PARAM_KEY_STATUS, EV_PARAM_STATUS_FAILURE);
		}
		return param;
	}
	/**
	 * 单次事件
	 * ****/
	public static void reportEvent(final Activity context, final String EVENT_KEY,boolean statusSuccess) {
		// Only null is filtered here. This check lets the selector methods fall out of their
		// switch with the key still null and send nothing.
		if(EVENT_KEY!=null)
		{
			Map<String, String> params=getSuccessStatus(statusSuccess);
			MobclickAgent.onEvent(context,EVENT_KEY,params);	
		}
	}
	/**
	 * 时间段事件
	 * ****/
	public static void reportDurationEvent(final Activity context, final String EVENT_KEY, long startTime, boolean statusSuccess) {
		if(EVENT_KEY!=null)
		{
			// Elapsed milliseconds since the caller's start mark. For example, startTime 10000 and
			// a current time of 13500 give 3500.
			long  duration=(System.currentTimeMillis()-startTime);
			Map<String, String> params=getSuccessStatus(statusSuccess);
			// The same duration is sent twice: first as the numeric value of an event carrying the
			// status map, then as a plain duration event without parameters. The (int) cast
			// narrows the long, so an elapsed time above Integer.MAX_VALUE ms, about 24.8 days,
			// wraps to a wrong number.
			MobclickAgent.onEventValue(context,EVENT_KEY,params,(int)duration);
			MobclickAgent.onEventDuration(context, EVENT_KEY, (int)duration);
		}
	}
	/**
	 * 主界面Tab切换
	 * @param position Tab序号，从0开始
	 * ****/
	public static void reportMainTabEvent(final Activity context,int position,long startTime)
	{
		// Stays null for any position outside 0 to 3, in which case reportDurationEvent sends
		// nothing.
		String EVENT_KEY=null;
		switch (position) {
		case 0:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_MAIN_TAB_HOME;
			break;
		case 1:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_MAIN_TAB_IM;
			break;
		case 2:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_MAIN_TAB_CONTACTS;
			break;
		case 3:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_MAIN_TAB_PROFILE;
			break;
		default:
			break;
		}
		// Status is hard-coded true here, as in every reporter in this class. Only a direct call
		// to reportEvent or reportDurationEvent can report failure.
		reportDurationEvent(context, EVENT_KEY, startTime, true);
	}
	/**
	 * 统计首页大图标按钮点击
	 * @param position 从0开始，从左到右，从上到下
	 * ****/
	public static void reportSummaryClickEvent(final Activity context,int position,long startTime)
	{
		// Each position indexes the Home_ grid keys in declaration order: 5 gives Home_MyBill and
		// 8 gives Home_IntServ. A value of 9 or more, or a negative value, leaves the key null, so
		// nothing is sent.
		String EVENT_KEY=null;
		switch (position) {
		case 0:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_APPOINTMENT;
			break;
		case 1:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_REGISTERPAY;
			break;
		case 2:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_QUEUE;
			break;
		case 3:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_MYDOCTOR;
			break;
		case 4:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_MYCASEHISTORY;
			break;
		case 5:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_MYBILL;
			break;
		case 6:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_NAVIGATION;
			break;
		case 7:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_HELP;
			break;
		case 8:
			EVENT_KEY=BaseStatisticsMap.EVENT_KEY_HOME_INTSERV;
			break;
		default:
			break;
		}
		reportDurationEvent(context, EVENT_KEY, startTime, true);
	}
	
	/***
	 * 统计子页面按钮点击事件（各分类下具体功能点击）
	 * @param funcionId 功能标识
	 */
	public static void reportCategoryNavigationClickEvent(final Activity context, String funcionId,long startTime)
	{
		
		// The string switch matches with String.equals, which is exact and case-sensitive. A null
		// funcionId throws NullPointerException at the switch, unlike the integer selectors. An id
		// that matches no case leaves EVENT_KEY null, so nothing is reported.
		String EVENT_KEY = null;
		switch (funcionId)
		{
		case "yuyueguahao":   EVENT_KEY= BaseStatisticsMap.EVENT_KEY_APPOINTMENT_REGISTER;  		break;// 预约挂号
		case "yuyuejiancha":  EVENT_KEY= BaseStatisticsMap.EVENT_KEY_APPOINTMENT_CHECK;     		break;// 预约检查
		case "yuyuetijian":   EVENT_KEY= BaseStatisticsMap.EVENT_KEY_APPOINTMENT_MEDICAL ;   		break;// 预约体检
		case "dangriguahao":  EVENT_KEY= BaseStatisticsMap.EVENT_KEY_REGISTERPAY_REGISTER ; 		break;// 当日挂号
		case "zaixianjiaofei": EVENT_KEY=BaseStatisticsMap.EVENT_KEY_REGISTERPAY_PAY;       		break;// 在线缴费
		case "jianyanbaogao":  EVENT_KEY=BaseStatisticsMap. EVENT_KEY_MYCASEHISTORY_TESTREPORT;  	break;// 查看检验报告
		case "jianchabaogao":  EVENT_KEY=BaseStatisticsMap. EVENT_KEY_MYCASEHISTORY_CHECKREPORT; 	break;// 查看检查报告
		case "tijianbaogao":   EVENT_KEY=BaseStatisticsMap. EVENT_KEY_MYCASEHISTORY_PHYSICALREPORT;	break;// 查看体检报告
		case "menzhenbingli":  EVENT_KEY=BaseStatisticsMap. EVENT_KEY_MYCASEHISTORY_CLINICRECORD;  	break;// 查看门诊病历
		case "zhuyuanbingli":  EVENT_KEY=BaseStatisticsMap. EVENT_KEY_MYCASEHISTORY_MEDICALRECORD; 	break;// 查看住院病历
		case "wodejiuzhenren": EVENT_KEY=BaseStatisticsMap. EVENT_KEY_I_PATIENTS;                 	break;// 我的就诊人
		case "wodeyisheng": EVENT_KEY=BaseStatisticsMap. EVENT_KEY_I_MYDOCTOR;		             	break;// 我的医生
		case "wodeyuyue": EVENT_KEY=BaseStatisticsMap. EVENT_KEY_I_APPOINTMENT;					    break;// 我的预约
		case "yuanwaidaohang":  EVENT_KEY=BaseStatisticsMap.EVENT_KEY_NAVIGATION_OUTHOSPITAL ; 		break;// 院外导航
		case "yuanneidaohang":  EVENT_KEY=BaseStatisticsMap.EVENT_KEY_NAVIGATION_INHOSPITAL  ;  		break;// 院内导航
		case "cheliangzhiyinyuanwaitingkao":  EVENT_KEY=BaseStatisticsMap.EVENT_KEY_NAVIGATION_OUTPARK ; 	break;// 车辆指引-院外停靠
		case "cheliangzhiyinyuanneitingkao":  EVENT_KEY=BaseStatisticsMap.EVENT_KEY_NAVIGATION_INPARK ;   	break;// 车辆指引-院内停靠
		// Adding a new function id takes a case here plus a key constant in BaseStatisticsMap. No
		// default branch is needed, because an unmatched id is already ignored downstream.
		case "yiyuanjianjie":  EVENT_KEY=BaseStatisticsMap.EVENT_KEY_INTSERV_INTRODUCTION;   break;// 医院简介   
		case "gonggaozixun":   EVENT_KEY=BaseStatisticsMap.EVENT_KEY_INTSERV_NEWS;           break;// 公告资讯   
		case "wenxinfuwu":     EVENT_KEY=BaseStatisticsMap.EVENT_KEY_INTSERV_SERVICE;        break;// 温馨服务   
		case "jiankangzhishi": EVENT_KEY=BaseStatisticsMap.EVENT_KEY_INTSERV_KNOWLEDGE;      break;// 健康知识   
		case "jiuyizhinan":    EVENT_KEY=BaseStatisticsMap.EVENT_KEY_INTSERV_GUIDE;          break;// 就医指南   
		case "yijijiancha":    EVENT_KEY=BaseStatisticsMap.EVENT_KEY_INTSERV_CHECK;          break;// 医技检查
		}
		reportDurationEvent(context, EVENT_KEY, startTime, true);
	}
	
	/**
	 * From here on, each fixed-key reporter wraps reportDurationEvent with one BaseStatisticsMap
	 * key and status true. startTime must be an epoch-millisecond value from
	 * System.currentTimeMillis() for the difference to mean anything.
	 */
	public static void reportEnterMessageHelpEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_MESSAGES_HELP;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportEnterSatisfactionEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_I_ASSESS;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportEnterFeedbackEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_I_FEEDBACK;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewDoctorFromMyDoctorEvent(Activity context,long startTime)
	{
		reportDurationEvent(context, BaseStatisticsMap.EVENT_KEY_MYDOCTOR_DOCTOR, startTime, true);
	}
	/**
	 * Sends Dialogue as a timed event. reportViewChatEvent sends the same string as a single
	 * event, so both are counted under one event name.
	 */
	public static void reportViewDialogEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_DIALOGUE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewDepartmentEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_FINDDOCTOR_DEPARTMENT;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportSearchDoctorEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_FINDDOCTOR_SEARCH;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * Sends I_Details, the plural form. reportViewMyBasicInfoEvent sends I_Detail, which is
	 * recorded as a separate event.
	 */
	public static void reportViewIDetailEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_I_DETAILS;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * Sends the plain Doctor key. The three reporters after this one use the DoctorDetail_ keys.
	 */
	public static void reportViewDoctorDetailEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_DOCTOR;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportNewAppointmentEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_DOCTORDETAIL_NEWAPPOINTMENT;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportDoctorMessageEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_DOCTORDETAIL_MESSAGE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportDoctorRequestEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_DOCTORDETAIL_REQUEST;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewClinicDepartmentEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_CLINIC_DEPARTMENT;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewRegisterDepartmentEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_REGISTER_DEPARTMENT;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * The four home-channel reporters from here on send keys whose strings differ from their
	 * method names. For example, reportViewLatestNewsEvent sends Home_Healthcare.
	 */
	public static void reportViewHospitalNoticesEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_HOSPITAL_NOTICES;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewPersonalAssistantEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_PERSONAL_ASSISTANT;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewLatestNewsEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_LATEST_NEWS;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewInternationalChannelEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_INTERNATIONAL_CHANNEL;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * Sends GroupMessage_New. reportViewSendGroupMsgAgainEvent sends GroupMessage_Again, and
	 * reportViewGroupMsgEvent sends Messages_GroupMessage, each a different event.
	 */
	public static void reportViewNewGroupMsgEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_NEW_GROUP_MESSAGE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewInternationalChannelsSubItemEvent(Activity context,long startTime,int position)
	{
		// Positions 0 to 2 select Inter_TextField1 to 3, so 1 gives Inter_TextField2. Any other
		// position leaves eventKey null.
		String eventKey=null;
		switch (position) {
		case 0:
			eventKey=BaseStatisticsMap.EVENT_KEY_INTER_SUB_ITEM1;
			break;
		case 1:
			eventKey=BaseStatisticsMap.EVENT_KEY_INTER_SUB_ITEM2;
			break;
		case 2:
			eventKey=BaseStatisticsMap.EVENT_KEY_INTER_SUB_ITEM3;
			break;

		default:
			break;
		}
		// isEmpty is true for null, so an unmapped position never reaches reportDurationEvent.
		// That method would also ignore a null key.
		if(!TextUtils.isEmpty(eventKey))
		{
			reportDurationEvent(context, eventKey, startTime, true);
		}
	}
	/**
	 * Sends Contacts_Patients, which is separate from the Patients_ keys sent by the patient-list
	 * reporters below.
	 */
	public static void reportViewPatientsEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_CONTACTS_PATIENTS;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewColleagueEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_CONTACTS_COLLEAGUE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * Takes no startTime and goes through reportEvent, so it records a count with {status=success}
	 * and no duration.
	 */
	public static void reportViewChatEvent(Activity context)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_CHAT;
		reportEvent(context, eventKey, true);
	}
	public static void reportViewNewPatientsEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_PATIENTS_NEW_PATIENTS;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * A single event like reportViewChatEvent, while the neighbouring new-patient and
	 * important-patient reporters are timed.
	 */
	public static void reportViewAllPatientsEvent(Activity context)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_PATIENTS_ALL_PATIENTS;
		reportEvent(context, eventKey, true);
	}
		
	public static void reportViewImportantPatientsEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_PATIENTS_IMPORTANT_PATIENTS;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewGroupMsgEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_MESSAGE_GROUP_MESSAGE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * Sends Messages_Assistant, which is distinct from Home_Assistant sent by
	 * reportViewPersonalAssistantEvent.
	 */
	public static void reportViewPersonalAssistantAtMsgEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_MESSAGE_PERSONAL_ASSISTANT;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewPatientDetailCallEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_PATIENT_DETAIL_CALL;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewPatientDetailSendMsgEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_PATIENT_DETAIL_SEND_MESSAGE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	public static void reportViewSendGroupMsgAgainEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_SEND_GROUP_MESSAGE_AGAIN;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * Sends I_Detail, which is distinct from I_Details sent by reportViewIDetailEvent.
	 */
	public static void reportViewMyBasicInfoEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_I_DETAIL;
		reportDurationEvent(context, eventKey, startTime, true);
	}
	/**
	 * A timed event under I_QRCode, following the same fixed-key pattern as the reporters above.
	 */
	public static void reportViewMyQRCodeEvent(Activity context,long startTime)
	{
		String eventKey=BaseStatisticsMap.EVENT_KEY_I_QRCODE;
		reportDurationEvent(context, eventKey, startTime, true);
	}
}
