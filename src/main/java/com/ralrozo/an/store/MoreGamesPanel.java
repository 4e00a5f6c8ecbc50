/*
 * Builds and toggles a single full-screen overlay that lists other games in a WebView, with a
 * title banner above it and a close button on its top-right corner. All state is static, so create
 * must run with an Activity context and the parent layout before show, hide or isShowing are used,
 * and a later create replaces the earlier overlay. create gathers the installed packages whose
 * names contain either publisher marker and sends them, with the app's own short name and the
 * screen width, as query parameters. Its WebViewClient sends store links to the Play Store app and
 * then reloads the listing. show and hide attach and detach the overlay from the parent and keep
 * the visible flag in step.
 */
package com.ralrozo.an.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.List;

import com.ralrozo.swiped2.ActivityHolder;
import com.ralrozo.swiped2.IGT_GameActivity;
import com.ralrozo.swiped2.MenuManager;
import com.ralrozo.swiped2.SoundPlayer;

public class MoreGamesPanel {
	static WebView webView;
    private static RelativeLayout container, parent;
    private static boolean visible = false;
    private static final String BASE_URL = "https://games.example/mobileads/moregames/an/an_moregames_v2.php?";
    private static String url;
    /**
     * Tilde-separated list rebuilt by each create: for example com.ralrozo.an.foo becomes "foo~",
     * and any other matching package keeps its full name.
     */
    private static String installedApps;
    
    @SuppressLint("NewApi")
    public static void create(Context context, int closeBtnResId, int titleResId, RelativeLayout parent){
    	
    	// Get the real screen width & height
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics exists only from API 17 and reports the full display size; older devices
		// fall back to getMetrics, which may leave out system bars.
		if (Build.VERSION.SDK_INT >= 17) {
			((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		}
		
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		MoreGamesPanel.parent = parent;
        float factor = 0.84f;
        
        // For a 1024x768 screen: imageWidth 860, imageHeight 614, bannerHeight
        // round(860*132/1024)=111, marginLeft 82 and marginTop round(77+55.5)=133. The banner
        // therefore sits at top 22 and ends exactly where the web area begins.
        int imageWidth = Math.round(screenWidth * factor); 
        int imageHeight = Math.round(screenHeight * 0.8f);
        int bannerHeight = Math.round(imageWidth *(132f/1024f));
        int marginLeft = Math.round((screenWidth*0.08f));
        // The first term centres the 80% area vertically; adding half the banner height centres
        // banner and web area together as one block.
        int marginTop = Math.round((screenHeight - imageHeight ) / 2f + bannerHeight*0.5f);
        
        container = new RelativeLayout(context);
        RelativeLayout webContainer = new RelativeLayout(context);
        ImageView banner = new ImageView(context);
        
        // Collect the short names of installed apps from the same publisher
        installedApps = "";
        // GET_META_DATA only adds metadata to each entry, and the filter below looks at package
        // names only.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            final String pack = packageInfo.packageName;
            // This is a substring match, so a package containing either marker anywhere in its
            // name is included.
            if(pack.contains("ralrozo") || pack.contains("igt")){
            	installedApps += pack.replace("com.ralrozo.an.", "")+"~";
            }
        }
        
        container.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        // Alpha 180 of 255 dims the screen behind the panel.
        container.setBackgroundColor(Color.argb(180, 0,0,0));
        
        // Create Layouts
        LayoutParams webParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        webParams.leftMargin = marginLeft;
        webParams.topMargin = marginTop;
        
        // Create custom banner logo
        // Add banner image LayoutParams
        banner.setImageResource(titleResId);
        LayoutParams titleParams = new RelativeLayout.LayoutParams(imageWidth, bannerHeight);
        titleParams.leftMargin = Math.round(marginLeft);
        titleParams.topMargin = marginTop - bannerHeight;
        
        // Add custom close button button
        Button close = new Button(context); 
        close.setBackgroundResource(closeBtnResId);
        // The button is 0.09375 of the screen width, which is 96 px on a 1024-wide screen.
        int elementSize = Math.round(screenWidth*0.09375f);
        LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(elementSize, elementSize);
        
        // The button is centred horizontally on the web area's right edge and placed half a button
        // plus 5 px above its top; in the 1024x768 example that gives left 894 and top 80.
        closeBtnParams.leftMargin = marginLeft + imageWidth - elementSize / 2;
        closeBtnParams.topMargin = marginTop - (elementSize / 2 + 5);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (MenuManager.isSoundEnabled()) SoundPlayer.playSound(12);
            	MoreGamesPanel.hide();
            }
        });

        webView = new WebView(context);
        // This is the app's package name with the publisher prefix removed, sent as the src
        // parameter.
        String src = context.getPackageName().replace("com.ralrozo.an.", "");
        // The full query, built on the base each time, is kept in the static url so onPageStarted
        // can reload this same listing.
        url = BASE_URL + "src="+src+"&insts="+installedApps+"&w="+screenWidth; 
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

        	@Override
            public void onPageFinished(WebView view, String url){

            }
        	
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.contains("play.google")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, 
                        		Uri.parse("market://details?id="+extractPackageId(url)));
						ActivityHolder.getActivity().startActivity(i);
                    } catch (Exception ex) {
                        if (IGT_GameActivity.isPlayStoreInstalled(ActivityHolder.getActivity())) {
                            IGT_GameActivity.uiHandler.sendEmptyMessage(10);
                        } else {
                            IGT_GameActivity.uiHandler.sendEmptyMessage(11);
                        }
                    }
                    // This reload runs whether or not the intent started and replaces the store
                    // page with the listing; it uses the static field, not the parameter of the
                    // same name.
                    webView.loadUrl(MoreGamesPanel.url);

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load every link itself, which is how store
                // links reach onPageStarted.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
            	// The WebView first goes to a blank page to drop the failed content, then loads
            	// the bundled asset error page.
            	webView.loadUrl("about:blank");
            	webView.loadUrl("file:///android_asset/errorpage.html");
            }
        });
        
        // Create Layout
        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (screenWidth*0.8f)+(int)(screenWidth*0.1f),(int) (screenHeight*0.8f) + (int)(screenHeight*0.1f));
        // The WebView asks for about 90% of each screen dimension (921x691 for 1024x768), which is
        // more than the 860x614 that webParams gives webContainer.
        webContainer.addView(webView,layoutParams2);

        // Add custom close button to the container 
        container.addView(close, closeBtnParams);

        // Add custom banner
        container.addView(banner, titleParams);

        container.addView(webContainer, webParams);
        
        // Not shown until show() is called
        visible = false;
    }
    
    private static String extractPackageId(String url) {
        url = url.replace(url.substring(0, url.indexOf("?id=") + 4), "");
        // No further parameters after the id
        if (url.indexOf("&") < 0) return url;
        return url.replace(url.substring(url.indexOf("&"), url.length()), "");
    }

    public static void show(){    	
    	// addView throws when container already has a parent, so show must not run twice without a
    	// hide in between; PrivacyDialog.show calls hide first for this reason.
    	parent.addView(container);
    	container.setVisibility(View.VISIBLE);
        visible = true;
    }

    public static void hide(){
    	// removeView has no effect when container is not attached, so repeated hide calls only
    	// reset the flag.
    	parent.removeView(container);
    	container.setVisibility(View.INVISIBLE);
    	visible = false;
    }

    public static boolean isShowing(){
        return visible;
    }    

}
