/*
 * Fetches interstitial ad settings from the remote text at the static uri on a background thread
 * and saves them to the "admonthpref" shared preferences. getAdInfoFromHttp reads the whole body
 * and splits it on spaces. It passes the parsed numbers to one of two putValuesInPref overloads,
 * which clamp the ad interval and commit the start-up, interval and exit-ad values. initPreference
 * must run before a fetch completes, because the overloads write through the editor it creates.
 * The background-screen flag and the listener are plain state that other code reads and sets.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keeps the interstitial ad settings read from a remote text file in shared preferences.
 */

public class IGT_Ad_IntsDataHelper {

    /**
     * Callbacks for interstitial display, close and background-screen start; the single listener
     * is kept in a static field, so every instance shares it.
     */
    public interface IGT_IntsAdListener {
        void IntsAdDisplayed();

        void IntsAdClosed();

        void IntsBgScrStart();
    }

    public static String uri;
    public static IGT_IntsAdListener igtIntsAdListener;

    private boolean bShowingAdBgScr = false;

    /**
     * Seconds since the epoch, taken when the object is built.
     */
    public long intsAdBgScrStartTime = System.currentTimeMillis() / 1000;
    int nDefTimeIntervalMinForNextAd = 3;
    /**
     * Current minutes between ads: it starts at the default 3 and changes only when
     * putValuesInPref accepts a value.
     */
    int nTimeIntervalMinForNextAd = nDefTimeIntervalMinForNextAd;
    /**
     * Accepted interval range in minutes: values below 2 are raised to 2, and values of 60 or more
     * are rejected so that nothing is saved.
     */
    final int nMiniTimeIntervalMinForAds = 2, nMaxTimeIntervalMinForAds = 60;

    SharedPreferences adMonthPref;
    SharedPreferences.Editor adMonthEditor;

    String key_startUp;
    String key_mins;
    String key_exitAd;

    public IGT_Ad_IntsDataHelper() {
        key_startUp = "startUpStatusKey";
        key_mins = "adIntervalMinsKey";
        key_exitAd = "exitAdStatusKey";
    }

    public void initPreference(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        adMonthPref = context.getSharedPreferences("admonthpref", 0);
        adMonthEditor = adMonthPref.edit();
    }

    public static void setIgtAdListener(IGT_IntsAdListener IGT_IntsAdListener) {
        igtIntsAdListener = IGT_IntsAdListener;
    }

    public boolean getAdBgScreenStatus() {
        return bShowingAdBgScr;
    }

    public boolean setAdBgScreenStatus(boolean b) {
        bShowingAdBgScr = b;
        return bShowingAdBgScr;
    }

    public void getAdInfoFromHttp(Context context) {

        // The network read runs off the calling thread, and its results only reach preferences;
        // nothing is returned to the caller.
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection urlConnection = null;
                try
                {
                    URL url = new URL(uri);
                    urlConnection =  (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String value = "";
                    String line;
                    while ((line = reader.readLine()) != null){
                        // Lines are joined with no separator, so values must be space separated
                        // within a line rather than split across lines.
                        value += line;
                    }

                    // The response is a space separated list; its length tells which values it holds
                    String a[];
                    a = value.split(" ");
                    if(a.length == 2)
                    {
                        int m_startUp = Integer.parseInt(a[0]);
                        int sec = Integer.parseInt(a[1]);
                        putValuesInPref(m_startUp, sec);
                    }
                    else if(a.length == 3 || a.length == 4)
                    {
                        int m_startUp = Integer.parseInt(a[0]);
                        int sec = Integer.parseInt(a[1]);
                        int m_exitAd = Integer.parseInt(a[2]);
                        putValuesInPref(m_startUp, sec, m_exitAd);
                    }
                    else if(a.length == 5 || a.length == 6)
                    {
                        int m_startUp = Integer.parseInt(a[0]);
                        int sec = Integer.parseInt(a[1]);
                        // With five or six values the exit-ad value is saved as 0 whatever the
                        // third field holds.
                        int m_exitAd = 0;
                        putValuesInPref(m_startUp, sec, m_exitAd);
                    }
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                catch (IOException | NumberFormatException e)
                {
                    // A non-numeric field lands here before any put, so nothing is saved and the
                    // earlier preferences stay.
                    e.printStackTrace();
                } finally {
                    // Runs whether the read succeeded or not, so the connection is closed on every
                    // path where it was opened.
                    if(urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    private void putValuesInPref(int m_in_startObj, int m_in_mins, int m_in_exitAdObj) {
        // Values below 2, negatives included, become 2 both locally and in
        // nTimeIntervalMinForNextAd.
        if (m_in_mins < nMiniTimeIntervalMinForAds)
            m_in_mins = nTimeIntervalMinForNextAd = nMiniTimeIntervalMinForAds;

        // Example: "1 1" gives 1 minute, which is raised to 2 and saved. "1 75" returns here, so
        // both the preferences and nTimeIntervalMinForNextAd keep their old values.
        if (m_in_mins >= nMaxTimeIntervalMinForAds)
            return;

        nTimeIntervalMinForNextAd = m_in_mins;
        adMonthEditor.putInt(key_startUp, m_in_startObj);
        adMonthEditor.putInt(key_mins, m_in_mins);
        adMonthEditor.putInt(key_exitAd, m_in_exitAdObj);
        // commit writes synchronously, which is acceptable here because this runs on the fetch
        // thread.
        adMonthEditor.commit();
    }

    /**
     * Two-value form: any exit-ad value saved earlier is left untouched.
     */
    private void putValuesInPref(int m_in_startObj, int m_in_mins) {
        if (m_in_mins < nMiniTimeIntervalMinForAds)
            m_in_mins = nTimeIntervalMinForNextAd = nMiniTimeIntervalMinForAds;

        if (m_in_mins >= nMaxTimeIntervalMinForAds)
            return;

        nTimeIntervalMinForNextAd = m_in_mins;
        adMonthEditor.putInt(key_startUp, m_in_startObj);
        adMonthEditor.putInt(key_mins, m_in_mins);
        adMonthEditor.commit();
    }
}
