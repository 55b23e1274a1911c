/*
 * Tests AdsLibBinding and AdsManager end to end under Robolectric, starting the Unity activity
 * with a Spanish locale so that country lookups use "ES". Each test loads a JSON ads config
 * through AdsLibBinding, runs a serving or interstitial call, then checks the ads container and
 * the calls that Logs recorded under each SDK's tag. Delayed and load-driven work is advanced by
 * idling the main looper. AdsParser and AdsManager are shared singletons, so every test loads its
 * own config before it acts.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gi.adslibrary.parser.AdsParser;
import com.gi.adslibrary.remoteconfig.parser.ConfigParserAds;
import com.google.android.gms.ads.AdView;
import com.ralneza.touchracing2.R;
import com.selterex.trn2.Logs;
import com.selterex.trn2.TRN2UnityActivity;
import com.smaato.soma.BannerView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsLibBindingTest
{
	private Activity activity;

	@Before
	public void startApp()
	{
		// The locale is set before the activity starts, so every lookup by country sees "ES" and
		// both an "ES" entry and "default" can be reached.
		Locale.setDefault(new Locale("es", "ES"));
		activity = Robolectric.buildActivity(TRN2UnityActivity.class).setup().get();
	}

	/** An ads config with a "banner" and an "interstitial" section, written with single quotes. */
	private static String ads(String banner, String interstitial)
	{
		// Single quotes keep the configs readable. An empty argument gives an empty section, so
		// ads("", "") yields {"banner":{},"interstitial":{}}, whose sections parse to empty maps.
		return ("{'banner':{" + banner + "},'interstitial':{" + interstitial + "}}").replace('\'', '"');
	}

	private LinearLayout container()
	{
		// Finding the container by this id relies on startServingAds having created it with that
		// id.
		return (LinearLayout) activity.findViewById(R.id.layoutAdsGroup);
	}

	private static void idle()
	{
		// Runs all main-looper tasks that are due, so queued callbacks such as ad loads finish
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void disconnect()
	{
		// With no active network, InternetConnection.checkConnection returns false, which is the
		// state these tests treat as offline.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void loadAdsConfigLoadsTheFetchedAdsObjectOnly() throws Exception
	{
		// A one-element array lets the handler lambda read a body that the test changes between
		// fetches.
		String[] body = { "{\"ads\":" + ads("'default':{'name':'admob'}", "") + "}" };
		// Port 0 asks the system for a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
			// The assert right after this call requires loadAdsConfig to finish fetching and
			// parsing before it returns.
			AdsLibBinding.loadAdsConfig(url);
			assertEquals("admob", AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false).getName());
			// A body that isn't JSON must leave the earlier settings in place.
			body[0] = "not json";
			AdsLibBinding.loadAdsConfig(url);
			// Valid JSON that keeps its config under "config" instead of "ads" is ignored as well,
			// so "admob" stays the banner provider.
			body[0] = "{\"config\":" + ads("'default':{'name':'smaato'}", "") + "}";
			AdsLibBinding.loadAdsConfig(url);
			assertEquals("admob", AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false).getName());
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void loadAdsAndTheConfigParserLoadTheSameSettings() throws Exception
	{
		// The "ES" entry has no id, and the default interstitial entry has id 1337. This gives
		// separate checks for the choice of country, a null id and the parsing of an id.
		String config = ads("'default':{'id':1,'name':'admob','parameters':{'banner':'b'}},'ES':{'name':'smaato'}",
				"'default':{'id':1337,'name':'admobmediation','parameters':{'interstitial':'i'}}");
		AdsLibBinding.loadAds(config);
		AdsParser parser = AdsParser.shareAdsParser();
		assertEquals("smaato", parser.getBannerPublisherByCountryIsoCode(false).getName());
		assertNull(parser.getBannerPublisherByCountryIsoCode(false).getId());
		assertEquals("admob", parser.getBannerPublisherByCountryIsoCode(true).getName());
		assertEquals("b", parser.getBannerPublisherByCountryIsoCode(true).getParameters().get("banner"));
		assertEquals(1337, (int) parser.getInterstitialPublisherByCountryIsoCode(false).getId());
		assertTrue(parser.getInterstitialPublisherByCountryIsoCode(false).hasInterstitial());

		// The empty interstitial section holds no "default", so once this config is loaded the
		// interstitial getter returns null.
		ConfigParserAds.sharedConfigParserAds().loadConfigParser("{\"ads\":" + ads("'default':{'name':'chartboost'}", "") + "}");
		assertEquals("chartboost", parser.getBannerPublisherByCountryIsoCode(false).getName());
		assertNull(parser.getInterstitialPublisherByCountryIsoCode(false));
		// A config with no "ads" object leaves the settings already held as they were.
		ConfigParserAds.sharedConfigParserAds().loadConfigParser("{\"other\":{}}");
		assertEquals("chartboost", parser.getBannerPublisherByCountryIsoCode(false).getName());
	}

	@Test
	public void admobBannerShowsInANewContainerWithTheGravity()
	{
		AdsLibBinding.loadAds(ads("'default':{'name':'admob','parameters':{'banner':'b'}}", ""));
		AdsLibBinding.startServingAds(activity);
		LinearLayout container = container();
		// The container is attached straight to the decor view and defaults to bottom and centre
		// gravity.
		assertEquals(activity.getWindow().getDecorView(), container.getParent());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, container.getGravity());
		assertEquals("b", ((AdView) container.getChildAt(0)).getAdUnitId());

		// A new activity is built so that the overload taking a gravity is checked on a separate
		// container.
		activity = Robolectric.buildActivity(TRN2UnityActivity.class).setup().get();
		AdsLibBinding.startServingAds(activity, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, container().getGravity());
	}

	@Test
	public void mediationBannerTakesTheUnitForTheScreenWidth()
	{
		// The mixed-case "AdmobMediation" is accepted, and it picks a banner unit by screen width:
		// the default narrow screen gets "banner".
		AdsLibBinding.loadAds(ads("'default':{'name':'AdmobMediation','parameters':{'banner':'b','fullBanner':'f'}}", ""));
		AdsLibBinding.startServingAds(activity);
		assertEquals("b", ((AdView) container().getChildAt(0)).getAdUnitId());

		// An 800dp width qualifier makes the next activity wide enough to take the "fullBanner"
		// unit.
		RuntimeEnvironment.setQualifiers("w800dp");
		activity = Robolectric.buildActivity(TRN2UnityActivity.class).setup().get();
		AdsLibBinding.startServingAds(activity);
		assertEquals("f", ((AdView) container().getChildAt(0)).getAdUnitId());
	}

	@Test
	public void smaatoAndChartboostBannersStart()
	{
		AdsLibBinding.loadAds(ads("'default':{'name':'smaato','parameters':{'publisherId':'p','adspaceId':'s'}}", ""));
		AdsLibBinding.startServingAds(activity);
		assertTrue(container().getChildAt(0) instanceof BannerView);
		// The Smaato banner is both attached to the container and loaded with the configured ids.
		assertEquals(List.of("loadAd p s"), Logs.of("Smaato"));

		AdsLibBinding.loadAds(ads("'default':{'name':'chartboost','parameters':{'id':'c','pub':'s'}}", ""));
		AdsLibBinding.startServingAds(activity);
		// When serving starts, Chartboost only starts its session and caches an interstitial;
		// nothing is shown.
		assertEquals(List.of("startWithAppId c s", "onStart", "cacheInterstitial Default"), Logs.of("Chartboost"));
	}

	@Test
	public void unknownOrFailingProviderFallsBackToTheDefault()
	{
		String fallback = "'default':{'name':'admob','parameters':{'banner':'d'}}";
		// The ES entry either names no known manager or lacks a banner unit. Both cases must fall
		// back to the default admob banner "d".
		for (String country : new String[] { "'ES':{'name':'unknown'}", "'ES':{'name':'admob','parameters':{'interstitial':'i'}}" })
		{
			AdsLibBinding.loadAds(ads(country + "," + fallback, ""));
			AdsLibBinding.startServingAds(activity);
			// A count of one means the failed ES attempt left no view of its own behind.
			assertEquals(1, container().getChildCount());
			assertEquals("d", ((AdView) container().getChildAt(0)).getAdUnitId());
		}
		AdsLibBinding.loadAds(ads("'default':{'name':'unknown'}", ""));
		AdsLibBinding.startServingAds(activity);
		// When the default can't be used either, the container ends up empty.
		assertEquals(0, container().getChildCount());
	}

	@Test
	public void noConnectionOrStopHidesTheContainer()
	{
		AdsLibBinding.loadAds(ads("'default':{'name':'admob','parameters':{'banner':'b'}}", ""));
		AdsLibBinding.startServingAds(activity);
		AdsLibBinding.stopServingAds(activity);
		// Stopping removes the banner and hides the container, but the container stays findable by
		// id.
		assertEquals(0, container().getChildCount());
		assertEquals(View.GONE, container().getVisibility());

		AdsLibBinding.startServingAds(activity);
		assertEquals(View.VISIBLE, container().getVisibility());
		disconnect();
		// When offline, serving clears and hides the container just as a stop does.
		AdsLibBinding.startServingAds(activity);
		assertEquals(0, container().getChildCount());
		assertEquals(View.GONE, container().getVisibility());
	}

	@Test
	public void showInterstitialLoadsAndShowsTheProvidersUnit()
	{
		String mediation = "'name':'admobmediation','parameters':{'banner':'b','interstitial':'m'}";
		// Each of the two interstitial providers must load and show its own unit, logged as "a"
		// and then "m".
		for (String provider : new String[] { "'id':2,'name':'admobinterstitial','parameters':{'interstitial':'a'}", "'id':3," + mediation })
		{
			AdsLibBinding.loadAds(ads("", "'default':{" + provider + "}"));
			AdsLibBinding.showInterstitial(activity);
			idle();
		}
		assertEquals(List.of("show a", "show m"), Logs.of("InterstitialAd"));

		AdsManager manager = AdsManager.shareAdsManager();
		// When the provider id is RESULT_NOTHING or RESULT_FRIEND_COLLECTION, configInterstitials
		// returns that id. The count of two shows at the end proves that these calls showed
		// nothing.
		for (int id : new int[] { AdsManager.RESULT_NOTHING, AdsManager.RESULT_FRIEND_COLLECTION })
		{
			AdsLibBinding.loadAds(ads("", "'default':{'id':" + id + "," + mediation + "}"));
			assertEquals(id, (int) manager.configInterstitials(activity, true));
		}
		AdsLibBinding.loadAds(ads("", ""));
		// An empty interstitial section gives no provider, which also yields RESULT_NOTHING.
		assertEquals(AdsManager.RESULT_NOTHING, (int) manager.configInterstitials(activity, true));
		AdsLibBinding.loadAds(ads("", "'default':{'id':3," + mediation + "}"));
		disconnect();
		// A valid provider still yields RESULT_NOTHING when offline, and no load starts.
		assertEquals(AdsManager.RESULT_NOTHING, (int) manager.configInterstitials(activity, true));
		idle();
		assertEquals(2, Logs.of("InterstitialAd").size());
	}

	@Test
	public void cachedInterstitialShowsOnlyWhenAskedAndOnce()
	{
		for (String provider : new String[] { "'id':2,'name':'admobinterstitial','parameters':{'interstitial':'a'}",
				"'id':3,'name':'admobmediation','parameters':{'banner':'b','interstitial':'m'}" })
		{
			// Clearing the log for each provider lets every round count only its own shows.
			ShadowLog.clear();
			AdsLibBinding.loadAds(ads("", "'default':{" + provider + "}"));
			AdsLibBinding.cacheInterstitial(activity);
			idle();
			// Caching must show nothing, even after the load has completed.
			assertEquals(List.of(), Logs.of("InterstitialAd"));
			AdsLibBinding.showCachedInterstitial(activity);
			// The second call must do nothing, because the cache is emptied after one show.
			AdsLibBinding.showCachedInterstitial(activity);
			assertEquals(1, Logs.of("InterstitialAd").size());
		}
	}

	@Test
	public void defaultChartboostProviderShowsItsInterstitialAfterAWhile() throws Exception
	{
		AdsLibBinding.loadAds(ads("'default':{'name':'chartboost','parameters':{'id':'c','pub':'s'}},'ES':{'name':'smaato'}", ""));
		AdsLibBinding.startServingAds(activity);
		AdsManager manager = AdsManager.shareAdsManager();
		ShadowLog.clear();
		// The ES smaato entry is passed, yet the calls act on the default chartboost entry. With a
		// delay of 0, only the three setup calls are logged and no show follows.
		manager.showDefaultAdProviderForAWhile(AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false), 0);
		idle();
		assertEquals(List.of("startWithAppId c s", "onStart", "cacheInterstitial Default"), Logs.of("Chartboost"));

		manager.showDefaultAdProviderForAWhile(AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false), 1000);
		idle();
		// With a positive delay, setup runs again at once, which makes six entries. The show comes
		// only after the background wait.
		assertEquals(6, Logs.of("Chartboost").size());
		// Polls up to 200 times at 20 ms each, about 4 seconds, idling every time so that
		// onPostExecute can run once the one-second sleep ends.
		for (int i = 0; i < 200 && Logs.of("Chartboost").size() == 6; i++)
		{
			Thread.sleep(20);
			idle();
		}
		assertEquals("showInterstitial Default", Logs.of("Chartboost").get(6));
	}

	@Test
	public void defaultBannerShowsWhileTheMediationBannerLoads()
	{
		// The provider has only a banner unit, so the real banner load replaces the placeholder
		// that the lambda supplies.
		AdsLibBinding.loadAds(ads("'default':{'name':'admobmediation','parameters':{'banner':'b'}}", ""));
		LinearLayout container = new LinearLayout(activity);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
		for (int round = 1; round <= 2; round++)
		{
			View placeholder = new View(activity);
			// The lambda is the DefaultBannerConfig that supplies this round's placeholder view.
			AdsManager.shareAdsManager().configAds(activity, container, true, a -> placeholder);
			// One task at a time: the default banner is added before the banner's load removes it.
			for (int i = 0; i < 10 && placeholder.getParent() == null; i++)
				shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(container, placeholder.getParent());
			idle();
			assertNull(placeholder.getParent());
			// Earlier banners aren't removed, so the child count goes 1 and then 2 over the two
			// rounds.
			assertEquals(round, container.getChildCount());
		}
	}
}
