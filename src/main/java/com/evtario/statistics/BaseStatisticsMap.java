/*
 * Holds the fixed event-key strings that StatisticsUtils passes to the analytics agent as event
 * identifiers, one name per screen visit or button tap. The constants are protected static final,
 * so code in this package, such as StatisticsUtils, and any subclass can read them without an
 * instance. A value is the name the event is recorded under, so changing it splits old and new
 * records of the same action across two keys.
 */
package com.evtario.statistics;

/**
 * 统计事件Map定义
 * 请在这里定义统计事件唯一字符
 * **/
public class BaseStatisticsMap
{
	/**
	 * StatisticsUtils.reportMainTabEvent maps tab positions 0 to 3 onto HOME, IM, CONTACTS and
	 * PROFILE in that order, so reordering the tabs means changing that switch, not these strings.
	 */
	protected static final String EVENT_KEY_MAIN_TAB_HOME="Home";
	protected static final String EVENT_KEY_MAIN_TAB_IM="Messages";
	protected static final String EVENT_KEY_MAIN_TAB_CONTACTS="Contacts";
	protected static final String EVENT_KEY_MAIN_TAB_PEOPLE= "FindDoctor";
	protected static final String EVENT_KEY_MAIN_TAB_PROFILE= "I";
	protected static final String EVENT_KEY_MAIN_TAB_FIND= "Find";
	
	/**
	 * EVENT_KEY_CHAT and EVENT_KEY_DIALOGUE below hold the same string. reportViewChatEvent sends
	 * it as a single event and reportViewDialogEvent sends it as a duration event, and both land
	 * under the name Dialogue.
	 */
	protected static final String EVENT_KEY_CHAT= "Dialogue";
	
	/**
	 * I_Appointment, I_Patients and I_MyDoctor are chosen by function id in
	 * reportCategoryNavigationClickEvent. I_QRCode, I_assess and I_Feedback each have their own
	 * reporter method.
	 */
	protected static final String EVENT_KEY_I_APPOINTMENT= "I_Appointment";
	protected static final String EVENT_KEY_I_QRCODE= "I_QRCode";
	protected static final String EVENT_KEY_I_ASSESS= "I_assess";
	protected static final String EVENT_KEY_I_FEEDBACK= "I_Feedback";
	protected static final String EVENT_KEY_I_PATIENTS= "I_Patients";
	protected static final String EVENT_KEY_I_MYDOCTOR= "I_MyDoctor";
	/**
	 * I_Detail and I_Details differ by one letter and are separate keys.
	 * reportViewMyBasicInfoEvent sends I_Detail, and reportViewIDetailEvent sends I_Details.
	 */
	protected static final String EVENT_KEY_I_DETAIL= "I_Detail";
	protected static final String EVENT_KEY_I_DETAILS= "I_Details";
	
	/**
	 * Sent by reportViewDepartmentEvent, and the next one by reportSearchDoctorEvent, both as
	 * duration events.
	 */
	protected static final String EVENT_KEY_FINDDOCTOR_DEPARTMENT= "FindDoctor_Department";
	protected static final String EVENT_KEY_FINDDOCTOR_SEARCH="FindDoctor_search";
	
	
	
	
	/**
	 * The three DoctorDetail_ keys are sent by reportDoctorMessageEvent, reportNewAppointmentEvent
	 * and reportDoctorRequestEvent respectively.
	 */
	protected static final String EVENT_KEY_DOCTORDETAIL_MESSAGE= "DoctorDetail_Message";
	protected static final String EVENT_KEY_DOCTORDETAIL_NEWAPPOINTMENT= "DoctorDetail_NewAppointment";
	protected static final String EVENT_KEY_DOCTORDETAIL_REQUEST= "DoctorDetail_Request";
	 
	
	protected static final String EVENT_KEY_DIALOGUE="Dialogue";
	
	

	/**
	 * Sent by reportViewDoctorDetailEvent, which uses this plain key rather than a DoctorDetail_
	 * one.
	 */
	protected static final String EVENT_KEY_DOCTOR= "Doctor";

