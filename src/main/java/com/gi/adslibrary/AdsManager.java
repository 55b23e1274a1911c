/*
 * Chooses and drives a banner or interstitial ad provider for an activity. A single shared
 * instance, made lazily by shareAdsManager, keeps the current activity, the banner container
 * layoutAdsGroup and an optional interstitial container. configAds and configInterstitials store
 * these before anything else, so later calls such as showDefaultAdProvider or removeTemporaryView
 * act on whatever container was set last. Providers come from AdsParser and are dispatched by name
 * to the Admob, Admob mediation, Smaato or ChartBoost managers, with the parser's default provider
 * as fallback. View work is pushed to the UI thread with runOnUiThread or post.
 */
package com.gi.adslibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.data.banner.DefaultBannerConfig;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.manager.AdmobAdManager;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.ChartBoostAdManager;
import com.gi.adslibrary.manager.SmaatoAdManager;
import com.gi.adslibrary.parser.AdsParser;
import com.gi.adslibrary.util.InternetConnection;

import java.util.ArrayList;

/**
 * The Class AdsManager.
 */
public class AdsManager {

	/** The shared singleton. */
	protected static AdsManager adsManager;

	/** The context. */
	protected Activity context;

	/** The ads view list. */
	ArrayList<View> adsViewList;

	/** The config tag. */
	private static final String TAG = AdsManager.class.getSimpleName();

	/** Retry time in milliseconds **/
	public static final int DEFAULT_RETRYTIME = 60000;
	public static final String RETRYTIME = "retry_time";

	public static final String FRIEND_COLLECTION = "friend_collection";

	/**
	 * Codes returned by configInterstitials: RESULT_NOTHING when nothing was shown,
	 * RESULT_INTERSTITIAL when a provider was shown or cached, and RESULT_FRIEND_COLLECTION passed
	 * through from a provider whose id equals it.
	 */
	public static final int RESULT_NOTHING = -1;
	public static final int RESULT_INTERSTITIAL = 0;
	public static final int RESULT_FRIEND_COLLECTION = 1337;

	/** Layout Group **/
	public ViewGroup layoutAdsGroup;

	/**
	 * Set on every configInterstitials call, possibly to null, and handed to the mediation manager
	 * for both banners and interstitials.
	 */
	protected ViewGroup layoutInterstitialGroup;

	/**
	 * Set only by the interstitial paths, so it holds the last interstitial provider chosen, not
	 * the banner one.
	 */
	public PublicityData provider;

	/**
	 * Default banner view built by configDefaultBanner; it is added to and removed from
	 * layoutAdsGroup through posted runnables.
	 */
	private View temporaryView;

	/**
	 * Read when the posted add runs, so calling removeTemporaryView before then cancels a pending
	 * add.
	 */
	private boolean showTemporary = true;

	/**
	 * Instantiates a new ads manager.
	 */
	protected AdsManager() {
		super();
	}

	/**
	 * Gets the shared singleton.
	 *
	 * @return shared singleton
	 */
	public static AdsManager shareAdsManager() {
		// Created on first use and reused afterwards, so all ad state in this class is shared
		// process-wide through this one object.
		if (adsManager == null) {
			adsManager = new AdsManager();
		}
		return adsManager;
	}

	/**
	 * The base version claims no provider; a subclass can return true for names it handles itself,
	 * which stops setupProvider falling back to the default provider.
	 */
	protected boolean hasAnotherProviders(PublicityData adsProvider)
			throws ConfigAdsException {
		return false;
	}

	/**
	 * Empty here; showDefaultAdProviderForAWhile calls it when the default provider is not
	 * ChartBoost, so a subclass can supply the timed switch.
	 */
	protected void showCustomDefaultAdProviderForAWhile(PublicityData adsProvider, PublicityData defaultProvider, long retryTime){}

