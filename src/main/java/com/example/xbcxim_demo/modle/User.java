/*
 * A user record for the IM demo, filled from a JSON object: setData copies the matching fields
 * through JsonParseUtils and then sets the inherited name and picture URL from the "name" and
 * "pic" keys.
 */
package com.example.xbcxim_demo.modle;

import com.garbenor.core.PicUrlObject;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * User.java
 * 用户model
 */
public class User extends PicUrlObject{
	private static final long serialVersionUID = 1L;
	
	private String sex;
	private String dept_name;
	private String phone;
	private String tel;
	private String email;
	private String usersign;
	
	public User(String accountName) {
		super(accountName);
	}

	/**
	 * Both keys are required, because JSONObject.getString throws JSONException when either is
	 * missing. By then the generic parse has already written the other fields.
	 */
	public void setData(JSONObject jObject)throws JSONException{
		JsonParseUtils.parse(jObject, this);
		mName = jObject.getString("name");
		mPicUrl = jObject.getString("pic");
	}

	public String getSex() {
		return sex;
	}
	public String getDept_name() {
		return dept_name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getTel() {
		return tel;
	}
	
	public String getEmail() {
		return email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getUsersign() {
		return usersign;
	}

	public void setUsersign(String usersign) {
		this.usersign = usersign;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
