/*
 * Shows the stickers of one pack, received in the launching intent, in a swipeable pager that
 * opens at a given position, and shares the sticker on screen to a chosen app. Page changes keep
 * packName and imageName pointing at the visible sticker. Both share buttons read these fields,
 * copy that asset to external storage with copyAssetToFile, and pass the file to shareImage as a
 * FileProvider URI. On Android M and later, a missing storage grant makes a button record its
 * target in shareWithWhatsapp and request permission, and onRequestPermissionsResult then
 * completes the share. Each pause adds the visible time to LoveApp.picShowMillis.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvinia.stickerswhatsapp.LoveApp;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.adapter.ImagePagerAdapter;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;
import com.renvinia.stickerswhatsapp.stiutils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看以及分享图片
 */
public class LoveShowPicActivity extends AppCompatActivity {

    /**
     * Start of the current visible stretch, set in onResume; onPause adds the elapsed time to
     * LoveApp.picShowMillis.
     */
    protected long resumeTime = 0;

    /**
     * Target of a share that waits on a permission request: true for com.whatsapp and false for
     * com.facebook.katana. onRequestPermissionsResult reads it back.
     */
    private boolean shareWithWhatsapp = true;
    /**
     * Pack taken from the intent; its identifier is also the asset directory name passed to
     * copyAssetToFile.
     */
    private StickerPack stickerPack;
    /**
     * Asset directory and file name of the sticker now on screen; onCreate sets them from
     * startIndex and onPageSelected keeps them current.
     */
    private String packName;
    private String imageName;
    /**
     * Pager position to open at, read from EXTRA_STICKER_POSITION with a default of 0.
     */
    private int startIndex;
    private ImageView whatsappButton;
    private ImageView facebookButton;
    private TextView indexText;
    private ViewPager viewPager;

