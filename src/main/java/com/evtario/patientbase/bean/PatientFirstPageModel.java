/*
 * Holds the hospital details for a patient's first page: image URL, name, customer service number,
 * GUID, telephone and customer_service_xbkp, each as a plain String with its own getter and
 * setter. It has no logic of its own. Values arrive through the setters or through Java
 * serialization, and the fixed serialVersionUID keeps stored instances readable as long as the
 * fields stay compatible.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

public class PatientFirstPageModel implements Serializable {

    /**
     * Fixed so that serialized instances still deserialize after unrelated edits to the class;
     * change it only when old stored data must be rejected.
     */
    private static final long serialVersionUID = -5504365222891340145L;
    private String hospital_image; //	字符串, 住院处图片url
    private String hospital_name; //	字符串, 医院名称
    private String customer_service; //	字符串, 医院客服电话
    private String hospital_guid; //医院GUID
    private String hospital_telephone; //医院电话号码
    private String customer_service_xbkp;

    public String getHospital_image() {
        return hospital_image;
    }

    public void setHospital_image(String hospital_image) {
        this.hospital_image = hospital_image;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public String getHospital_guid() {
        return hospital_guid;
    }

    public void setHospital_guid(String hospital_guid) {
        this.hospital_guid = hospital_guid;
    }

    public String getHospital_telephone() {
        return hospital_telephone;
    }

    public void setHospital_telephone(String hospital_telephone) {
        this.hospital_telephone = hospital_telephone;
    }

    public String getCustomer_service_xbkp() {
        return customer_service_xbkp;
    }

    public void setCustomer_service_xbkp(String customer_service_xbkp) {
        this.customer_service_xbkp = customer_service_xbkp;
    }

}
