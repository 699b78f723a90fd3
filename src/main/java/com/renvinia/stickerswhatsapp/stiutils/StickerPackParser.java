/*
 * Turns the JSON text of the bundled pack list into StickerPack objects with their stickers.
 * parseStickerPacks reads the whole stream into memory, parses it once, and for each pack reads
 * the mandatory strings through required and the stickers through parseStickers. JSON faults and
 * the emptiness checks both end in IllegalStateException, while read errors stay IOException.
 */
package com.renvinia.stickerswhatsapp.stiutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvinia.stickerswhatsapp.lovebean.Sticker;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the packs of assets/lovestick.json. Data that is not JSON, or a pack that lacks its
 * identifier, name, publisher, tray image or stickers, throws IllegalStateException.
 */
public class StickerPackParser {

    @NonNull
    public static List<StickerPack> parseStickerPacks(@NonNull InputStream contentsInputStream) throws IOException {
        // Copies the stream in 4096-byte chunks until read returns -1, so parsing starts only once
        // the whole input has arrived; the stream is not closed here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = contentsInputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        try {
            // Decodes as UTF-8 so emoji and other non-ASCII text survive.
            JSONObject root = new JSONObject(bytes.toString("UTF-8"));
            JSONArray packsJson = root.getJSONArray("sticker_packs");
            List<StickerPack> packs = new ArrayList<>();
            for (int i = 0; i < packsJson.length(); i++) {
                JSONObject packJson = packsJson.getJSONObject(i);
                StickerPack pack = new StickerPack();
                pack.identifier = required(packJson, "identifier");
                pack.name = required(packJson, "name");
                pack.publisher = required(packJson, "publisher");
                pack.iconFileName = required(packJson, "tray_image_file");
                // The two store links come from the root object, not from the pack, so every pack
                // in the file gets the same links.
                pack.androidPlayStoreLink = root.optString("android_play_store_link");
                pack.iosAppDownloadLink = root.optString("ios_app_store_link");
                pack.publisherEmail = packJson.optString("publisher_email");
                pack.publisherWebsite = packJson.optString("publisher_website");
                pack.privacyPolicyWebsite = packJson.optString("privacy_policy_website");
                pack.licenseAgreementWebsite = packJson.optString("license_agreement_website");
                // A pack without image_data_version gets "1"; the other optional strings default
                // to the empty string, and a missing avoid_cache to false.
                pack.imageDataVersion = packJson.optString("image_data_version", "1");
                pack.willNotCacheStickers = packJson.optBoolean("avoid_cache");
                // Sticker sizes are still 0 at this point, so a parsed pack has a totalSize of 0.
                pack.setStickers(parseStickers(packJson.getJSONArray("stickers"), pack.identifier));
                packs.add(pack);
            }
            return packs;
        } catch (JSONException e) {
            throw new IllegalStateException("bad sticker pack data: " + e.getMessage(), e);
        }
    }

    private static List<Sticker> parseStickers(JSONArray stickersJson, String identifier) throws JSONException {
        // An empty stickers array fails at once, naming the pack; a missing array has already
        // thrown JSONException in getJSONArray.
        if (stickersJson.length() == 0) {
            throw new IllegalStateException("sticker pack " + identifier + " has no stickers");
        }
        List<Sticker> stickers = new ArrayList<>();
        for (int i = 0; i < stickersJson.length(); i++) {
            JSONObject stickerJson = stickersJson.getJSONObject(i);
            JSONArray emojisJson = stickerJson.optJSONArray("emojis");
            List<String> emojis = new ArrayList<>();
            // A sticker with no emojis array gets an empty list.
            for (int j = 0; emojisJson != null && j < emojisJson.length(); j++) {
                emojis.add(emojisJson.getString(j));
            }
            stickers.add(new Sticker(required(stickerJson, "image_file"), emojis));
        }
        return stickers;
    }

    private static String required(JSONObject json, String key) throws JSONException {
        // getString throws JSONException for a missing key, and the empty check below rejects "";
        // the caller sees both as IllegalStateException.
        String value = json.getString(key);
        if (TextUtils.isEmpty(value)) {
            throw new IllegalStateException(key + " is empty");
        }
        return value;
    }
}
