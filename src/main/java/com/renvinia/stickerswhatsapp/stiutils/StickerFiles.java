/*
 * Reads packs and stickers back through the app's own content provider, with the URIs and column
 * names an outside client uses. readStickerPacks turns a metadata cursor into packs without
 * stickers; getStickersForPack then queries one pack's stickers and opens each sticker file
 * through stickers_asset to measure it. Callers pass that list to StickerPack.setStickers so
 * totalSize is filled.
 */
package com.renvinia.stickerswhatsapp.stiutils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvinia.stickerswhatsapp.FunnyStickerWhatsProvider;
import com.renvinia.stickerswhatsapp.lovebean.Sticker;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads packs and stickers through FunnyStickerWhatsProvider, as WhatsApp does.
 */
public class StickerFiles {
    /**
     * Taken once from the provider's metadata URI, so every URI built here points at the same
     * provider.
     */
    private static final String AUTHORITY = FunnyStickerWhatsProvider.metadataUri.getAuthority();

    /**
     * The provider's URI of a pack's file, a sticker or the tray icon.
     */
    public static Uri getStickerAssetUri(String identifier, String fileName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }

    /**
     * Reads the rows of the provider's pack cursor, without their stickers, and closes it.
     */
    @NonNull
    public static ArrayList<StickerPack> readStickerPacks(Cursor cursor) {
        // A null cursor means the query failed, so it is reported as an exception rather than as
        // an empty list.
        if (cursor == null) {
            throw new IllegalStateException("could not fetch from content provider");
        }
        ArrayList<StickerPack> packs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                StickerPack pack = new StickerPack();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // and the finally block still closes the cursor.
                pack.identifier = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_identifier"));
                pack.name = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_name"));
                pack.publisher = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_publisher"));
                pack.iconFileName = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_icon"));
                pack.androidPlayStoreLink = cursor.getString(cursor.getColumnIndexOrThrow("android_play_store_link"));
                pack.iosAppDownloadLink = cursor.getString(cursor.getColumnIndexOrThrow("ios_app_download_link"));
                pack.publisherEmail = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_publisher_email"));
                pack.publisherWebsite = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_publisher_website"));
                pack.privacyPolicyWebsite = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_privacy_policy_website"));
                pack.licenseAgreementWebsite = cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_license_agreement_website"));
                pack.imageDataVersion = cursor.getString(cursor.getColumnIndexOrThrow("image_data_version"));
                // Only the integer 1 counts as true; any other value gives false.
                pack.willNotCacheStickers = cursor.getInt(cursor.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers")) == 1;
                packs.add(pack);
            }
        } finally {
            cursor.close();
        }
        return packs;
    }

    /**
     * Reads a pack's stickers from the provider and measures each sticker file through it.
     */
    @NonNull
    public static List<Sticker> getStickersForPack(Context context, StickerPack stickerPack) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY)
                .appendPath("stickers").appendPath(stickerPack.identifier).build();
        List<Sticker> stickers = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws; a null cursor is
        // skipped by the loop test and yields an empty list.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("sticker_file_name"));
                String emojis = cursor.getString(cursor.getColumnIndexOrThrow("sticker_emoji"));
                // The emoji column is one comma-separated string: "a,b" becomes [a, b], and null
                // or empty gives an empty list. The split result is copied into an ArrayList so
                // the list can grow.
                stickers.add(new Sticker(fileName, TextUtils.isEmpty(emojis)
                        ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(emojis.split(",")))));
            }
        }
        // Files are opened only after the cursor is closed, and each descriptor is closed once its
        // length is read; a file that cannot be opened ends the whole call with an IOException.
        for (Sticker sticker : stickers) {
            try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(getStickerAssetUri(stickerPack.identifier, sticker.fileName), "r")) {
                sticker.size = fd.getLength();
            }
        }
        return stickers;
    }
}
