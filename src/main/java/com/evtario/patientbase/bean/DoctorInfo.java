/*
 * Holds one doctor's profile and moves it three ways: across Android components as a Parcel,
 * through Java serialization, and to and from the local doctor table. writeToParcel and CREATOR
 * must share one fixed field order. parseDoctorInfo and updateDoctorInfo map fields onto
 * DoctorInfoDB column names. Both put the guid field in the DOCTOR_GUID column, and updates match
 * rows on it. getUserGuid prefers doctor_guid and falls back to guid.
 */
package com.evtario.patientbase.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.patientbase.db.DoctorInfoDB;
import com.evtario.patientbase.db.DoctorInfoDB.Columns;

import java.io.Serializable;

/**
 * 医生信息
 */
public class DoctorInfo implements Serializable,Parcelable {

	/**
	 * Fixed so that serialized instances stay readable after compatible class changes; changing it
	 * makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 3158247895968250214L;
	/** 医生姓名 **/
	private String doctor_name;
	/** 医院名称 **/
	private String hospital_name; 
	/** 医生身份 如：主任医师 、副主任医师、主治医师、医师 **/
	private String title;
	/** 科室名称 **/
	private String department_name;
	/** 头像 **/
	private String avatar;
	/** 医生guid **/
	private String doctor_guid;
	/**用户guid**/
	private String guid;
	/** 环信账号 **/
	private String easemob_user;
	/** 医生简介 **/
	private String introduction;
	/** 技能 **/
	private String skill;
	/**
	 * Kept as an int rather than a flag; no code here gives its values a meaning, and it travels
	 * through the parcel as the last value.
	 */
	private int hasRegistration;
	/**是否是好友,1代表是好友，0代表不是好友**/
	private boolean friend;
	/**是否申请过好友请求，1代表已申请，0代表未申请**/
	private boolean apply_friend;
	
	/**科普平台账号**/
	private String xbkp_user;
	
	/**
	 * friend and apply_friend are booleans here but are stored in the table as 1 or 0;
	 * parseDoctorInfo maps only 1 to true, so any other stored number reads back as false.
	 */
	public boolean isFriend() {
		return friend;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	/**
	 * Returns the stored avatar after passing it through EvtarioHttpRequestUtil.getFullAvatarUrl,
	 * not the raw field. writeToParcel writes the raw field, while updateDoctorInfo stores this
	 * returned value.
	 */
	public String getAvatar() {
		return EvtarioHttpRequestUtil.getFullAvatarUrl(avatar);
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDoctor_guid() {
		return doctor_guid;
	}
	public void setDoctor_guid(String doctor_guid) {
		this.doctor_guid = doctor_guid;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getEasemob_user() {
		return easemob_user;
	}
	public void setEasemob_user(String easemob_user) {
		this.easemob_user = easemob_user;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public int hasRegistration() {
		return hasRegistration;
	}
	public void setHasRegistration(int hasRegistration) {
		this.hasRegistration = hasRegistration;
	}
	
	// Parcelable接口方法, 解析		
	public static final Parcelable.Creator<DoctorInfo> CREATOR = new Parcelable.Creator<DoctorInfo>() {
		// Reads ten strings and then one int, in exactly the order writeToParcel writes them. A
		// Parcel carries no field names, so a change in order or count shifts every later value
		// into the wrong field.
		public DoctorInfo createFromParcel(Parcel in) {
			DoctorInfo info = new DoctorInfo();
			info.setDoctor_name(in.readString());
			info.setHospital_name(in.readString());
			info.setTitle(in.readString());
			info.setDepartment_name(in.readString());
			info.setAvatar(in.readString());
			info.setDoctor_guid(in.readString());
			info.setGuid(in.readString());
			info.setEasemob_user(in.readString());
			info.setIntroduction(in.readString());
			info.setSkill(in.readString());
			info.setHasRegistration(in.readInt());
			
			return info;
		}

		public DoctorInfo[] newArray(int size) {
			return new DoctorInfo[size];
		}
	};

	
	
	
	
	// Parcelable接口方法, 描述内容
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	// Parcelable接口方法, 打包成parcel （parcel 包的）
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with createFromParcel: a field added here must be read
		// back at the same position there.
		dest.writeString(this.doctor_name);
		dest.writeString(this.hospital_name);
		dest.writeString(this.title);
		dest.writeString(this.department_name);
		dest.writeString(this.avatar);
		dest.writeString(this.doctor_guid);
		dest.writeString(this.guid);
		dest.writeString(this.easemob_user);
		dest.writeString(this.introduction);
		dest.writeString(this.skill);
		dest.writeInt(this.hasRegistration);
	}
	
	/**
	 * 获得用户guid
	 * @return
	 */
	public String getUserGuid(){

		// TextUtils.isEmpty treats null and "" alike. For example, doctor_guid null and guid "a1"
		// gives "a1", and both null gives "", so the result is never null.
		if(TextUtils.isEmpty(getDoctor_guid())){
			if(TextUtils.isEmpty(getGuid())){
				return "";
			}else{
				return getGuid();
			}

		}else{
			return getDoctor_guid();
		}
	}
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
	
	public boolean isApply_friend() {
		return apply_friend;
	}
	public void setApply_friend(boolean apply_friend) {
		this.apply_friend = apply_friend;
	}
	/**
	 * 根据医生guid解析doctor info实体
	 * @param cursor
	 * @return
	 */
	public static DoctorInfo parseDoctorInfo(Context context,Cursor cursor){
		
		// Returns null when the cursor is null or has no rows. Only the first row is read.
		DoctorInfo doctorInfo = null;
		
		if (cursor != null) {
			
			if (cursor.moveToFirst()) {
				
				doctorInfo = new DoctorInfo();
				
				// 医生guid
				String doctor_guid = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_GUID.getName()));
				// The DOCTOR_GUID column goes into guid, not doctor_guid, matching
				// updateDoctorInfo, which fills that column from getGuid; getUserGuid still
				// reaches it through its fallback.
				doctorInfo.setGuid(doctor_guid);
				
				// 姓名
				String name = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_NAME.getName()));
				
				doctorInfo.setDoctor_name(name);
				
                // 医院
				String hospital_name = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_HOSPITAL_NAME.getName()));
				doctorInfo.setHospital_name(hospital_name);
				
