package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.mediation.BasicMediationEvent;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.gi.adslibrary.util.SystemUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Clase para la extension de anuncios tipo mediation. 
 * 
 *
 */
public class AdmobMediationAdManager extends CachingAdManager{

	/**Etiqueta para el debug*/
	public static final String TAG = AdmobMediationAdManager.class.getSimpleName();
	/**Etiqueta para saber si se debe mostrar un banner o no*/
	public static final String CONFIG_TAG = "admobmediation";
	
	private AdListener mediationListener;
	private AdView adView;
	private static AdmobMediationAdManager thisManager;
	private PublicityData mediationProvider;	
	private Activity context;
	private InterstitialAd interstitial;
	private ViewGroup adsLayoutGroup;
	private ViewGroup layoutInterstitialGroup;
	
	/**Lista de eventos a limpiar*/
	private List<BasicMediationEvent> cleanableEvents;
	
	private int adController;
	
	/** ID para añadir la vista del interstitial al layout general de anuncio. */
	public final static int ID_VIEW_INTERSTITAL = 20130701;
	
	/**
	 * Keys looked up in the provider parameters map to pick the ad unit for each format.
	 */
	private static final String TAG_MEDIATION_BANNER = "banner";
	private static final String TAG_MEDIATION_FULL_BANNER = "fullBanner";
	private static final String TAG_MEDIATION_LEADERBOARD = "leaderboard";
	private static final String TAG_MEDIATION_INTERSTITIAL = "interstitial";
	
	private static final int MIN_WIDTH_LEADERBOARD = 1280;
	private static final int MIN_WIDTH_FULL_BANNER = 720;
	private static final boolean DEBUG = false;
		
	/**
	 * Constructor privado, usar {@link #getInstance()}
	 */
	private AdmobMediationAdManager()
	{		
	}
	
