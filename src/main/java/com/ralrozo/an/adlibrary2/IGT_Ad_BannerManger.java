/*
 * Builds and drives a single AdMob banner: ad_ban_init creates the shared instance through
 * createBannerObj, then infoAdMobMediation builds the AdView, its size, its layout params and
 * viewHandler. The public showAd, hideAd, requestAd and inApp_HideAllViews calls only post message
 * codes to viewHandler, whose handleMessage makes the view changes on the thread that called
 * infoAdMobMediation. bShowBannerAd is static and read by Ad_Handler; once the in-app removal
 * message runs it stays false and later show, hide and request calls do nothing. Calls made before
 * infoAdMobMediation find a null handler and are dropped.
 */
package com.ralrozo.an.adlibrary2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class IGT_Ad_BannerManger {
    /**
     * Message codes for viewHandler; each public trigger posts one and handleMessage maps it back
     * to a private handler.
     */
    private final byte MSG_INAPP_ADREMOVAL = 0;
    private final byte MSG_TEMP_SHOW_AD = 1;
    private final byte MSG_TEMP_HIDE_AD = 2;
    private final byte MSG_TEMP_REQUEST_AD = 3;
    /**
     * Global banner switch, checked before Ad_Handler hands out the view or params; only
     * handlerInAppRemoveAd sets it false.
     */
    public static boolean bShowBannerAd = true;
    public AdView adView = null;
    Handler viewHandler;
    Context context;
    static IGT_Ad_BannerManger bannerAdManager;
    /**
     * Pixels per dp; 1.5 until infoAdMobMediation replaces it with the display density.
     */
    float fDpScaleFact = 1.5f;
    float fScreenHeight = 480;
    boolean bLandscape = false;
    /**
     * Set once the in-app removal has hidden the view, so inApp_HideAllViews posts no further
     * removal messages; infoAdMobMediation resets it.
     */
    public boolean bHideViewCalledOnce = false;
    public RelativeLayout.LayoutParams adParams;

    private IGT_Ad_BannerManger() {
    }

    /**
     * Replaces any earlier instance, so infoAdMobMediation must be called again on the new one;
     * the context argument is not kept.
     */
    public static void createBannerObj(Context context) {
        bannerAdManager = new IGT_Ad_BannerManger();
    }

    public static IGT_Ad_BannerManger getBannerObj() {
        return bannerAdManager;
    }

    public void infoAdMobMediation(Activity act, String admobBannerId, int displayWidth, int displayHeight) {
        bHideViewCalledOnce = false;
        if (bShowBannerAd == true) {
            fScreenHeight = displayHeight;
            this.context = act;
            fDpScaleFact = act.getResources().getDisplayMetrics().density;

            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bLandscape = false;
            if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                bLandscape = true;
            else
                bLandscape = false;

            adView = new AdView(act);
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            adView.setAdUnitId(admobBannerId);
            // Must follow the fScreenHeight and adParams assignments above, which setAdParams
            // reads. In the size choice below, density 2.0 gives thresholds of 1456 and 936 px, so
            // a 1080 px wide display gets FULL_BANNER and a 720 px one gets BANNER.
            setAdParams(bLandscape);
            // Pick the widest banner size that fits the display width
            if (displayWidth >= getActualPixelFromDip(728)) {
                adView.setAdSize(AdSize.LEADERBOARD);
            } else if (displayWidth >= getActualPixelFromDip(468) && displayWidth < getActualPixelFromDip(728)) {
                adView.setAdSize(AdSize.FULL_BANNER);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int error) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
        // Built even when banners are off, so posted messages are still consumed; the no-argument
        // Handler binds to the Looper of the calling thread, which must have one.
        viewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_INAPP_ADREMOVAL) {
                    handlerInAppRemoveAd();
                } else if (msg.what == MSG_TEMP_HIDE_AD) {
                    handleHideAd();
                } else if (msg.what == MSG_TEMP_SHOW_AD) {
                    handlerShowAd();
                } else if (msg.what == MSG_TEMP_REQUEST_AD) {
                    requestAd(true);
                }
            }
        };

    }

    private float getActualPixelFromDip(int i_DipValue) {
        return (i_DipValue) * fDpScaleFact;
    }

    public AdView getAdView() {
        return adView;
    }

    public RelativeLayout.LayoutParams getAdParams() {
        return adParams;
    }

    public void requestAd(boolean blnTestDevice) {
        if (bShowBannerAd == true && adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    private void handleHideAd() {
        // Pausing along with hiding stops the hidden view's work; handlerShowAd resumes it before
        // making it visible again.
        if (bShowBannerAd == true && adView != null && adView.getVisibility() == View.VISIBLE) {
            adView.setVisibility(View.GONE);
            adView.pause();
        }
    }

    private void handlerShowAd() {
        if (bShowBannerAd == true && adView != null && adView.getVisibility() == View.GONE) {
            adView.resume();
            adView.setVisibility(View.VISIBLE);
        }
    }

    private void handlerInAppRemoveAd() {
        if (adView != null && adView.getVisibility() != View.GONE) {
            adView.setVisibility(View.GONE);
            bHideViewCalledOnce = true;
        }

        // Stays false for the process, so later show, hide and request calls do nothing; it also
        // turns off interstitials, so one in-app purchase removes both ad kinds.
        bShowBannerAd = false;
        IGT_Ad_IntsData.bShowIntsAd = false;
    }

    /*
     * Use this method to stop Ad on user's InApp Purchase
     */
    public void inApp_HideAllViews() {
        // Only one removal is posted per hide, but bHideViewCalledOnce is set only when the
        // message is handled.
        if (bShowBannerAd == true) {
            if (bHideViewCalledOnce == false) {
                Message msg = new Message();
                msg.what = MSG_INAPP_ADREMOVAL;
                if (viewHandler != null)
                    viewHandler.sendMessage(msg);
            }
        }
    }

    public void showAd() {
        Message msg = new Message();
        msg.what = MSG_TEMP_SHOW_AD;
        if (viewHandler != null)
            viewHandler.sendMessage(msg);
    }

    public void hideAd() {
        Message msg = new Message();
        msg.what = MSG_TEMP_HIDE_AD;
        if (viewHandler != null)
            viewHandler.sendMessage(msg);
    }

    public void requestAd() {
        Message msg = new Message();
        msg.what = MSG_TEMP_REQUEST_AD;
        if (viewHandler != null)
            viewHandler.sendMessage(msg);
    }

    private void setAdParams(boolean bLandscape) {
        adParams.leftMargin = 0;
        if (bLandscape)
            adParams.topMargin = (int) 0;
        else {
            // Portrait places the banner near the bottom by leaving 45/480 of the height below the
            // margin: 480 px gives 435, 800 px gives 725.
            adParams.topMargin = (int) ((fScreenHeight - (45 * fScreenHeight) / 480));

        }
        adParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        adParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }
}
