/*
 * Describes one payment result as plain properties: payment id, a list of detail strings, card id,
 * status code and remaining card balance.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Payment implements Serializable {

    private String payment_id; // 缴费id
    /**
     * The list is stored and returned by reference, so a caller that changes it also changes this
     * object.
     */
    private ArrayList<String> detail_array;
    private String card_id; // 就诊卡id
    private int payment_status; // 缴费状态 1成功 其他失败
    /**
     * The balance is held as a String, so the class neither parses nor formats the amount.
     */
    private String card_money; // 就诊卡余额

    public void setDetail_array(ArrayList<String> detail_array) {
        this.detail_array = detail_array;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public void setCard_money(String card_money) {
        this.card_money = card_money;
    }

    public ArrayList<String> getDetail_array() {
        return detail_array;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public String getCard_money() {
        return card_money;
    }

}
