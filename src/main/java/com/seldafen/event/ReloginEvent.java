package com.seldafen.event;

/**
 * 重新登录
 */
public class ReloginEvent {
}
