/*
 * Reads the default display's metrics into a new DisplayMetrics and returns the width in pixels,
 * not in dp.
 */
package com.gi.adslibrary.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SystemUtility {

    /**
     * The screen's width in pixels.
     */
    public static int getWidthScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
