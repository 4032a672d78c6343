/*
 * Initialises the Universal Image Loader singleton with its default configuration; the isInited
 * check makes repeated calls in one process do nothing.
 */
package cn.miteren.service;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the SDKs the app uses at process start.
 */
public class InstantSDKService {

    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }
}
