/*
 * Shows a fixed, HTML-formatted lyrics text in a scroll view that creeps down one pixel every 200
 * ms, with an adaptive banner ad in a separate container. onCreate builds the ad view, requests an
 * ad only when a network is connected, fills the text view and starts a self-rescheduling runnable
 * on a main-thread Handler. The lifecycle methods work in pairs: onPause and onDestroy remove the
 * runnable and pause or destroy the ad, while onResume resumes the ad and posts the runnable
 * again. Whether a tick moves the view depends on the shared AppSettings.autoScroll flag, which is
 * read on every tick.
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

public class LEA extends Activity {
    /**
     * Built in onCreate rather than taken from the layout; it stays null if setup throws before it
     * is created, which is why the lifecycle methods check it.
     */
    private AdView adView;
    private AdRequest adRequest;
    FrameLayout adContainer;
    private ScrollView scrollView;
    private TextView lyricsView;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper and every tick runs
     * on the UI thread, where the views may be touched.
     */
    private Handler handler;
    private int scrollPosition;

    // Runnable for scrolling
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollPosition++;
            // With 80 laid-out lines the counter runs 1 to 79, and the tick that makes it 80
            // resets it to 0; before layout getLineCount() is 0, so every tick resets it to 0.
            if (scrollPosition > lyricsView.getLineCount() - 1) {
                scrollPosition = 0; // Wrap the line counter
            }
            // When AppSettings.autoScroll is false the runnable still keeps firing but leaves the
            // view where it is, so the flag can change while the screen is open.
            if(AppSettings.autoScroll) {
                // One pixel per 200 ms tick is about 5 pixels a second; at the bottom ScrollView
                // clamps the offset, so the view simply stays there.
                scrollView.smoothScrollBy(0, 1); // Adjust scroll speed by changing the value
            }
            // Posting again from inside run keeps the loop alive until stopScrolling removes it.
            handler.postDelayed(this, 200); // Adjust scrolling speed by changing the delay

        }
    };



    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so a missing service is treated the same as having no
        // active network.
        NetworkInfo activeNetworkInfo = (connMgr != null) ? connMgr.getActiveNetworkInfo() : null;
        // Returns false when there is no active network or it is not yet connected, so no ad
        // request is made offline.
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }


    private void loadAd() {
        // The size is set before loadAd, because an AdView needs a size before it loads and
        // accepts it only once.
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

        // Converts pixels to density-independent pixels, and the cast truncates: 1080 px at
        // density 2.75 gives 392.7, so a 392 dp wide banner is requested for the current
        // orientation.
        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LEA.this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the activity stays open with
        // whatever views were already set up.
        try {
            super.onCreate(savedInstanceState);
            // Replaces the process-wide default handler, so from here on uncaught exceptions on
            // any thread go to CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            getResources().getConfiguration();
            // Must come before the findViewById calls below, which look up views in this layout.
            setContentView(R.layout.ale);

            scrollView = findViewById(R.id.e_scroll);
            adRequest = new AdRequest.Builder().build();
            adContainer = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.ad_unit_id2));
            // Clearing first leaves exactly one AdView in the container.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            // Without a connection no ad is requested here, and the empty AdView stays in the
            // container.
            if (isNetworkConnected()) {
                loadAd();
            }

            TextView headingView = findViewById(R.id.tvLyricsEh);
            lyricsView = findViewById(R.id.tvLyricsEd);

            // This has its own try, so a failure while building or parsing the text still lets the
            // scrolling setup below run.
            try {
                String htmlText="Om Jai Jagadish Hare<br>" +
                        "Swami Jai Jagadish Hare<br>" +
                        "Bhakt Jano Ke Sankat<br>" +
                        "Daas Jano Ke Sankat<br>" +
                        "Kshan Me Door Kare<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "Swami Jai Jagadish Hare<br>" +
                        "Bhakt Jano Ke Sankat<br>" +
                        "Daas Jano Ke Sankat<br>" +
                        "Kshan Me Door Kare<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Jo Dhyaave Phal Paave<br>" +
                        "Dukh Bin Se Man Kaa<br>" +
                        "Swami Dukh Bin Se Man Kaa<br>" +
                        "Sukh Sampati Ghar Ave<br>" +
                        "Sukh Sampati Ghar Ave<br>" +
                        "Kasht Mite Tan Kaa<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Maat Pita Tum Mere<br>" +
                        "Sharan Gahoon Kiski<br>" +
                        "Swami Sharan Gahoon Kiski<br>" +
                        "Tum Bin Aur Na Dooja<br>" +
                        "Tum Bin Aur Na Dooja<br>" +
                        "Aas Karoon Jiski<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Tum Pooran Paramatma<br>" +
                        "Tum Antaryami<br>" +
                        "Swami Tum Antaryami<br>" +
                        "Paar Brahm Parameshwar<br>" +
                        "Paar Brahm Parameshwar<br>" +
                        "Tum Sabke Swami<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Tum Karuna Ke Saagar<br>" +
                        "Tum Paalan Karta<br>" +
                        "Swami Tum Paalan Karta<br>" +
                        "Main Moorakh Khal Kami<br>" +
                        "Main Sevak Tum Swami<br>" +
                        "Kripa Karo Bharta<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Tum Ho Ek Agochar<br>" +
                        "Sab Ke Praan Pati<br>" +
                        "Swami Sab Ke Praan Pati<br>" +
                        "Kis Vidhi Miloon Dayamaya<br>" +
                        "Kis Vidhi Miloon Dayamaya<br>" +
                        "Tum Ko Main Kumati<br>" +
                        "Om Jai Jagdish Hare<br>" +
                        "<br>" +
                        "Deen Bandhu Dukh Harta<br>" +
                        "Thaakur Tum Mere<br>" +
                        "Swaami Rakshak Tum Mere<br>" +
                        "Apne Haath Uthao<br>" +
                        "Apni Sharan Lagao<br>" +
                        "Dwaar Padha Tere<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Vishay Vikaar Mitaao<br>" +
                        "Paap Haro Deva<br>" +
                        "Swami Paap Haro Deva<br>" +
                        "Shraddha Bhakti Badhao<br>" +
                        "Shraddha Bhakti Badhao<br>" +
                        "Santan Ki Seva<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "Swami Jai Jagadish Hare<br>" +
                        "Bhakt Jano Ke Sankat<br>" +
                        "Daas Jano Ke Sankat<br>" +
                        "Kshan Me Door Kare<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "<br>" +
                        "Om Jai Jagadish Hare<br>" +
                        "Swami Jai Jagadish Hare<br>" +
                        "Bhakt Jano Ke Sankat<br>" +
                        "Daas Jano Ke Sankat<br>" +
                        "Kshan Me Door Kare<br>" +
                        "Om Jai Jagadish Hare<br>"
                        ;

                // Html.fromHtml turns each <br> into a line break, so a lone <br> becomes the
                // blank line between verses.
                lyricsView.setText(Html.fromHtml(htmlText));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            scrollView.setSmoothScrollingEnabled(true); // Enable smooth scrolling
            scrollPosition = 0; // Reset the line counter
            handler = new Handler();
            // The first tick comes 200 ms after this call.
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
        // Clears every callback and message queued on this handler, not only the scroll runnable;
        // in this class the handler is used only for scrolling.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back action finishes the activity, whose onPause and onDestroy remove the
        // runnable again; a second removal does nothing once the queue is empty.
        stopScrolling(); // Stop the scrolling when the back button is pressed
    }
    @Override
    public void onDestroy() {

        stopScrolling(); // Stop the scrolling when the activity is destroyed
        if (adView != null) {
            // Releases the ad view's resources before super.onDestroy tears down the activity.
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Stopping before the ad is paused means no tick runs while the activity is out of the
        // foreground.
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
        // Posts the runnable with a fresh 200 ms delay; scrollPosition and the scroll offset carry
        // over from before the pause.
        startScrolling(); // Resume the scrolling when the activity is resumed
    }
}