	/**
	 * Configs interstitial.
	 *
	 * @param activity the activity
	 */
	public void configInterstitials(final Activity activity) {
		if (activity != null) {
			// Posted to the UI thread, so the Integer result of the overload it calls is dropped.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					configInterstitials(activity, true);
				}
			});
		}
	}

	/**
	 * Configs interstitial Only if the connection is alive
	 * 
     * Values that can be returned, Interstitial, -1 if failed or a forced
     * result [RESULT_FRIEND_COLLECTION]
     * 
     * The script should handle each return type, by default if a RESULT_NOTHING
     * the interstitial will not be shown.
	 * 
	 * @param activity
	 * @param adsEnabled
	 * @return
	 */
    public Integer configInterstitials(Activity activity, boolean adsEnabled) {
        return configInterstitials(activity, adsEnabled, true);
    }

	/**
	 * Configs interstitial
	 * 
     * Values that can be returned, Interstitial, -1 if failed or a forced
     * result [RESULT_FRIEND_COLLECTION]
     * 
     * The script should handle each return type, by default if a RESULT_NOTHING
     * the interstitial will not be shown.
	 * 
	 * @param activity
	 * @param adsEnabled
	 * @param showInterstitial
	 * @return
	 */
	public Integer configInterstitials(Activity activity, boolean adsEnabled, boolean showInterstitial) {
		// No interstitial container is passed, so layoutInterstitialGroup becomes null.
		return configInterstitials(activity, adsEnabled, showInterstitial, null);
	}

	/**
	 * Configs interstitial Only if the connection is alive
	 * 
	 * @param activity
	 * @param adsEnabled
	 */
	public Integer configInterstitials(Activity activity, boolean adsEnabled, boolean showInterstitial, ViewGroup viewGroup) {

		Integer result = RESULT_NOTHING;

		// Stored before the checks, even when ads are disabled or offline.
		context = activity;
		layoutInterstitialGroup = viewGroup;
		
        PublicityData adsProviderInterstitial;
		
		// When ads are disabled or offline, the method returns RESULT_NOTHING without asking the
		// parser.
		if (adsEnabled && InternetConnection.checkConnection(context)) {
            try {
                adsProviderInterstitial = AdsParser.shareAdsParser().getInterstitialPublisherByCountryIsoCode(false);
                if (adsProviderInterstitial != null) {
                	Integer id = adsProviderInterstitial.getId();
        			// id is an Integer compared with int constants, so it is unboxed; a null id
        			// would throw and land in the catch. Example: id 5 shows or caches and returns
        			// 0, id 1337 returns 1337 and shows nothing, id -1 returns -1.
        			if (id != RESULT_NOTHING && id != RESULT_FRIEND_COLLECTION) {
        				showInterstitial(activity, adsProviderInterstitial,
								showInterstitial);
        				result = RESULT_INTERSTITIAL;
        			}else{
        				result = id;
        			}
                }
            }
            catch (Exception e) {
                Log.e(TAG, "Error showing interstitial");
                result = RESULT_NOTHING;
            }
        }
		
		Log.e(TAG, "Interstitial "+result);

		return result;
	}

	private void showInterstitial(Activity activity, PublicityData adsProviderInterstitial, boolean autostart) {
		if(adsProviderInterstitial!=null){
			provider = adsProviderInterstitial;
			try {
				// Admob is matched against its interstitial tag, not the banner tag setupProvider
				// uses; mediation is chosen only if the provider also reports an interstitial.
				String adProviderName = adsProviderInterstitial.getName()
						.toLowerCase();
				if (adProviderName.equalsIgnoreCase(AdmobAdManager
						.getInstance().getInterstitialConfigTag())) {
					Log.d(TAG, "Publicidad seleccionada AdMobInterstitial");
					// Admob gets only the banner container, while mediation also receives
					// layoutInterstitialGroup.
					AdmobAdManager.getInstance().setup(adsProviderInterstitial,
							activity, layoutAdsGroup);
					// autostart true shows now; false only caches, to be shown by
					// showCachedInterstitial.
					if (autostart)
						AdmobAdManager.getInstance().showInterstitial();
					else
						AdmobAdManager.getInstance().cacheInterstitial();
				} else if (adProviderName.equalsIgnoreCase(AdmobMediationAdManager
                        .getInstance().getConfigTag())
                        && adsProviderInterstitial.hasInterstitial()) {
                    Log.d(TAG,
                            "Publicidad seleccionada AdmobMediation con Interstitial");
                    AdmobMediationAdManager.getInstance().setup(
                            adsProviderInterstitial, activity, layoutAdsGroup, layoutInterstitialGroup);
                    if (autostart)
                    	AdmobMediationAdManager.getInstance().showInterstitial();
					else
						AdmobMediationAdManager.getInstance().cacheInterstitial();
                }
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown so that configInterstitials returns RESULT_NOTHING.
				throw new RuntimeException(e);
			}
		}
	}

	public void showCachedInterstitial() {
		// Looks the provider up again instead of reusing the provider field, so it reaches the
		// manager that cached only while the parser keeps returning the same provider.
		PublicityData adsProviderInterstitial = AdsParser.shareAdsParser()
				.getInterstitialPublisherByCountryIsoCode(false);
		if (adsProviderInterstitial != null) {
			provider = adsProviderInterstitial;
			try {
				String adProviderName = adsProviderInterstitial.getName()
						.toLowerCase();
				// Same name matching as showInterstitial, so the same manager that cached is asked
				// to show; failures are only printed.
				if (adProviderName.equalsIgnoreCase(AdmobAdManager
						.getInstance().getInterstitialConfigTag())) {
					Log.d(TAG, "Publicidad seleccionada AdMobInterstitial Cacheada");
					AdmobAdManager.getInstance().showCachedInterstitial();
				} else if (adProviderName.equalsIgnoreCase(AdmobMediationAdManager
                        .getInstance().getConfigTag())
                        && adsProviderInterstitial.hasInterstitial()) {
                    Log.d(TAG, "Publicidad seleccionada AdmobMediation con Interstitial Cacheada");
                    AdmobMediationAdManager.getInstance().showCachedInterstitial();
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Config ads.
	 *
	 * @param pContext the context
	 * @param adsEnabled the ads enabled
	 */
	public void configAds(Activity pContext, boolean adsEnabled) {
		
		// Default placement is bottom and centred.
		configAds(pContext, adsEnabled, Gravity.BOTTOM | Gravity.CENTER);
	
	}
	
	/**
	 * Config ads.
	 *
	 * @param pContext the context
	 * @param adsEnabled the ads enabled
	 * @param adPosition the ad position
	 */
	public void configAds(final Activity pContext, final boolean adsEnabled, final int adPosition) {
		if (pContext != null) {
            // Everything runs on the UI thread because it touches the view hierarchy.
            pContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Resources res = pContext.getResources();
					String pkgName = pContext.getPackageName();
                    try {
                        
                    	// Starts from the window's root view so the container can be found
                    	// anywhere in the layout.
                    	ViewGroup adsLayoutContainer = ((ViewGroup) pContext.getWindow().getDecorView().findViewById(android.R.id.content).getRootView());

						// The id is resolved by name at runtime, so the app must define an id
						// called layoutAdsGroup for an existing container to be reused.
						adsLayoutContainer = (ViewGroup) adsLayoutContainer.findViewById(res.getIdentifier("layoutAdsGroup", "id", pkgName));
						
						// No container in the layout: inflate the ads_container layout and take
						// its layoutAdsGroup, which must be a LinearLayout for the gravity cast.
						// The whole inflated layout is then added to the root view, which must be
						// a FrameLayout.
						if (adsLayoutContainer == null) {
							
							ViewGroup adsFrameLayoutContainer = ((ViewGroup) pContext.getWindow().getDecorView().findViewById(android.R.id.content).getRootView());
							
							//PRIMERO OBTENGO EL LAYOUT QUE LO CONTIENE TODO
							ViewGroup mainAdsLayoutContainer = (ViewGroup) pContext.getLayoutInflater().inflate(res.getIdentifier("ads_container", "layout", pkgName), null);
							//SELECCIONO EL REALMENTE NECESARIO
							adsLayoutContainer = (ViewGroup) mainAdsLayoutContainer.findViewById(res.getIdentifier("layoutAdsGroup", "id", pkgName));
							((LinearLayout)adsLayoutContainer).setGravity(adPosition);
							
							((FrameLayout) adsFrameLayoutContainer).addView(mainAdsLayoutContainer);
							// Brought to front so the ads overlay the activity content already in
							// the same root.
							mainAdsLayoutContainer.bringToFront();
							mainAdsLayoutContainer.requestLayout();
							mainAdsLayoutContainer.invalidate();
							
						}
                        
                        // Old ad views are cleared before a new provider fills the container.
                        adsLayoutContainer.removeAllViews();
						adsLayoutContainer.setVisibility(View.VISIBLE);
                        configAds(pContext, adsLayoutContainer, adsEnabled);
                    } catch (Exception e) {
                        // Any failure, such as a failed cast or a missing layout, leaves ads unset
                        // without telling the caller.
                        e.printStackTrace();
                    }
                }
            });
        }
	}
	
	/**
	 * Configs the ads
	 * 
	 * @param pContext
	 * @param adsLayoutContainer
	 * @param adsEnabled
	 */
	public void configAds(Activity pContext, View adsLayoutContainer, boolean adsEnabled) {
		// No default banner is shown while the provider loads.
		configAds(pContext, adsLayoutContainer, adsEnabled, null);
	}

	/**
	 * Configs the ads
	 * @param pContext
	 * @param adsLayoutContainer
	 * @param adsEnabled
	 * @param defaultBanner
	 */
	public void configAds(Activity pContext, View adsLayoutContainer, boolean adsEnabled, DefaultBannerConfig defaultBanner) 
	{
        try
        {

            // Stored first so setupProvider, configDefaultBanner and the posted runnables use this
            // activity and container.
            context = pContext;
    		layoutAdsGroup = (ViewGroup) adsLayoutContainer;

    		adsViewList = new ArrayList<View>();
            
    		// Runs before the connection check, so a non-null defaultBanner is queued even when
    		// ads are disabled or offline.
    		configDefaultBanner(pContext, defaultBanner);
            
            if (adsEnabled && InternetConnection.checkConnection(context)) 
            {
    			// The fallback below asks again with true, the argument this class uses for the
    			// default provider.
    			PublicityData adsProvider = AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(false);
                
    			try
                {
    				setupProvider(adsViewList, adsProvider);
                } 
                catch (Exception e) 
                {
                    Log.e(TAG, "Error initializing ads, insert default");
                    Log.d(TAG, "Error -> Publicidad seleccionada AdWhirl");
                    // If the default setup also throws, the outer catch hides the container.
                    PublicityData defaultAdProvider = AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(true);
    				setupProvider(adsViewList, defaultAdProvider);
                }

    			if (layoutAdsGroup != null) {
        			if (adsViewList.size() > 0) {
            			for (View view : adsViewList) {
            				layoutAdsGroup.removeView(view);
        				}
        			}
                }
			} else {
                // Disabled or offline: the container is emptied and set GONE so it takes no layout
                // space.
                Log.e(TAG, "Ads disabled");
    			if (layoutAdsGroup != null) {
        			layoutAdsGroup.removeAllViews();
        			layoutAdsGroup.setVisibility(View.GONE);
    			}
            }
        } 
        catch (Exception e) 
        {
            // Any failure empties and hides the container that was passed in.
            Log.e(TAG, "Error initializing ads");
            ViewGroup layoutPublicidad = (ViewGroup) adsLayoutContainer;
            if(layoutPublicidad != null)
            {
                layoutPublicidad.removeAllViews();
                layoutPublicidad.setVisibility(View.GONE);
            }
        }
	}
	
	private void setupProvider(ArrayList<View> adsViewList, PublicityData adsProvider)
			throws ConfigAdsException {
		// A null provider or a null name sets up nothing and throws nothing.
		if(adsProvider!=null && adsProvider.getName()!=null){
			String adProviderName = adsProvider.getName().toLowerCase();
			
			// Names are compared case-insensitively with each manager's config tag. Each match
			// runs setup with the current context and container, and every match except ChartBoost
			// then shows a banner.
			if (adProviderName.equalsIgnoreCase(AdmobAdManager
			            .getInstance().getConfigTag())) {
			    AdmobAdManager.getInstance().setup(adsProvider, context, layoutAdsGroup);
			    AdmobAdManager.getInstance().showBanner();
			} else if (adProviderName.equalsIgnoreCase(SmaatoAdManager.getInstance().getConfigTag())) {
				Log.d(TAG, "Publicidad seleccionada Smaato");
			    SmaatoAdManager.getInstance().setup(adsProvider, context, layoutAdsGroup);
			    SmaatoAdManager.getInstance().showBanner();
			} else if (adProviderName.equalsIgnoreCase(AdmobMediationAdManager
			            .getInstance().getConfigTag())) {
			    AdmobMediationAdManager.getInstance().setup(adsProvider, context,
			            layoutAdsGroup, layoutInterstitialGroup);
			    AdmobMediationAdManager.getInstance().showBanner();
			} else if (adProviderName.equalsIgnoreCase(ChartBoostAdManager
			            .getInstance().getConfigTag())) {
			    Log.d(TAG, "Publicidad seleccionada Youmi");
			    // ChartBoost is only set up here; no banner is shown on this path.
			    ChartBoostAdManager.getInstance().setup(adsProvider, context, layoutAdsGroup);
			} else {
					// Unrecognised names fall back to the default provider when no subclass claims
					// them; an unrecognised default provider sets up nothing.
					if (!hasAnotherProviders(adsProvider)) {
						Log.d(TAG, "Publicidad seleccionada AdWhirl");
						PublicityData defaultAdProvider = AdsParser
								.shareAdsParser().getBannerPublisherByCountryIsoCode(true);
						// The identity check stops the recursion when the default lookup returns
						// this same unrecognised object.
						if (defaultAdProvider != adsProvider)
							setupProvider(adsViewList, defaultAdProvider);
					}
			}
		}
	}
	
	public void showDefaultAdProviderForAWhile(PublicityData adsProvider, long millis) 
	{
		// Posts the default provider setup first, so the default is shown even when the checks
		// below return early, for example with millis 0.
		showDefaultAdProvider();
		
        PublicityData defaultAdProvider = AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(true);
       
        Log.d("ADS", "ShowForAWhile "+millis);
        
        // Without both providers, a default name and a positive duration, no timed switch is
        // scheduled.
        if(adsProvider==null || defaultAdProvider == null || defaultAdProvider.getName()==null || millis<=0) return;
       
        try 
        {
        	if (defaultAdProvider.getName().equalsIgnoreCase(ChartBoostAdManager.getInstance().getConfigTag())) 
        	{
        		// ChartBoost's own delayed task receives the container and the duration; any other
        		// default goes to the protected hook.
        		ChartBoostAdManager.getInstance().getDelayedTask(context, defaultAdProvider, layoutAdsGroup, millis).execute();
			}
        	else
        	{	
        		showCustomDefaultAdProviderForAWhile(adsProvider, defaultAdProvider, millis);
        	}
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
    }
	
	/**
	 * Displays the default ad provider.
	 */
	public void showDefaultAdProvider() 
	{
		if (layoutAdsGroup != null) 
		{
			// Posted to the container so the work runs on the UI thread after pending work; does
			// nothing before configAds has set a container.
			layoutAdsGroup.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					layoutAdsGroup.removeAllViews();
					Log.d(TAG, "Publicidad seleccionada AdWhirl");
					try 
					{
						PublicityData defaultAdProvider = AdsParser.shareAdsParser().getBannerPublisherByCountryIsoCode(true);
						setupProvider(null, defaultAdProvider);
					} 
					catch (Exception e) 
					{
						// Any setup failure hides the banner area instead of leaving it empty.
						layoutAdsGroup.removeAllViews();
						layoutAdsGroup.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Remove Ads.
	 *
	 * @param activity the activity
	 */
	public static void removeAds(Activity activity) {
		if (activity != null) {
			Resources res = activity.getResources();
			String pkgName = activity.getPackageName();
			// Looks up the same layoutAdsGroup id that configAds uses, so it reaches whichever
			// container configAds found or inflated.
			final int layoutId = res.getIdentifier("layoutAdsGroup", "id", pkgName);
			removeAds(activity, layoutId);
		}
	}

	/**
	 * Remove Ads.
	 *
	 * @param activity the activity
	 * @param layoutId the layout id
	 */
	public static void removeAds(final Activity activity, final int layoutId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    // A missing view is skipped; a found one is emptied and hidden rather than
                    // detached, so configAds can find and reuse it later.
                    final ViewGroup layoutPublicidad = (ViewGroup) activity.findViewById(layoutId);
                    if (layoutPublicidad != null) {
                        layoutPublicidad.removeAllViews();
                        layoutPublicidad.setVisibility(View.GONE);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	public void configDefaultBanner(Activity pContext, DefaultBannerConfig defaultBannerConfig)
	{
		if(defaultBannerConfig != null)
		{	
			// Uses the field set by configAds, so a non-null config needs layoutAdsGroup already
			// set.
			layoutAdsGroup.setVisibility(View.VISIBLE);
			
			temporaryView = defaultBannerConfig.getBanner(pContext);
			showTemporary = true;
			// The add is deferred to the container's message queue rather than done inline.
			layoutAdsGroup.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(showTemporary)
						addTemporaryView();
				}
			});
		}
	}
	
	public void removeTemporaryView()
	{
		Log.d(TAG, "Removing Temporary View");
		
		// Until configDefaultBanner sets it back, no default banner is added.
		showTemporary = false;
		
		if(temporaryView != null && layoutAdsGroup != null)
		{
			try 
	        {
				// Removal is posted too, so it runs after any add already queued by
				// configDefaultBanner.
				layoutAdsGroup.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						layoutAdsGroup.removeView(temporaryView);
						Log.d(TAG, "Removed Temporary View");
					}
				});
	        } 
	        catch (Exception e) 
	        {
	        	e.printStackTrace();
	        }
		}
	}
	
	public void addTemporaryView()
	{
		if(temporaryView != null && layoutAdsGroup != null && showTemporary)
		{
			try 
	        {	
				// Adding a view that already has a parent throws IllegalStateException, which the
				// catch absorbs, so repeated calls add it only once.
				layoutAdsGroup.addView(temporaryView);
				layoutAdsGroup.invalidate();
	        } 
	        catch (Exception e) 
	        {
	        	e.printStackTrace();
	        }
		}
	}

	/**
	 * Returns the last interstitial provider, or null before any interstitial was configured.
	 */
	public PublicityData getProvider() {
		return provider;
	}
}
