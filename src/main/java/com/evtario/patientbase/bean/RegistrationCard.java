/*
 * Represents one registration card: holder name, gender, id card, telephone, card number and
 * display number, balance, creation time, and two int flags for deletion and default status. It
 * travels by Java serialization or by Android Parcel. Equality depends on card_id alone, so two
 * objects with the same card_id but different balances compare equal.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtario.mvp.articlelist.model.TimeInfo;

import java.io.Serializable;

public class RegistrationCard implements Serializable, Parcelable {

    private static final long serialVersionUID = 3722168663200943958L;
    /**
     * Named values 1 and 0 for can_delete, which is itself a plain int that the class does not
     * restrict.
     */
    public static final int REGISTRATION_CARD_CAN_DELETE = 1;
    public static final int REGISTRATION_CARD_CAN_NOT_DELETE = 0;
    private String card_id; // 卡片id
    private String name; // 名字
    private int gender; // 性别 1男2女
    private String id_card; // idcard
    private String telephone; // 电话
    private String card_no; // 卡号
    /**
     * Set independently of card_no; no code here derives one from the other.
     */
    private String display_card_no; // 用于卡号
    /**
     * Held as a String, so the class neither parses nor formats the amount.
     */
    private String card_money; // 卡上金额
    private TimeInfo create_time;
    private int can_delete; // 只有用卡是否可以删除的标识
    private int is_default;    //是否设置为默认卡 0口非默认 1默认

    /**
     * Returns false for null or for any object that is not a RegistrationCard, since instanceof is
     * false for null. Otherwise it compares only card_id, calling equals on the argument's
     * card_id, so that value must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (!(obj instanceof RegistrationCard))
            equals = false;
        else {
            RegistrationCard em = (RegistrationCard) obj;
            equals = em.card_id.equals(card_id);
        }
        return equals;
    }


    public String getCard_id() {
        return card_id;
    }


    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }


    public String getCard_money() {
        return card_money;
    }


    public void setCard_money(String card_money) {
        this.card_money = card_money;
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


    public String getId_card() {
        return id_card;
    }


    public void setId_card(String id_card) {
        this.id_card = id_card;
    }


    public String getTelephone() {
        return telephone;
    }


    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public String getCard_no() {
        return card_no;
    }


    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getDisplay_card_no() {
        return display_card_no;
    }

    public void setDisplay_card_no(String display_card_no) {
        this.display_card_no = display_card_no;
    }

    public TimeInfo getCreate_time() {
        return create_time;
    }

    public void setCreate_time(TimeInfo create_time) {
        this.create_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    /**
     * Writes display_card_no and is_default after can_delete rather than in declaration order.
     * createFromParcel follows this exact order, so a new field must be appended to both at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_id);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(id_card);
        dest.writeString(telephone);
        dest.writeString(card_no);
        dest.writeString(card_money);
        // A null create_time is written as a null marker and comes back as null from
        // readParcelable.
        dest.writeParcelable(create_time, 0);
        dest.writeInt(can_delete);
        dest.writeString(display_card_no);
        dest.writeInt(is_default);
    }

    public static final Parcelable.Creator<RegistrationCard> CREATOR = new Parcelable.Creator<RegistrationCard>() {
        @Override
        public RegistrationCard createFromParcel(Parcel source) {
            // Rebuilds the fields by direct assignment in writeToParcel's order. The TimeInfo
            // class loader lets readParcelable resolve the stored class name of create_time.
            RegistrationCard bs = new RegistrationCard();
            bs.card_id = source.readString();
            bs.name = source.readString();
            bs.gender = source.readInt();
            bs.id_card = source.readString();
            bs.telephone = source.readString();
            bs.card_no = source.readString();
            bs.card_money = source.readString();
            bs.create_time = source.readParcelable(TimeInfo.class.getClassLoader());
            bs.can_delete = source.readInt();
            bs.display_card_no = source.readString();
            bs.is_default = source.readInt();
            return bs;
        }

        @Override
        public RegistrationCard[] newArray(int size) {
            return new RegistrationCard[size];
        }
    };

}
