/*
 * Shows the stickers of one pack from the launching intent in a fixed three-column grid, with a
 * banner ad and an interstitial ad. Tapping a sticker opens LoveShowPicActivity at that position,
 * and then the interstitial is shown if it has loaded. Closing the interstitial loads the next
 * one. Visible time between onResume and onPause is added to LoveApp.gifDetailsMillis.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvinia.stickerswhatsapp.LoveApp;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.adapter.GifStickerAdapter;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.Analytics;
import com.renvinia.stickerswhatsapp.stiutils.Constants;
import com.umeng.analytics.MobclickAgent;

public class RenviNiaDetailsActivity extends AppCompatActivity {
    private StickerPack stickerPack;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GifStickerAdapter adapter;
    public InterstitialAd interstitialAd;
    /**
     * Set in onResume and subtracted in onPause; e.g. resumed at 5,000 ms and paused at 65,000 ms
     * adds 60,000 ms.
     */
    protected long resumeTime = 0;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_love_gif_details);

        // The pack is read once and passed both to the adapter and to every LoveShowPicActivity
        // intent.
        this.stickerPack = getIntent().getParcelableExtra(Constants.EXTRA_STICKER_PACK);
        recyclerView = findViewById(R.id.gifdetail_recy);

        PublisherAdView publisherAdView = findViewById(R.id.gifdetail_banner);
        publisherAdView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(request);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close keeps an ad ready for the next sticker tap; the first load is
                // the call right after setAdListener.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Logs that a tap on the interstitial took the user out of the app.
                Analytics.logEvent(RenviNiaDetailsActivity.this, Analytics.EVENT_INTERSTITIAL_AD, Analytics.PAGE_GIF_DETAILS, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Fixed at three columns; unlike the sticker details screen, the count does not follow the
        // list width.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());

        // The adapter gets both the pack and this activity, and it reports taps through the
        // listener set just below.
        adapter = new GifStickerAdapter(stickerPack, RenviNiaDetailsActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.listener = new GifStickerAdapter.OnGifClickListener() {
            @Override
            public void onGifClick(int i) {
                Intent intent = new Intent(RenviNiaDetailsActivity.this, LoveShowPicActivity.class);
                intent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPack);
                intent.putExtra(Constants.EXTRA_STICKER_POSITION, i);

                startActivity(intent);
                // The ad is shown only when loaded, so a tap before the first load, or during the
                // reload after a close, opens the sticker screen with no ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    Analytics.logEvent(RenviNiaDetailsActivity.this, Analytics.EVENT_INTERSTITIAL_AD, Analytics.PAGE_GIF_DETAILS, "show");
                }
            }
        };

        findViewById(R.id.gifdetail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Add the time spent on this screen
        LoveApp.gifDetailsMillis = (System.currentTimeMillis() - resumeTime + LoveApp.gifDetailsMillis);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Gives every cell 20 px on its left and bottom and nothing on top or right; the value is in
     * raw pixels, so the gap looks smaller on denser screens.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 20;

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }
}
