/*
 * Exercises the app's sticker content provider through a ContentResolver, as an outside client
 * would. The first test reads the pack list, one pack, one pack's stickers, file descriptors and
 * MIME types, and checks that writes are refused; the second checks that unknown packs, missing
 * files, an encoded path escape and unknown paths are turned away.
 */
package com.renvinia.stickerswhatsapp;

import static org.junit.Assert.*;

import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FunnyStickerWhatsProviderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    private static Uri uri(String path) {
        return Uri.parse("content://" + FunnyStickerWhatsProvider.metadataUri.getAuthority() + "/" + path);
    }

    private Cursor query(String path) {
        return cr.query(uri(path), null, null, null, null);
    }

    /**
     * Joins each named column of the current row with a trailing ';', so two columns give "a;b;"
     * and a null value shows as "null;".
     */
    private static String row(Cursor c, String... columns) {
        StringBuilder s = new StringBuilder();
        for (String column : columns) s.append(c.getString(c.getColumnIndexOrThrow(column))).append(';');
        return s.toString();
    }

    @Test
    public void servesPacksStickersAndFilesAsWhatsAppAsks() throws Exception {
        Cursor c = query("metadata");
        // Six packs with twelve columns each; the last row is pack 6.
        assertEquals(6, c.getCount());
        assertEquals(12, c.getColumnCount());
        c.moveToLast();
        assertEquals("6;Love Emoji;Renvinia;tray.png;1;0;", row(c, "sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "image_data_version", "whatsapp_will_not_cache_stickers"));
        c = query("metadata/2");
        assertTrue(c.getCount() == 1 && c.moveToFirst());
        assertEquals("Sweet Kisses;", row(c, "sticker_pack_name"));
        c = query("stickers/1");
        assertTrue(c.getCount() == 3 && c.moveToFirst());
        // The emoji column holds both emojis joined by a comma, the form StickerFiles splits.
        assertEquals("01.webp;\u2764,\uD83D\uDE0D;", row(c, "sticker_file_name", "sticker_emoji"));

        for (String file : new String[]{"1/03.webp", "1/tray.png"}) {
            try (AssetFileDescriptor fd = cr.openAssetFileDescriptor(uri("stickers_asset/" + file), "r")) {
                // Each descriptor's length must equal the asset's available byte count, so files
                // are served whole.
                assertEquals(app.getAssets().open(file).available(), fd.getLength());
            }
        }
        String types = "";
        for (String p : new String[]{"metadata", "metadata/1", "stickers/1", "stickers_asset/1/03.webp", "stickers_asset/1/tray.png"}) {
            // Only the part before "/vnd" is kept, so cursor types reduce to their dir or item
            // prefix while image types pass whole.
            types += cr.getType(uri(p)).split("/vnd")[0] + " ";
        }
        assertEquals("vnd.android.cursor.dir vnd.android.cursor.item vnd.android.cursor.dir image/webp image/png ", types);
        Uri m = uri("metadata");
        try { cr.insert(m, null); fail(); } catch (UnsupportedOperationException e) { }
        try { cr.update(m, null, null, null); fail(); } catch (UnsupportedOperationException e) { }
        try { cr.delete(m, null, null); fail(); } catch (UnsupportedOperationException e) { }
    }

    @Test
    public void refusesUnknownPacksFilesAndUris() throws Exception {
        assertEquals(0, query("metadata/99").getCount());
        assertEquals(0, query("stickers/99").getCount());
        // The second path hides ../1/01.webp behind encoded slashes; opening it under pack 2 must
        // give null, not pack 1's file.
        for (String p : new String[]{"stickers_asset/1/99.webp", "stickers_asset/2/..%2F1%2F01.webp"}) {
            assertNull(p, cr.openAssetFileDescriptor(uri(p), "r"));
        }
        // An unmatched path throws IllegalArgumentException from both query and getType.
        try { query("bogus"); fail(); } catch (IllegalArgumentException e) { }
        try { cr.getType(uri("bogus")); fail(); } catch (IllegalArgumentException e) { }
    }
}
