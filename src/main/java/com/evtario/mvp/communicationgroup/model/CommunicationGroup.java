/*
 * Serializable holder for a group's icon and display name. CommunicationGroupItemView treats the
 * icon string as the name of a drawable resource.
 */
package com.evtario.mvp.communicationgroup.model;

import java.io.Serializable;

public class CommunicationGroup implements Serializable {

    private String group_icon;
    private String group_name;

    public String getGroup_icon() {
        return group_icon;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_icon(String group_icon) {
        this.group_icon = group_icon;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
