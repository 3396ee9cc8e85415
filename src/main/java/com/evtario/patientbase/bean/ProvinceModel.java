/*
 * Wraps the AreaInfo list kept under area_array and is serializable with a fixed serialVersionUID;
 * the getter and setter pass the same list reference.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceModel implements Serializable {

    private static final long serialVersionUID = -5777626729882075129L;
    private ArrayList<AreaInfo> area_array;

    public ArrayList<AreaInfo> getArea_array() {
        return area_array;
    }

    public void setArea_array(ArrayList<AreaInfo> area_array) {
        this.area_array = area_array;
    }

}
