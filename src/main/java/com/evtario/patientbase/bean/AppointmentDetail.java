/*
 * Appointment detail record that can travel by Java serialization or as an Android Parcel. Plain
 * getters and setters hold doctor, patient, department, payment and card fields, with int flags
 * compared against the static constants. Equality depends only on the guid. The Parcel path
 * carries a subset of the fields, written and read in one fixed order by writeToParcel and
 * CREATOR.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppointmentDetail implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable. Changing it makes
     * deserialization of older streams fail.
     */
    private static final long serialVersionUID = 3696048349993158189L;
    private String appointment_guid;
    private int card_delete;
    public static final int STATUS_CAN_PAY = 1; // 能在线支付
    public static final int STATUS_CAN_NOT_PAY = 0; // 不能在线支付
    /**
     * STATUS_NEED_PAY and STATUS_PAID reuse the values 0 and 1 of the pair above, so a bare 0 or 1
     * means something different depending on which field it is compared with.
     */
    public static final int STATUS_NEED_PAY = 0;// 需要支付
    public static final int STATUS_PAID = 1;// 不需要支付
    private String doctor_name;
    private String doctor_title;
    private String time;// 预约时间
    private String patient_name;
    private String patient_mobile;
    private String telephone;// 预约挂号电话
    private int patient_gender;// 就诊人性别
    private String department_name;
    private int can_curr_day_pay;// 是否能在线支付，1能，0不能
    private int payment_status;
    /**
     * reg_class, reg_cost and the three card fields, like prompt_array, are not written to the
     * parcel. They come back null after a Parcel round trip, but Java serialization does carry
     * them.
     */
    private String reg_class;
    private String reg_cost;
    private String card_id;
    private String card_no;
    private String card_money;
    private int finished;// 是否完成
    private String[] prompt_array;

    // for record
    public static final int STATUS_FINISHED = 1;
    /**
     * Like STATUS_FINISHED, this record flag is 1. The int fields it is tested against default to
     * 0 when never set.
     */
    public static final int STATUS_DELETED = 1;

    public int getCard_delete() {
        return card_delete;
    }

    public void setCard_delete(int card_delete) {
        this.card_delete = card_delete;
    }

    public String getAppointment_guid() {
        return appointment_guid;
    }

    public void setAppointment_guid(String appointment_guid) {
        this.appointment_guid = appointment_guid;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_title() {
        return doctor_title;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setDoctor_title(String doctor_title) {
        this.doctor_title = doctor_title;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPatient_gender() {
        return patient_gender;
    }

    public void setPatient_gender(int patient_gender) {
        this.patient_gender = patient_gender;
    }

    public int getCan_curr_day_pay() {
        return can_curr_day_pay;
    }

    public void setCan_curr_day_pay(int can_curr_day_pay) {
        this.can_curr_day_pay = can_curr_day_pay;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public String getReg_class() {
        return reg_class;
    }

    public String getReg_cost() {
        return reg_cost;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_money() {
        return card_money;
    }

    public String[] getPrompt_array() {
        return prompt_array;
    }

    public void setReg_class(String reg_class) {
        this.reg_class = reg_class;
    }

    public void setReg_cost(String reg_cost) {
        this.reg_cost = reg_cost;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCard_money(String card_money) {
        this.card_money = card_money;
    }

    public void setPrompt_array(String[] prompt_array) {
        this.prompt_array = prompt_array;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        // instanceof is false for null, so null or a foreign type returns false before any cast.
        if (!(o instanceof AppointmentDetail)) {
            return ret;
        }
        AppointmentDetail other = (AppointmentDetail) o;
        // Only the guid decides equality, so two details with the same guid are equal even if
        // every other field differs. The argument's guid must be non-null because equals is called
        // on it, while a null guid on this side simply yields false.
        ret = other.getAppointment_guid().equals(appointment_guid);
        return ret;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with createFromParcel: strings and ints interleave, and
        // patient_gender is the eighth value in both. Inserting or reordering a field on one side
        // alone misaligns every read that follows.
        dest.writeString(appointment_guid);
        dest.writeString(doctor_name);
        dest.writeString(doctor_title);
        dest.writeString(time);
        dest.writeString(patient_name);
        dest.writeString(patient_mobile);
        dest.writeString(telephone);
        dest.writeInt(patient_gender);
        dest.writeString(department_name);
        dest.writeInt(can_curr_day_pay);
        dest.writeInt(payment_status);
        dest.writeInt(finished);
        dest.writeInt(card_delete);
    }

    public static final Parcelable.Creator<AppointmentDetail> CREATOR = new Creator<AppointmentDetail>() {

        @Override
        public AppointmentDetail createFromParcel(Parcel source) {
            // Each field is read back in exactly the order written; anything not in the parcel
            // keeps its default of null or 0.
            AppointmentDetail bs = new AppointmentDetail();
            bs.appointment_guid = source.readString();
            bs.doctor_name = source.readString();
            bs.doctor_title = source.readString();
            bs.time = source.readString();
            bs.patient_name = source.readString();
            bs.patient_mobile = source.readString();
            bs.telephone = source.readString();
            bs.patient_gender = source.readInt();
            bs.department_name = source.readString();
            bs.can_curr_day_pay = source.readInt();
            bs.payment_status = source.readInt();
            bs.finished = source.readInt();
            bs.card_delete = source.readInt();
            return bs;
        }

        @Override
        public AppointmentDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract requires.
            return new AppointmentDetail[size];
        }
    };
}
