// Stand-in for Google Mobile Ads' RewardItem (not served here): the token a watched video hands to
// its listener.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
