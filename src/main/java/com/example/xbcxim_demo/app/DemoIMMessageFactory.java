/*
 * Supplies the IM library with DemoIMMessage instances, both for new messages built from an id and
 * type and for rows read back from a database cursor.
 */
package com.example.xbcxim_demo.app;

import android.database.Cursor;

import com.garbenor.im.XMessage;
import com.garbenor.im.XMessageFactory;

/**
 * 更改xbim的消息格式，用于实现新的新格式（例如 public消息类型）或者消息的扩展
 *
 */
public class DemoIMMessageFactory implements XMessageFactory{

	@Override
	public XMessage createXMessage(String id, int type) {
		return new DemoIMMessage(id, type);
	}

	@Override
	public XMessage createXMessage(Cursor cursor) {
		return new DemoIMMessage(cursor);
	}

}