	/**
	 * The strings in this group differ from the field names, for example LATEST_NEWS is
	 * Home_Healthcare. When tracing a recorded name back to code, search by the value. They are
	 * sent by reportViewLatestNewsEvent, reportViewPersonalAssistantEvent,
	 * reportViewInternationalChannelEvent and reportViewHospitalNoticesEvent.
	 */
	protected static final String EVENT_KEY_LATEST_NEWS="Home_Healthcare";
	protected static final String EVENT_KEY_PERSONAL_ASSISTANT="Home_Assistant";
	protected static final String EVENT_KEY_INTERNATIONAL_CHANNEL="Home_InternationalChannel";
	protected static final String EVENT_KEY_HOSPITAL_NOTICES="Home_Notices";
	
	
	protected static final String EVENT_KEY_PERSONAL_HOME_PAGE="Home_I";
	
	//MainMenu
	protected static final String EVENT_KEY_HOME_APPOINTMENT="Home_Appointment";
	/**
	 * This group, starting with HOME_APPOINTMENT above, is indexed by reportSummaryClickEvent
	 * positions 0 to 8 in declaration order, so position 4 gives Home_MyCaseHistory.
	 */
	protected static final String EVENT_KEY_HOME_REGISTERPAY="Home_RegisterPay";
	protected static final String EVENT_KEY_HOME_QUEUE="Home_Queue";
	protected static final String EVENT_KEY_HOME_MYDOCTOR="Home_MyDoctor";
	protected static final String EVENT_KEY_HOME_MYCASEHISTORY="Home_MyCaseHistory";
	protected static final String EVENT_KEY_HOME_MYBILL="Home_MyBill";
	protected static final String EVENT_KEY_HOME_NAVIGATION="Home_Navigation";
	protected static final String EVENT_KEY_HOME_HELP="Home_Help";
	protected static final String EVENT_KEY_HOME_INTSERV="Home_IntServ";
	
	//MainMenu 子项
	protected static final String EVENT_KEY_APPOINTMENT_REGISTER="Appointment_Register";
	/**
	 * The Appointment_, RegisterPay_, MyCaseHistory_, Navigation_ and IntServ_ keys are selected
	 * by exact string function id in reportCategoryNavigationClickEvent, not by position.
	 */
	protected static final String EVENT_KEY_APPOINTMENT_CHECK="Appointment_Check";
	protected static final String EVENT_KEY_APPOINTMENT_MEDICAL="Appointment_Medical";
	
	protected static final String EVENT_KEY_REGISTERPAY_REGISTER="RegisterPay_Register";
	protected static final String EVENT_KEY_REGISTERPAY_PAY="RegisterPay_Pay";
	
	protected static final String EVENT_KEY_MYCASEHISTORY_TESTREPORT="MyCaseHistory_TestReport";
	protected static final String EVENT_KEY_MYCASEHISTORY_CHECKREPORT="MyCaseHistory_CheckReport";
	protected static final String EVENT_KEY_MYCASEHISTORY_PHYSICALREPORT="MyCaseHistory_PhysicalReport";
	protected static final String EVENT_KEY_MYCASEHISTORY_CLINICRECORD="MyCaseHistory_ClinicRecord";
	protected static final String EVENT_KEY_MYCASEHISTORY_MEDICALRECORD="MyCaseHistory_MedicalRecord";
	
	protected static final String EVENT_KEY_NAVIGATION_OUTHOSPITAL="Navigation_OutHospital";
	protected static final String EVENT_KEY_NAVIGATION_INHOSPITAL="Navigation_InHospital";
	protected static final String EVENT_KEY_NAVIGATION_OUTPARK="Navigation_OutPark";
	protected static final String EVENT_KEY_NAVIGATION_INPARK="Navigation_InPark";
	
	
	/**
	 * Sent by reportEnterMessageHelpEvent as a duration event.
	 */
	protected final static String EVENT_KEY_MESSAGES_HELP = "Messages_Help";
	
	/**
	 * These six IntServ_ keys match, one to one, the last six function id cases in
	 * reportCategoryNavigationClickEvent.
	 */
	protected static final String EVENT_KEY_INTSERV_INTRODUCTION="IntServ_Introduction";
	protected static final String EVENT_KEY_INTSERV_NEWS="IntServ_News";
	protected static final String EVENT_KEY_INTSERV_SERVICE="IntServ_Service";
	protected static final String EVENT_KEY_INTSERV_KNOWLEDGE="IntServ_Knowledge";
	protected static final String EVENT_KEY_INTSERV_GUIDE="IntServ_Guide";
	protected static final String EVENT_KEY_INTSERV_CHECK="IntServ_Check";
	//我的医生
	protected final static String EVENT_KEY_MYDOCTOR_DOCTOR="MyDoctor_Doctor";
	
