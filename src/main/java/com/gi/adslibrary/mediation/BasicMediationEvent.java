/*
 * Gives AdMob mediation custom events shared parameter handling and a cleanup flag. Subclasses
 * parse the server parameter with checkParameters, then read each value they need with
 * getParameterString.
 */
package com.gi.adslibrary.mediation;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.parser.AdsParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the AdMob mediation custom events. Each event registers itself with the mediation
 * manager, whose cleanup marks it on one load and cleans it on the next.
 */
public abstract class BasicMediationEvent {

	private boolean readyToClean = false;

	public BasicMediationEvent() {
		// Because registration happens in the constructor, every instance joins the cleanup, even
		// one that is never asked for an ad.
		AdmobMediationAdManager.getInstance().addCleanableEvent(this);
	}

	/**
	 * Cleans the event's ads; true when it is done and can be dropped from the cleanup.
	 */
	public abstract boolean cleanAds();

	public abstract String getPublisher();

	public boolean isReadyToClean() {
		return readyToClean;
	}

	public void setReadyToClean(boolean readyToClean) {
		this.readyToClean = readyToClean;
	}

	/**
	 * The server parameter, a JSON object of strings, as a map; null when it is null or not such
	 * an object.
	 */
	protected Map<String, String> checkParameters(String serverParameter) {
		try {
			// Catching Exception turns any parse failure into a null result, so callers check for
			// only one case.
			return AdsParser.parseParameters(new JSONObject(serverParameter));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The value under key; null when it is missing or empty.
	 */
	protected String getParameterString(Map<String, String> parameters, String key) {
		String value = parameters.get(key);
		// An empty string counts as missing, so an "appid" of "" fails the same way as an absent
		// key.
		return (value == null || value.length() == 0) ? null : value;
	}
}
