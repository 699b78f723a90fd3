package com.renvinia.stickerswhatsapp.loveactvity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.renvinia.stickerswhatsapp.FunnyStickerWhatsProvider;

/**
 * A screen that can hand a pack to WhatsApp or WhatsApp Business with their documented intent.
 */
public abstract class LoveAddStickerActivity extends AppCompatActivity {

    public static Intent createAddStickerIntent(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", FunnyStickerWhatsProvider.metadataUri.getAuthority());
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * Sends the pack to that one app; its answer comes back under request code 200.
     */
    protected void addStickerPackToApp(String identifier, String stickerPackName, String packageName) {
        Intent intent = createAddStickerIntent(identifier, stickerPackName);
        intent.setPackage(packageName);
        startActivityForResult(intent, 200);
    }
}
