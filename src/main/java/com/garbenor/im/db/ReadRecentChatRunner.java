/*
 * Loads all recent chats into the caller's list, newest first, with pinned chats moved to the
 * front in their own newest-first order. The list arrives as the event's first parameter and is
 * filled in place, so the caller sees the result through its own reference.
 */
package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.RecentChat;

import java.util.ArrayList;
import java.util.List;

public class ReadRecentChatRunner extends SaveRecentChatRunner {

    private List<RecentChat> mRecentChats;

    private List<RecentChat> mTopRecentChats = new ArrayList<>();

    @Override
    public void onEventRun(Event event) throws Exception {
        // The list must be non-null; it is cleared before filling.
        mRecentChats = event.getParamAtIndex(0);
        requestExecute(true, event);
    }

    @Override
    protected void onExecute(SQLiteDatabase db, Event event) {
        try {
            // 置顶的优先
            Cursor topCursor = db.query("recentchat", null, "is_top=1", null, null,
                    null, "updatetime DESC");
            managerCursor(topCursor);
            // Reused across runs, so it is emptied before each read.
            mTopRecentChats.clear();
            if (topCursor != null && topCursor.moveToFirst()) {
                do {
                    mTopRecentChats.add(new RecentChat(topCursor));
                } while (topCursor.moveToNext());
            }

            Cursor cursor = db.query("recentchat", null, null, null, null, null, "updatetime DESC");
            managerCursor(cursor);
            mRecentChats.clear();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mRecentChats.add(new RecentChat(cursor));
                } while (cursor.moveToNext());
            }
            if (mTopRecentChats != null && mTopRecentChats.size() > 0) {
                // removeAll relies on RecentChat equality to find the pinned rows in the full
                // list. E.g. A pinned and newest, B, C pinned and oldest: full list A,B,C, pinned
                // A,C, result A,C,B.
                mRecentChats.removeAll(mTopRecentChats);
                mRecentChats.addAll(0, mTopRecentChats);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
