/*
 * Callback that receives a recent chat entry after it is edited.
 */
package com.garbenor.im;

/**
 * 编辑最近聊天回调
 *
 */
public interface RecentChatEditCallback {

    public void onEditRecentChat(RecentChat recentChat);
}
