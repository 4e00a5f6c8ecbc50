// Stand-in for Google Mobile Ads' AdView (not served here): a plain View that shows nothing.
// A load reports loaded to its listener; no network. It keeps its size, its load count and whether
// it was last paused, so tests can see what the ad library asked of it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private AdListener listener;
	private AdSize adSize;
	public int loads;
	public boolean paused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loads++;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
