/*
 * Loads a banner and an interstitial ad and lists five packs taken from the launching intent. A
 * tapped pack is passed to RenviNiaDetailsActivity, and then the interstitial is shown if one has
 * loaded. Closing the interstitial loads the next one. Visible time between onResume and onPause
 * accumulates in LoveApp.gifListMillis.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.renvinia.stickerswhatsapp.adapter.PackListAdapter;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.Analytics;
import com.renvinia.stickerswhatsapp.stiutils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of sticker packs taken from the launching intent. Tapping a pack opens
 * RenviNiaDetailsActivity for it.
 */
public class RenviNiaListActivity extends AppCompatActivity {
    private ArrayList<StickerPack> stickerPacks;
    private PackListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    public InterstitialAd interstitialAd;
    /**
     * Set in onResume; onPause adds the elapsed time since then to LoveApp.gifListMillis, e.g.
     * 3,000 ms to 11,000 ms adds 8,000 ms.
     */
    protected long resumeTime = 0;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_love_gif_list);

        // Expects a pack list under EXTRA_STICKER_PACK_LIST; the subList call below reads it directly.
        this.stickerPacks = getIntent().getParcelableArrayListExtra(Constants.EXTRA_STICKER_PACK_LIST);
        PublisherAdView publisherAdView = findViewById(R.id.love_banner);
        // The banner spans the full width and is 60 dp high, the same as on both details screens.
        publisherAdView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(request);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close keeps an ad ready for the next pack tap; the first load is
                // the call after setAdListener.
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
                Analytics.logEvent(RenviNiaListActivity.this, Analytics.EVENT_INTERSTITIAL_AD, Analytics.PAGE_GIF_LIST, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        recyclerView = findViewById(R.id.love_giflist);
        // subList(1, 6) keeps five packs, at indexes 1 to 5, and skips index 0; the list must hold
        // at least six packs, or subList throws IndexOutOfBoundsException. The result is a view
        // backed by stickerPacks, not a copy.
        List<StickerPack> arraylist = stickerPacks.subList(1, 6);
        adapter = new PackListAdapter(arraylist, RenviNiaListActivity.this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.listener = new PackListAdapter.OnPackClickListener() {
            @Override
            public void onPackClick(StickerPack stickerPack) {
                // Only the tapped pack is passed on, under EXTRA_STICKER_PACK, which is where
                // RenviNiaDetailsActivity reads it.
                Intent localIntent = new Intent(RenviNiaListActivity.this, RenviNiaDetailsActivity.class);
                localIntent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPack);
                startActivity(localIntent);
                // The details screen is started first and the interstitial is shown over it only
                // if loaded; the show event is logged only in that case.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    Analytics.logEvent(RenviNiaListActivity.this, Analytics.EVENT_INTERSTITIAL_AD, Analytics.PAGE_GIF_LIST, "show");
                }
            }
        };

        findViewById(R.id.love_back).setOnClickListener(new View.OnClickListener() {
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
        LoveApp.gifListMillis = (System.currentTimeMillis() - resumeTime + LoveApp.gifListMillis);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Marks the start of the visible period that onPause measures.
        resumeTime = System.currentTimeMillis();
    }
}
