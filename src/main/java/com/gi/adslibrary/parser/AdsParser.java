/*
 * Keeps the parsed ads config in one shared instance and answers which provider entry to use.
 * loadAdsParser builds a map from entry key to PublicityData for the banner section and for the
 * interstitial section. The getters pick an entry by the country of the device locale, with
 * "default" as the fallback. Both maps are swapped in only after both have parsed. A missing
 * section gives a null map, and its getter then returns null.
 */
package com.gi.adslibrary.parser;

import com.gi.adslibrary.data.PublicityData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the ads config: for banners and for interstitials, the provider of each country and the
 * "default" one.
 */
public class AdsParser {

    private static AdsParser adsParser = null;

    private static final String TAG_BANNER = "banner";
    private static final String TAG_INTERSTITIAL = "interstitial";
    private static final String TAG_DEFAULT = "default";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";
    private static final String TAG_PARAMETERS = "parameters";

    private Map<String, PublicityData> bannerPublishers;
    private Map<String, PublicityData> interstitialPublishers;

    /**
     * Creates the single shared instance on first call.
     */
    public static AdsParser shareAdsParser() {
        if (adsParser == null) {
            adsParser = new AdsParser();
        }
        return adsParser;
    }

    /**
     * Replaces the settings held with those of the "ads" object; one that fails to parse leaves
     * them as they were.
     */
    public void loadAdsParser(JSONObject adsJson) throws JSONException {
        // Both sections are parsed into locals before either field is assigned, so an exception
        // from either one leaves both old maps untouched.
        Map<String, PublicityData> banners = parsePublishers(adsJson.optJSONObject(TAG_BANNER));
        Map<String, PublicityData> interstitials = parsePublishers(adsJson.optJSONObject(TAG_INTERSTITIAL));
        bannerPublishers = banners;
        interstitialPublishers = interstitials;
    }

    public PublicityData getBannerPublisherByCountryIsoCode(boolean useDefault) {
        return getPublisher(bannerPublishers, useDefault);
    }

    public PublicityData getInterstitialPublisherByCountryIsoCode(boolean useDefault) {
        return getPublisher(interstitialPublishers, useDefault);
    }

    /**
     * The entry for the device's country, else the "default" one; only "default" when useDefault.
     */
    private PublicityData getPublisher(Map<String, PublicityData> publishers, boolean useDefault) {
        if (publishers == null) {
            return null;
        }
        // For the locale es_ES the key is "ES". With both an "ES" and a "default" entry, false
        // returns the "ES" entry and true returns the "default" one.
        PublicityData publisher = useDefault ? null : publishers.get(Locale.getDefault().getCountry());
        // A country with no entry falls back to "default". If there is neither, the result is
        // null.
        return publisher != null ? publisher : publishers.get(TAG_DEFAULT);
    }

    private Map<String, PublicityData> parsePublishers(JSONObject section) throws JSONException {
        if (section == null) {
            return null;
        }
        Map<String, PublicityData> publishers = new HashMap<String, PublicityData>();
        Iterator<String> keys = section.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every key must map to an object. Any other value throws JSONException and aborts the
            // whole load.
            JSONObject provider = section.getJSONObject(key);
            JSONObject jsonParameters = provider.optJSONObject(TAG_PARAMETERS);
            // A missing "parameters" object becomes an empty map, so hasInterstitial and the unit
            // lookups never meet a null map.
            Map<String, String> parameters = parseParameters(jsonParameters != null ? jsonParameters : new JSONObject());
            // "id" is optional and stays null when absent. getInt throws on a value that can't be
            // read as an int.
            Integer id = provider.has(TAG_ID) ? provider.getInt(TAG_ID) : null;
            // Passing null as the optString fallback keeps a missing name null instead of turning
            // it into an empty string.
            publishers.put(key, new PublicityData(id, provider.optString(TAG_NAME, null), parameters));
        }
        return publishers;
    }

    /**
     * A JSON object of strings as a map.
     */
    public static Map<String, String> parseParameters(JSONObject jsonParameters) throws JSONException {
        Map<String, String> parameters = new HashMap<String, String>();
        Iterator<String> names = jsonParameters.keys();
        while (names.hasNext()) {
            String name = names.next();
            parameters.put(name, jsonParameters.getString(name));
        }
        return parameters;
    }
}
