package com.seldafen.event;

/**
 * 刷新我的医生列表
 */
public class RefreshMyDoctorEvent {
}
