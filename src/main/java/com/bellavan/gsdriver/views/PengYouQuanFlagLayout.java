/*
 * Concrete image grid that loads each URL into its slot with Glide and does nothing when an image
 * is tapped.
 */
package com.bellavan.gsdriver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class PengYouQuanFlagLayout extends PengYouQuanFlagView {

    private String TAG = PengYouQuanFlagLayout.class.getSimpleName();
    private Context mContext;

    public PengYouQuanFlagLayout(Context mContext){
        this(mContext,null);
    }

    public PengYouQuanFlagLayout(Context mContext, AttributeSet attrs){
        super(mContext,attrs);
        this.mContext = mContext;
    }
    /**
     * Left empty, so taps on images have no effect here.
     */
    @Override
    protected void onClickImage(int i, String bean, ImageView imageView, List<String> mTestPics) {
    }

    @Override
    protected void displayImage(int position, ImageView imageView, String url) {
        // Glide.with ties the image load to the lifecycle of this context.
        if(mContext != null) {
            Glide.with(mContext).load(url).into(imageView);
        }
    }

}
