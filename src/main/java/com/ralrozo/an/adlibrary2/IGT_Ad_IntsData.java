/*
 * Schedules and shows one AdMob interstitial, with start-up and exit variants, using settings held
 * by IGT_Ad_IntsDataHelper. createIntsDataObj builds the shared instance, whose constructor reads
 * stored values and the time of the last shown ad to set timeToShowNextAdInSecs; infoAdMobMedInts
 * then builds the InterstitialAd, its listener and intsViewHandler. Public requests post codes 1
 * to 3 to that handler, which runs showOrLoadAdMobMedInts, loadAdmobMedInts or showExitAd on the
 * thread that built it. Due times are epoch seconds compared with the clock, and the static
 * bShowIntsAd switch, also cleared by the banner's in-app removal, turns every path off.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralrozo.an.panel.AdPanelV3;

public class IGT_Ad_IntsData extends IGT_Ad_IntsDataHelper {
    public static IGT_Ad_IntsData intsData = null;
    public static boolean bShowIntsAd = true;

    public boolean isAdObjInstantiated = false; // for checking Ad Load called or not
    /**
     * Static, so a later infoAdMobMedInts call replaces the ad that every instance uses.
     */
    static InterstitialAd adMobMedInts;
    AdRequest adReq;
    /**
     * Epoch seconds at which the next ad becomes due; the constructor recomputes it.
     */
    public long timeToShowNextAdInSecs = System.currentTimeMillis() / 1000;
    /**
     * Epoch seconds after which an exit ad may show; it starts at creation time, so an exit ad is
     * allowed at once.
     */
    public long timeToShowExitAdInSecs = System.currentTimeMillis() / 1000;
    Context gameActivityContext;

    public static long currentAppLaunchTime = System.currentTimeMillis() / 1000;
    Handler intsViewHandler;

    /**
     * Epoch milliseconds, persisted under key_lastAdMS in LASTAD_PREF by putLastAdShownTimeInPref.
     */
    public long lastAdShownMS; // time of the last shown ad, in ms

    private String key_lastAdMS = "KEY_LASTADMS";

    private boolean bShowStartUpAd = false;
    private boolean bShowExitAd = false;
    public boolean bShowFirstAdOnAppOpen = false;
    public boolean bShowFirstAdOnOpenTriggered = false;

    private IGT_Ad_IntsData(Context context) {
        gameActivityContext = context;
        currentAppLaunchTime = System.currentTimeMillis() / 1000;
        initPreference(context);
        updateValuesFromPref();
        getAdInfoFromHttp(context);

        SharedPreferences sharedPref = context.getSharedPreferences("LASTAD_PREF", Context.MODE_PRIVATE);
        // With no stored time the default is two minutes ago, which passes the 30 second check
        // below.
        lastAdShownMS = sharedPref.getLong(key_lastAdMS, (System.currentTimeMillis() - 1000 * 60 * 2)); // 2 minutes less current time

        bShowFirstAdOnOpenTriggered = false;
        // If the last ad was under 30 s ago the start-up ad is dropped and the next one waits 2
        // minutes; otherwise the due time is set 3 minutes in the past, so it is already due.
        if (bShowStartUpAd) {
            if (((System.currentTimeMillis() / 1000 - lastAdShownMS / 1000) < 30)) // last ad shown less than 30 secs ago
            {
                timeToShowNextAdInSecs = addWithCurrentTime(2 * 60);
                bShowStartUpAd = false;
                bShowFirstAdOnAppOpen = false;
            } else // last ad shown 30 secs or more ago
                timeToShowNextAdInSecs = addWithCurrentTime(-(3 * 60));
        } else
            timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);

        setAdBgScreenStatus(false);
    }

    private void updateValuesFromPref() {
        // A stored zero means off and any other int means on; bShowIntsAd false overrides both
        // flags.
        bShowStartUpAd = (adMonthPref.getInt(key_startUp, 0) == 0 ? false : true);
        bShowExitAd = (adMonthPref.getInt(key_exitAd, 0) == 0 ? false : true);
        bShowFirstAdOnAppOpen = bShowStartUpAd;
        if (bShowIntsAd == false) {
            bShowFirstAdOnAppOpen = bShowStartUpAd = false;
        }
        nTimeIntervalMinForNextAd = adMonthPref.getInt(key_mins, nDefTimeIntervalMinForNextAd);
        // Intervals below 2 minutes are raised to 2.
        if (nTimeIntervalMinForNextAd < 2)
            nTimeIntervalMinForNextAd = 2;
    }

    public static void createIntsDataObj(Context context) {
        intsData = new IGT_Ad_IntsData(context);
    }

    AdPanelV3 panelDataV3;

    public void createPanelobjV3(Context context, int startUpAdPopUpInterval, RelativeLayout rsL, String analyticsRwgId, int orientation) {
        panelDataV3 = new AdPanelV3(context, startUpAdPopUpInterval, rsL, analyticsRwgId, orientation);
    }

    public AdPanelV3 getPanelDataObjV3() {
        return panelDataV3;
    }

    public static IGT_Ad_IntsData getIntsDataObj() {
        return intsData;
    }

    /**
     * Does nothing when bShowIntsAd is false, leaving isAdObjInstantiated false so every later
     * request is ignored; any exception also turns interstitials off globally.
     */
    public void infoAdMobMedInts(Context context, String admobIntsId) {
        try {
            isAdObjInstantiated = false;
            if (bShowIntsAd) {
                adMobMedInts = new InterstitialAd(context);
                adMobMedInts.setAdUnitId(admobIntsId);
                adReq = new AdRequest.Builder().build();
                adMobMedInts.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("Ads", "onAdLoaded");
                        // The start-up ad is shown once loaded, and the interval restarts then, not
                        // when it was requested.
                        if (bShowFirstAdOnOpenTriggered) {
                            bShowFirstAdOnOpenTriggered = false;
                            adMobMedInts.show();
                            bShowFirstAdOnAppOpen = false;
                            timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);
                        }
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClosed() {

                        igtIntsAdListener.IntsAdClosed();
                        setAdBgScreenStatus(false);
                        super.onAdClosed();
                        // Loading the next ad right after close keeps one ready for the next
                        // showOrLoadAdMobMedInts call.
                        loadIntsByHandler();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // The listener is told of a close only when no AdPanelV3 is showing.
                        if (IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() == null
                                || IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().bShowing == false)
                            igtIntsAdListener.IntsAdClosed();
                        setAdBgScreenStatus(false);
                        super.onAdLeftApplication();
                    }
                });
                // 1: show or load, 2: load, 3: show exit ad
                intsViewHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            showOrLoadAdMobMedInts();
                        }
                        if (msg.what == 2) {
                            loadAdmobMedInts();
                        }
                        if (msg.what == 3) {
                            showExitAd();
                        }
                    }
                };

                isAdObjInstantiated = true;
            }
        } catch (Exception e) {
            isAdObjInstantiated = false;
            bShowIntsAd = false;
            e.printStackTrace();
        }

    }

    private void putLastAdShownTimeInPref() {
        SharedPreferences sharedPref = gameActivityContext.getSharedPreferences("LASTAD_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key_lastAdMS, System.currentTimeMillis());
        editor.commit();
    }

    public void loadIntsByHandler() {
        if (isAdObjInstantiated == true && bShowIntsAd) {
            Message msg = new Message();
            msg.what = 2;
            if (intsViewHandler != null)
                intsViewHandler.sendMessage(msg);
        }
    }

    public void loadAdmobMedInts() {
        if (bShowIntsAd && isAdObjInstantiated)
            adMobMedInts.loadAd(adReq);
    }

    public void showOrLoadIntsByHandler() {
        if (isAdObjInstantiated == true) {
            Message msg = new Message();
            msg.what = 1;
            if (intsViewHandler != null)
                intsViewHandler.sendMessage(msg);
        }
    }

    public void showIntsByHandler() {

        if (isAdObjInstantiated == true) {
            Message msg = new Message();
            msg.what = 3;
            if (intsViewHandler != null)
                intsViewHandler.sendMessage(msg);
        }
    }

    public void showExitAd() {
        // Exit ads need the stored exit-ad flag and an already loaded ad; no load is started here.
        if (isAdObjInstantiated == true && bShowExitAd) {
            if (adMobMedInts != null && adReq != null) {
                if (adMobMedInts.isLoaded() == true) {
                    adMobMedInts.show();;
                    timeToShowExitAdInSecs = addWithCurrentTime(30);
                }
            }
        }
    }

    public void showOrLoadAdMobMedInts() {
        if (bShowIntsAd && isAdObjInstantiated) {
            // the clock went back: make the next ad due immediately
            if (currentAppLaunchTime > System.currentTimeMillis() / 1000) {
                timeToShowNextAdInSecs = (System.currentTimeMillis() / 1000 - (((nTimeIntervalMinForNextAd + 5) * 60)));
                currentAppLaunchTime = System.currentTimeMillis() / 1000;
            }

            if (adMobMedInts != null && adReq != null) {
                // First-open path: it starts a load and returns, and the listener's onAdLoaded
                // shows the ad once it arrives, meanwhile the background screen is raised through
                // IntsBgScrStart.
                if (bShowFirstAdOnAppOpen) {
                    bShowFirstAdOnAppOpen = false;
                    adMobMedInts.loadAd(adReq);
                    bShowFirstAdOnOpenTriggered = true;

                    putLastAdShownTimeInPref();
                    timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);

                    if (getAdBgScreenStatus() == false) {
                        igtIntsAdListener.IntsBgScrStart();
                        intsAdBgScrStartTime = System.currentTimeMillis() / 1000;
                        setAdBgScreenStatus(true);
                    }
                    return;
                }

                Log.d("Ads", "onAdLoaded = " + adMobMedInts.isLoaded());
                // A loaded ad shows only when due; showing pushes the next ad one interval ahead
                // and allows an exit ad only after 30 s. An unloaded ad starts a new load, and
                // nothing is shown on this call.
                if (adMobMedInts.isLoaded() == true) {
                    if (isTimeToShowAd() == true) {
                        Log.d("Ads", "onAdDisplay");
                        adMobMedInts.show();;
                        igtIntsAdListener.IntsAdDisplayed();
                        timeToShowNextAdInSecs = addWithCurrentTime(nTimeIntervalMinForNextAd * 60);
                        timeToShowExitAdInSecs = addWithCurrentTime(30);
                        putLastAdShownTimeInPref();
                    }
                }
                else
                {

                    adMobMedInts.loadAd(adReq);

                }
            }

        }
    }

    public boolean hasInternetConn() {
        ConnectivityManager cm = (ConnectivityManager) gameActivityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        return (info != null && info.isConnectedOrConnecting());
    }

    private long addWithCurrentTime(int secs) {
        return (System.currentTimeMillis() / 1000 + secs);
    }

    protected boolean isTimeToShowAd() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Due when the stored time is now or earlier; for example, a time set 180 s in the past is
        // due at once.
        return (long) (timeToShowNextAdInSecs - currentTime) <= 0 ? true : false;
    }

    public boolean isTimeToShowExitAd() {
        long currentTime = System.currentTimeMillis() / 1000;
        return (long) (timeToShowExitAdInSecs - currentTime) <= 0 ? true : false;
    }

}
