package com.ralrozo.an.adlibrary2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

/**
 * Static entry points for the ad library. Each call goes to the banner or interstitial singleton,
 * which only the init methods create. Guarded methods do nothing before init.
 */
public class Ad_Handler {
    /*
     * Initializes the interstitial ad object. admobInterstitialId is the interstitial ad unit id, uri is handed to
     * IGT_Ad_IntsDataHelper before the data object is created.
     */

    public static void ad_ints_init(Context context, String admobInterstitialId, String uri) {
        // This assignment must come before createIntsDataObj, because that constructor already
        // calls initPreference and getAdInfoFromHttp.
        IGT_Ad_IntsDataHelper.uri = uri;
        IGT_Ad_IntsData.createIntsDataObj(context);
        IGT_Ad_IntsData.getIntsDataObj().infoAdMobMedInts(context, admobInterstitialId);
    }

    /*
     * Creates the banner manager and its AdView for the given ad unit id and screen size.
     */
    public static void ad_ban_init(Activity act, String adUnitId, int screenWidth, int screenHeight) {
        IGT_Ad_BannerManger.createBannerObj(act);
        IGT_Ad_BannerManger.getBannerObj().infoAdMobMediation(act, adUnitId, screenWidth, screenHeight);
    }

    // Creates the ad panel object
    public static void ad_panelints_initV3(Context context, int initAdx, RelativeLayout openingRelLayout, String analyticsId,
            int orientation) {
        // There is no null check here, so ad_ints_init must run first or this throws
        // NullPointerException.
        IGT_Ad_IntsData.getIntsDataObj().createPanelobjV3(context, initAdx, openingRelLayout, analyticsId, orientation);
    }

    // Requests a banner ad. This internally synchronizes with the View thread
    public static void ad_ban_displayAd() {
        if (IGT_Ad_BannerManger.getBannerObj() != null) {
            IGT_Ad_BannerManger.getBannerObj().requestAd();
        }
    }

    // Shows the banner view. This internally synchronizes with the View thread
    public static void ad_ban_showAdView() {
        if (IGT_Ad_BannerManger.getBannerObj() != null) {
            IGT_Ad_BannerManger.getBannerObj().showAd();
        }
    }

    // Hides the banner view. This internally synchronizes with the View thread
    public static void ad_ban_hideAdView() {
        if (IGT_Ad_BannerManger.getBannerObj() != null) {
            IGT_Ad_BannerManger.getBannerObj().hideAd();
        }
    }

    /**
     * This does nothing while the panel is on screen. Otherwise it queues a show-or-load on the
     * interstitial handler.
     */
    public static void ad_ints_displayAd() {
        if (IGT_Ad_IntsData.getIntsDataObj() != null) {
            if (IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() != null
                    && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().bShowing) {
                return;
            }
            IGT_Ad_IntsData.getIntsDataObj().showOrLoadIntsByHandler();
        }
    }

    // Passes the back press to the ad panel while it is showing
    public static boolean ad_all_onBackPressed() {
        if (IGT_Ad_IntsData.getIntsDataObj() != null) {
            if (IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() != null
                    && IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().bShowing) {
                return IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().handleBackPress();
            }
        }
        // False means the library did not consume the back press, so the caller handles it.
        return false;
    }

    // Removes the ads after an InApp Purchase.
    // This internally synchronizes with the View thread
    public static void ad_all_InApp_Hide() {
        if (IGT_Ad_BannerManger.getBannerObj() != null) {
            IGT_Ad_BannerManger.getBannerObj().inApp_HideAllViews();
        }
    }

    // Pauses the banner AdView
    public static void ad_all_onPause(Context context) {
        if (IGT_Ad_BannerManger.getBannerObj() != null) {
            IGT_Ad_BannerManger.getBannerObj().onPause();
        }
    }

    // Resumes the banner AdView
    public static void ad_all_onResume(Context context) {
        if (IGT_Ad_BannerManger.getBannerObj() != null) {
            IGT_Ad_BannerManger.getBannerObj().onResume();
        }
    }

    /**
     * After an in-app removal bShowBannerAd is false, so this returns null even if an AdView
     * exists.
     */
    public static AdView ad_ban_getAdView() {
        if (IGT_Ad_BannerManger.bShowBannerAd == true && IGT_Ad_BannerManger.getBannerObj() != null
                && IGT_Ad_BannerManger.getBannerObj().getAdView() != null) {
            return IGT_Ad_BannerManger.getBannerObj().getAdView();
        }
        return null;
    }

    public static RelativeLayout.LayoutParams ad_ban_getAdParams() {
        if (IGT_Ad_BannerManger.bShowBannerAd == true && IGT_Ad_BannerManger.getBannerObj() != null
                && IGT_Ad_BannerManger.getBannerObj().getAdParams() != null) {
            return IGT_Ad_BannerManger.getBannerObj().getAdParams();
        }
        return null;
    }

    /**
     * Due 30 seconds after the last interstitial or exit ad. At construction the due time is
     * already now, so an early exit ad is allowed.
     */
    public static void ad_ints_show_exit_ad() {
        if (IGT_Ad_IntsData.getIntsDataObj() != null) {
            if (IGT_Ad_IntsData.getIntsDataObj().isTimeToShowExitAd())
                IGT_Ad_IntsData.getIntsDataObj().showIntsByHandler();
        }
    }

    /**
     * Set this before any interstitial opens or closes, because the ad callbacks call the listener
     * without a null check.
     */
    public static void ad_ints_skip_setIgtAdListener(IGT_Ad_IntsDataHelper.IGT_IntsAdListener igtAdListener) {
        IGT_Ad_IntsDataHelper.setIgtAdListener(igtAdListener);
    }

    /**
     * Starts the reward video manager and its first load. Call after ad_ints_init: the video
     * interval is read from the same settings uri.
     */
    public static void ad_video_init(Context context, IGT_Ad_RewardVideoAdManager.VideoRewardListener listener) {
        IGT_Ad_RewardVideoAdManager.init(context, IGT_Ad_IntsDataHelper.uri, listener);
    }

    // Shows a loaded reward video, else starts a load. Does nothing before ad_video_init
    public static void ad_video_show() {
        if (IGT_Ad_RewardVideoAdManager.videoAdInstatiated) {
            IGT_Ad_RewardVideoAdManager.showRewardedVideo();
        }
    }

    /**
     * Also true while a connection is still being set up. With no active network, info is null and
     * the result is false.
     */
    public static boolean hasInternetConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

}
