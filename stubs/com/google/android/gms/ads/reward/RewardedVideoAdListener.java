// Stand-in for Google Mobile Ads' RewardedVideoAdListener (not served here): the callbacks the ad
// library implements.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();

	void onRewardedVideoCompleted();

	void onRewarded(RewardItem rewardItem);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdLeftApplication();
}
