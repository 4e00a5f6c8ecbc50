package com.ralrozo.an.adlibrary2;

import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class IGT_Ad_RewardVideoAdManager$2 implements RewardedVideoAdListener {
    IGT_Ad_RewardVideoAdManager$2() {
    }

    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(IGT_Ad_RewardVideoAdManager.context, "onRewardedVideoAdLeftApplication",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Preloads the next ad and resets the retry count. If no reward came during this showing, the
     * interval drops to 60 seconds.
     */
    public void onRewardedVideoAdClosed() {
        if(IGT_Ad_RewardVideoAdManager.videoRewardListener!=null)
            IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardedVideoAdClosed();
        IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
        IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount = 0;
        IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = false;
        if (!IGT_Ad_RewardVideoAdManager.bRewarded){
            IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs = 60;
        }
        // The close time is stored in milliseconds from currentTimeMillis.
        IGT_Ad_RewardVideoAdManager.videoEdit.putLong(IGT_Ad_RewardVideoAdManager.LAST_VIDEO_WATCHED_TIME_PREF_MS, System.currentTimeMillis());
        IGT_Ad_RewardVideoAdManager.videoEdit.commit();
    }

    public void onRewardedVideoAdFailedToLoad(int i) {
        // The loading flag is cleared first so that the retry below passes the guard in
        // loadRewardedVideoAd.
        IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
        IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = false;
        // At most three retries, and only while there is a connection. The count resets when an ad
        // closes.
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
        // Cleared on each opening so that onRewardedVideoAdClosed sees only a reward from this
        // showing.
        IGT_Ad_RewardVideoAdManager.bRewarded = false;
    }

    public void onRewarded(RewardItem rewardedVideoAdCallback) {
        // Pref minutes times 60. For example, 5 becomes a 300-second interval.
        IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs = IGT_Ad_RewardVideoAdManager.videoPref.getInt(IGT_Ad_RewardVideoAdManager.TIME_INTERVAL_IN_SECS_PREF, IGT_Ad_RewardVideoAdManager.videoDefaultTimeInMins) * 60;
        IGT_Ad_RewardVideoAdManager.bRewarded = true;
        if(IGT_Ad_RewardVideoAdManager.videoRewardListener!=null)
            IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardForVideoAd(rewardedVideoAdCallback);
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoCompleted() {
    }
}
