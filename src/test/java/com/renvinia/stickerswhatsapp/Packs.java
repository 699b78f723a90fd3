/*
 * Test helpers shared by the activity tests. load reads packs exactly as the app does, through the
 * provider and StickerFiles, so totalSize is filled; start builds, resumes and settles an
 * activity; shownColour and assetColour compare what Glide displayed against an asset by its
 * centre pixel.
 */
package com.renvinia.stickerswhatsapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Test helper: the packs as the app reads them; activities started and laid out. */
public final class Packs {
    public static ArrayList<StickerPack> load() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ArrayList<StickerPack> packs = StickerFiles.readStickerPacks(c.getContentResolver()
                .query(FunnyStickerWhatsProvider.metadataUri, null, null, null, null));
        // setStickers runs after getStickersForPack has measured the files, so totalSize holds
        // their sum.
        for (StickerPack p : packs) p.setStickers(StickerFiles.getStickersForPack(c, p));
        return packs;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the given intent at cls, so callers can pass an intent carrying only
        // extras.
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** The centre colour of the image Glide put into v, once it has arrived. */
    public static int shownColour(ImageView v) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, running main-looper tasks each time
        // so Glide's result can be delivered; if it never arrives, the line below fails.
        for (int n = 0; n < 500 && !(v.getDrawable() instanceof BitmapDrawable); n++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return centre(((BitmapDrawable) v.getDrawable()).getBitmap());
    }

    /** The centre colour of an asset's image, e.g. "2/01.webp". */
    public static int assetColour(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return centre(BitmapFactory.decodeStream(in));
        }
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
