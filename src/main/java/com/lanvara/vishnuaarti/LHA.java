/*
 * Displays a fixed Devanagari lyrics text, parsed from HTML, in a scroll view that auto-advances
 * one pixel per 200 ms tick, above or beside an adaptive banner ad. onCreate installs the crash
 * handler, builds and adds the AdView, loads an ad only when online, sets the text and starts the
 * scroll loop on a main-thread Handler. That loop reposts itself each tick, reads the shared
 * AppSettings.autoScroll flag each time, and is removed in onPause, onDestroy and onBackPressed
 * and posted again in onResume, alongside the matching AdView pause, destroy and resume calls.
 */
package com.lanvara.vishnuaarti;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LHA extends Activity {
    /**
     * Stays null if setup fails before it is created, so every lifecycle method checks it before
     * use.
     */
    private AdView adView;
    private AdRequest adRequest;
    FrameLayout adContainer;
    private ScrollView scrollView;
    private TextView lyricsView;
    /**
     * Made on the main thread in onCreate, so the scroll runnable runs on the UI thread and may
     * call view methods directly.
     */
    private Handler handler;
    private int scrollPosition;


    // Runnable for scrolling
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollPosition++;
            // The counter wraps once it passes the last line: with 90 lines, the value 90 resets
            // to 0, and with 0 lines before layout it is reset on every tick.
            if (scrollPosition > lyricsView.getLineCount() - 1) {
                scrollPosition = 0; // Wrap the line counter
            }
            // When AppSettings.autoScroll is false the runnable keeps firing but does not move the
            // view.
            if(AppSettings.autoScroll) {
                // Moves one pixel per tick, about 5 pixels a second; ScrollView clamps at the end
                // of the content, so the view rests at the bottom.
                scrollView.smoothScrollBy(0, 1); // Adjust scroll speed by changing the value
            }
            // Posting again from within run is what keeps the loop going; nothing else posts it
            // once it has started.
            handler.postDelayed(this, 200); // Adjust scrolling speed by changing the delay

        }
    };



    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as no active network.
        NetworkInfo activeNetworkInfo = (connMgr != null) ? connMgr.getActiveNetworkInfo() : null;
        // Reports true only when an active network exists and is connected; loadAd is skipped
        // otherwise.
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }


    private void loadAd() {
        // The ad size must be set before the request is made, and an AdView takes it only once.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density gives dp, truncated by the cast: 720 px at density 2.0
        // gives exactly 360, which is passed to the SDK to choose a banner height for the current
        // orientation.
        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LHA.this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup errors are printed and swallowed instead of closing the activity.
        try {
            super.onCreate(savedInstanceState);
            // Installs CrashHandler as the default for uncaught exceptions on every thread of the
            // process.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            getResources().getConfiguration();
            // The layout has to be set before the views below are looked up by id.
            setContentView(R.layout.alh);

            scrollView = findViewById(R.id.h_scroll);
            adRequest = new AdRequest.Builder().build();
            adContainer = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.ad_unit_id2));
            // Removing existing children first leaves only the new AdView in the container.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            // When offline the AdView is added but no ad is requested in this method.
            if (isNetworkConnected()) {
                loadAd();
            }

            TextView headingView = findViewById(R.id.tvLyricsHh);
            lyricsView = findViewById(R.id.tvLyricsHd);

            // Kept in its own try so a text failure still lets scrolling start.
            try {
                String htmlText="ॐ जय जगदीश हरे,<br>" +
                        "स्वामी ! जय जगदीश हरे।<br>" +
                        "भक्त जनों के संकट,<br>" +
                        "दास जनों के संकट,<br>" +
                        "क्षण में दूर करे॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "ॐ जय जगदीश हरे,<br>" +
                        "स्वामी ! जय जगदीश हरे।<br>" +
                        "भक्त जनों के संकट,<br>" +
                        "दास जनों के संकट,<br>" +
                        "क्षण में दूर करे॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "जो ध्यावे फल पावे,<br>" +
                        "दुःख बिन से मन का।<br>" +
                        "स्वामी दुःख बिन से मन का।<br>" +
                        "सुख सम्पत्ति घर आवे,<br>" +
                        "सुख सम्पत्ति घर आवे,<br>" +
                        "कष्ट मिटे तन का॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "मात-पिता तुम मेरे,<br>" +
                        "शरण गहूँ  किसकी।<br>" +
                        "स्वामी शरण गहूँ  किसकी।<br>" +
                        "तुम बिन और न दूजा,<br>" +
                        "तुम बिन और न दूजा,<br>" +
                        "आस करूँ जिसकी॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "तुम पूरण परमात्मा,<br>" +
                        "तुम अन्तर्यामी।<br>" +
                        "स्वामी तुम अन्तर्यामी।<br>" +
                        "पारब्रह्म परमेश्वर,<br>" +
                        "पारब्रह्म परमेश्वर,<br>" +
                        "तुम सबके स्वामी॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "तुम करुणा के सागर,<br>" +
                        "तुम पालन-कर्ता।<br>" +
                        "स्वामी तुम पालन-कर्ता।<br>" +
                        "मैं मूरख खल कामी,<br>" +
                        "मैं सेवक तुम स्वामी,<br>" +
                        "कृपा करो भर्ता॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "तुम हो एक अगोचर,<br>" +
                        "सबके प्राणपति।<br>" +
                        "स्वामी सबके प्राणपति।<br>" +
                        "किस विधि मिलूँ दयामय,<br>" +
                        "किस विधि मिलूँ दयामय,<br>" +
                        "तुमको मैं कुमति॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "दीन-बन्धु दुखहर्ता,<br>" +
                        "तुम ठाकुर मेरे।<br>" +
                        "स्वामी रक्षक तुम मेरे।<br>" +
                        "अपने हाथ उठा\u200cओ,<br>" +
                        "अपनी शरण लगा\u200cओ,<br>" +
                        "द्वार प\u0921\u093cा तेरे॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "विषय-विकार मिटा\u200cओ,<br>" +
                        "पाप हरो देवा।<br>" +
                        "स्वमी पाप हरो देवा।<br>" +
                        "श्रद्धा-भक्ति ब\u0922\u093cा\u200cओ,<br>" +
                        "श्रद्धा-भक्ति ब\u0922\u093cा\u200cओ,<br>" +
                        "सन्तन की सेवा॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "ॐ जय जगदीश हरे,<br>" +
                        "स्वामी ! जय जगदीश हरे।<br>" +
                        "भक्त जनों के संकट,<br>" +
                        "दास जनों के संकट,<br>" +
                        "क्षण में दूर करे॥<br>" +
                        "ॐ जय जगदीश हरे॥<br><br>" +

                        "ॐ जय जगदीश हरे,<br>" +
                        "स्वामी ! जय जगदीश हरे।<br>" +
                        "भक्त जनों के संकट,<br>" +
                        "दास जनों के संकट,<br>" +
                        "क्षण में दूर करे॥<br>" +
                        "ॐ जय जगदीश हरे॥<br>"
                        ;

                // Each <br> becomes a line break, and the doubled <br> at the end of a verse
                // leaves one blank line before the next verse.
                lyricsView.setText(Html.fromHtml(htmlText));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            scrollView.setSmoothScrollingEnabled(true); // Enable smooth scrolling
            scrollPosition = 0; // Reset the line counter
            handler = new Handler();
            // The first tick runs 200 ms after this call.
            startScrolling(); // Start the scrolling
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void startScrolling() {
        // Called from both onCreate and onResume: any queued copy is dropped so only one runs.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 200); // Adjust scrolling speed by changing the delay
    }

    private void stopScrolling() {
        handler.removeCallbacks(scrollRunnable);
        // Also drops every other message queued on this handler, which here only ever carries the
        // scroll runnable.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back action finishes the activity, and its onPause and onDestroy remove the
        // runnable again, which then finds nothing to remove.
        stopScrolling(); // Stop the scrolling when the back button is pressed
    }
    @Override
    public void onDestroy() {
        stopScrolling(); // Stop the scrolling when the activity is destroyed
        if (adView != null) {
            // Frees the ad view while the activity still exists, before super.onDestroy.
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // The runnable is removed first so no tick runs once the activity leaves the foreground.
        stopScrolling(); // Stop the scrolling when the activity is paused
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Posts again with a new 200 ms delay, keeping the scroll offset and counter from before
        // the pause.
        startScrolling(); // Resume the scrolling when the activity is resumed
    }
}
