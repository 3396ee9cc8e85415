/*
 * Serializable holder pairing two DoctorSchedule lists through plain getters and setters. The
 * setters store the list passed in, so later changes the caller makes to that list show through
 * here.
 */
package com.evtario.patientbase.doctorschedule;

import com.evtario.patientbase.bean.DoctorSchedule;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorScheduleListModel implements Serializable {
	
    /**
     * A fixed serialVersionUID keeps stored instances readable for as long as it stays unchanged.
     */
    private static final long serialVersionUID = -3274074393783499132L;
    /**
     * Both lists stay null until set, and the getters then return null.
     */
    private ArrayList<DoctorSchedule> currday_schedule_array;
    private ArrayList<DoctorSchedule> schedule_array;

    /**
     * 获取  获取当天出诊时间段列表
     * @return  获取当天出诊时间段列表
     */
    public ArrayList<DoctorSchedule> getCurrday_schedule_array() {
        return currday_schedule_array;
    }

    /**
     * 设置  获取当天出诊时间段列表
     *
     * @param currday_schedule_array
     *            获取当天出诊时间段列表
     */
    public void setCurrday_schedule_array(ArrayList<DoctorSchedule> currday_schedule_array) {
        this.currday_schedule_array = currday_schedule_array;
    }

    /**
     * 获取  获取接下来X天内出诊时间段列表
     * @return  获取接下来X天内出诊时间段列表
     */
    public ArrayList<DoctorSchedule> getSchedule_array() {
        return schedule_array;
    }

    /**
     * 设置  获取接下来X天内出诊时间段列表
     *
     * @param schedule_array
     *            获取接下来X天内出诊时间段列表
     */
    public void setSchedule_array(ArrayList<DoctorSchedule> schedule_array) {
        this.schedule_array = schedule_array;
    }
}
