/*
 * Loads packaged files and images for the SDK UI. Three methods resolve a name under the
 * assets/mobi/zendanix/sdk/ prefix through this class's class loader, so files bundled on the
 * classpath are found. getBitmapDrawableFromAssets instead opens the name through the app's
 * AssetManager. Each method logs and returns null on any Exception or an OutOfMemoryError, and the
 * drawable methods close their stream with try-with-resources.
 */
package com.veldezo.zendanix.sdk.util.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

public class ResourceLoader {
    public static InputStream getInputStream(String name) {
        String baseName = "assets/mobi/zendanix/sdk/" + name;
        try {
            ClassLoader classLoader = ResourceLoader.class
                    .getClassLoader();
            // The stream is returned open, and the caller must close it. getResourceAsStream
            // returns null rather than throwing for a missing path, so a null result can mean
            // either a missing file or a caught error.
            return classLoader.getResourceAsStream(baseName);
        } catch (Exception ex) {
            Log.e("GameSDK", "no resource file" + ":" + baseName);

        } catch (OutOfMemoryError ex) {
            Log.e("GameSDK", "out of memory" + ":" + baseName);
        }
        return null;
    }

    public static Drawable getBitmapDrawable(String name) {
        Drawable bitmapDrawable = null;
        String baseName = "assets/mobi/zendanix/sdk/" + name;
        try {
            ClassLoader classLoader = ResourceLoader.class
                    .getClassLoader();
            try (InputStream input = classLoader.getResourceAsStream(baseName)) {
                bitmapDrawable = Drawable.createFromStream(input, baseName);
            }
        } catch (Exception ex) {
            Log.e("GameSDK", "no resource file" + ":" + baseName);
        } catch (OutOfMemoryError ex) {
            Log.e("GameSDK", "out of memory"
                    + ":" + baseName);
        }

        return bitmapDrawable;
    }

    public static Drawable getBitmapDrawableFromAssets(Context context,
            String name) {
        Drawable bitmapDrawable = null;
        try {
            // AssetManager.open throws an IOException for a missing name, so the catch below, not
            // the null check, handles a missing file.
            try (InputStream input = context.getAssets().open(name)) {
                bitmapDrawable = input != null ? Drawable
                        .createFromStream(input, name) : null;
            }
        } catch (Exception ex) {
            Log.e("GameSDK", "no resource file from assets"
                    + ":" + name);
        } catch (OutOfMemoryError ex) {
            Log.e("GameSDK", "out of memory"
                    + ":" + name);
        }

        return bitmapDrawable;
    }

    public static Drawable getNinePatchDrawable(String name) {
        Drawable bitmapDrawable = null;
        String baseName = "assets/mobi/zendanix/sdk/" + name;
        try {
            ClassLoader classLoader = ResourceLoader.class
                    .getClassLoader();
            try (InputStream input = classLoader.getResourceAsStream(baseName)) {
                // Decoding the nine-patch image is left to NinePatchDecoder; the stream is closed
                // once it returns or throws.
                bitmapDrawable = NinePatchDecoder.decodeDrawableFromStream(input);
            }
        } catch (Exception ex) {
            Log.e("GameSDK", "no resource file" + ":" + baseName);
        } catch (OutOfMemoryError ex) {
            Log.e("GameSDK", "out of memory"
                    + ":" + baseName);
        }
        return bitmapDrawable;
    }

}
