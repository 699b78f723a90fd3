package com.renvinia.stickerswhatsapp.stiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills all the room its parent gives it, whatever the video's aspect ratio.
 */
public class LoveVideoView extends VideoView {

    public LoveVideoView(Context context) {
        super(context);
    }

    public LoveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
