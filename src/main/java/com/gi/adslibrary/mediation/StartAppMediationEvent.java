package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.util.Map;

/**
 * StartApp provider for AdMob mediation, serving both banners and interstitials. It needs
 * "developerid" and "appid" in the server parameter.
 */
public class StartAppMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {
    /**
     * Etiqueta con la que obtener el identificador de aplicación
     */
    private final static String APP_ID = "appid";
    /**
     * Etiqueta con la que obtener el identificador de desarrollador
     */
    private final static String DEVELOPER_ID = "developerid";
    /**
     * Identificador de la publicidad
     */
    public static final String CONFIG_TAG = "StartApp";
    /**
     * Variable con el anuncio de StartApp
     */
    private StartAppAd startAppAd;
    /**
     * Variable para poder mostrar el banner con este proveedor
     */
    private Banner startAppBanner;

    /**
     * Metodo encargado de pedir el banner mediante el proveedor de mediación
     *
     * @param listener          Listener para avisar a la librería base de si el anuncio se ha
     *                          recibido o no
     * @param activity          La actividad actual
     * @param className         Etiqueta con la que identificar al proveedor
     * @param parameter         Los parametros para poder usar los anuncios
     * @param size              El tamaño del banner
     * @param adRequest         La petición del mediation
     * @param additionalParams  Parámetros adicionales del evento
     */
    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String className,
                                String parameter, AdSize size, MediationAdRequest adRequest, Object additionalParams) {
        Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Se pide banner");

        // Sacamos los parámetros de StartApp
        Map<String, String> mapParameters = checkParameters(parameter);

        // Each request makes a new StartAppAd, replacing the one from any earlier banner or
        // interstitial request, so showInterstitial uses the latest.
        if (mapParameters != null) {

            // Obtenemos el objeto principal para poder usar StartApp
            startAppAd = new StartAppAd(activity);

            // Both keys are required. If one is missing, the request fails before init.
            String id = getParameterString(mapParameters, DEVELOPER_ID);
            String idApp = getParameterString(mapParameters, APP_ID);

            if (id != null && idApp != null) {

                // init runs before the banner is built and before loadAd.
                StartAppAd.init(activity, id, idApp);

                // Se crea el banner y se pide el anuncio
                startAppBanner = new Banner(activity);
                final RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParameters
                        .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // The banner created above travels with the listener, which hands it to AdMob and
                // shows it once an ad arrives.
                startAppAd.loadAd(new StartAppBannerListener(listener, startAppBanner));
            } else {
                listener.onFailedToReceiveAd();
            }
        } else {
            listener.onFailedToReceiveAd();
        }
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "START_APP -> Se pide interstitial");

        // Sacamos los parámetros de StartApp
        Map<String, String> mapParameters = checkParameters(serverParameter);

        if (mapParameters != null) {

            // Obtenemos el objeto principal para poder usar StartApp
            startAppAd = new StartAppAd(activity);

            String id = getParameterString(mapParameters, DEVELOPER_ID);
            String idApp = getParameterString(mapParameters, APP_ID);

            if (id != null && idApp != null) {

                StartAppAd.init(activity, id, idApp);
                // The result is reported through StartAppInterstitialListener.
                startAppAd.loadAd(new StartAppInterstitialListener(listener));
            } else {
                listener.onFailedToReceiveAd();
            }
        } else {
            listener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        // If there is no ad or it is not ready, nothing is shown and nothing is reported.
        if (startAppAd != null && startAppAd.isReady()) startAppAd.showAd();
    }

    @Override
    public boolean cleanAds() {
        // Returning false keeps this event in the manager's cleanup list on every pass.
        return false;
    }

    @Override
    public String getPublisher() {
        // This provider gives no publisher tag.
        return null;
    }

    @Override
    public void destroy() {

    }

    public class StartAppInterstitialListener implements AdEventListener {

        private CustomEventInterstitialListener listener;

        public StartAppInterstitialListener(CustomEventInterstitialListener listener) {
            this.listener = listener;

        }

        @Override
        public void onReceiveAd(Ad ad) {
            // A null ad is treated as a failure.
            if (ad != null) {
                Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Interstital - Se llama a onReceiveAd Success");
                this.listener.onReceivedAd();
            } else {
                Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Interstital - Se llama a onReceiveAd Failure");
                this.listener.onFailedToReceiveAd();
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Banner - Se llama a onReceiveAd Failure");
            this.listener.onFailedToReceiveAd();
        }

    }

    public class StartAppBannerListener implements AdEventListener {

        private CustomEventBannerListener listener;
        private Banner startAppBanner;

        public StartAppBannerListener(CustomEventBannerListener listener,
                                      Banner startAppBanner) {
            this.listener = listener;
            this.startAppBanner = startAppBanner;

        }

        @Override
        public void onReceiveAd(Ad ad) {
            if (ad != null) {
                Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Banner - Se llama a onReceiveAd Success");
                // The view is given to AdMob first, then told to show.
                this.listener.onReceivedAd(startAppBanner);
                startAppBanner.showBanner();
            } else {
                Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Banner - Se llama a onReceiveAd Failure");
                this.listener.onFailedToReceiveAd();
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Banner - Se llama a onReceiveAd Failure");
            this.listener.onFailedToReceiveAd();
        }

    }
}
