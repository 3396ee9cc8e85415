/*
 * Plain data holder for one pass-through push message: who receives it, a numeric type that
 * decides how param is read, and the title and content; the getters and setters read and write the
 * fields directly and check nothing.
 */
package com.health.patient.push;

/**
 * 推送透传消息
 */
public class PushMessage {

    // 接收消息的用户ID
    private String messageUid;
    // 消息类型 0:挂号 1:体检
    private int type;
    // 参数: 挂号时为预约ID, 体检时为网页地址
    private String param;
    // 标题
    private String title;
    // 内容
    private String content;

    /**
     * Leaves every string null and type 0 until the setters are called.
     */
    public PushMessage() {
    }

    public String getMessageUid() {
        return messageUid;
    }

    public void setMessageUid(String messageUid) {
        this.messageUid = messageUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