	/**
	 * Devuelve la instancia única del manager, creándola si no existe
	 */
	public static AdmobMediationAdManager getInstance()
	{	
		// Created on the first call; every later call returns the same instance, so all callers
		// share the setup state below.
		if(thisManager == null)
		{
			thisManager = new AdmobMediationAdManager();
		}

		return thisManager;
	}
		
	
	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}
	
	
	@Override
	public void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {
		
		// Passes no interstitial layout, so addViewInterstitial and cleanViewInterstitial do
		// nothing after this overload.
		setup(provider, activity, layoutAdsGroup, null);
			
	}
	
	@Override
	public void showBanner() throws ConfigAdsException {
		
		try 
		{			
			
			// adView is only created by configMediationAd, so this fails until setup has
			// succeeded.
			if (adView == null)
				throw new ConfigAdsException();	
			
						
			AdRequest adRequest = new AdRequest.Builder().build();
			
			adView.loadAd(adRequest);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Every failure, including the missing adView above, is rethrown as a new
			// ConfigAdsException, so callers see one exception type and the cause is only printed.
			throw new ConfigAdsException();
		}
		
	}
	
	@Override
	public void showInterstitial(boolean fromCache) throws ConfigAdsException {
	
	
		// Requires a prior setup. The ad unit comes from the "interstitial" key, and a missing key
		// fails here.
		if (context == null || mediationProvider == null) { throw new ConfigAdsException(); }


		String interstitialAdUnit = getAdUnit(context, mediationProvider, null);
		
		if (interstitialAdUnit == null) {throw new ConfigAdsException(); }
	
		// Creamos el interstitial que se mostrara en pantalla
		interstitial = new InterstitialAd(context);
		// A new InterstitialAd is built on every call and replaces the field, so the shared
		// listener only ever shows or caches the latest one.
		interstitial.setAdUnitId(interstitialAdUnit);
		// fromCache does not change the listener: it is built once, and later calls get the same
		// instance.
		interstitial.setAdListener(getMediationListener(fromCache));
	
		AdRequest adRequest = new AdRequest.Builder().build();
	
		interstitial.loadAd(adRequest);
						
	}


	@Override
	public ShowAdProviderDelayedTask getDelayedTask(Activity activity,
			PublicityData provider, ViewGroup layoutAdsGroup, long retryTime) {
		
		// This provider offers no delayed task, so callers get null.
		return null;
	}
		
	

	
	
	
	/**
	 * Metodo estandar que se le realiza a cada uno de los proveedores de anuncios.
	 * 
	 * @param provider El proveedor para los datos del provider
	 * @param activity La actividad actual del provider
	 * @param layoutAdsGroup El grupo que contiene los anuncios
	 * @param layoutInterstitial El grupo que contiene la vista del interstitial
	 * @throws ConfigAdsException en caso de algún fallo en el proveedor o en el layoutsAdsGroup
	 */
	public void setup(PublicityData provider, Activity activity,  ViewGroup layoutAdsGroup, ViewGroup layoutInterstitial) throws ConfigAdsException {
		
		// layoutAdsGroup may be null. The banner is then created but not attached.
		if (provider == null || activity == null) {throw new ConfigAdsException();}
		
		// The fields are stored before configMediationAd because it reads adsLayoutGroup to attach
		// the banner.
		mediationProvider = provider;		
		this.context = activity;	
		this.adsLayoutGroup = layoutAdsGroup;
		this.layoutInterstitialGroup = layoutInterstitial;
	
	
		configMediationAd(activity, provider);
	}



	/**
	 * 
	 * Devuelve el AdSize correcto para la pantalla en la cual estamos
	 * 
	 * @param activity Actividad actual
	 * @return {@link AdSize} para el tamaño correcto
	 */
	private AdSize getCorrectAdSize(Activity activity) {

		// This always returns SMART_BANNER, so configMediationAd never takes the leaderboard
		// branch of getAdUnit.
		return AdSize.SMART_BANNER;
	}
	
	
	

	/**
	 * Devuelve el AdUnit correcto para la pantalla en la cual estamos
	 * 
	 * @param activity Actividad actual
	 * @param publicity Clase con los parámetros del anuncio mediation
	 * @param size El tipo de banner a mostrar o null si se quiere mostrar un interstitial
	 * @return El string con el adUnit correcto o null si no se encuentra
	 */
	private String getAdUnit(Activity activity, PublicityData publicity, AdSize size) {
		String adUnit = null;
		if(publicity != null)
		{
			Map<String, String> parameters = publicity.getParameters();

			if (parameters != null) 
			{
				// A null size means an interstitial.
				if (size == null) {
					
					adUnit= parameters.get(TAG_MEDIATION_INTERSTITIAL);
				}
				else if (size== AdSize.LEADERBOARD) 
				{					
					adUnit = parameters.get(TAG_MEDIATION_LEADERBOARD);
				}
				else 
				{
					// The width must be strictly greater than 720. A 720-wide screen gets "banner"
					// and a 1080-wide one gets "fullBanner". A missing key gives null.
					if (SystemUtility.getWidthScreen(activity) > MIN_WIDTH_FULL_BANNER) 
						adUnit = parameters.get(TAG_MEDIATION_FULL_BANNER);
					else
						adUnit = parameters.get(TAG_MEDIATION_BANNER);
				}
			}
		}
		
		Log.d(TAG, "AdUnit: " +adUnit);
		
		return adUnit;
	}
	
	
	
	/**
	 * Metodo para crear los parámetros y poder mostrar al final el mediation.
	 * 
	 * @param activity La actividad actual
	 * @param provider La clase con los parámetros del mediation
	 * @throws ConfigAdsException En caso de que algún nulo falle
	 */
	public void configMediationAd(Activity activity, PublicityData provider) throws ConfigAdsException {

		
		if (activity == null || provider == null) { throw new ConfigAdsException(); }
		
		AdSize size = getCorrectAdSize(activity); // Obtemos el tamaño en el que deberá estar el banner
		String adUnit = getAdUnit(activity, provider, size); // Obtenemos el adUnit deseado

		// size is never null with the current getCorrectAdSize, so only a missing ad unit key
		// triggers this.
		if (adUnit == null || size == null) { throw new ConfigAdsException(); }

		// Desde aqui empezamos a cargar el anuncio en si
		adView = new AdView(activity);
		adView.setAdSize(size);
		adView.setAdUnitId(adUnit);
		// This is the same listener instance the interstitial uses, so a banner load also runs the
		// interstitial handling in onAdLoaded.
		adView.setAdListener(getMediationListener(false));
		
		if (adsLayoutGroup != null)
			adsLayoutGroup.addView(adView);

	}
	
	
	/**
	 * Anotamos el evento en la lista para que se lance su clean
	 * @param event El evento a limpiar
	 */
	public void addCleanableEvent(BasicMediationEvent event)
	{
		// The list is created even when the event is null. Null events are not added.
		if(cleanableEvents == null)
			cleanableEvents = new ArrayList<BasicMediationEvent>();
		
		if(event != null)
		{			
			Log.d(TAG, "Anotado evento para la limpieza" );
			
			cleanableEvents.add(event);
		}
	}
	
	/**
	 * Limpia todos los eventos de la lista
	 */
	private void cleanAllEvents()
	{
		
		// Cleanup takes two passes. The first time an event is seen it is only marked ready and
		// kept. On a later load it is cleaned and dropped if cleanAds returns true. Events
		// returning false stay for every later load, and null entries are dropped.
		if(cleanableEvents != null && cleanableEvents.size() > 0)
		{		
			List<BasicMediationEvent> cleanList = new ArrayList<BasicMediationEvent>();
			
			for(BasicMediationEvent e : cleanableEvents)
			{
				if( e != null)
				{
					if(e.isReadyToClean())
					{
						if(!e.cleanAds() )
							cleanList.add(e);
					}
					else
					{
						e.setReadyToClean(true);
						cleanList.add(e);
					}
				}
			}
			
			// The list is refilled in place, so the field keeps the same list instance.
			cleanableEvents.clear();
			cleanableEvents.addAll(cleanList);
		}
	}	
	
	/**
	 * Añade la vista del interstitial en el layout que se le señala a esta clase. El id de la vista a añadir sera {@link #ID_VIEW_INTERSTITAL}.
	 * 
	 * @param viewInterstitial
	 */
	public void addViewInterstitial(View viewInterstitial)
	{
		if(viewInterstitial != null &&  layoutInterstitialGroup != null)
		{
			// Any earlier view with the same id is removed first, so the group holds at most one
			// interstitial view.
			cleanViewInterstitial();
			
			viewInterstitial.setId(ID_VIEW_INTERSTITAL);
			layoutInterstitialGroup.addView(viewInterstitial);
		}
	}
	
	/**
	 * Elimina la vista del interstitial. El id de la vista a eliminar será de nuevo {@link #ID_VIEW_INTERSTITAL}.
	 */
	protected void cleanViewInterstitial()
	{
		if(layoutInterstitialGroup != null)
		{
			View viewInterstital = layoutInterstitialGroup.findViewById(ID_VIEW_INTERSTITAL);
			if(viewInterstital != null)
				layoutInterstitialGroup.removeView(viewInterstital);
		}
	}
	
	/**
	 * Devuelve el grupo para el layout de los anuncios {@link #adsLayoutGroup}
	 * @return El grupo del layout
	 */
	public ViewGroup getAdsLayoutGroup() {
		return adsLayoutGroup;
	}

	/**
	 * Listener del mediation.
	 * 
	 * @return El listener del mediation
	 */	
	public AdListener getMediationListener(final boolean fromCache) {

		// Si no se ha creado el mediation se crea
		if (mediationListener == null) {
			mediationListener = new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					Log.d(TAG, "ADMOB MEDIATION -> Se llama al onAdClosed");
				}

				public void onAdLoaded()
				{
					super.onAdLoaded();		
					
					Log.d(TAG, "ADMOB MEDIATION -> Se llama al onAdLoaded. isCacheActivated: " +isCacheActivated );
					
					// This runs on every load, banner or interstitial, and advances the two-pass
					// cleanup.
					cleanAllEvents();

					// Without the cache, a loaded interstitial is shown at once. With it, the
					// interstitial is kept in cachedInterstitial instead.
					if (!isCacheActivated) {						
						if (interstitial != null && interstitial.isLoaded()) {
							interstitial.show();
						}
					} else {
						if (interstitial != null) {
							cachedInterstitial = interstitial;
						}
					}
					
					// Si existe su adView se intenta traer al frente dentro de su layout contenedor
					if (adView != null) {
						adView.bringToFront();
						// Quitamos la vista temporal del layout de anuncios
						AdsManager.shareAdsManager().removeTemporaryView();
					}
					
				}
			
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					Log.d(TAG, "ADMOB MEDIATION -> Se llama al onAdOpened");
				}
				
			};
		}

		return mediationListener;
	}
}
