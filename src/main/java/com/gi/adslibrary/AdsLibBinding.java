/*
 * Static entry points that forward calls to the AdsManager and AdsParser singletons. Config is
 * fetched over HTTP or passed in as a string, parsed into JSON and handed to AdsParser. Banner
 * calls go to AdsManager.configAds or removeAds. Interstitial calls either show at once, or cache
 * on the UI thread and show the cached one later. Every failure is printed and swallowed, so none
 * of these methods throw.
 */
package com.gi.adslibrary;

import android.app.Activity;

import com.gi.adslibrary.parser.AdsParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class AdsLibBinding.
 */
public class AdsLibBinding
{

    /** The Constant TAG. */
    private static final String TAG = AdsLibBinding.class.getSimpleName();

    /**
     * Loads the ads config from the given url.
     *
     * @param configUrl the config url
     */
    public static void loadAdsConfig(String configUrl)
    {
        JSONObject json;

        try
        {

            // The GET executes synchronously, so the calling thread blocks until the whole body
            // has been read into a string.
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(configUrl);

            HttpResponse response = httpclient.execute(request);
            String log = EntityUtils.toString(response.getEntity());

            json = new JSONObject(log);

            // Only the nested "ads" object is used; a response without that key loads nothing, and
            // a body that is not a JSON object ends in the JSONException branch.
            if (json.has("ads"))
            {
                JSONObject adsJson = json.getJSONObject("ads");
                // The object is serialized back to text because loadAds takes a string and parses
                // it again.
                loadAds(adsJson.toString());
            }

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Start serving ads.
     *
     * @param context Application Context
     * @param adsPosition the ads position
     */
    public static void startServingAds(Activity context, int adsPosition)
    {
        // adsPosition becomes the gravity of the banner container when configAds has to inflate
        // one.
        AdsManager.shareAdsManager().configAds(context, true, adsPosition);
    }

    /**
     * Start serving ads.
     *
     * @param context the context
     */
    public static void startServingAds(Activity context)
    {
        // Uses the two-argument configAds, which places the banner at bottom centre.
        AdsManager.shareAdsManager().configAds(context, true);
    }

    /**
     * Stop serving ads.
     *
     * @param context Application Context
     */
    public static void stopServingAds(Activity context)
    {
        AdsManager.removeAds(context);
    }

    /**
     * Show interstitial.
     *
     * @param context Application Context
     */
    public static void showInterstitial(final Activity context)
    {
        // Shows immediately; configInterstitials(Activity) itself switches to the UI thread.
        AdsManager.shareAdsManager().configInterstitials(context);
    }

    /**
     * Cache interstitial.
     *
     * @param activity the activity
     */
    public static void cacheInterstitial(final Activity activity)
    {
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passing false for showInterstitial makes the selected manager cache the
                    // interstitial instead of showing it, ready for a later
                    // showCachedInterstitial.
                    AdsManager.shareAdsManager().configInterstitials(activity, true, false);
                }
            });
        }
    }

    /**
     * Show cached interstitial.
     *
     * @param activity the activity
     */
    public static void showCachedInterstitial(Activity activity)
    {
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdsManager.shareAdsManager().showCachedInterstitial();
                }
            });
        }
    }

    /**
     * Load ads config.
     *
     * @param adsConfig the ads config
     */
    public static void loadAds(String adsConfig)
    {
        // A null string is ignored; malformed JSON is printed and ignored.
        if (adsConfig != null)
        {
            try
            {
                JSONObject adsJson = new JSONObject(adsConfig);
                AdsParser.shareAdsParser().loadAdsParser(adsJson);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