				//科室
				String department_name = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_DEPARTMENT_NAME.getName()));
				doctorInfo.setDepartment_name(department_name);
				
				//职位
				String title = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_TITLE.getName()));
				doctorInfo.setTitle(title);
				
				//头像
				String doctor_avatar = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_AVATAR.getName()));
				doctorInfo.setAvatar(doctor_avatar);
				
				//技能
				String skill = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_SKILL.getName()));
				doctorInfo.setSkill(skill);
				
				//介绍
				String doctor_introduction = cursor.getString(cursor.getColumnIndex(Columns.DOCTOR_INTRODUCTION.getName()));
				doctorInfo.setIntroduction(doctor_introduction);
				
				//friend
				boolean isFriend = cursor.getInt(cursor.getColumnIndex(Columns.DOCTOR_FRIEND.getName()))==1;
				doctorInfo.setFriend(isFriend);
				
				//apply_friend
				boolean isApplyFriend = cursor.getInt(cursor.getColumnIndex(Columns.DOCTOR_APPLY_FRIEND.getName()))==1;
				doctorInfo.setApply_friend(isApplyFriend);
			}

			// The cursor is closed even when moveToFirst found no row, so this method owns it and
			// the caller must not use it afterwards.
			cursor.close();

		}
		return doctorInfo;
		
	}
	/**
	 * 更新医生
	 * @param context
	 * @param doctorInfo
	 */
	public static void updateDoctorInfo(Context context, DoctorInfo doctorInfo) {
		// A null doctorInfo is ignored without any write.
		if (doctorInfo != null) {

			ContentValues account = new ContentValues();
			account.put(Columns.DOCTOR_GUID.getName(), doctorInfo.getGuid());
			account.put(Columns.DOCTOR_AVATAR.getName(), doctorInfo.getAvatar());
			account.put(Columns.DOCTOR_NAME.getName(), doctorInfo.getDoctor_name());
			account.put(Columns.DOCTOR_TITLE.getName(), doctorInfo.getTitle());
			account.put(Columns.DOCTOR_SKILL.getName(), doctorInfo.getSkill());
			account.put(Columns.DOCTOR_INTRODUCTION.getName(), doctorInfo.getIntroduction());
			account.put(Columns.DOCTOR_HOSPITAL_NAME.getName(), doctorInfo.getHospital_name());
			account.put(Columns.DOCTOR_DEPARTMENT_NAME.getName(), doctorInfo.getDepartment_name());
			// Booleans become 1 or 0, the same encoding that parseDoctorInfo reads back with ==1.
			account.put(Columns.DOCTOR_FRIEND.getName(), doctorInfo.isFriend()?1:0);
			account.put(Columns.DOCTOR_APPLY_FRIEND.getName(), doctorInfo.isApply_friend()?1:0);
			DoctorInfoDB db = DoctorInfoDB.getInstance(context);
			// 如果更新失败，表明还没有该账号，则插入一条
			if (db.update(doctorInfo.getGuid(), account) <= 0) {
				db.insert(account);
			}

		}
	}

	public String getXbkp_user() {
		return xbkp_user;
	}
	public void setXbkp_user(String xbkp_user) {
		this.xbkp_user = xbkp_user;
	}
}
