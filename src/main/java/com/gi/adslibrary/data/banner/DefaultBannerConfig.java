/*
 * It has a single method, so a lambda can supply it, as the tests do.
 */
package com.gi.adslibrary.data.banner;

import android.app.Activity;
import android.view.View;

/**
 * Gives the view shown in the ads container while the banner loads.
 */
public interface DefaultBannerConfig {

    View getBanner(Activity activity);

}
