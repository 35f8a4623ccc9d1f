package com.ads.banner;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: a plain view that shows the
 * word "Ad" once it is loaded.
 */
public class AdBanner extends TextView {

    public AdBanner(Context context) {
        super(context);
    }

    public void load() {
        setText("Ad");
    }
}
