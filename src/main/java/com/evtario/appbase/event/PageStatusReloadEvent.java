package com.evtario.appbase.event;

/**
 * event触发页面刷新
 */
public class PageStatusReloadEvent {
}
