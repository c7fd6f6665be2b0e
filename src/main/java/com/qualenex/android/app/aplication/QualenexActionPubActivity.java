/*
 * Adds an ad banner to the drawer screens. The subclass content is wrapped inside an ad layout,
 * and the PublisherAdView in it is loaded on creation, then paused, resumed and destroyed along
 * with the activity. Subclasses only supply their content layout id.
 */
package com.qualenex.android.app.aplication;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * The type Qualenex Action Pub Activity.
 */
public abstract class QualenexActionPubActivity extends QualenexActionActivity {

    // Ads
    private PublisherAdView adView;
    private AdListener adListener;

    /**
     * Gets content layout id.
     */
    public abstract int getContentLayoutId();

    @SuppressLint("InflateParams")
    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The ad wrapper is inflated with no parent and returned as the content view; the subclass
        // layout goes into its frame_pub_container.
        View advertisement = inflater.inflate(R.layout.activity_pub, null, true);
        FrameLayout frameLayout = (FrameLayout) advertisement.findViewById(R.id.frame_pub_container);
        final View view = inflater.inflate(getContentLayoutId(), null, true);
        frameLayout.addView(view);
        return advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: it calls createContentView and sets the layout, which
        // puts ad_view in the hierarchy searched next.
        super.onCreate(savedInstanceState);

        // Look up the AdView as a resource
        adView = (PublisherAdView) findViewById(R.id.ad_view);

        // Check premium visibility.
        AppUtils.checkInternetAndPremium(this, new AdVisibilityCallback(this, adView));

        // Initiate a generic request to load it with an ad
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // The ad is requested right away, separately from the premium check started above.
        adView.loadAd(adRequest);

        // Set ad listener
        adListener = new AdLogListener(this);
        adView.setAdListener(adListener);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the activity is in the foreground.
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
            // The listener kept in adListener is attached again on every resume.
            adView.setAdListener(adListener);
        }
    }
}
