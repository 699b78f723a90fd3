/*
 * Home screen. LoadPacksTask loads every sticker pack from the app's content provider on a
 * background thread, while onCreate shows a banner, six preview drawables and an interstitial ad.
 * Tapping a view opens a pack screen chosen by a fixed list index. onCreate resets the per-page
 * time totals in LoveApp, onPause adds this page's visible time, and onDestroy reports all five
 * totals in whole seconds. Clicks are ignored until the task has stored a non-empty list. When a
 * loaded interstitial is shown over the started screen, the covered page is logged, and a new ad
 * is requested once it closes.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvinia.stickerswhatsapp.FunnyStickerWhatsProvider;
import com.renvinia.stickerswhatsapp.LoveApp;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;
import com.renvinia.stickerswhatsapp.stiutils.Analytics;
import com.renvinia.stickerswhatsapp.stiutils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page reported with interstitial events. It starts as the main page and is switched to the
     * covered page before each "show" is logged, so a later "left" event carries that page.
     */
    String pageName = Analytics.PAGE_MAIN;

    /**
     * Start of the current visible stretch; onResume sets it and onPause uses it.
     */
    protected long resumeTime = 0;
    private Intent intent;
    private ImageView renviNia1View, renviNia2View, renviNia3View, renviNia4View, renviNia5View, renviNia6View;
    /**
     * Filled by LoadPacksTask.onPostExecute. It becomes null if loading failed, which onClick
     * treats like an empty list.
     */
    private ArrayList<StickerPack> stickerPacks = new ArrayList<>();

    /**
     * Reloaded after each close so that an ad can be ready for the next click.
     */
    public InterstitialAd interstitialAd;

    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private LoadPacksTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_main);

        //重置时间
        LoveApp.mainPageMillis = 0;
        LoveApp.gifDetailsMillis = 0;
        LoveApp.beauDetailsMillis = 0;
        LoveApp.gifListMillis = 0;
        LoveApp.picShowMillis = 0;

        // Loading runs off the main thread; until it finishes, stickerPacks stays empty and every
        // tap returns early.
        loadTask = new LoadPacksTask(MainActivity.this);
        loadTask.execute();

        PublisherAdView mPublisherAdView = findViewById(R.id.main_banner);
        mPublisherAdView.setAdSizes(new AdSize(AdSize.MATCH_PARENT, 60));
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(publisherAdRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Only leaving the app and closing do any work; the other callbacks just call super.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Analytics.logEvent(MainActivity.this, Analytics.EVENT_INTERSTITIAL_AD, pageName, "left");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad as soon as this one closes, so a later click can show one.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());


        renviNia1View = findViewById(R.id.love_gif1);
        renviNia2View = findViewById(R.id.love_gif2);
        renviNia3View = findViewById(R.id.love_gif3);
        renviNia4View = findViewById(R.id.love_gif4);
        renviNia5View = findViewById(R.id.love_gif5);
        renviNia6View = findViewById(R.id.love_gif6);

        // Each preview drawable is loaded through Glide with all disk caching.
        Glide.with(this).load(R.drawable.love1).diskCacheStrategy(DiskCacheStrategy.ALL).into(renviNia1View);
        Glide.with(this).load(R.drawable.love2).diskCacheStrategy(DiskCacheStrategy.ALL).into(renviNia2View);
        Glide.with(this).load(R.drawable.love3).diskCacheStrategy(DiskCacheStrategy.ALL).into(renviNia3View);
        Glide.with(this).load(R.drawable.love4).diskCacheStrategy(DiskCacheStrategy.ALL).into(renviNia4View);
        Glide.with(this).load(R.drawable.love5).diskCacheStrategy(DiskCacheStrategy.ALL).into(renviNia5View);
        Glide.with(this).load(R.drawable.love6).diskCacheStrategy(DiskCacheStrategy.ALL).into(renviNia6View);

        // All five targets share onClick, which dispatches on the view id.
        findViewById(R.id.lovegiflist_img).setOnClickListener(this);
        findViewById(R.id.lovestick_img).setOnClickListener(this);
        findViewById(R.id.lovegiflist_banner).setOnClickListener(this);
        findViewById(R.id.lovegiflist_renvinia).setOnClickListener(this);
        findViewById(R.id.lovegiflist_loveemoji).setOnClickListener(this);
    }


    /**
     * Starts the chosen screen first, then shows a loaded interstitial over it. Packs are picked
     * by fixed position: index 0 for the stick image, 4 for the banner, and 3 and 5 for the last
     * two. These taps therefore need at least six loaded packs.
     */
    @Override
    public void onClick(View v) {
        // The list is null after a failed load and empty before loading ends.
        if (stickerPacks == null || stickerPacks.isEmpty())
            return;

        // the "show" event is only logged when the interstitial was actually shown
        switch (v.getId()) {
            case R.id.lovegiflist_img: {
                // The list screen receives the whole pack list; the other targets each receive a
                // single pack.
                intent = new Intent(MainActivity.this, RenviNiaListActivity.class);
                intent.putParcelableArrayListExtra(Constants.EXTRA_STICKER_PACK_LIST, stickerPacks);
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    pageName = Analytics.PAGE_GIF_LIST;
                    Analytics.logEvent(MainActivity.this, Analytics.EVENT_INTERSTITIAL_AD, pageName, "show");
                }
                break;
            }


            case R.id.lovestick_img: {
                intent = new Intent(MainActivity.this, LoveBeauDetailsActivity.class);
                intent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPacks.get(0));
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    pageName = Analytics.PAGE_BEAU_DETAILS;
                    Analytics.logEvent(MainActivity.this, Analytics.EVENT_INTERSTITIAL_AD, pageName, "show");
                }
                break;
            }


            case R.id.lovegiflist_banner: {
                intent = new Intent(MainActivity.this, RenviNiaDetailsActivity.class);
                intent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPacks.get(4));
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    pageName = Analytics.PAGE_GIF_DETAILS;
                    Analytics.logEvent(MainActivity.this, Analytics.EVENT_INTERSTITIAL_AD, pageName, "show");
                }
                break;
            }


            case R.id.lovegiflist_renvinia: {
                intent = new Intent(MainActivity.this, RenviNiaDetailsActivity.class);
                intent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPacks.get(3));
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    pageName = Analytics.PAGE_GIF_DETAILS;
                    Analytics.logEvent(MainActivity.this, Analytics.EVENT_INTERSTITIAL_AD, pageName, "show");
                }
                break;
            }


            case R.id.lovegiflist_loveemoji: {
                intent = new Intent(MainActivity.this, RenviNiaDetailsActivity.class);
                intent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPacks.get(5));
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    pageName = Analytics.PAGE_GIF_DETAILS;
                    Analytics.logEvent(MainActivity.this, Analytics.EVENT_INTERSTITIAL_AD, pageName, "show");
                }
                break;
            }
        }
    }


    /**
     * Cancels a load that is still running, then reports each LoveApp total in whole seconds. The
     * division truncates, so 59,999 ms is reported as 59.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null && !loadTask.isCancelled()) {
            // After cancel, AsyncTask runs onCancelled instead of onPostExecute, so a destroyed
            // activity is not given the list.
            loadTask.cancel(true);
        }

        Analytics.logDuration((int) (LoveApp.mainPageMillis / 1000), MainActivity.this, Analytics.PAGE_MAIN);

        Analytics.logDuration((int) (LoveApp.gifDetailsMillis / 1000), MainActivity.this, Analytics.PAGE_GIF_DETAILS);

        Analytics.logDuration((int) (LoveApp.gifListMillis / 1000), MainActivity.this, Analytics.PAGE_GIF_LIST);

        Analytics.logDuration((int) (LoveApp.beauDetailsMillis / 1000), MainActivity.this, Analytics.PAGE_BEAU_DETAILS);

        Analytics.logDuration((int) (LoveApp.picShowMillis / 1000), MainActivity.this, "PicShow");
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        resumeTime = System.currentTimeMillis();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Adds this visible stretch to LoveApp.mainPageMillis, which onCreate reset to 0.
        LoveApp.mainPageMillis = (System.currentTimeMillis() - resumeTime) + LoveApp.mainPageMillis;
    }

    /**
     * Loads pack metadata and each pack's stickers off the main thread. On success it returns a
     * null message with the packs; on failure it returns a message with a null list. It holds the
     * activity only weakly, so the task does not keep a finished activity alive.
     */
    static final class LoadPacksTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {

        private WeakReference<MainActivity> activityRef;

        LoadPacksTask(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Pair<String, ArrayList<StickerPack>> doInBackground(Void... voids) {
            return loadPacks();
        }

        @Override
        protected void onPostExecute(Pair<String, ArrayList<StickerPack>> data) {
            // Only the list is used and the message is dropped, so a failure leaves stickerPacks
            // null.
            MainActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                mainActivity.stickerPacks = data.second;
            }
        }

        private Pair<String, ArrayList<StickerPack>> loadPacks() {
            try {
                // The activity may already have been collected; the task then reports an error
                // instead of querying.
                Context context = activityRef.get();
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    // Queries the metadata URI of the app's own provider; readStickerPacks turns
                    // the cursor into packs.
                    Cursor cursor = contentResolver.query(FunnyStickerWhatsProvider.metadataUri, null, null, null, null);
                    HashSet<String> prevList = new HashSet<>();
                    ArrayList<StickerPack> stickerPackList = StickerFiles.readStickerPacks(cursor);
                    for (StickerPack stickerPack : stickerPackList) {
                        if (!prevList.contains(stickerPack.identifier)) {
                            prevList.add(stickerPack.identifier);
                        }
                    }
                    // Stickers are attached here on the background thread, before the list reaches
                    // the activity, so onClick receives complete packs.
                    for (StickerPack stickerPack : stickerPackList) {
                        stickerPack.setStickers(StickerFiles.getStickersForPack(context, stickerPack));
                    }
                    // An empty result counts as a failure and returns a null list.
                    if (stickerPackList.size() == 0) {
                        return new Pair<>("could not find any packs", null);
                    }
                    return new Pair<>(null, stickerPackList);
                } else {
                    return new Pair<>("could not fetch sticker packs", null);
                }
            } catch (Exception e) {
                return new Pair<>(e.getMessage(), null);
            }
        }
    }
}