	//诊室介绍
	protected final static String EVENT_KEY_CLINIC_DEPARTMENT="Clinic_Department";
	//专业介绍
	protected final static String EVENT_KEY_REGISTER_DEPARTMENT="Register_Department";
	
	//国际渠道子项
	protected static final String EVENT_KEY_INTER_SUB_ITEM1="Inter_TextField1";
	/**
	 * reportViewInternationalChannelsSubItemEvent chooses Inter_TextField1 to 3 with positions 0
	 * to 2, so each index is one less than the key's number.
	 */
	protected static final String EVENT_KEY_INTER_SUB_ITEM2="Inter_TextField2";
	protected static final String EVENT_KEY_INTER_SUB_ITEM3="Inter_TextField3";
	
	
	//MainTab Contacts子项
	protected static final String EVENT_KEY_CONTACTS_HEALTHCARE="Contacts_Healthcare";
	/**
	 * Contacts_Patients and Contacts_Colleague are sent by reportViewPatientsEvent and
	 * reportViewColleagueEvent.
	 */
	protected static final String EVENT_KEY_CONTACTS_INTERNATIONAL_CHANNEL="Contacts_InternationalChannel";
	protected static final String EVENT_KEY_CONTACTS_PATIENTS="Contacts_Patients";//我的患者
	protected static final String EVENT_KEY_CONTACTS_COLLEAGUE="Contacts_Colleague";//我的同事
	
	
	
	/**
	 * Patients_AllPatients goes through the single-event path reportEvent and carries no duration.
	 * NewPatients and ImportantPatients are sent as timed events.
	 */
	protected static final String EVENT_KEY_PATIENTS_NEW_PATIENTS="Patients_NewPatients";
	protected static final String EVENT_KEY_PATIENTS_ALL_PATIENTS="Patients_AllPatients";
	protected static final String EVENT_KEY_PATIENTS_IMPORTANT_PATIENTS="Patients_ImportantPatients";
	protected static final String EVENT_KEY_PATIENTS_NEW_GROUP="Patients_NewGroup";


	/**
	 * Sent by reportViewNewGroupMsgEvent, and the next one by reportViewSendGroupMsgAgainEvent.
	 */
	protected static final String EVENT_KEY_NEW_GROUP_MESSAGE="GroupMessage_New";
	protected static final String EVENT_KEY_SEND_GROUP_MESSAGE_AGAIN="GroupMessage_Again";
	
	/**
	 * Sent by reportViewGroupMsgEvent and reportViewPersonalAssistantAtMsgEvent.
	 * Messages_Assistant is a different key from Home_Assistant.
	 */
	protected final static String EVENT_KEY_MESSAGE_GROUP_MESSAGE = "Messages_GroupMessage";
	protected final static String EVENT_KEY_MESSAGE_PERSONAL_ASSISTANT = "Messages_Assistant";

	
	//按钮
	protected final static String EVENT_KEY_PATIENT_DETAIL_CALL = "PatientDetail_Call";
	/**
	 * Both PatientDetail_ keys are sent as duration events, from reportViewPatientDetailCallEvent
	 * and reportViewPatientDetailSendMsgEvent.
	 */
	protected final static String EVENT_KEY_PATIENT_DETAIL_SEND_MESSAGE = "PatientDetail_Message";
	
	
	
	//聊天专用
	protected static final String EVENT_KEY_TEXT_MSG = "im_chat_send_text_msg";
	protected static final String EVENT_KEY_IMAGE_MSG = "im_chat_send_image_msg";
	protected static final String EVENT_KEY_VOICE_MSG = "im_chat_send_voice_msg";
	protected static final String EVENT_KEY_VIDEO_MSG = "im_chat_send_video_msg";
	protected static final String EVENT_KEY_LOCATION_MSG = "im_chat_send_location_msg";
	
}