    /**
     * Checked before each share, because the copied sticker is written under external storage.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    /**
     * Reads the pack and start index, loads a banner ad, builds one zoomable PhotoView per
     * sticker, then wires up the pager and both share buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar flag exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_love_show_pic);
        // The rest of onCreate assumes this extra holds a pack and that startIndex is a valid
        // index into its stickers.
        stickerPack = getIntent().getParcelableExtra(Constants.EXTRA_STICKER_PACK);
        startIndex = getIntent().getIntExtra(Constants.EXTRA_STICKER_POSITION, 0);

        PublisherAdView mPublisherAdView = findViewById(R.id.pic_banner);
        mPublisherAdView.setAdSizes(new AdSize(AdSize.MATCH_PARENT, 60));
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(publisherAdRequest);

        whatsappButton = findViewById(R.id.pic_whatapp);
        facebookButton = findViewById(R.id.pic_facebook);
        viewPager = findViewById(R.id.pic_viewpager);
        indexText = findViewById(R.id.pic_index_tv);

        packName = stickerPack.identifier;
        imageName = stickerPack.stickers.get(startIndex).fileName;

        // The counter is 1-based: startIndex 0 in a pack of 30 shows "1 / 30".
        indexText.setText((startIndex + 1) + " / " + stickerPack.stickers.size());

        ArrayList<ImageView> pics = new ArrayList<>();

        // Every sticker gets its own view up front. Glide loads each one from its asset URI with
        // all disk caching, and the adapter serves views from this list.
        for (int i = 0; i < stickerPack.stickers.size(); i++) {
            PhotoView img = new PhotoView(this);
            Glide.with(this).load(StickerFiles.getStickerAssetUri(stickerPack.identifier,
                    stickerPack.stickers.get(i).fileName)).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
            pics.add(img);
        }

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(pics);
        viewPager.setAdapter(imagePagerAdapter);
        // The listener is attached only after this call, so the first page relies on the fields
        // set above rather than on onPageSelected.
        viewPager.setCurrentItem(startIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the share fields in step with the page, so the buttons share the sticker
                // on screen.
                packName = stickerPack.identifier;
                imageName = stickerPack.stickers.get(position).fileName;

                indexText.setText((position + 1) + " / " + stickerPack.stickers.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions apply only from M; earlier versions go straight to the
                // share.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(storagePermissions, LoveShowPicActivity.this)) {
                        // Remembers the target so the result callback can resume this share; the
                        // click ends here.
                        shareWithWhatsapp = true;
                        ActivityCompat.requestPermissions(
                                LoveShowPicActivity.this,
                                storagePermissions,
                                301);
                        return;
                    }
                }

                // Copies the visible sticker out of assets and sends it. A failed copy yields
                // null, which shareImage turns into a failure toast.
                shareImage("com.whatsapp", copyAssetToFile(LoveShowPicActivity.this, packName, imageName));

            }
        });


        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(storagePermissions, LoveShowPicActivity.this)) {
                        // Same flow as the other button, but records the other package as the
                        // pending target.
                        shareWithWhatsapp = false;
                        ActivityCompat.requestPermissions(
                                LoveShowPicActivity.this,
                                storagePermissions,
                                301);
                        return;
                    }
                }

                shareImage("com.facebook.katana", copyAssetToFile(LoveShowPicActivity.this, packName, imageName));
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Resumes a share that a button put off. It returns unless every listed permission was
     * granted, then shares the current sticker to the app chosen by shareWithWhatsapp. The request
     * code is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (shareWithWhatsapp)
            shareImage("com.whatsapp", copyAssetToFile(LoveShowPicActivity.this, packName, imageName));
        else
            shareImage("com.facebook.katana", copyAssetToFile(LoveShowPicActivity.this, packName, imageName));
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

        // A visit from resume at 10,000 ms to pause at 14,500 ms adds 4,500 ms to the running
        // total.
        LoveApp.picShowMillis = (System.currentTimeMillis() - resumeTime) + LoveApp.picShowMillis;
    }


    /**
     * Share text, rebuilt on each call.
     */
    StringBuilder share;
    private void shareImage(String type, File file) {
        // The sticker could not be copied out, so there is nothing to share.
        if (file == null) {
            Toast.makeText(this, R.string.lovest_share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // An empty type leaves the intent open to any app that accepts the send.
        if (!type.equals("")) {
            shareIntent.setPackage(type);
        }

        share = new StringBuilder();
        share.append("https://play.google.com/store/apps/details?id=");
        share.append(getPackageName());

        shareIntent.putExtra(Intent.EXTRA_TEXT, share.toString());
        shareIntent.setType("image/*");
        // Exposes the file through the provider whose authority is <package>.provider.
        // getUriForFile throws IllegalArgumentException if no such provider exists or the file
        // lies outside its configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));

        startActivity(Intent.createChooser(shareIntent, "send..."));
    }


    /**
     * Copies assets/<directoryName>/<inName> to <external
     * storage>/<app_name>/<directoryName>/<inName> and returns that file, or null when the asset
     * can't be read or the copy can't be written. An existing copy is overwritten, because
     * FileOutputStream truncates it.
     */
    public static File copyAssetToFile(Context context, String directoryName, String inName) {
        InputStream in = null;

        // A missing or unreadable asset returns null before anything touches storage.
        try {
            in = context.getResources().getAssets().open(directoryName + "/" + inName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        File romPath = Environment.getExternalStorageDirectory();
        String packegeName = context.getString(R.string.app_name);
        // For example, pack "cats" is copied into <external storage>/<app_name>/cats/.
        File outDir = new File(romPath + "/" + packegeName + "/" + directoryName);

        // The mkdirs result is not checked. If the directory is still absent, opening the stream
        // below throws FileNotFoundException and the method returns null.
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        File outFile = new File(outDir, inName);

        // FileOutputStream creates the file itself, so a failure here is only logged and the open
        // below decides the outcome.
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            // Copies in 1 KB chunks and writes only the count read each time. A 2,348-byte sticker
            // becomes two full chunks and a final 300-byte write, with no padding.
            byte[] buffer = new byte[1024];
            int origin = 0;
            while ((origin = in.read(buffer)) != -1) {
                out.write(buffer, 0, origin);
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                //如果流都不为空，就关闭流，关闭的过程仍然需要异常捕捉
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
        }
        // Reached only after the whole stream was copied and flushed.
        return outFile;
    }

    /**
     * Returns true only when no listed permission is denied. Below M nothing is checked, so the
     * result is true; an empty array also gives true.
     */
    public static boolean hasPermissions(String[] permissions, Activity context) {
        List<String> hasnot = new ArrayList<String>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    hasnot.add(permission);
            }
        }

        if (hasnot.size() > 0)
            return false;
        else
            return true;
    }


}
