/*
 * Queries MediaStore, PackageManager and the Environment storage APIs, and copies the results into
 * plain holder objects. The count methods share getCount, which fetches only the id column. Each
 * list method opens a cursor, fills holders through MediaInfo.read by column position, and closes
 * it. getAllVideo first maps video ids to thumbnail paths and then joins that map with the video
 * rows. Both package methods rely on the non-system filter in getUserPackages.
 */
package com.garbenor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the file pickers offer: pictures, audio and video from the media store (newest first), the
 * installed apps (not system apps) with their apk files, and the storage cards. The lists are read
 * from the device each time, so call them off the main thread.
 */
public class GetLocalFileUtils {

    public static List<SDCardInfo> getAllSDCard(Context context) {
        List<SDCardInfo> list = new ArrayList<SDCardInfo>();
        File primary = Environment.getExternalStorageDirectory();
        // The primary storage always comes first. It counts as internal when it is not removable,
        // and its mounted flag comes from the current storage state.
        list.add(new SDCardInfo(primary.getAbsolutePath(),
                !Environment.isExternalStorageRemovable(),
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())));
        // getExternalFilesDirs exists only from API 19, so older devices list just the primary
        // storage.
        if (Build.VERSION.SDK_INT >= 19) {
            // Entry 0 is the primary storage; a removable card's app folder ends in
            // /Android/data/<package>/files, so its mount point is the part before /Android.
            File[] dirs = context.getExternalFilesDirs(null);
            // Starts at 1 to skip the primary storage already added. A null entry is a storage
            // device that is unavailable right now, and it is skipped.
            for (int i = 1; i < dirs.length; i++) {
                if (dirs[i] != null) {
                    String path = dirs[i].getAbsolutePath();
                    int index = path.indexOf("/Android/");
                    // Example: /storage/card1/Android/data/pkg/files gives /storage/card1. A path
                    // without /Android/ after its first char is kept whole. These cards are always
                    // marked not internal and mounted.
                    list.add(new SDCardInfo(index > 0 ? path.substring(0, index) : path, false, true));
                }
            }
        }
        return list;
    }

    public static int getAllPicSize(Context context) {
        return getCount(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static int GetAllAudioSize(Context context) {
        return getCount(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    public static int getAllVideoSize(Context context) {
        return getCount(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static int getAllPackageSize(Context context) {
        // Counts the same non-system packages that getAllPackage lists, without loading their
        // icons or labels.
        return getUserPackages(context).size();
    }

    private static int getCount(Context context, Uri uri) {
        int count = 0;
        // The query asks only for the id column because just the row count is needed; a null
        // cursor leaves the count at 0.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Thumbnails are not read here; getBitmapIfneed loads one when a picture is shown.
     */
    public static List<PictureInfo> getAllPic(Context context) {
        List<PictureInfo> list = new ArrayList<PictureInfo>();
        // The projection order id, path, size must match the column indexes that PictureInfo.read
        // uses.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list rather than an exception.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PictureInfo info = new PictureInfo();
                info.read(cursor);
                list.add(info);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Loads the picture's thumbnail when it has none yet; true when it has one afterwards.
     */
    public static boolean getBitmapIfneed(PictureInfo info, Context context) {
        if (info.thumb == null) {
            // Loads at most once per PictureInfo while it succeeds. A null result leaves thumb
            // null, so the next call tries again. This is a blocking provider call.
            info.thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                    info._id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
        return info.thumb != null;
    }

    public static List<AudioInfo> getAllAudio(Context context) {
        List<AudioInfo> list = new ArrayList<AudioInfo>();
        // Columns 3 and 4 are read by index below, after read has taken the first three, so this
        // projection order must stay in step with those reads.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATE_ADDED},
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioInfo info = new AudioInfo();
                info.read(cursor);
                info.display_name = cursor.getString(3);
                info.time = cursor.getLong(4);
                list.add(info);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * A video whose thumbnail the media store has not made yet gets one made from the video.
     */
    public static List<VideoInfo> getAllVideo(Context context) {
        ContentResolver cr = context.getContentResolver();
        Map<Long, String> mapIdToThumb = new HashMap<Long, String>();
        // Thumbnail paths are collected first so that each video row is matched by id without a
        // query per video; if two thumbnail rows share a video id, the later one wins.
        Cursor cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mapIdToThumb.put(cursor.getLong(0), cursor.getString(1));
            }
            cursor.close();
        }

        List<VideoInfo> list = new ArrayList<VideoInfo>();
        cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.read(cursor);
                String thumbPath = mapIdToThumb.get(info._id);
                // The recorded thumbnail is used only if its file still exists. Otherwise a bitmap
                // is decoded from the video itself, which is slow; createVideoThumbnail returns
                // null when it cannot decode the file, which leaves both thumbnail fields null.
                if (thumbPath != null && new File(thumbPath).exists()) {
                    info.thumb_data = Uri.fromFile(new File(thumbPath)).toString();
                } else {
                    info.thumb = ThumbnailUtils.createVideoThumbnail(info.data,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                }
                list.add(info);
            }
            cursor.close();
        }
        return list;
    }

    public static List<ApkInfo> getAllPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApkInfo> list = new ArrayList<ApkInfo>();
        // Each app's icon and label are loaded here, so this call grows with the number of
        // installed apps.
        for (PackageInfo pi : getUserPackages(context)) {
            ApkInfo info = new ApkInfo();
            info.packagename = pi.packageName;
            info.resource = pi.applicationInfo.sourceDir;
            File file = new File(info.resource);
            // Size and time come from the apk file itself; length is 0 if the file cannot be read.
            info.size = file.length();
            info.time = file.lastModified();
            info.icon = pi.applicationInfo.loadIcon(pm);
            info.appname = pi.applicationInfo.loadLabel(pm);
            list.add(info);
        }
        return list;
    }

    private static List<PackageInfo> getUserPackages(Context context) {
        List<PackageInfo> list = new ArrayList<PackageInfo>();
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            // Keeps packages that have application info and lack FLAG_SYSTEM; updated system apps
            // keep that flag and are left out as well.
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(pi);
            }
        }
        return list;
    }

    /**
     * A file of the media store: its id, path and size.
     */
    public static class MediaInfo {
        /**
         * Package-private so the list builders in this class fill the fields directly; callers
         * read them through the getters.
         */
        long _id;
        String data;
        long size;

        /**
         * Reads the id, path and size from the first three columns of the row.
         */
        void read(Cursor cursor) {
            // Every projection passed here must start with id, path and size in that order, and
            // all three media queries do.
            _id = cursor.getLong(0);
            data = cursor.getString(1);
            size = cursor.getLong(2);
        }

        public long get_id() {
            return _id;
        }

        public String getData() {
            return data;
        }

        public long getSize() {
            return size;
        }
    }

    public static class PictureInfo extends MediaInfo {
        /**
         * Stays null until getBitmapIfneed loads it.
         */
        Bitmap thumb;

        public Bitmap getThumb() {
            return thumb;
        }
    }

    public static class AudioInfo extends MediaInfo {
        String display_name;
        long time;

        public String getDisplay_name() {
            return display_name;
        }

        /**
         * When the file was added, in seconds since 1970.
         */
        public long getTime() {
            return time;
        }
    }

    public static class VideoInfo extends MediaInfo {
        Bitmap thumb;
        String thumb_data;

        /**
         * Made from the video when the media store has no thumbnail file; null otherwise.
         */
        public Bitmap getThumb() {
            return thumb;
        }

        /**
         * file:// URI of the media store's thumbnail, for loading into an ImageView; null when
         * there is none.
         */
        public String getThumb_data() {
            return thumb_data;
        }
    }

    public static class ApkInfo {
        String packagename;
        String resource;
        long size;
        Drawable icon;
        CharSequence appname;
        long time;

        public String getPackagename() {
            return packagename;
        }

        /**
         * Path of the app's apk file.
         */
        public String getResource() {
            return resource;
        }

        public long getSize() {
            return size;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getAppname() {
            return appname;
        }

        /**
         * When the apk file was last changed, in milliseconds since 1970.
         */
        public long getTime() {
            return time;
        }
    }

    /**
     * Immutable, and the constructor is package-private, so only this package creates it.
     */
    public static class SDCardInfo {
        private final String mountPoint;
        /**
         * True only for a primary storage that is not removable.
         */
        private final boolean internal;
        /**
         * Cards found through getExternalFilesDirs are always marked mounted.
         */
        private final boolean mounted;

        SDCardInfo(String mountPoint, boolean internal, boolean mounted) {
            this.mountPoint = mountPoint;
            this.internal = internal;
            this.mounted = mounted;
        }

        public String getMountPoint() {
            return mountPoint;
        }

        public boolean isInternal() {
            return internal;
        }

        public boolean isMounted() {
            return mounted;
        }
    }
}
