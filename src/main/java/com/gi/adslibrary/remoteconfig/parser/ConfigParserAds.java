/*
 * Parses a remote configuration string with the base parser, then passes its "ads" section to the
 * shared ads parser and returns the whole parsed object.
 */
package com.gi.adslibrary.remoteconfig.parser;

import com.gi.adslibrary.parser.AdsParser;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;

public class ConfigParserAds extends ConfigParser {

    private static ConfigParserAds configParserAds = null;

    private static final String TAG_CONFIGURATION = "configuration";

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static ConfigParserAds sharedConfigParserAds() {
        if (configParserAds == null) {
            configParserAds = new ConfigParserAds();
        }
        return configParserAds;
    }

    @Override
    public JSONObject loadConfigParser(String strConfig) throws Exception {
        JSONObject objectDataConfig = super.loadConfigParser(strConfig);
        // The ads section is forwarded only when the base result is non-null and has an "ads" key.
        if ((objectDataConfig != null) && objectDataConfig.has("ads")) {
            AdsParser.shareAdsParser().loadAdsParser(objectDataConfig.getJSONObject("ads"));
        }
        return objectDataConfig;
    }

}
