/*
 * Adds a public-type field and a file-path rule to the IM message: for type-5 messages, sent files
 * keep the path stored in the extension object, while received ones map under the external cache's
 * RecieveFile folder.
 */
package com.example.xbcxim_demo.app;

import android.database.Cursor;

import com.garbenor.im.IMMessage;
import com.garbenor.im.messageprocessor.PhotoMessageDownloadProcessor;
import com.garbenor.utils.SystemUtils;

import java.io.File;

public class DemoIMMessage extends IMMessage{
	
	protected int publictype;
	
	public DemoIMMessage(Cursor cursor) {
		super(cursor);
	}

	public DemoIMMessage(String id, int type) {
		super(id, type);
	}
	
	@Override
	public String getFilePath() {
		if(getType() != 5){
			throw new IllegalArgumentException("photoPath juse use type = file");
		}
		
		return isFromSelf() ? (String)getExtObj() : SystemUtils.getExternalCachePath(DemoApplication.getApplication())
				+File.separator+"RecieveFile"+File.separator+toFileName(getId()+"_"+getDisplayName());
	}
	
	private static String toFileName(String name) {
		// Replaces both slash kinds with '_', so id "a" and name "x/y" give "a_x_y" rather than a
		// subfolder.
		return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
	}
	
	public boolean isPhotoDownloading(){
		return PhotoMessageDownloadProcessor.getInstance().isDownloading(this);
	}

	public int getPublictype() {
		return publictype;
	}

	public void setPublictype(int publictype) {
		this.publictype = publictype;
	}
	

}
