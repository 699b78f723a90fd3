/*
 * Checks that pack parsing accepts one well-formed pack and throws IllegalStateException for text
 * that is not JSON, a missing or empty identifier, and missing or empty stickers.
 */
package com.renvinia.stickerswhatsapp.stiutils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPackParserTest {
    /**
     * ID ends in a comma because it goes before "name"; STICKERS starts with one because it
     * follows tray_image_file.
     */
    private static final String ID = "\"identifier\":\"1\",", STICKERS = ",\"stickers\":[{\"image_file\":\"a.webp\"}]";

    private static List<?> parse(String id, String stickers) throws Exception {
        String json = "{\"sticker_packs\":[{" + id + "\"name\":\"n\",\"publisher\":\"p\",\"tray_image_file\":\"t.png\"" + stickers + "}]}";
        // A null id selects plain text that is not JSON.
        return StickerPackParser.parseStickerPacks(new ByteArrayInputStream((id == null ? "not json" : json).getBytes("UTF-8")));
    }

    @Test
    public void refusesBadPackData() throws Exception {
        assertEquals(1, parse(ID, STICKERS).size());
        String[][] bad = {{null, STICKERS}, {"", STICKERS}, {"\"identifier\":\"\",", STICKERS}, {ID, ""}, {ID, ",\"stickers\":[]"}};
        for (String[] b : bad) {
            // fail throws an AssertionError, which the catch does not take, so any bad case that
            // parses fails with its inputs as the message.
            try { parse(b[0], b[1]); fail(b[0] + b[1]); } catch (IllegalStateException expected) { }
        }
    }
}
