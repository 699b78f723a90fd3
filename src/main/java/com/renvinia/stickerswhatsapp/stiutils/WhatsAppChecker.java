/*
 * Decides whether a pack has been added to WhatsApp or WhatsApp Business. Each public check goes
 * through isPackInApp, which first confirms the app is installed and enabled and only then queries
 * that app's whitelist provider with this app's provider authority and the pack identifier.
 */
package com.renvinia.stickerswhatsapp.stiutils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.renvinia.stickerswhatsapp.FunnyStickerWhatsProvider;

/**
 * Asks WhatsApp and WhatsApp Business whether they hold a pack, through their documented
 * whitelist provider.
 */
public class WhatsAppChecker {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // A package that is installed but disabled counts as absent, the same as one the
            // PackageManager does not know.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackInstalledAnywhere(@NonNull Context context, @NonNull String identifier) {
        // WhatsApp is asked first, and Business only when WhatsApp says no.
        return isPackInWhatsApp(context, identifier) || isPackInBusiness(context, identifier);
    }

    public static boolean isPackInWhatsApp(@NonNull Context context, @NonNull String identifier) {
        return isPackInApp(context, Constants.WHATSAPP_PACKAGE, identifier);
    }

    public static boolean isPackInBusiness(@NonNull Context context, @NonNull String identifier) {
        return isPackInApp(context, Constants.BUSINESS_PACKAGE, identifier);
    }

    /**
     * An app that is not installed holds nothing; otherwise its whitelist provider answers, with 1
     * in the "result" column when the pack is added.
     */
    private static boolean isPackInApp(Context context, String packageName, String identifier) {
        if (!isPackageInstalled(packageName, context.getPackageManager())) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(packageName + ".provider.sticker_whitelist_check").appendPath("is_whitelisted")
                .appendQueryParameter("authority", FunnyStickerWhatsProvider.metadataUri.getAuthority())
                .appendQueryParameter("identifier", identifier).build();
        // A null cursor, an empty one, or a result other than 1 all mean not added; the cursor is
        // closed on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
