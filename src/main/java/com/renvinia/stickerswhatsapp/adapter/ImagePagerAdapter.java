/*
 * Pages through a prepared list of ImageViews, adding a view to the pager container when its page
 * is created and removing it when the page is destroyed.
 */
package com.renvinia.stickerswhatsapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;

    public ImagePagerAdapter(ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int pos, Object object) {
        // The page key is the view itself, which is why isViewFromObject compares by identity.
        viewGroup.removeView(images.get(pos));
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int pos) {
        viewGroup.addView(images.get(pos));
        return images.get(pos);
    }

    @Override
    public final boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }
}
