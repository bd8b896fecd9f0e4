/*
 * Wraps Universal Image Loader's shared loader so each instance displays with options fixed when
 * it is built. loadOptions builds an instance with one placeholder for loading, empty and failed
 * loads, plus memory and disk caching. getInstance lazily keeps one instance with the library's
 * simple options. display sends every URL through AppConfig.rewrite before handing it, the view
 * and the stored options to the library. The cache helpers act on the library's shared caches, so
 * they affect every instance. The library must already be initialised, which
 * MyApplication.onCreate does.
 */
package com.valvitec.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valvitec.wzred.config.AppConfig;

import java.io.File;
import java.util.Locale;

/**
 * Shows server images in ImageViews through Universal Image Loader, with a default picture and style.
 */
public class ImageLoader {

    /**
     * Created lazily by getInstance; it is separate from the instances loadOptions returns.
     */
    private static ImageLoader instance;

    private final DisplayImageOptions options;

    private ImageLoader(DisplayImageOptions options) {
        this.options = options;
    }

    public static ImageLoader loadOptions(int defaultRes) {
        // Style 0 means no circle displayer, so the library's default square display is used.
        return loadOptions(defaultRes, 0);
    }

    /** defaultRes is shown while loading, for an empty url and on failure; style 1 draws a circle. */
    public static ImageLoader loadOptions(int defaultRes, int style) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Any style other than 1 keeps the default displayer.
        if (style == 1) {
            builder.displayer(new CircleBitmapDisplayer());
        }
        // Each call builds a new instance; nothing is cached here.
        return new ImageLoader(builder.build());
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(DisplayImageOptions.createSimple());
        }
        return instance;
    }

    public void display(ImageView view, String url) {
        display(view, url, null);
    }

    public void display(ImageView view, String url, ImageLoadingListener listener) {
        // The listener may be null, as the two-argument overload passes.
        uil().displayImage(AppConfig.rewrite(url), view, options, listener);
    }

    /** Empties the memory and disk caches. */
    public void clearCache() {
        uil().clearMemoryCache();
        uil().clearDiskCache();
    }

    /** Size of the disk cache as text, e.g. "1.2M". */
    public static String getCacheSize() {
        // sizeOf walks the cache directory recursively and sums the file lengths.
        long bytes = sizeOf(uil().getDiskCache().getDirectory());
        if (bytes < 1024) {
            return bytes + "B";
        }
        // Example: 1,300,000 bytes is 1269.5 K, which is at least 1024, so it becomes 1.24 M and
        // prints "1.2M"; below 1024 bytes the whole count is returned, e.g. "512B".
        double size = bytes / 1024.0;
        String unit = "K";
        if (size >= 1024) {
            size /= 1024;
            unit = "M";
        }
        // G is the last unit, so 2048 G prints as "2048.0G".
        if (size >= 1024) {
            size /= 1024;
            unit = "G";
        }
        return String.format(Locale.US, "%.1f%s", size, unit);
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable directory: a file counts its
        // length, anything else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += sizeOf(child);
        }
        return total;
    }

    /**
     * Fully qualified because this class has the same simple name.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }
}
