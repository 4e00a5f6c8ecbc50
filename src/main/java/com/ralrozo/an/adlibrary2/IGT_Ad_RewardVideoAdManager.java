/*
 * Manages one shared rewarded video ad through static state. init reads the "video" preferences,
 * starts a background read of the reward interval from a remote text, registers the ad callbacks
 * and requests the first ad. Loads go through loadRewardedVideoAd, where a lock and a loading flag
 * keep requests to one at a time. The callbacks request the next ad after each close and retry
 * failed loads up to three times. The remote value is stored as minutes and turned into seconds in
 * videoTimeIntervalInSecs on a reward or when the remote read fails. init must run before
 * loadRewardedVideoAd or showRewardedVideo, which use the ad instance it creates.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IGT_Ad_RewardVideoAdManager {

    /**
     * Set once init has registered the callbacks, just before the first load.
     */
    public static boolean videoAdInstatiated = false;
    static int videoDefaultTimeInMins;
    protected static SharedPreferences.Editor videoEdit;
    static SharedPreferences videoPref;
    protected static String LAST_VIDEO_WATCHED_TIME_PREF_MS = "lastVideoWatchedTimePrefKey";
    static String TIME_INTERVAL_IN_SECS_PREF = "timeIntervalInSecsPrefKey";
    /**
     * Seconds before the next reward is offered: stored minutes times 60 on a reward or on
     * fallback, and 60 when an ad closes without a reward.
     */
    static int videoTimeIntervalInSecs;
    /**
     * Cleared when an ad opens and set in onRewarded, so at close it tells whether this viewing
     * earned a reward.
     */
    static boolean bRewarded;
    static int MSG_REWARD_SHOW_AD = 1;
    static int MSG_REWARD_LOAD_AD = 2;
    /**
     * True from a load request until its loaded or failed callback; it is checked and set under
     * mLock.
     */
    static boolean mIsRewardedVideoLoading;
    static Context context;
    static String phplink;
    public static String ZONE_ID;
    private static final Object mLock = new Object();
    private static RewardedVideoAd mRewardedVideoAd;
    private static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    static VideoRewardListener videoRewardListener = null;
    static boolean bRewardVideoAdLoaded = false;

    /**
     * Retries made after failed loads; it is reset when an ad closes.
     */
    static int onFailedToLoadAdCount = 0;

    public interface VideoRewardListener{
        void rewardForVideoAd(RewardItem rewardItem);
        void rewardedVideoAdClosed();
    }

    /**
     * Reads the "video" preferences, starts the settings read on a background thread, sets the
     * listener below on a new RewardedVideoAd and starts the first load.
     */
    static void init(Context ctx, String uri, VideoRewardListener listener) {
        context = ctx;
        videoRewardListener = listener;
        videoPref = ctx.getSharedPreferences("video", Context.MODE_PRIVATE);
        videoEdit = videoPref.edit();
        videoDefaultTimeInMins = 5;
        phplink = uri;
        // The network read runs off the calling thread and writes the preference later, so an
        // early reward may still use the previously stored value.
        new Thread(new Runnable() {
            public void run() {
                readValuesFromPhp(phplink);
            }
        }).start();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            public void onRewardedVideoAdLeftApplication() {
                Toast.makeText(IGT_Ad_RewardVideoAdManager.context, "onRewardedVideoAdLeftApplication",
                        Toast.LENGTH_SHORT).show();
            }

            public void onRewardedVideoAdClosed() {
                if(IGT_Ad_RewardVideoAdManager.videoRewardListener!=null)
                    IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardedVideoAdClosed();
                // Requests the next ad at once so one is ready for the following show; resetting
                // the counter gives the new ad's failures a fresh three retries.
                IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
                IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount = 0;
                IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = false;
                if (!IGT_Ad_RewardVideoAdManager.bRewarded){
                    // A closed ad that gave no reward sets a 60 second interval instead of the
                    // stored one.
                    IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs = 60;
                }
                // Close time in epoch milliseconds, committed synchronously.
                IGT_Ad_RewardVideoAdManager.videoEdit.putLong(IGT_Ad_RewardVideoAdManager.LAST_VIDEO_WATCHED_TIME_PREF_MS, System.currentTimeMillis());
                IGT_Ad_RewardVideoAdManager.videoEdit.commit();
            }

            public void onRewardedVideoAdFailedToLoad(int i) {
                IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
                IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = false;
                // Retries at most three times in a row, and only while the connection check
                // passes. After that, no load starts until something else calls
                // loadRewardedVideoAd.
                if (IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount < 3 && IGT_Ad_IntsData.getIntsDataObj().hasInternetConn()) {
                    IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount++;
                    IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
                }
            }

            public void onRewardedVideoAdLoaded() {
                IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
                IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = true;
            }

            public void onRewardedVideoAdOpened() {
                IGT_Ad_RewardVideoAdManager.bRewarded = false;
            }

            public void onRewarded(RewardItem rewardedVideoAdCallback) {
                // The stored value is treated as minutes: with nothing saved, the default 5 gives
                // 300 seconds, and a saved 10 gives 600.
                IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs = IGT_Ad_RewardVideoAdManager.videoPref.getInt(IGT_Ad_RewardVideoAdManager.TIME_INTERVAL_IN_SECS_PREF, IGT_Ad_RewardVideoAdManager.videoDefaultTimeInMins) * 60;
                IGT_Ad_RewardVideoAdManager.bRewarded = true;
                if(IGT_Ad_RewardVideoAdManager.videoRewardListener!=null)
                    IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardForVideoAd(rewardedVideoAdCallback);
            }

            public void onRewardedVideoStarted() {
            }

            public void onRewardedVideoCompleted() {
            }
        });
        videoAdInstatiated = true;
        loadRewardedVideoAd();
    }

    static void loadRewardedVideoAd() {
        synchronized (mLock) {
            // Skips the request when one is already in flight or an ad is waiting, so repeated
            // calls from callbacks and showRewardedVideo issue only one load.
            if (!mIsRewardedVideoLoading && !mRewardedVideoAd.isLoaded()) {
                bRewardVideoAdLoaded = false;
                mIsRewardedVideoLoading = true;

                Bundle extras = new Bundle();
                // Network extra handed to the AdMob adapter along with the request.
                extras.putBoolean("_noRefresh", true);

                AdRequest adRequest;
                if(ZONE_ID != null) {
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                            }
                else {
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                            }

                mRewardedVideoAd.loadAd(AD_UNIT_ID, adRequest);
            }
        }
    }

    static void showRewardedVideo(){
        // When nothing is loaded the call only starts a load, and no ad is shown; the caller has
        // to call again after onRewardedVideoAdLoaded has run.
        if(mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.show();
        else
            loadRewardedVideoAd();
    }

    static void readValuesFromPhp(String uri){
        try
        {
            URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String value = "";
                String line;
            while ((line = reader.readLine()) != null){
                    value += line;
                }
                reader.close();
                urlConnection.disconnect();
                // Parsing and saving run on this same background thread.
                assignValues(value);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            // A failed fetch falls back to the stored interval, converted to seconds.
            readValuesFromPref();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            readValuesFromPref();
        }
    }

    private static void assignValues(String val) {
        String a[];
        a = val.split(" ");

        // Position of the reward interval depends on how many values the response holds
        int df = 0;
        // Examples: "1 5" reads index 0, "1 5 0 7" reads index 3 (7), and "1 5 8 0 0" reads index
        // 2 (8). Any other count, including one or three, reads index 0.
        if (a.length == 2) {
        } else if (a.length == 4) {
            df = 3;
        } else if (a.length == 5 || a.length == 6) {
            df = 2;
        }

        try
        {
            // An empty response splits into one empty field, which fails to parse here and falls
            // back to the stored value.
            int sec = Integer.parseInt(a[df]);
            System.out.println("reward:time from php ===="+sec);
            // Only the preference is updated; videoTimeIntervalInSecs picks up the value at the
            // next reward.
            videoEdit.putInt(TIME_INTERVAL_IN_SECS_PREF,sec);
            videoEdit.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("reward:time from php Exception occurs ====");
            readValuesFromPref();
        }
    }

    private static void readValuesFromPref() {
        // Same minutes-to-seconds conversion as in onRewarded; a stored 3 gives 180.
        videoTimeIntervalInSecs = videoPref.getInt(TIME_INTERVAL_IN_SECS_PREF,videoDefaultTimeInMins)*60;
        System.out.println("reward:read value from pref is ===="+videoTimeIntervalInSecs);
    }
}
