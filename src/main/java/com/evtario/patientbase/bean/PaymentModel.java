/*
 * Groups a list of Payment entries with a message for an insufficient balance and the card-entry
 * flag, exposing each through a getter and setter with no checks.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentModel implements Serializable {

    private ArrayList<Payment> array; // 支付array
    private String insufficient_txt; // 余额不足
    private int flag; // flag 0 插卡和刷卡 1输入就诊卡号

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setInsufficient_txt(String insufficient_txt) {
        this.insufficient_txt = insufficient_txt;
    }

    public String getInsufficient_txt() {
        return insufficient_txt;
    }

    public void setArray(ArrayList<Payment> array) {
        this.array = array;
    }

    public ArrayList<Payment> getArray() {
        return array;
    }

}
