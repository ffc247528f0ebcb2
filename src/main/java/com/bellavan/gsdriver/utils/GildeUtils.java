package com.bellavan.gsdriver.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bellavan.gsdriver.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images from a URL into ImageViews with Glide; without a URL, or while and if it fails, the logo shows.
 */
public class GildeUtils {

    private static final int ROUND_RADIUS_DP = 8;

    public static void loadCircularImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.logo_1).error(R.mipmap.logo_1)).into(imageView);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        int radius = Math.round(ROUND_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(R.mipmap.logo_1).error(R.mipmap.logo_1)).into(imageView);
    }
}
