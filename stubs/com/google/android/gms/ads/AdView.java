// Stand-in for Google Mobile Ads' banner view: no ad service is rebuilt, it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps the request; nothing is fetched.
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
