package com.garbenor.im.recentchatprovider;

import com.garbenor.im.RecentChat;
import com.garbenor.im.RecentChatProvider;
import com.garbenor.im.XMessage;

/**
 * Recent chat values of a message: the chat is the message's other side, named after it, opened
 * with the chat screen of its from type and showing its content; received messages not yet read
 * count as unread.
 */
public class XMessageRecentChatProvider implements RecentChatProvider {

    @Override
    public void handleRecentChat(RecentChat rc, Object object) {
        XMessage m = (XMessage) object;
        rc.setName(m.getOtherSideName());
        rc.setActivityType(m.getFromType());
        rc.setContent(m.getContent());
    }

    @Override
    public String getId(Object object) {
        // Returns the other side id, so every message of a group falls into one recent chat,
        // whoever sent it.
        return ((XMessage) object).getOtherSideId();
    }

    @Override
    public long getTime(Object object) {
        return ((XMessage) object).getSendTime();
    }

    @Override
    public boolean isUnread(Object object) {
        XMessage m = (XMessage) object;
        // Own messages never count as unread, whatever their read flag.
        return !m.isFromSelf() && !m.isReaded();
    }
}
