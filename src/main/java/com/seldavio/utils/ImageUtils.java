package com.seldavio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.seldafen.R;

/**
 * Loads images from URLs into image views through Universal Image Loader, cached in memory and on
 * disk.
 */
public class ImageUtils {

    /**
     * Corner radius of the rounded display, in dp.
     */
    private static final int ROUNDED_CORNER_DP = 5;

    /**
     * Must run once, before any image is loaded; the application does it in onCreate.
     */
    public static void initImageLoader(Context context) {
        // Loads run below normal thread priority, and LIFO serves the most recent requests first,
        // such as rows just scrolled into view. Memory keeps one decoded size per URL, and disk
        // files are named by the MD5 of the URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader keeps the first configuration it is given; a second init call does not
        // replace it.
        ImageLoader.getInstance().init(config);
    }

    public static RoundedDisplay getRoundedDisplay() {
        // Every call builds a new display with its own options; keep one per list so its images
        // share them.
        return new RoundedDisplay();
    }

    /**
     * Rounds the corners by pix; half the view's size gives a round avatar. defaultResId shows
     * while loading, for an empty url and when the load fails.
     */
    public static void setRoundAvatar(String url, ImageView iv, int defaultResId, int pix) {
        DisplayImageOptions options = cachedOptions()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .displayer(new RoundedBitmapDisplayer(pix))
                .build();
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    /**
     * Hospital logos and article covers, shown as they are.
     */
    public static void setHospitalImage(String url, ImageView iv) {
        // No placeholder is set, so nothing is shown in its place while loading or after a failed
        // load.
        ImageLoader.getInstance().displayImage(url, iv, cachedOptions().build());
    }

    /**
     * Hospital icon of the introduction page, with the navigation placeholder while loading and
     * on failure.
     */
    public static void setHisAvatar(String url, ImageView iv) {
        DisplayImageOptions options = cachedOptions()
                .showImageOnLoading(R.drawable.icon_navigation_holder)
                .showImageForEmptyUri(R.drawable.icon_navigation_holder)
                .showImageOnFail(R.drawable.icon_navigation_holder)
                .build();
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    private static DisplayImageOptions.Builder cachedOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * Shows images with slightly rounded corners; every image set through one display shares its
     * options.
     */
    public static class RoundedDisplay {

        private final DisplayImageOptions mOptions;

        RoundedDisplay() {
            // 5 dp at density 3 gives 15.5, cast to 15 px; Resources.getSystem supplies the
            // display density without a context.
            int radius = (int) (ROUNDED_CORNER_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            mOptions = cachedOptions()
                    .displayer(new RoundedBitmapDisplayer(radius))
                    .build();
        }

        public void setImage(String url, ImageView iv) {
            ImageLoader.getInstance().displayImage(url, iv, mOptions);
        }
    }
}
