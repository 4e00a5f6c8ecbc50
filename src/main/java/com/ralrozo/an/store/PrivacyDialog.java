/*
 * Shows a fixed privacy-policy page in a WebView inside a dimmed full-screen overlay with a close
 * button, all held in static fields. create builds the views from the given screen size and must
 * run before show or hide. Links containing "support" go to another app while the policy page is
 * reloaded, and load errors fall back to a bundled asset page.
 */
package com.ralrozo.an.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ralrozo.swiped2.MenuManager;
import com.ralrozo.swiped2.R;
import com.ralrozo.swiped2.SoundPlayer;

public class PrivacyDialog {
    public static RelativeLayout container, parent;
    public static boolean visible = false;
    
	public static void create(final Context context, RelativeLayout parent, int screenWidth, int screenHeight) {
		PrivacyDialog.parent = parent;
		System.out.println("===Layout = " + PrivacyDialog.parent);
		float factor = 0.84f;
        // For a 1000x600 screen: an 840x504 web area at margins 80 and 48, and a 94 px close
        // button whose centre sits on the area's top-right corner (left 873, top 1).
        int imageWidth = Math.round(screenWidth * factor); 
        int imageHeight = Math.round(screenHeight * factor);
        int marginLeft = Math.round((screenWidth*0.08f));
        int marginTop = Math.round((screenHeight*0.08f));
	    container = new RelativeLayout(context);
        RelativeLayout webContainer = new RelativeLayout(context);
        Button close = new Button(context); 
        // It is final so the anonymous client can reload it.
        final WebView webView;
		
        int elementSize = Math.round(screenWidth*0.09375f);
		close.setBackgroundResource(R.drawable.btn_close);
        LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(elementSize, elementSize);
        
        closeBtnParams.leftMargin = marginLeft + imageWidth - elementSize / 2;
        closeBtnParams.topMargin = marginTop - elementSize / 2;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (MenuManager.isSoundEnabled()) SoundPlayer.playSound(12);
            	PrivacyDialog.hide();
            }
        });

		container.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		// Alpha 180 of 255 dims the screen behind the dialog.
		container.setBackgroundColor(Color.argb(180, 0, 0, 0));

        // Create Layouts
        LayoutParams webParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        webParams.leftMargin = marginLeft;
        webParams.topMargin = marginTop;

		webView = new WebView(context);
		webView.loadUrl("https://games.example/fb/app_privacy_policy_noscores.html");
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
	
			// Support links open in the external browser; the policy page is reloaded
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following the link, and the reload keeps
				// the policy page on screen. Other URLs get the default handling, which lets the
				// WebView load them.
				if (url.contains("support")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(i);
					webView.loadUrl("https://games.example/fb/app_privacy_policy_noscores.html");
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
	
			// Show the bundled error page from the assets
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
					webView.loadUrl("file:///android_asset/errorpage.html");
			}
	
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
	
		});

        // Create Layout
		webContainer.addView(webView,new RelativeLayout.LayoutParams((int) (screenWidth*0.8f)+(int)(screenWidth*0.1f),(int) (screenHeight*0.8f) + (int)(screenHeight*0.1f)));
        
        // The WebView asks for about 90% of each screen dimension inside webContainer, which is
        // itself 84% of each.
        container.addView(webContainer,webParams);
        // The close button is added after webContainer, so it draws above the web area where the
        // two overlap.
        container.addView(close, closeBtnParams);
	}
    
    public static void show(){
		// hide detaches container if it is still attached, because addView throws when the view
		// already has a parent; removeView on a view that is not a child has no effect.
		hide();
        visible = true;
		parent.addView(container);
		container.setVisibility(View.VISIBLE);
    }

    public static void hide(){
    	visible = false;
    	parent.removeView(container);
    	container.setVisibility(View.INVISIBLE);
    }

}
