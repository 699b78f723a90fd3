/*
 * Shows one sticker pack passed in the launching intent: its name, publisher, icon and total size,
 * a grid of its stickers, a banner ad and an interstitial ad. On each resume, InstallCheckTask
 * checks in the background whether the pack is already in WhatsApp or WhatsApp Business, then
 * swaps the add button for the already-added text. onPause cancels that task and adds the visible
 * time to a LoveApp counter. The add button either hands the pack to whichever of the two apps
 * lacks it or opens a chooser for the add intent. Tapping a sticker opens LoveShowPicActivity at
 * that sticker's position, followed by the interstitial if one has loaded.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvinia.stickerswhatsapp.LoveApp;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.adapter.StickerGridAdapter;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.Analytics;
import com.renvinia.stickerswhatsapp.stiutils.Constants;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;
import com.renvinia.stickerswhatsapp.stiutils.WhatsAppChecker;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class LoveBeauDetailsActivity extends LoveAddStickerActivity implements View.OnClickListener {
    /**
     * Current column count; it starts at 0, so the first layout pass that computes a different
     * count sets the real one.
     */
    private int spanCount;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StickerGridAdapter adapter;
    private StickerPack stickerPack;
    private View addButton;
    private View alreadyAddedText;
    private View divider;
    /**
     * Task started in onResume; it is kept so onPause can cancel it before it touches the views.
     */
    private InstallCheckTask checkTask;
    private TextView nameView;
    private TextView authorView;
    private ImageView iconView;
    private TextView sizeView;
    public InterstitialAd interstitialAd;
    /**
     * Wall-clock time of the last onResume, which onPause uses to measure how long the screen was
     * visible.
     */
    protected long resumeTime = 0;
    /**
     * Recomputes the column count after each layout, because the grid width is only known once the
     * RecyclerView has been measured; e.g. a 1080 px wide list with a 270 px sticker size gives
     * 1080 / 270 = 4 columns, and integer division drops any remainder.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            // Fit as many columns as the sticker image size allows
            int i = recyclerView.getWidth() / recyclerView.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.sticker_details_image_size);
            // The span is reset and every item rebound only when the count changes, so repeated
            // layout passes at the same width cost nothing.
            if (spanCount != i) {
                layoutManager.setSpanCount(i);
                spanCount = i;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Keeps the divider in step with the list position on scroll-state changes and on every scroll
     * step.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private void updateDividerVisibility(RecyclerView paramRecyclerView) {
            boolean bool;
            // An offset above 0 means the list has moved off its top edge, so the divider shows;
            // at the top it turns INVISIBLE, which keeps its space in the layout.
            if (paramRecyclerView.computeVerticalScrollOffset() > 0) {
                bool = true;
            } else {
                bool = false;
            }
            if (divider != null) {
                divider.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView paramRecyclerView, int paramInt) {
            super.onScrollStateChanged(paramRecyclerView, paramInt);
            updateDividerVisibility(paramRecyclerView);
        }

        @Override
        public final void onScrolled(@NonNull RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
            super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
            updateDividerVisibility(paramRecyclerView);
        }
    };

    @Override
    public void onClick(View view) {
        // Single handler for the add button, the privacy link, the back button and the
        // already-added text, all registered at the end of onCreate.
        switch (view.getId()) {
            case R.id.beau_add_to_whatsapp_button:
                String identifier = this.stickerPack.identifier;
                String name = this.stickerPack.name;
                try {
                    // Nothing is added unless WhatsApp or WhatsApp Business is installed; with
                    // neither installed, control falls through to the final return without a
                    // message.
                    if ((WhatsAppChecker.isPackageInstalled(Constants.WHATSAPP_PACKAGE,
                            getPackageManager()))
                            || (WhatsAppChecker.isPackageInstalled(Constants.BUSINESS_PACKAGE, getPackageManager()))) {
                        boolean inWhatsApp = WhatsAppChecker.isPackInWhatsApp(this, identifier);
                        boolean inBusiness = WhatsAppChecker.isPackInBusiness(this, identifier);
                        // If the pack is already in one app, it is added straight to the other; if
                        // it is in both, nothing is done. The chooser below opens only when the
                        // pack is in neither app.
                        if (inWhatsApp || inBusiness) {
                            if (!inWhatsApp) {
                                super.addStickerPackToApp(identifier, name, Constants.WHATSAPP_PACKAGE);
                                return;
                            }
                            if (!inBusiness) {
                                super.addStickerPackToApp(identifier, name, Constants.BUSINESS_PACKAGE);
                                return;
                            }
                            return;
                        }
                        // The chooser lets the user pick a target for the add intent, and request
                        // code 200 marks the result when it comes back.
                        Intent intent = LoveAddStickerActivity.createAddStickerIntent(identifier, name);
                        try {
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.lovest_add_to_whatsapp)), 200);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, R.string.lovest_add_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.lovest_add_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.beau_pricy:
                if (!TextUtils.isEmpty("https://policy.example/privacypolicy")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacypolicy")));
                }
                return;
            case R.id.beau_back:
                finish();
                return;
            // Opens only the consumer WhatsApp app; if it is not installed, the tap does nothing,
            // even when WhatsApp Business holds the pack.
            case R.id.beau_already_added_text:
                PackageManager packageManager = getPackageManager();
                if (!WhatsAppChecker.isPackageInstalled(Constants.WHATSAPP_PACKAGE, packageManager)) {
                    return;
                }
                startActivity(getPackageManager().getLaunchIntentForPackage(Constants.WHATSAPP_PACKAGE));
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_beau_details);
        // The pack must be in the intent, because the header views, the adapter, the install check
        // and the add button all read it without a null check.
        this.stickerPack = getIntent().getParcelableExtra(Constants.EXTRA_STICKER_PACK);
        this.nameView = findViewById(R.id.beau_detail_name);
        this.authorView = findViewById(R.id.beau_detail_author);
        this.iconView = findViewById(R.id.beau_details);
        this.sizeView = findViewById(R.id.beau_details_size);
        addButton = findViewById(R.id.beau_add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.beau_already_added_text);

        PublisherAdView publisherAdView = findViewById(R.id.beau_banner);
        // The banner spans the full width and is 60 dp high.
        publisherAdView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(request);

        // The interstitial is loaded here and again after each close in onAdClosed, so a loaded ad
        // is usually ready for the next sticker tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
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
                Analytics.logEvent(LoveBeauDetailsActivity.this, Analytics.EVENT_INTERSTITIAL_AD, Analytics.PAGE_BEAU_DETAILS, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Starts with one column; layoutListener replaces the count once the list width is known.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.love_list_recy);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerView.addOnScrollListener(scrollListener);
        divider = findViewById(R.id.divider);

        // The adapter gets the sticker image size and padding in pixels; layoutListener divides
        // the list width by the same image size.
        adapter = new StickerGridAdapter(getLayoutInflater(),
                getResources().getDimensionPixelSize(R.dimen.sticker_details_image_size),
                getResources().getDimensionPixelSize(R.dimen.sticker_details_image_padding), stickerPack);
        recyclerView.setAdapter(adapter);

        adapter.clickListener = new StickerGridAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(int i) {
                Intent intent = new Intent(LoveBeauDetailsActivity.this, LoveShowPicActivity.class);
                intent.putExtra(Constants.EXTRA_STICKER_PACK, stickerPack);
                intent.putExtra(Constants.EXTRA_STICKER_POSITION, i);
                startActivity(intent);
                // The sticker screen is started first, and then the interstitial is shown over it
                // if loaded; the show event is logged only when the ad is actually shown.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    Analytics.logEvent(LoveBeauDetailsActivity.this, Analytics.EVENT_INTERSTITIAL_AD, Analytics.PAGE_BEAU_DETAILS, "show");
                }
            }
        };

        this.nameView.setText(stickerPack.name);
        this.authorView.setText(stickerPack.publisher);
        this.iconView.setImageURI(StickerFiles.getStickerAssetUri(stickerPack.identifier, stickerPack.iconFileName));
        // totalSize is a byte count, and formatShortFileSize turns it into a short, locale-aware
        // string such as "1.2 MB".
        this.sizeView.setText(Formatter.formatShortFileSize(this, stickerPack.totalSize));

        this.addButton.setOnClickListener(this);
        findViewById(R.id.beau_back).setOnClickListener(this);
        findViewById(R.id.beau_pricy).setOnClickListener(this);
        this.alreadyAddedText.setOnClickListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Cancelling stops a check that is still running, so it cannot change the button after the
        // screen has paused.
        if ((this.checkTask != null) && (!this.checkTask.isCancelled())) {
            this.checkTask.cancel(true);
        }
        MobclickAgent.onPause(this);
        // Add the time spent on this screen
        LoveApp.beauDetailsMillis = (System.currentTimeMillis() - resumeTime + LoveApp.beauDetailsMillis);
    }

    protected void onResume() {
        super.onResume();
        // A new task is created on every resume, because an AsyncTask instance can run only once
        // and the pack's install state may have changed while the screen was away.
        this.checkTask = new InstallCheckTask(this);
        this.checkTask.execute(stickerPack);
        MobclickAgent.onResume(this);
        // Marks the start of the visible period; e.g. resumed at 10,000 ms and paused at 25,000 ms
        // adds 15,000 ms to LoveApp.beauDetailsMillis.
        resumeTime = System.currentTimeMillis();
    }

    /**
     * The task is static and holds the activity only through a WeakReference, so a check that
     * outlives the screen does not keep it in memory.
     */
    static final class InstallCheckTask extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<LoveBeauDetailsActivity> activityRef;

        InstallCheckTask(LoveBeauDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... stickerPacks) {
            StickerPack stickerPack = stickerPacks[0];
            LoveBeauDetailsActivity loveBeauDetailsActivity = activityRef.get();
            // If the activity has already been collected, the task reports false, and
            // onPostExecute then skips the view update because the reference is still empty.
            if (loveBeauDetailsActivity == null) {
                return false;
            }
            // The lookup runs on the background thread, and only its boolean result reaches
            // onPostExecute on the main thread.
            return WhatsAppChecker.isPackInstalledAnywhere(loveBeauDetailsActivity, stickerPack.identifier);
        }

        @Override
        protected final void onPostExecute(Boolean installed) {
            LoveBeauDetailsActivity loveBeauDetailsActivity = activityRef.get();
            if (loveBeauDetailsActivity != null) {
                // An installed pack hides the add button (GONE) and shows the tappable
                // already-added text; otherwise the reverse.
                if (installed) {
                    loveBeauDetailsActivity.addButton.setVisibility(View.GONE);
                    loveBeauDetailsActivity.alreadyAddedText.setVisibility(View.VISIBLE);
                    return;
                }
                loveBeauDetailsActivity.addButton.setVisibility(View.VISIBLE);
                loveBeauDetailsActivity.alreadyAddedText.setVisibility(View.GONE);
            }
        }
    }
}
