/*
 * Shared intent extra keys for passing packs between screens, and the package names of WhatsApp
 * and WhatsApp Business that are checked and targeted.
 */
package com.renvinia.stickerswhatsapp.stiutils;

public class Constants {
    public static final String EXTRA_STICKER_PACK = "sticker_pack";
    public static final String EXTRA_STICKER_PACK_LIST = "sticker_pack_list";
    public static final String EXTRA_STICKER_POSITION = "sticker_position";

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String BUSINESS_PACKAGE = "com.whatsapp.w4b";
}
