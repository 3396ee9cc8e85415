/*
 * Holds a patient account: login name, token and its expiry, the patient's own Easemob and
 * science-platform credentials, and the guids and chat accounts of the assigned assistant and
 * customer service. It also keeps basic profile fields. It is a plain serializable bean with no
 * logic, and each field is read and written only through its own getter and setter.
 */
package com.evtario.patientbase.bean;

import com.evtario.mvp.articlelist.model.TimeInfo;

import java.io.Serializable;

/**
 * 用户资料
 */
public class PatientAccount implements Serializable {
	/**
	 * Fixed so that stored serialized accounts keep loading after compatible changes. Serializing
	 * needs every non-null field value to be Serializable, including the TimeInfo held in
	 * birthdate.
	 */
	private static final long serialVersionUID = -1498732214176481108L;
	private String user_guid;
	
	/**用户名**/
	private String login;
	/**token**/
	private String token;
	/**token过期时间**/
	private long expire;
	/**用户环信账号**/
	private String easemob_user;
	/**用户环信账号密码**/
	private String easemob_password;
	/**用户姓名**/
	private String name;
	/**所在医院**/
	private String hospital_guid;
	/**科室医产管家guid**/
	private String assistant_guid;
	/**科室医产管家环信账号**/
	private String assistant_easemob_user;
	/**客服guid**/
	private String customer_service_guid;
	/**客服环信账号**/
	private String customer_service_easemob_user;
	/**性别**/
	private int gender;
	/**出生年月**/
	private TimeInfo birthdate;
	/**年龄**/
	private int age;
	/**科普平台用户**/
	private String xbkp_user;
	/**科普平台用户密码**/
	private String xbkp_pwd;
	/**科普平台客服用户**/
	private String customer_service_xbkp_user;
	/** 是否启用科普平台相关功能 **/
	private boolean ENABLE_XBKP;
	
	/**
	 * Leaves every field at its default: null for the strings and birthdate, 0 for gender, age and
	 * expire, and false for ENABLE_XBKP.
	 */
	public PatientAccount(){
		
	}
	
	public String getUser_guid() {
		return user_guid;
	}
	public void setUser_guid(String user_guid) {
		this.user_guid = user_guid;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public long getExpire() {
		return expire;
	}
	/**
	 * Stores the value unchanged. Nothing here compares it with the current time, so callers
	 * decide when the token counts as expired.
	 */
	public void setExpire(long expire) {
		this.expire = expire;
	}
	public String getEasemob_user() {
		return easemob_user;
	}
	public void setEasemob_user(String easemob_user) {
		this.easemob_user = easemob_user;
	}
	public String getEasemob_password() {
		return easemob_password;
	}
	public void setEasemob_password(String easemob_password) {
		this.easemob_password = easemob_password;
	}
	public String getHospital_guid() {
		return hospital_guid;
	}
	public void setHospital_guid(String hospital_guid) {
		this.hospital_guid = hospital_guid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAssistant_guid() {
		return assistant_guid;
	}
	public void setAssistant_guid(String assistant_guid) {
		this.assistant_guid = assistant_guid;
	}
	public String getAssistant_easemob_user() {
		return assistant_easemob_user;
	}
	public void setAssistant_easemob_user(String assistant_easemob_user) {
		this.assistant_easemob_user = assistant_easemob_user;
	}
	public String getCustomer_service_guid() {
		return customer_service_guid;
	}
	public void setCustomer_service_guid(String customer_service_guid) {
		this.customer_service_guid = customer_service_guid;
	}
	public String getCustomer_service_easemob_user() {
		return customer_service_easemob_user;
	}
	public void setCustomer_service_easemob_user(
			String customer_service_easemob_user) {
		this.customer_service_easemob_user = customer_service_easemob_user;
	}
	public int getGender() {
		return gender;
	}
	/**
	 * Stored as a bare int; this class defines no mapping from values to genders.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}
	public TimeInfo getBirthdate() {
		return birthdate;
	}
	public void setBirthdate(TimeInfo birthdate) {
		this.birthdate = birthdate;
	}
	public int getAge() {
		return age;
	}
	/**
	 * Age is stored apart from birthdate and is not derived from it here, so the two can disagree
	 * unless callers set both.
	 */
	public void setAge(int age) {
		this.age = age;
	}
	public String getXbkp_user() {
		return xbkp_user;
	}

	public void setXbkp_user(String xbkp_user) {
		this.xbkp_user = xbkp_user;
	}
	
	public String getXbkp_pwd() {
		return xbkp_pwd;
	}

	public void setXbkp_pwd(String xbkp_pwd) {
		this.xbkp_pwd = xbkp_pwd;
	}
	
	public String getCustomer_service_xbkp_user() {
		return customer_service_xbkp_user;
	}

	public void setCustomer_service_xbkp_user(String customer_service_xbkp_user) {
		this.customer_service_xbkp_user = customer_service_xbkp_user;
	}

	public boolean isENABLE_XBKP() {
		return ENABLE_XBKP;
	}

	/**
	 * The flag defaults to false, so science-platform features stay off until a caller sets it.
	 */
	public void setENABLE_XBKP(boolean ENABLE_XBKP) {
		this.ENABLE_XBKP = ENABLE_XBKP;
	}

	
	
	
}
