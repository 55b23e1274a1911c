/*
 * Turns a remote config string into a JSONObject without checking its content. A malformed string
 * throws JSONException.
 */
package com.gi.remoteconfig.parser;

import org.json.JSONObject;

/**
 * Parses a remote config string.
 */
public class ConfigParser {

    /**
     * Returns the config parsed as a JSON object; a string that is not one throws.
     */
    public JSONObject loadConfigParser(String strConfig) throws Exception {
        return new JSONObject(strConfig);
    }

}
