/*
 * Each instance holds one provider entry of the ads config. AdsParser builds them, and the ad
 * managers read unit ids and keys from the parameters map.
 */
package com.gi.adslibrary.data;

import java.util.Map;

/**
 * One ad provider of the ads config: its id, its manager's name and its parameters.
 */
public class PublicityData {

    private static final String TAG_INTERSTITIAL = "interstitial";

    private Integer id;
    private String name;
    private Map<String, String> parameters;

    public PublicityData(Integer id, String name, Map<String, String> parameters) {
        this.id = id;
        this.name = name;
        this.parameters = parameters;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * Whether the parameters hold an interstitial ad unit.
     */
    public boolean hasInterstitial() {
        // Throws NullPointerException if parameters is null. AdsParser always passes a map, which
        // is empty when the entry has no "parameters" object.
        return parameters.get(TAG_INTERSTITIAL) != null;
    }
}
