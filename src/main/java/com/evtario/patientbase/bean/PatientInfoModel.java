/*
 * Carries one patient's profile and moves it three ways: Java serialization, an Android Parcel,
 * and a read from a local database Cursor. parsePatientInfo builds an instance from the first
 * cursor row. writeToParcel and CREATOR must handle the same eleven values in the same order.
 * clone and equals each work on a subset of the fields. Birth date is held twice: as a TimeInfo
 * for parcels and callers, and as brithdayStr for the database text.
 */
package com.evtario.patientbase.bean;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.db.MyInfoDB;

import java.io.Serializable;

public class PatientInfoModel implements Parcelable, Serializable {
//	 患者信息类

    private String guid; //	String, 患者GUID
    private String name; //	String, 号主姓名
    private int gender; //	int, 性别  1.男 2.女
    private TimeInfo birthdate; //	TimeInfo, 出生日期
    private String avatar; //	String, 头像url
    private String mobile; //	String, 电话
    private String id_card; //	String, 身份证
    private String residence; //	String, 地址
    private String audit; //	String, 审核
    private int age; //	int, 年龄
    /**
     * Filled from the local database's birthdate column as text, separately from the birthdate
     * TimeInfo, which parsePatientInfo never sets.
     */
    private String brithdayStr; // 存储出生时间的文本
    private static final long serialVersionUID = 4608140308060096358L;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored value passed through EvtarioHttpRequestUtil.getFullAvatarUrl, not the raw
     * field. writeToParcel reads the field directly, so a parcel carries the raw value and the
     * full URL is rebuilt on every get.
     */
    public String getAvatar() {
        return EvtarioHttpRequestUtil.getFullAvatarUrl(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public TimeInfo getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(TimeInfo birthdate) {
        this.birthdate = birthdate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guid);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        // writeParcelable stores the class name with the object, so createFromParcel must read it
        // with readParcelable at this same position. A null birthdate is written as null and comes
        // back as null.
        dest.writeParcelable(birthdate, 0);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.id_card);
        dest.writeString(this.residence);
        dest.writeString(this.audit);
        dest.writeInt(this.age);
        dest.writeString(this.brithdayStr);
    }

    public static final Parcelable.Creator<PatientInfoModel> CREATOR = new Parcelable.Creator<PatientInfoModel>() {
        @Override
        public PatientInfoModel createFromParcel(Parcel source) {
            // Reads fields in exactly the order writeToParcel wrote them. A Parcel has no field
            // names, so swapping two reads of the same type would silently put data into the wrong
            // field.
            PatientInfoModel bs = new PatientInfoModel();
            bs.guid = source.readString();
            bs.name = source.readString();
            bs.gender = source.readInt();
            bs.birthdate = source.readParcelable(TimeInfo.class.getClassLoader());
            bs.avatar = source.readString();
            bs.mobile = source.readString();
            bs.id_card = source.readString();
            bs.residence = source.readString();
            bs.audit = source.readString();
            bs.age = source.readInt();
            bs.brithdayStr = source.readString();
            return bs;
        }

        @Override
        public PatientInfoModel[] newArray(int size) {
            return new PatientInfoModel[size];
        }
    };

    /**
     * Builds the copy from the argument, not from this. It copies age, audit, birthdate, gender,
     * id_card, name, residence and mobile, while guid, avatar and brithdayStr stay null. The copy
     * shares the argument's TimeInfo instance.
     */
    public PatientInfoModel clone(PatientInfoModel model) {
        PatientInfoModel tmpMode = new PatientInfoModel();
        tmpMode.age = model.age;
        tmpMode.audit = model.audit;
        tmpMode.birthdate = model.birthdate;
        tmpMode.gender = model.gender;
        tmpMode.id_card = model.id_card;
        tmpMode.name = model.name;
        tmpMode.residence = model.residence;
        tmpMode.mobile = model.mobile;
        return tmpMode;
    }

    /**
     * Compares only age, gender and name, so records that differ in guid or mobile count as equal.
     * The parameter type makes this an overload that callers of equals(Object) do not reach, and
     * this object's name must be non-null.
     */
    public boolean equals(PatientInfoModel model) {
        return age == model.age && gender == model.gender && name.equals(model.name);
    }

    /**
     * 获取患者信息
     */
    public static PatientInfoModel parsePatientInfo(Context context, Cursor c) {
        PatientInfoModel user = null;
        // Returns null when the cursor is null or has no rows; otherwise only the first row is
        // read. Each column is found by the name that MyInfoDB.Columns gives.
        if (c != null && c.moveToFirst()) {
            user = new PatientInfoModel();

            user.setAge(c.getInt(c.getColumnIndex(MyInfoDB.Columns.AGE.getName())));
            user.setAudit(c.getString(c.getColumnIndex(MyInfoDB.Columns.AUDIT.getName())));
            user.setAvatar(c.getString(c.getColumnIndex(MyInfoDB.Columns.AVATAR.getName())));
            user.setBrithdayStr(c.getString(c.getColumnIndex(MyInfoDB.Columns.BIRTHDATE.getName())));
            user.setGender(c.getInt(c.getColumnIndex(MyInfoDB.Columns.GENDER.getName())));
            user.setGuid(c.getString(c.getColumnIndex(MyInfoDB.Columns.USER_GUID.getName())));
            user.setId_card(c.getString(c.getColumnIndex(MyInfoDB.Columns.ID_CARD.getName())));
            user.setMobile(c.getString(c.getColumnIndex(MyInfoDB.Columns.MOBILE.getName())));
            user.setName(c.getString(c.getColumnIndex(MyInfoDB.Columns.PATIENT_NAME.getName())));
            user.setResidence(c.getString(c.getColumnIndex(MyInfoDB.Columns.RESIDENCE.getName())));

            // The cursor is closed only on this path, after every column is read; an empty cursor
            // is left open for the caller to close.
            c.close();
        }
        return user;
    }


    public String getBrithdayStr() {
        return brithdayStr;
    }

    public void setBrithdayStr(String brithdayStr) {
        this.brithdayStr = brithdayStr;
    }

}
