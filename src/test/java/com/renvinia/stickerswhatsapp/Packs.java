package com.renvinia.stickerswhatsapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;

/** Test helper: the packs as the app reads them; activities started and laid out. */
public final class Packs {
    public static ArrayList<StickerPack> load() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ArrayList<StickerPack> packs = StickerFiles.readStickerPacks(c.getContentResolver()
                .query(FunnyStickerWhatsProvider.metadataUri, null, null, null, null));
        for (StickerPack p : packs) p.setStickers(StickerFiles.getStickersForPack(c, p));
        return packs;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** The path of the URI an ImageView was given, e.g. "/stickers_asset/2/01.webp". */
    public static String uriOf(ImageView v) {
        Uri u = ((ImageUris) Shadow.extract(v)).uri;
        return u == null ? null : u.getPath();
    }

    /** Records setImageURI: Robolectric's ImageDecoder cannot decode the WebP stickers. */
    @Implements(ImageView.class)
    public static class ImageUris extends ShadowView {
        Uri uri;

        @Implementation
        protected void setImageURI(Uri uri) {
            this.uri = uri;
        }
    }
}
