/*
 * Maps file paths to categories and storage folders, builds unique upload names, picks a viewer
 * Intent for each category, and formats byte sizes and timestamps for display.
 * getUploadFileUniqueSavePath lower-cases the extension from getExtention, asks getPathByFileType
 * for a folder prefix and appends a name from getUniqueSaveName. gettype and getPathByFileType
 * both scan the shared extensions table, whose row order fixes what each row maps to. The code
 * gettype returns is the value getOpentFileIntent switches on. Every member is static, and getTime
 * reuses one SimpleDateFormat instance.
 */
package com.example.xbcxim_demo.app;

import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.OpenFileUtils;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DemoUtils
{
	/**
	 * Holds the folder prefixes, the extension table and the integer category codes; each prefix
	 * ends in a slash so a file name can be appended directly.
	 */
	public static class FileType{
		/**非图片*/
		public static final String file = "file/";
		/**图片*/
		public static final String pic = "pic/";
		/**声音*/
		public static final String voice = "voice/";
		/**影像*/
		public static final String video = "video/";
		/**其他*/
		public static final String other = "other/";

		/**
		 * The row index is what both lookups switch on: row 0 maps to TXT, row 2 to PIC, and so on
		 * up to row 10 for APK, so reordering or inserting rows changes every result. Entries are
		 * lower case and compared with equals, so callers must lower-case first. Because "wav"
		 * sits in the video row, gettype("wav") gives VEDIO.
		 */
		private static String[][] extensions =new String[][]{
			{"txt","xml"},											//txt类
			{"doc","docx","dotx"},									//doc类
			{"gif","jpg","png","bmp"},								//pic类
			{"mp3","wma","amr"},									//voice类
			{"pdf"},												//pdf类
			{"xls","xlsx"},											//xls类
			{"rar","zip"},											//rar类
			{"avi","rmvb","3gp","flv","wav","mp4"},					//video类
			{"ppt","pptx"},									//ppt类
			{"chm"},												//chm类
			{"apk"},												//apk类	
			};

		/**
		 * Returned for empty or unlisted extensions; codes 1 to 11 equal the matching row index
		 * plus one.
		 */
		public final static int OTHER = -1;
		public final static int TXT = 1;
		public final static int DOC = 2;
		public final static int PIC = 3;
		public final static int AUDIO = 4;
		public final static int PDF = 5;
		public final static int XLS = 6;
		public final static int ZIP = 7;
		public final static int VEDIO = 8;
		public final static int PPT = 9;
		public final static int CHM = 10;
		public final static int APK = 11;
		/**
		 * 获取上传文件的唯一保存路径
		 * @param localFilePath
		 * @return  保存目录 + 文件名
		 */
		public static String getUploadFileUniqueSavePath(String localFilePath) {
			// Stays empty when the path is not an existing regular file, such as a directory or a
			// missing path, so callers get an empty string rather than an exception.
			String path = "";
			File f = new File(localFilePath);
			if (f.isFile()) {
				// Lower-cased so "PHOTO.JPG" matches the "jpg" entry and lands under pic/;
				// getExtention returns an empty string rather than null, so this call cannot fail
				// on it.
				String extention = getExtention(localFilePath).toLowerCase();
				String dir = getPathByFileType(extention);
				// getPathByFileType only returns one of these five prefixes, so one branch always
				// matches; for example "a/b.mp3" gives voice/ plus a hashed name ending in .mp3.
				if (dir.equals(FileType.file))
					path = FileType.file + getUniqueSaveName(localFilePath);
				else if (dir.equals(FileType.pic))
					path = FileType.pic + getUniqueSaveName(localFilePath);
				else if (dir.equals(FileType.video))
					path = FileType.video + getUniqueSaveName(localFilePath);
				else if (dir.equals(FileType.voice))
					path = FileType.voice + getUniqueSaveName(localFilePath);
				else if (dir.equals(FileType.other))
					path = FileType.other + getUniqueSaveName(localFilePath);
			}
			return path;
		}
		
		/**
		 * 根据几个因素获取上传文件唯一保存名称
		 * @param strFilePath
		 */
		private static String getUniqueSaveName(String strFilePath) {
			// Empty or null input gives an empty name with no hashing.
			String str = "";
			if (TextUtils.isEmpty(strFilePath))
				str = "";
			else {
				String strDeviceUUID = SystemUtils.getDeviceUUID(XApplication.getApplication());
				String strUser =IMKernel.getLocalUser();
				
				long lTime = System.currentTimeMillis();
				double lRand = Math.random();
				// Device UUID, local user, current milliseconds, a random double and the path are
				// joined and hashed with SHA-1, so two uploads of the same file still get
				// different names.
				strDeviceUUID += strUser;
				strDeviceUUID += lTime + "";
				strDeviceUUID += lRand + "";
				strDeviceUUID += strFilePath;
				str = Encrypter.encryptBySHA1(strDeviceUUID);
				// The extension keeps its original case, so "x/Clip.MP4" yields the hash plus
				// ".MP4" even though the folder was chosen from the lower-cased form.
				String extention = getExtention(strFilePath);
				if (!TextUtils.isEmpty(extention))
					str += "." + extention;
			}
			return str;
		}

		/**
		 * 根据文件扩展名判断文件类型代码（如图片类）
		 * @param Lowertype
		 * @return 文件类型代码(1-txt 2-doc 3-图片 4-语音 5-pdf 6-xls 7-rar 8-video 9-ppt 10-chm 11-apk）
		 */
		public static int gettype(String Lowertype) {
			if(TextUtils.isEmpty(Lowertype))
				return OTHER;
			// Rows are scanned in order and the first row containing the extension decides the
			// code; "docx" matches in row 1, giving DOC (2).
			for(int i=0;i<extensions.length;++i)
				for(String s:extensions[i])
					if(s.equals(Lowertype))
						switch(i){
						case 0:
							return TXT;
						case 1:
							return DOC;
						case 2:
							return PIC;
						case 3:
							return AUDIO;
						case 4:
							return PDF;
						case 5:
							return XLS;
						case 6:
							return ZIP;
						case 7:
							return VEDIO;
						case 8:
							return PPT;
						case 9:
							return CHM;
						case 10:
							return APK;
						}
			return OTHER;
		}
		
		/**
		 * 获取文件所在系统保存的目录
		 * @param Lowertype
		 * @return 路径
		 */
		public static String getPathByFileType(String Lowertype){
			if(TextUtils.isEmpty(Lowertype))
				return FileType.other;
			// Same row scan as gettype, but only rows 2, 3 and 7 get their own folder (pic/,
			// voice/, video/); text, office, archive, chm and apk rows all go to file/, and
			// unlisted or empty extensions to other/.
			for(int i=0;i<extensions.length;++i){
				for(String s:extensions[i])
					if(s.equals(Lowertype)){
						switch(i){
						case 0:
							return FileType.file;
						case 1:
							return FileType.file;
						case 2:
							return FileType.pic;
						case 3:
							return FileType.voice;
						case 4:
							return FileType.file;
						case 5:
							return FileType.file;
						case 6:
							return FileType.file;
						case 7:
							return FileType.video;
						case 8:
							return FileType.file;
						case 9:
							return FileType.file;
						case 10:
							return FileType.file;
						}
					}
			}
			return FileType.other;
		}
	}
	
	public static String getExtention(String filepath)
	{
		String result;
		if (TextUtils.isEmpty(filepath))
			result = "";
		else {
			// The extension is the text after the last dot, taken only when that dot comes after
			// the last slash: "dir.v2/readme" gives an empty string, "a/b.tar.gz" gives "gz", and
			// a name with neither character has both indexes at -1 and gives an empty string.
			int lastSlash = filepath.lastIndexOf("/");
			int lastDot = filepath.lastIndexOf(".");
			if (lastSlash >= lastDot)
				result = "";
			else
				result = filepath.substring(filepath.lastIndexOf(".") + 1);
		}
		return result;
	}
	
	/**
	 * Takes a code from gettype; ZIP and OTHER have no branch and get null, so callers must check
	 * before starting the Intent.
	 */
	public static Intent getOpentFileIntent(int type,String localPath){
		if(type == FileType.DOC){
			return OpenFileUtils.getWordFileIntent(localPath);
		}
		else if(type == FileType.AUDIO){
			return OpenFileUtils.getAudioFileIntent(localPath);
		}
		else if(type == FileType.PDF){
			return OpenFileUtils.getPdfFileIntent(localPath);
		}
		else if(type == FileType.PIC){
			return OpenFileUtils.getImageFileIntent(localPath);
		}
		else if(type == FileType.PPT){
			return OpenFileUtils.getPPTFileIntent(localPath);
		}
		else if(type == FileType.TXT){
			return OpenFileUtils.getTextFileIntent(localPath);
		}
		else if(type == FileType.VEDIO){
			return OpenFileUtils.getVideoFileIntent(localPath);
		}
		else if(type == FileType.XLS){
			return OpenFileUtils.getExcelFileIntent(localPath);
		}
		else if(type == FileType.CHM){
			return OpenFileUtils.getChmFileIntent(localPath);
		}
		else if(type == FileType.APK){
			return OpenFileUtils.getApkFileIntent(localPath);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Shared by getTime; formats to minute precision in the device's default time zone.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Integer division gives the whole part and the remainder times ten over the unit gives one
	 * truncated decimal digit: 1536 gives 1 and (512*10)/1024 = 5, so "1.5KB", while 1048575 gives
	 * "1023.9KB". Anything below 1024, including negative values, is printed as a plain byte
	 * count.
	 */
	public static String getSize(long size){
		if (size < 1024L)
			return size + "B";
		else {
			if (size < 1048576L) {
				return size / 1024L + "." + (int) ((size % 1024L * 10) / 1024L) + "KB";
			} else {
				if (size < 1073741824L) {
					return size / 1048576L + "." + (int) ((size % 1048576L * 10) / 1048576L) + "MB";
				} else {
					return size / 1073741824L + "." + (int) ((size % 1073741824L * 10) / 1073741824L) + "GB";
				}
			}
		}
	}
	
	/**
	 * Treats the argument as epoch milliseconds and formats it with the shared pattern.
	 */
	public static String getTime(long millions){
		return sdf.format(new Date(millions));
	}
}
